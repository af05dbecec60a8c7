/*
 * Shows the collect-critters screen under its title, and on Next opens StepsActivity.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltatec.R;

public class CollectCritterActivity extends BaseActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_collect_critter);
      setupActionBar();
      setTitle("COLLECT CRITTERS");
   }

   public void onNext(View v){
      Intent nextIntent = new Intent(CollectCritterActivity.this, StepsActivity.class);
      startActivity(nextIntent);
   }
}
