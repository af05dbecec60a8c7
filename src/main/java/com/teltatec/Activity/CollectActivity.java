package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.Helper.Global;
import com.teltatec.R;

public class CollectActivity extends BaseActivity {
   @BindView(R.id.viewCollect) LinearLayout viewCollect;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_collect);
      setupActionBar();
      setTitle("READY TO COLLECT?");

      ButterKnife.bind(this);

      // Reloads the stored report so the selections made here are added to it.
      Global.report = Global.getCurrentReport();
   }

   public void onSelect(View v) {
      // The tapped view's tag is its item index as a string and picks the message below; only tags
      // 0 to 6 have a message.
      int index = Integer.parseInt((String) v.getTag());
      TextView txt = (TextView) v;

      String msgs[] = {
            "Stream critters are small – as small as paper clips, pencil lead, or strands of hair.\n\nYour fine mesh net will catch small critters.",
            "Your bucket lets you keep collected critters in water while you look for more.",
            "Use the cup to rinse the net or hold larger critters.\n\nUse the spoon to scoop critters out of the bucket and into the bugbox.",
            "Use the bugbox to keep a critter in water while you identify it.\n\nThe bugbox lid magnifies the critter.",
            "Use gloves to protect your hands while you rub rocks and sand.",
            "Go to the stream with a buddy.\n\nIt’s safer, easier and more fun!",
            "Wear shoes that can get wet.\n\nYou have to stand in the water to catch critters."
      };

      showAlert(txt.getText().toString(), msgs[index]);
   }

   public void onNext(View v) {
      // Checkboxes carry the tags "10" to "17". A checked box with tag i adds the text of the
      // label tagged i - 10, so box 12 adds label 2. Every tag in this range must exist in
      // viewCollect, or the checkbox lookup returns null. The list is built afresh on each Next.
      Global.report.collects.clear();
      for(int i=10; i<18; i++) {
         CheckBox box = viewCollect.findViewWithTag(String.valueOf(i));
         if (box.isChecked()) {
            TextView txt = viewCollect.findViewWithTag(String.valueOf(i - 10));
            Global.report.collects.add(txt.getText().toString());
         }
      }
      // Saved before leaving, so the selections persist with the report.
      Global.saveCurrentReport(Global.report);
      Intent stepsIntent = new Intent(CollectActivity.this, StepsActivity.class);
      startActivity(stepsIntent);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.layout_main, menu);
      return true;
   }
}
