/*
 * Binds six views of a CritterInfoActivity to its fields by id, and clears those fields again on
 * unbind. The one-argument constructor looks the views up in the activity's window decor view, and
 * the two-argument one uses any given root view. Each lookup throws if the id is not found or the
 * view is not of the expected class. Unbinding works once per binding, and a second call throws.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class CritterInfoActivity_ViewBinding implements Unbinder {
  private CritterInfoActivity target;

  /**
   * Uses the whole window as the search root, so every id must be somewhere in the activity's
   * current content.
   */
  public CritterInfoActivity_ViewBinding(CritterInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CritterInfoActivity_ViewBinding(CritterInfoActivity target, View source) {
    this.target = target;

    // The string names the field only for the error message that is raised when the view is
    // missing or has the wrong type.
    target.layoutCIImage = Utils.findRequiredViewAsType(source, R.id.layoutCIImage, "field 'layoutCIImage'", LinearLayout.class);
    target.txtCI = Utils.findRequiredViewAsType(source, R.id.txtCI, "field 'txtCI'", TextView.class);
    target.txtCIConfuse = Utils.findRequiredViewAsType(source, R.id.txtCIConfuse, "field 'txtCIConfuse'", TextView.class);
    target.layoutCIConfuse = Utils.findRequiredViewAsType(source, R.id.layoutCIConfuse, "field 'layoutCIConfuse'", LinearLayout.class);
    target.txtLive = Utils.findRequiredViewAsType(source, R.id.txtLive, "field 'txtLive'", TextView.class);
    target.btnFound = Utils.findRequiredViewAsType(source, R.id.btn_found, "field 'btnFound'", Button.class);
  }

  @Override
  public void unbind() {
    CritterInfoActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of running the nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCIImage = null;
    target.txtCI = null;
    target.txtCIConfuse = null;
    target.layoutCIConfuse = null;
    target.txtLive = null;
    target.btnFound = null;
  }
}
