/*
 * Binds the single zoomed image view of an ImageZoomActivity by id and clears it on unbind. A
 * missing or wrongly typed view throws at binding, and a second unbind throws.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class ImageZoomActivity_ViewBinding implements Unbinder {
  private ImageZoomActivity target;

  public ImageZoomActivity_ViewBinding(ImageZoomActivity target) {
    // Searches the whole window decor view for the image view.
    this(target, target.getWindow().getDecorView());
  }

  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    this.target = target;

    target.imgZoom = Utils.findRequiredViewAsType(source, R.id.imgZoom, "field 'imgZoom'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageZoomActivity target = this.target;
    // Guards against a second unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZoom = null;
  }
}
