/*
 * Shows one node of the identification tree held in Global.allData. onCreate loads the data, picks
 * the node by the index in the intent, and has setupData sort that node's children into three id
 * lists. Each list that is not empty drives its own RecyclerView: doorways as a vertical list,
 * critters and bottom-section critters as two-column grids. Each empty list hides its view and
 * heading. setupData must run before the adapter setup, because the adapters read the lists it
 * fills.
 */
package com.teltatec.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatec.Adapter.CritterAdapter;
import com.teltatec.Adapter.DoorwayAdapter;
import com.teltatec.DataObject.CCNode;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.ArrayList;
import java.util.List;

public class NodeActivity extends BaseActivity {


    @BindView(R.id.listDoorway) RecyclerView listDoorway;
    @BindView(R.id.gridCritter) RecyclerView gridCritter;
    @BindView(R.id.gridCritterDeep) RecyclerView gridCritterDeep;

    @BindView(R.id.txtNodeDeep) TextView txtNodeDeep;
    @BindView(R.id.txtNodeChoose) TextView txtNodeChoose;
    @BindView(R.id.txtNodeChooseD) TextView txtNodeChooseD;

    @BindView(R.id.scrollView) NestedScrollView scrollView;

    ArrayList<String>   doorways = new ArrayList<>();
    ArrayList<String>   critters = new ArrayList<>();
    ArrayList<String>   crittersdeep = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);
        ButterKnife.bind(this);

        setupActionBar();
        // The title extra is required: without it, getStringExtra returns null and toUpperCase
        // throws.
        setTitle(getIntent().getStringExtra(Global.kNodeTitle).toUpperCase());

        // Loads the data before allData is read on the next lines.
        Global.loadAllData();
        // With no index in the intent, 0 is used.
        int nodeindex = getIntent().getIntExtra(Global.kNodeIndex, 0);
        CCNode node  =  Global.allData.UpdatedNodes.get(nodeindex);

        // These calls tell each RecyclerView that changes to its items do not change its own size.
        listDoorway.setHasFixedSize(true);
        gridCritter.setHasFixedSize(true);
        gridCritterDeep.setHasFixedSize(true);

        setupData(node);

        //doorway
        if (doorways.size() > 0)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listDoorway.setLayoutManager(layoutManager);
            DoorwayAdapter adapter = new DoorwayAdapter(this, doorways);
            listDoorway.setAdapter(adapter);
        }
        else{
            // Both the doorway list and its heading are hidden.
            listDoorway.setVisibility(View.GONE);
            txtNodeChooseD.setVisibility(View.GONE);
        }

        //critter
        if (critters.size() > 0)
        {
            // Critters are laid out in two columns.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            gridCritter.setLayoutManager(layoutManager);
            CritterAdapter adapter = new CritterAdapter(this, critters);
            gridCritter.setAdapter(adapter);

            // The heading wording follows the count: one critter gives "Choose this one ...", two
            // or more give "Choose one of these ...".
            if (critters.size()>1)
                txtNodeChoose.setText("Choose one of these ...");
            else
                txtNodeChoose.setText("Choose this one ...");
        }
        else {
            gridCritter.setVisibility(View.GONE);
            txtNodeChoose.setVisibility(View.GONE);
        }


        //deep critter
        if (crittersdeep.size() > 0)
        {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            gridCritterDeep.setLayoutManager(layoutManager);
            CritterAdapter adapter = new CritterAdapter(this, crittersdeep);
            gridCritterDeep.setAdapter(adapter);
        }
        else{
            // With no bottom-section critters, both that grid and its heading are hidden.
            gridCritterDeep.setVisibility(View.GONE);
            txtNodeDeep.setVisibility(View.GONE);
        }

    }

    // sort the child nodes into doorways, critters and bottom-section critters
    void setupData(CCNode node)
    {
        // Clearing first means the lists hold only this node's children.
        doorways.clear();
        critters.clear();
        crittersdeep.clear();

        // The children are looked up by node.Id. A null result means the node has no child entry:
        // the toast is shown and all three lists stay empty, so onCreate hides every section.
        List<String> childnodes  = Global.allData.ChildNodes.get(node.Id);

        if (childnodes != null){
            for (String strChildId: childnodes)
            {
                CCNode nodechild = Global.getNodeByID(strChildId);
                // Doorway display wins over page section. For example, a child with DisplayAs__c
                // "doorway" and PageSection__c "Bottom Section" goes to doorways. Children with
                // null or other values fall through to critters. The lists hold ids, not nodes,
                // and the adapters receive those ids.
                if (nodechild.DisplayAs__c != null && nodechild.DisplayAs__c.equalsIgnoreCase("Doorway")) {
                    doorways.add(nodechild.Id);
                }
                else
                if (nodechild.PageSection__c != null && nodechild.PageSection__c.equalsIgnoreCase("Bottom Section")) {
                    crittersdeep.add(nodechild.Id);
                }
                else {
                    critters.add(nodechild.Id);
                }
            }
        }
        else {
            Toast.makeText(this, "This item isn't ready yet.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.layout_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
