/*
 * Binds NodeActivity's three RecyclerViews, three TextView headings and its NestedScrollView by
 * looking up their ids in a source view, which by default is the window's decor view.
 * Utils.findRequiredViewAsType resolves each id and casts it to the field's type. unbind nulls all
 * seven fields and clears the stored target, so it can run only once per binding. A second call
 * throws IllegalStateException.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class NodeActivity_ViewBinding implements Unbinder {
  private NodeActivity target;

  @UiThread
  public NodeActivity_ViewBinding(NodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeActivity_ViewBinding(NodeActivity target, View source) {
    this.target = target;

    target.listDoorway = Utils.findRequiredViewAsType(source, R.id.listDoorway, "field 'listDoorway'", RecyclerView.class);
    target.gridCritter = Utils.findRequiredViewAsType(source, R.id.gridCritter, "field 'gridCritter'", RecyclerView.class);
    target.gridCritterDeep = Utils.findRequiredViewAsType(source, R.id.gridCritterDeep, "field 'gridCritterDeep'", RecyclerView.class);
    target.txtNodeChooseD = Utils.findRequiredViewAsType(source, R.id.txtNodeChooseD, "field 'txtNodeChooseD'", TextView.class);
    target.txtNodeChoose = Utils.findRequiredViewAsType(source, R.id.txtNodeChoose, "field 'txtNodeChoose'", TextView.class);
    target.txtNodeDeep = Utils.findRequiredViewAsType(source, R.id.txtNodeDeep, "field 'txtNodeDeep'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDoorway = null;
    target.gridCritter = null;
    target.gridCritterDeep = null;
    target.txtNodeChooseD = null;
    target.txtNodeChoose = null;
    target.txtNodeDeep = null;
    target.scrollView = null;
  }
}
