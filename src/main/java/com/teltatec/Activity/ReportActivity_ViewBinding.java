/*
 * Connects the ReportActivity header texts, critter list, health bar and arrow images, and bottom
 * buttons to its layout by id, storing each view in the activity's field. unbind releases them
 * again.
 */
package com.teltatec.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatec.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    /**
     * Searches from the window's decor view, so the activity's content view must be set before
     * this constructor runs or every lookup fails.
     */
    public ReportActivity_ViewBinding(ReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another class, naming the field
        // in the message, so all eight views are required.
        target.txtRStream = Utils.findRequiredViewAsType(source, R.id.txtRStream, "field 'txtRStream'", TextView.class);
        target.txtRDate = Utils.findRequiredViewAsType(source, R.id.txtRDate, "field 'txtRDate'", TextView.class);
        target.listRCritters = Utils.findRequiredViewAsType(source, R.id.listRCritters, "field 'listRCritters'", ListView.class);
        target.imgRArr = Utils.findRequiredViewAsType(source, R.id.imgRArr, "field 'imgRArr'", ImageView.class);
        target.imgRBar = Utils.findRequiredViewAsType(source, R.id.imgRBar, "field 'imgRBar'", ImageView.class);
        target.btn_identifymore = Utils.findRequiredViewAsType(source, R.id.btn_identifymore, "field 'btn_identifymore'", Button.class);
        target.btn_map = Utils.findRequiredViewAsType(source, R.id.btn_map, "field 'btn_map'", Button.class);
        target.btn_showmap = Utils.findRequiredViewAsType(source, R.id.btn_showmap, "field 'btn_showmap'", Button.class);
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views; any use of them after
        // unbind fails with a NullPointerException.
        target.txtRStream = null;
        target.txtRDate = null;
        target.listRCritters = null;
        target.imgRArr = null;
        target.imgRBar = null;
        target.btn_identifymore = null;
        target.btn_map = null;
        target.btn_showmap = null;
    }
}
