/*
 * Offers the next identification round: onNext opens NodeActivity at the root node with the
 * identify title, the same extras goNext uses, and then finishes this screen so Back skips it.
 */
package com.teltatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltatec.Helper.Global;
import com.teltatec.R;

public class NextCritterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_critter);

        setupActionBar();
        setTitle("GET NEXT CRITTER");
    }

    public void onNext(View view) {
        Intent intent = new Intent(this, NodeActivity.class);
        intent.putExtra(Global.kNodeTitle, getString(R.string.title_activity_identify));
        intent.putExtra(Global.kNodeIndex, Global.nRootNodeIndex);
        startActivity(intent);
        finish();
    }

}
