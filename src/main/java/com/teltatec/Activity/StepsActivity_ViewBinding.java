/*
 * Fills StepsActivity's pager and its next, left, right and info buttons from the layout by id,
 * and clears them on unbind.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class StepsActivity_ViewBinding implements Unbinder {
    private StepsActivity target;

    /**
     * Uses the decor view as the search root, so the layout must already be inflated.
     */
    public StepsActivity_ViewBinding(StepsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StepsActivity_ViewBinding(StepsActivity target, View source) {
        this.target = target;

        // Throws if any of the five ids is missing or holds a view of a different class, such as
        // an ImageButton where a Button is expected.
        target.galleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'galleryPager'", ViewPager.class);
        target.btnStepNext = Utils.findRequiredViewAsType(source, R.id.btnStepNext, "field 'btnStepNext'", Button.class);
        target.btnStepLeft = Utils.findRequiredViewAsType(source, R.id.btnStepLeft, "field 'btnStepLeft'", ImageButton.class);
        target.btnStepRight = Utils.findRequiredViewAsType(source, R.id.btnStepRight, "field 'btnStepRight'", ImageButton.class);
        target.btnStepInfo = Utils.findRequiredViewAsType(source, R.id.btnStepInfo, "field 'btnStepInfo'", ImageButton.class);
    }

    @Override
    public void unbind() {
        StepsActivity target = this.target;
        // target doubles as a bound flag: it is null after the first unbind, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released; StepsActivity must not touch them after
        // this point.
        target.galleryPager = null;
        target.btnStepNext = null;
        target.btnStepLeft = null;
        target.btnStepRight = null;
        target.btnStepInfo = null;
    }
}
