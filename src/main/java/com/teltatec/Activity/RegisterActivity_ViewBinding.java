/*
 * Connects RegisterActivity's name, email and waiver fields and its age checkbox to the layout by
 * id, storing each view in the activity's field. unbind clears those fields again.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * before binding.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different class, so the layout
        // must contain all five views.
        target.edFirstname = Utils.findRequiredViewAsType(source, R.id.edFirstname, "field 'edFirstname'", EditText.class);
        target.edLastname = Utils.findRequiredViewAsType(source, R.id.edLastname, "field 'edLastname'", EditText.class);
        target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
        target.edWaiver = Utils.findRequiredViewAsType(source, R.id.edWaiver, "field 'edWaiver'", EditText.class);
        target.checkAge = Utils.findRequiredViewAsType(source, R.id.checkAge, "field 'checkAge'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edFirstname = null;
        target.edLastname = null;
        target.edEmail = null;
        target.edWaiver = null;
        target.checkAge = null;
    }
}
