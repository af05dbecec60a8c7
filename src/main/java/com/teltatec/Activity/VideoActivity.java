/*
 * Plays one video and closes itself when the video ends. The title extra decides whether the
 * action bar is shown with that title or hidden. The URL extra is played from a cached copy when
 * one exists, and otherwise streamed if a connection is available.
 */
package com.teltatec.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.R;

import java.io.File;

public class VideoActivity extends BaseActivity {
    @BindView(R.id.videoCritter) VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        String strTitle = getIntent().getStringExtra(Global.kNodeTitle);
        if (Global.hasString(strTitle)) {
            setupActionBar();
            setTitle(strTitle);
        }
        else {
            ActionBar mBar = getSupportActionBar();
            if (mBar != null) {
                mBar.hide();
            }
        }
        String strURL = getIntent().getStringExtra(Global.kImgUrl);
        String strFileName = URLUtil.guessFileName(strURL, null, null);
        // The cache file name comes from URLUtil.guessFileName on the URL, so a cached copy is
        // found only if it was saved under that same derived name.
        File mFile = new File(getCacheDir() + "/" + strFileName);
        if (mFile.exists())
        {
            videoView.setVideoPath(mFile.toString());
            videoView.start();
            videoView.setOnCompletionListener(mp -> {
                finish();
            });
        }
        else
        {
            // Without a cached copy or a connection the activity finishes at once instead of
            // showing an empty player.
            if (NetworkUtil.checkInternetConnection(this)) {
                videoView.setVideoURI(Uri.parse(strURL));
                videoView.start();
                videoView.setOnCompletionListener(mp -> {
                    finish();
                });
            }
            else
                finish();
        }
    }
}
