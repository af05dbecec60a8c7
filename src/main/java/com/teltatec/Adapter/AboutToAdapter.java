/*
 * Fills a list with rows of a caption and a picture taken from a two-column string table. Column 0
 * becomes the text and column 1 is handed to Glide as the image source. Rows reuse recycled views
 * through a ViewHolder stored in the view's tag.
 */
package com.teltatec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltatec.R;

public class AboutToAdapter extends BaseAdapter {
    final String TAG = "Creek Critters";
    private final Context mContext;
    LayoutInflater mInflater;
    /**
     * Each inner array needs at least two entries, while getCount uses only the outer length.
     */
    private final String[][] abouts;

    public AboutToAdapter(Context c, String[][] data) {
        mContext = c;
        abouts = data;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return abouts.length;
    }
    /**
     * Items and ids are unused: getItem returns null and getItemId 0, so callers can't look rows
     * up through the adapter.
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
        ImageView imgAbout;
        TextView txtAbout;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_about_to, null);
            holder.imgAbout = convertView.findViewById(R.id.imgAbout);
            holder.txtAbout = convertView.findViewById(R.id.txtAbout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtAbout.setText(abouts[position][0]);
        Glide.with(mContext).load(abouts[position][1]).into(holder.imgAbout);

        return convertView;
    }
}
