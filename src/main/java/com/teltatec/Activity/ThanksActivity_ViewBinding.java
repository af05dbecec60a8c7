/*
 * Connects ThanksActivity's videoView field to the R.id.videoThanks view, searching the window's
 * decor view when no source view is given, and clears that field on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class ThanksActivity_ViewBinding implements Unbinder {
  private ThanksActivity target;

  public ThanksActivity_ViewBinding(ThanksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThanksActivity_ViewBinding(ThanksActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoThanks, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    ThanksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
