/*
 * Finds the six image and text views of AboutToActivity by id and stores them in its fields, then
 * sets them back to null on unbind. The one-argument constructor searches from the window's decor
 * view. A missing view or a view of the wrong type makes the lookup throw.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class AboutToActivity_ViewBinding implements Unbinder {
  private AboutToActivity target;

  @UiThread
  public AboutToActivity_ViewBinding(AboutToActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutToActivity_ViewBinding(AboutToActivity target, View source) {
    this.target = target;

    target.imgA1 = Utils.findRequiredViewAsType(source, R.id.imgA1, "field 'imgA1'", ImageView.class);
    target.imgA2 = Utils.findRequiredViewAsType(source, R.id.imgA2, "field 'imgA2'", ImageView.class);
    target.imgA3 = Utils.findRequiredViewAsType(source, R.id.imgA3, "field 'imgA3'", ImageView.class);
    target.txtA1 = Utils.findRequiredViewAsType(source, R.id.txtA1, "field 'txtA1'", TextView.class);
    target.txtA2 = Utils.findRequiredViewAsType(source, R.id.txtA2, "field 'txtA2'", TextView.class);
    target.txtA3 = Utils.findRequiredViewAsType(source, R.id.txtA3, "field 'txtA3'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutToActivity target = this.target;
    // unbind works only once. It clears target first, so a second call throws instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgA1 = null;
    target.imgA2 = null;
    target.imgA3 = null;
    target.txtA1 = null;
    target.txtA2 = null;
    target.txtA3 = null;
  }
}
