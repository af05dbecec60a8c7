/*
 * Binds NewReportInputActivity's three EditText fields by looking up their ids in a source view,
 * which by default is the window's decor view. Utils.findRequiredViewAsType resolves each id and
 * casts the view to EditText. unbind nulls those fields and clears the stored target, so it can
 * run only once per binding.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class NewReportInputActivity_ViewBinding implements Unbinder {
  private NewReportInputActivity target;

  @UiThread
  public NewReportInputActivity_ViewBinding(NewReportInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReportInputActivity_ViewBinding(NewReportInputActivity target, View source) {
    this.target = target;

    target.edStreamName = Utils.findRequiredViewAsType(source, R.id.edStreamName, "field 'edStreamName'", EditText.class);
    // The field edNumberOfPeople is bound to the id edNumberOfPeple as declared in R.
    target.edNumberOfPeople = Utils.findRequiredViewAsType(source, R.id.edNumberOfPeple, "field 'edNumberOfPeople'", EditText.class);
    target.edGroupName = Utils.findRequiredViewAsType(source, R.id.edGroupName, "field 'edGroupName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReportInputActivity target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edStreamName = null;
    target.edNumberOfPeople = null;
    target.edGroupName = null;
  }
}
