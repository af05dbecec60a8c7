/*
 * Pages through a fixed set of step images, inflating one layout_step view per page and setting
 * its ImageView from the resource ID at that position. The returned view doubles as the page key,
 * so adding and removing views keeps the container in step with the pager.
 */
package com.teltatec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.teltatec.R;

public class StepViewPagerAdapter extends PagerAdapter {

    private Context context;
    LayoutInflater mInflater;

    /**
     * Drawable resource IDs, one per page; its length is the page count.
     */
    int[] imgArray;

    public StepViewPagerAdapter(Context context, int[] imgArr) {
        imgArray = imgArr;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgArray.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int pos) {
        ViewGroup layout;
        layout = (ViewGroup) mInflater.inflate(R.layout.layout_step, container, false);

        ImageView imgOfStep = layout.findViewById(R.id.imgStep);
        imgOfStep.setImageResource(imgArray[pos]);

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object)  {
        // Removes the same view instantiateItem added, because that view is the key object.
        container.removeView((View) object);
    }

}
