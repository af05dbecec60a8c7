/*
 * Lists the stored reports: it reads the saved report UIDs from Global and passes them to a
 * ReportsAdapter set on the listReports view.
 */
package com.teltatec.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.teltatec.Adapter.ReportsAdapter;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.ArrayList;

/**
 * List stored reports (UIDs).
 * Select one will bring the ReportActivity up.
 */

public class ReportsActivity extends BaseActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_reports);
        setupActionBar ();
        setTitle ("REPORTS");

        // Get the report array
        ArrayList<String> uids = Global.getReportUIDs ();
        ReportsAdapter adapter = new ReportsAdapter (this, uids);

        // findViewById works here only because setContentView above has already inflated
        // activity_reports.
        ListView listReports = findViewById (R.id.listReports);
        listReports.setAdapter (adapter);
    }
}
