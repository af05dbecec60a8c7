/*
 * Shows the details of one critter, picked by its index in Global.allData.UpdatedCritters, which
 * arrives as the kNodeIndex extra with 0 as the default. setupUI builds an image strip from up to
 * six image ids plus an optional video tile, and a list of easily confused critters that each
 * reopen this screen for that critter. It also adds a pollution-tolerance line and the
 * found-button label. newCritterImage resolves image ids through Global.getCCImageByID, places
 * captions once layout is done, and sends a tap to either the zoom or the video screen. onFound
 * records the critter's id once in the current report, saves the report, and opens the report
 * screen plus any reward video.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltatec.DataObject.CCCritter;
import com.teltatec.DataObject.CCImage;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.ArrayList;
import java.util.List;

public class CritterInfoActivity extends BaseActivity {
    @BindView(R.id.txtCI)
    TextView txtCI;
    @BindView(R.id.layoutCIImage)
    LinearLayout layoutCIImage;
    @BindView(R.id.layoutCIConfuse)
    LinearLayout layoutCIConfuse;
    @BindView(R.id.txtCIConfuse)
    TextView txtCIConfuse;
    @BindView(R.id.txtLive)
    TextView txtLive;
    @BindView(R.id.btn_found)
    Button btnFound;

    /**
     * Set in onCreate before setupUI runs; every later method reads it.
     */
    CCCritter critter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_critter_info);
        setupActionBar();

        ButterKnife.bind(this);

        Global.report = Global.getCurrentReport();
        // Data is loaded before the lookup below. The index must lie inside the list, or get
        // throws.
        Global.loadAllData();

        int index = getIntent().getIntExtra(Global.kNodeIndex, 0);
        critter = Global.allData.UpdatedCritters.get(index);

        setupUI();
    }

    void setupUI() {
        setTitle(critter.getName().toUpperCase());
        txtCI.setText(critter.getName().toUpperCase() + " INFORMATION");

        List<String> imgList = new ArrayList<>();
        // Only non-empty image ids are kept, in slot order, so gaps among Image1 to Image6
        // collapse. Ids that don't resolve to an image produce no tile.
        if (Global.hasString(critter.Image1__c)) imgList.add(critter.Image1__c);
        if (Global.hasString(critter.Image2__c)) imgList.add(critter.Image2__c);
        if (Global.hasString(critter.Image3__c)) imgList.add(critter.Image3__c);
        if (Global.hasString(critter.Image4__c)) imgList.add(critter.Image4__c);
        if (Global.hasString(critter.Image5__c)) imgList.add(critter.Image5__c);
        if (Global.hasString(critter.Image6__c)) imgList.add(critter.Image6__c);
        for (int i = 0; i < imgList.size(); i++) {
            String imgID = imgList.get(i);
            View imgView = newCritterImage(imgID);
            if (imgView == null)
                continue;
            // The 100 px side padding goes only to the tile of the first kept id. If that id
            // doesn't resolve, no tile gets the padding.
            if (i == 0)
                imgView.setPadding(100, 0, 100, 0);
            layoutCIImage.addView(imgView);
        }
        // A video tile needs both a video URL and a thumbnail id. The thumbnail is resolved as a
        // normal image, and the URL decides what a tap does.
        if(Global.hasString(critter.Video__c) && Global.hasString(critter.Video_Thumbnail__c)) {
            View imgView = newCritterImage(critter.Video_Thumbnail__c, critter.Video__c);
            if (imgView != null)
                layoutCIImage.addView(imgView);
        }

        List<String> confuseID = new ArrayList<>();
        if (Global.hasString(critter.Easily_Confused_With1__c)) confuseID.add(critter.Easily_Confused_With1__c);
        if (Global.hasString(critter.Easily_Confused_With2__c)) confuseID.add(critter.Easily_Confused_With2__c);
        if (Global.hasString(critter.Easily_Confused_With3__c)) confuseID.add(critter.Easily_Confused_With3__c);
        if (Global.hasString(critter.Easily_Confused_With4__c)) confuseID.add(critter.Easily_Confused_With4__c);
        if (Global.hasString(critter.Easily_Confused_With5__c)) confuseID.add(critter.Easily_Confused_With5__c);
        // The section is hidden only when there are no ids at all. If there are ids but none of
        // them resolves, the section stays visible and empty.
        if (confuseID.size() > 0) {
            for (int i = 0; i < confuseID.size(); i++) {
                View confuseView = newConfuse(confuseID.get(i));
                if(confuseView != null)
                   layoutCIConfuse.addView(confuseView);
            }
        } else {
            layoutCIConfuse.setVisibility(View.GONE);
        }

        // CCValue__c 0 and 1 share a message. A value outside 0 to 3 leaves txtLive with whatever
        // the layout gave it.
        if (critter.CCValue__c == 1 || critter.CCValue__c == 0) {
            txtLive.setText("Can live in polluted streams.");
        } else if (critter.CCValue__c == 2) {
            txtLive.setText("Can live in streams with some pollution.");
        } else if (critter.CCValue__c == 3) {
            txtLive.setText("Mostly found in clean streams.");
        }

        btnFound.setText("Yes I've found: " + critter.getName());
    }

    /**
     * Same as the two-argument form with no video, so the tile zooms on tap and hides the video
     * badge.
     */
    View newCritterImage(String imageID){
        return newCritterImage(imageID, null);
    }
    View newCritterImage(String imageID, String videoURL){
        CCImage ci = Global.getCCImageByID(imageID);
        if (ci == null)
            return null;
        // Inflated without a parent. The caller adds the tile to layoutCIImage.
        View imgView = getLayoutInflater().inflate(R.layout.layout_critterimage, null);

        ImageView imgCritter = imgView.findViewById(R.id.imgCritter);
        TextView txtC1 = imgView.findViewById(R.id.txtC1);
        TextView txtC2 = imgView.findViewById(R.id.txtC2);
        ImageView imgVideo = imgView.findViewById(R.id.imgVideo);
        // INVISIBLE keeps the badge's space, so image tiles and video tiles lay out alike.
        imgVideo.setVisibility((videoURL == null)? View.INVISIBLE : View.VISIBLE);

        Glide.with(this).load(ci.Image_URL__c).into(imgCritter);
        // Posting makes this run after layout, when getWidth returns the real width. Run earlier,
        // the width would be 0, which would give zero margins and a zero text size.
        imgCritter.post(new Runnable() {
            @Override
            public void run() {
                int frameWidth = imgCritter.getWidth();
                if (ci.Caption_1__c != null) {
                    // Global.sLineBreak markers in the caption become real line breaks.
                    String text = ci.Caption_1__c.replace(Global.sLineBreak, "\n");
                    txtC1.setText(text);
                    setTextPosition(txtC1, ci.Caption_1_X_position__c, ci.Caption_1_Y_position__c, frameWidth);
                }
                if (ci.Caption_2__c != null) {
                    String text = ci.Caption_2__c.replace(Global.sLineBreak, "\n");
                    txtC2.setText(text);
                    setTextPosition(txtC2, ci.Caption_2_X_position__c, ci.Caption_2_Y_position__c, frameWidth);
                }
            }
        });

        // videoURL picks the screen a tap opens. Both screens get their URL under the same kImgUrl
        // key.
        imgView.setOnClickListener(v -> {
            if(videoURL == null) {
                Intent zoomIntent = new Intent(CritterInfoActivity.this, ImageZoomActivity.class);
                zoomIntent.putExtra(Global.kImgUrl, ci.Image_URL__c);
                zoomIntent.putExtra(Global.kNodeTitle, critter.getName());
                startActivity(zoomIntent);
            } else {
                Intent videoIntent = new Intent(CritterInfoActivity.this, VideoActivity.class);
                videoIntent.putExtra(Global.kImgUrl, videoURL);
                videoIntent.putExtra(Global.kNodeTitle, critter.getName());
                startActivity(videoIntent);
            }
        });
        return imgView;
    }

    // x and y are percentages of the image frame
    void setTextPosition(TextView tView, int x, int y, int frameWidth) {
        // For example, x = 25 with an 800 px frame gives a 200 px left margin.
        int left = x * frameWidth / 100;
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) tView.getLayoutParams();
        layout.leftMargin = left;
        // The bias falls as y rises. y = 0 gives bias 1 and y = 25 gives 0.75.
        layout.verticalBias = 1 - (float) y / 100;
        tView.setLayoutParams(layout);

        // The text size is 5% of the frame width in pixels. For example, 800 px gives 40 px. The
        // product is cast to float before dividing, so fractions survive.
        float sz = (float) (50 * frameWidth) / 1000;
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
    }

    /**
     * Returns null when critterID matches no critter, and the caller skips null. The local critter
     * here hides the field for the rest of this method.
     */
    View newConfuse(String critterID){
        View confuseView = null;
        int index = Global.getCritterIndexByID(critterID);
        if(index >= 0){
            confuseView = getLayoutInflater().inflate(R.layout.layout_confuse, null);
            CCCritter critter = Global.allData.UpdatedCritters.get(index);
            TextView txtConfuse = confuseView.findViewById(R.id.txtConfuse);
            txtConfuse.setText(critter.getName());
            ImageView imgConfuse = confuseView.findViewById(R.id.imgConfuse);
            CCImage img = Global.getCCImageByID(critter.Image1__c);
            if(img != null) {
                Glide.with(this).load(img.Image_URL__c).into(imgConfuse);
            }
            confuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent critterIntent = new Intent(CritterInfoActivity.this, CritterInfoActivity.class);
                    // index is captured from the lookup above, so the tap opens a new copy of this
                    // screen for the confused critter, stacked on top of this one.
                    critterIntent.putExtra(Global.kNodeIndex, index);
                    startActivity(critterIntent);
                }
            });
        }
        return confuseView;
    }

    public void onFound(View v) {
        boolean bExist = false;
        // Ids are compared ignoring case, so a critter already in the report isn't added a second
        // time.
        for (String cID : Global.report.critters) {
            if (cID.equalsIgnoreCase(critter.Id)) {
                bExist = true;
                break;
            }
        }
        if (critter != null && !bExist) {
            Global.report.critters.add(critter.Id);
        }
        // The report is saved whether or not an id was added.
        Global.saveCurrentReport(Global.report);

        Intent reportIntent = new Intent(CritterInfoActivity.this, ReportActivity.class);
        startActivity(reportIntent);

        // The reward video starts after the report screen, so it shows on top, and going back from
        // it returns to the report.
        if (Global.hasString(critter.Reward_Video__c)) {
            Intent videoIntent = new Intent(CritterInfoActivity.this, VideoActivity.class);
            videoIntent.putExtra(Global.kImgUrl, critter.Reward_Video__c);
            startActivity(videoIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.layout_main, menu);
        return true;
    }
}
