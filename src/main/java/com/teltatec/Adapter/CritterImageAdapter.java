/*
 * Shows pictures of a critter as list rows, each with an image and two captions. Row data is given
 * as image IDs resolved through Global.getCCImageByID on every getView call. Glide loads the
 * image's URL and the captions fill two text views, and views are recycled through a ViewHolder in
 * the tag.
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
import com.teltatec.DataObject.CCImage;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.List;

public class CritterImageAdapter extends BaseAdapter {
    final String TAG = "Creek Critters";
    private final Context mContext;
    LayoutInflater mInflater;
    private final List<String> critterImages;

    public CritterImageAdapter(Context c, List<String> data) {
        mContext = c;
        critterImages = data;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return critterImages.size();
    }
    /**
     * getItem and getItemId are fixed at null and 0.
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
        ImageView imgCritter;
        TextView txtC1, txtC2;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Resolved on every call, before the view is prepared; the fields read below assume the ID
        // resolves to an image.
        CCImage curImage = Global.getCCImageByID(critterImages.get(position));
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_critterimage, null);
            holder.imgCritter = convertView.findViewById(R.id.imgCritter);
            holder.txtC1 = convertView.findViewById(R.id.txtC1);
            holder.txtC2 = convertView.findViewById(R.id.txtC2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(curImage.Image_URL__c).into(holder.imgCritter);
        // Null captions are written as empty text rather than skipped, so a recycled row can't
        // keep the caption of the image it showed before.
        if (curImage.Caption_1__c != null) {
            holder.txtC1.setText(curImage.Caption_1__c);
        }
        else {
            holder.txtC1.setText("");
        }
        if (curImage.Caption_2__c != null) {
            holder.txtC2.setText(curImage.Caption_2__c);
        }
        else {
            holder.txtC2.setText("");
        }

        return convertView;
    }
}
