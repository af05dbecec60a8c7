/*
 * Shows three caption-and-picture pairs from the downloaded image list, then moves on to the
 * collect screen. onCreate binds the views and asks setupAbout for a 3x2 table built from
 * Global.allData.UpdatedImages, with captions in column 0 and image URLs in column 1. Glide then
 * loads each URL into its image view. onNext opens CollectActivity.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltatec.DataObject.CCImage;
import com.teltatec.Helper.Global;
import com.teltatec.R;

public class AboutToActivity extends BaseActivity {
   @BindView(R.id.imgA1) ImageView imgA1;
   @BindView(R.id.txtA1) TextView txtA1;
   @BindView(R.id.imgA2) ImageView imgA2;
   @BindView(R.id.txtA2) TextView txtA2;
   @BindView(R.id.imgA3) ImageView imgA3;
   @BindView(R.id.txtA3) TextView txtA3;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_about_to);
      setupActionBar();
      setTitle("YOU'RE ABOUT TO...");

      // Binding has to follow setContentView, because the views are looked up in the layout that
      // was just set.
      ButterKnife.bind(this);

      String[][] txtImg = setupAbout();
      Glide.with(this).load(txtImg[0][1]).into(imgA1);
      txtA1.setText(txtImg[0][0]);
      Glide.with(this).load(txtImg[1][1]).into(imgA2);
      txtA2.setText(txtImg[1][0]);
      Glide.with(this).load(txtImg[2][1]).into(imgA3);
      txtA3.setText(txtImg[2][0]);
   }

   String[][] setupAbout() {
      // Every cell starts as an empty string, so a slot with no matching image still gives setText
      // a non-null value.
      String txtImg[][] = {{"", ""}, {"", ""}, {"", ""}};
      for(CCImage img : Global.allData.UpdatedImages){
         if(img.Name != null && img.Name.startsWith("YoureAboutTo")) {
            // The text after the 12-character prefix is a 1-based slot number. For example,
            // "YoureAboutTo2" gives 2 and fills row 1. The suffix must parse to 1, 2 or 3, or this
            // line or the array write throws. If two images share a slot, the later one wins.
            int index = Integer.parseInt(img.Name.substring(12));
            txtImg[index - 1][0] = img.Caption_1__c;
            txtImg[index - 1][1] = img.Image_URL__c;
         }
      }
      return txtImg;
   }

   public void onNext(View v){
      Intent nextIntent = new Intent(AboutToActivity.this, CollectActivity.class);
      startActivity(nextIntent);
   }
}
