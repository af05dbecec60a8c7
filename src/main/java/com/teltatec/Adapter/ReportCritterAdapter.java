/*
 * Lists the critters added to a report by ID, showing each critter's name with a delete button.
 * Deleting asks for confirmation, removes the ID from the list given to the adapter, saves
 * Global.report and redraws the list. It then asks the hosting ReportActivity to update its arrow
 * and message, so the adapter must be created with a ReportActivity as its context.
 */
package com.teltatec.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltatec.Activity.ReportActivity;
import com.teltatec.DataObject.CCCritter;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.List;

public class ReportCritterAdapter extends BaseAdapter {
    final String TAG = "Creek Critters";
    private final Context mContext;
    LayoutInflater mInflater;
    private final List<String> critters;

    public ReportCritterAdapter(Context c, List<String> data) {
        mContext = c;
        critters = data;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return critters.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView txtRCritter;
        ImageButton btnRCDelete;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Resolved before the view is set up; the name read below assumes the ID resolves to a
        // critter.
        final CCCritter mCritter = Global.getCritterByID(critters.get(position));
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_report_critter, null);
            holder.txtRCritter = convertView.findViewById(R.id.txtRCritter);
            holder.btnRCDelete = convertView.findViewById(R.id.btnRCDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtRCritter.setText(mCritter.getName());
        // Rebound on every getView so the captured position and critter match the row now shown;
        // notifyDataSetChanged after a removal rebinds the rows with their shifted positions.
        holder.btnRCDelete.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Are you sure you want to remove " + mCritter.getName() + "?");
            builder.setPositiveButton("YES", (dialog, which) -> {
                // The removal reaches storage only if this list is part of Global.report, which is
                // what gets saved next.
                critters.remove(position);
                Global.saveCurrentReport(Global.report);
                notifyDataSetChanged();
                ((ReportActivity)mContext).calcArrow();
                ((ReportActivity)mContext).showMessage();
                dialog.dismiss();
            });
            builder.setNegativeButton("NO", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
        });

        return convertView;
    }
}
