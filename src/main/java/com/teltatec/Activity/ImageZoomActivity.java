/*
 * Shows one image full screen, loaded with Glide from a URL passed in the starting intent, with
 * the intent's node title in upper case as the screen title.
 */
package com.teltatec.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltatec.Helper.Global;
import com.teltatec.R;

public class ImageZoomActivity extends BaseActivity {
    @BindView(R.id.imgZoom)
    ImageView imgZoom;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView(R.layout.activity_image_zoom);
        setupActionBar ();

        ButterKnife.bind(this);

        String strTitle = getIntent().getStringExtra (Global.kNodeTitle);
        // Throws a NullPointerException if the intent carries no title extra, so callers must
        // always supply Global.kNodeTitle.
        setTitle(strTitle.toUpperCase());
        String strImgUrl = getIntent().getStringExtra (Global.kImgUrl);
        Glide.with(this).load (strImgUrl).into(imgZoom);
    }

    /**
     * Closes the zoom screen and returns to the screen that opened it.
     */
    public void onImage (View view) {
        finish ();
    }
}
