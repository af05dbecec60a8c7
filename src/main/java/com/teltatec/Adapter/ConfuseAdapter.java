/*
 * Lists critter IDs as plain text rows; tapping a row looks up that critter's index in Global and
 * opens CritterInfoActivity at it. The ID list is held as given, and row views are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.teltatec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatec.Activity.CritterInfoActivity;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.List;

public class ConfuseAdapter extends BaseAdapter {
    final String TAG = "Creek Critters";
    private final Context mContext;
    LayoutInflater mInflater;
    private final List<String> critters;

    public ConfuseAdapter(Context c, List<String> data) {
        mContext = c;
        critters = data;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return critters.size();
    }
    /**
     * getItem and getItemId are placeholders that return null and 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        ImageView imgConfuse;
        TextView txtConfuse;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read before the view is set up, and the click lambda below closes over it.
        final String critterId = critters.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_confuse, null);
            holder.imgConfuse = convertView.findViewById(R.id.imgConfuse);
            holder.txtConfuse = convertView.findViewById(R.id.txtConfuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so a recycled row opens its current critter
        convertView.setOnClickListener(v -> {
            // The index is resolved at click time, so it reflects Global's data when the row is
            // tapped rather than when it was drawn.
            int critterIndex = Global.getCritterIndexByID(critterId);
            Intent intent = new Intent(mContext, CritterInfoActivity.class);
            intent.putExtra(Global.kNodeIndex, critterIndex);
            mContext.startActivity(intent);
        });
        // The displayed text is the ID string itself; no name lookup is done for it.
        holder.txtConfuse.setText(critters.get(position));

        return convertView;
    }
}
