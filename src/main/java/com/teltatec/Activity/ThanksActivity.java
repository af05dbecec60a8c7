/*
 * Shows the closing screen after a stream report. On creation it keeps the finished report in
 * curReport, resets and saves the shared Global.report, and zeroes the stored report coordinates.
 * On each resume it plays the next thank-you video in a rotation kept by Global. Button handlers
 * open an action web page, open the report's map page in a browser, or return to a fresh
 * MainActivity task, and Back is swallowed.
 */
package com.teltatec.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.R;

import java.io.File;

public class ThanksActivity extends BaseActivity {
    @BindView(R.id.videoThanks)     VideoView videoView;

    private AlertDialog mDialog;
    Report curReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        setTitle("THANK YOU!");
        ButterKnife.bind(this);
        Global.loadAllData();
        // Read before Global.report is reset below; onShowMap later relies on its id and
        // coordinates.
        curReport = Global.getCurrentReport();
        Global.report.init();
        // The stored location is reset to "0","0", the same zero pair that onShowMap treats as an
        // unmapped report.
        Global.writeIntoPreferences(new String[] {
                Global.PREF_REPORT_LAT, Global.PREF_REPORT_LNG
        }, new String[] {
                "0", "0"
        });
        Global.saveCurrentReport(Global.report);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen advances the rotation; with no
        // videos nothing plays.
        if (Global.allData.UpdatedTYVideos.size() > 0) {
            int nNextIndex = Global.getTYIndex();
            // The stored index is bumped after playing, so it can equal the list size, and it
            // wraps here. Example: with 3 videos a stored index of 3 gives 0, video 0 plays and 1
            // is stored.
            if (nNextIndex >= Global.allData.UpdatedTYVideos.size())
                nNextIndex = 0;
            playVideo(Global.allData.UpdatedTYVideos.get(nNextIndex));
            nNextIndex++;
            Global.setTYIndex(nNextIndex);
        }
    }
    @Override
    public void onBackPressed() {
        // A Back press is ignored, leaving the screen's buttons as the way out.
        return;
    }
    public void onHelpMyStream(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://org.example/climate-actions/take-actions/"));
        startActivity(browserIntent);
    }
    public void onShowMap(View v) {
        // Checks run in order: no server id, then zero coordinates, then no connection; each one
        // shows a message and stops.
        if (!Global.hasString(curReport.id)) {
            Toast.makeText(this, "This report isn't submitted yet.", Toast.LENGTH_LONG).show();
            return;
        }
        if (curReport.lat == 0 && curReport.lng == 0) {
            Global.showOkDialog(this, "The stream report was not mapped because a signal was not detected or because you requested it not be mapped.");
            return;
        }
        if (!NetworkUtil.checkInternetConnection(this)) {
            Global.showOkDialog(this, "No signal now.  Please try again later.");
            return;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.surveyURL + curReport.id));
        startActivity(browserIntent);
    }
    public void onFinished(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    void playVideo(String strURL) {
        // Prefers a copy in the cache directory named by the file name guessed from the URL.
        // Otherwise it streams only when a connection exists, and plays nothing, without a
        // message, when offline.
        String strFileName = URLUtil.guessFileName(strURL, null, null);
        File mFile = new File(getCacheDir() + "/" + strFileName);
        if (mFile.exists())
        {
            videoView.setVideoPath(mFile.toString());
            videoView.start();
        }
        else
        {
            if (NetworkUtil.checkInternetConnection(this)) {
                videoView.setVideoURI(Uri.parse(strURL));
                videoView.start();
            }
        }
    }
}
