package com.teltatec.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.teltatec.Adapter.ReportCritterAdapter;
import com.teltatec.DataObject.CCCritter;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display a users report summary.
 */

public class ReportActivity extends BaseActivity {
    @BindView (R.id.txtRStream)
    TextView txtRStream;
    @BindView (R.id.txtRDate)
    TextView txtRDate;
    @BindView (R.id.listRCritters)
    ListView listRCritters;
    @BindView (R.id.imgRArr)
    ImageView imgRArr;
    @BindView (R.id.imgRBar)
    ImageView imgRBar;
    @BindView (R.id.btn_identifymore)
    Button btn_identifymore;
    @BindView (R.id.btn_map)
    Button btn_map;
    @BindView (R.id.btn_showmap)
    Button btn_showmap;

    /**
     * This comes from a passed report UID when the activity is opened from the reports list.
     * Otherwise it is the current report, which is then also stored in Global.report.
     */
    Report report;  // current report being viewed
    /**
     * When true, the identify and map buttons are hidden, the web map button is shown, and the
     * critter-count alerts are skipped.
     */
    boolean bFromReports = false;

    ///////////////////////////////////////////////////////////////////
    //region Create

    @Override
    protected void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);
        setContentView (R.layout.activity_report);
        setupActionBar ();
        setTitle ("MY STREAM HEALTH REPORT");

        ButterKnife.bind (this);
        // Data must be loaded before the report and critter lookups below.
        Global.loadAllData ();

        // Use a passed reportUID, otherwise current report
        String uuid = getIntent ().getStringExtra (Global.kReportUID);

        // A missing or empty extra falls back to the current report.
        if (Global.hasString (uuid)) {
            report = Global.getReportFromUID (uuid);
            bFromReports = true;
            if (report == null) {
                // Somehow an old uuid but report was deleted.  Bail.
                Toast.makeText (this, "Invalid Report", Toast.LENGTH_LONG).show ();
                finish ();
                // The return is needed because the header code below would dereference a null
                // report.
                return;
            }
        } else {
            // The save and submit code works on Global.report, so the current report is assigned
            // there as well.
            Global.report = report = Global.getCurrentReport ();
            bFromReports = false;
        }

        // Fill in report header
        txtRStream.setText (report.streamname);
        txtRDate.setText (Report.dateToString (report.date));
        listRCritters.setAdapter (new ReportCritterAdapter (this, report.critters));

        // This must run before the iam check below, which overrides the arrow's visibility with
        // GONE.
        calcArrow ();

        // Hide (or not) bottom buttons
        btn_identifymore.setVisibility (!bFromReports ? View.VISIBLE : View.GONE);
        btn_map.setVisibility (!bFromReports ? View.VISIBLE : View.GONE);
        btn_showmap.setVisibility (!bFromReports ? View.GONE : View.VISIBLE);
        showMessage ();

        // Hide the arrow stuff for this user type
        if (report.iam == 1) {
            imgRArr.setVisibility (View.GONE);
            imgRBar.setVisibility (View.GONE);
        }

        // The dialog is reused by showNext, onFinish and onBack, so it must exist before any of
        // them runs.
        dialog = new Dialog (this);
        dialog.setContentView (R.layout.layout_close_report);
    }

    /**
     * Display the right message based on number of
     * critters identified.
     */
    public void showMessage ()
    {
        if (!bFromReports) {
            // With three or more critters no alert is shown.
            int nCritters = report.critters.size ();
            if (nCritters == 0) {
                showAlert ("", "Please identify some critters to create a Critter Report.");
            } else if (nCritters == 1) {
                showAlert ("", "Good Work. Please try to identify more critters.");
            } else if (nCritters == 2) {
                showAlert ("", "Please identify more critters!");
            }
        }
    }

    //endregion

    ///////////////////////////////////////////////////////////////////
    //region Arrow / Value Calculation Code

    /**
     * Calculate the total stream health "value" based on unique critter
     * based on subsumption rules.
     *
     * @return total value
     */
    int getValue ()
    {
        // Example: if an earlier critter A and a later critter B are both subsumed under P, P's
        // value counts once and B is skipped. A critter is also skipped when an earlier one is its
        // parent. It is skipped too when it has no parent and an earlier one lists it as parent. A
        // repeated critter adds its value again unless another earlier entry subsumes it.
        int nTotal = 0;
        for (int nIndex = 0; nIndex < report.critters.size (); nIndex++) {
            boolean bIgnore = false;

            CCCritter critter = Global.getCritterByID (report.critters.get (nIndex));
            // Ignore this critter if any previous critter has a parent or one of its chain
            for (int nSub = 0; nSub < nIndex && !bIgnore; nSub++) {
                CCCritter subsumed = Global.getCritterByID (report.critters.get (nSub));

                if (critter.Id.equalsIgnoreCase (subsumed.Id)) {
                    // Repeats of the same critter are not ignored here
                } else if (critter.SubsumedUnder__c != null) {
                    if (critter.SubsumedUnder__c.equalsIgnoreCase (subsumed.Id)) {
                        // We are subsumed by an earlier one
                        bIgnore = true;
                    } else if ((subsumed.SubsumedUnder__c != null) && critter.SubsumedUnder__c.equalsIgnoreCase (subsumed.SubsumedUnder__c)) {
                        // We are subsumed by an earlier one
                        bIgnore = true;
                    }
                } else if ((subsumed.SubsumedUnder__c != null) && critter.Id.equalsIgnoreCase (subsumed.SubsumedUnder__c)) {
                    bIgnore = true;
                }
            }

            // Add critter value unless ignored
            if (!bIgnore) {
                // See if we need to use a parent value instead
                int nValue = critter.CCValue__c;
                // A subsumed critter counts with its parent's value when the parent is found, and
                // with its own value otherwise.
                if (critter.SubsumedUnder__c != null) {
                    CCCritter parent = Global.getCritterByID (critter.SubsumedUnder__c);
                    if (parent != null) {
                        nValue = parent.CCValue__c;
                    }
                }
                nTotal += nValue;
            }
        }

        return nTotal;
    }

    /**
     * Find the arrow mark location and update it.
     */
    public void calcArrow ()
    {
        // INVISIBLE rather than GONE keeps the arrow's layout space.
        if (report.critters.size () < 2) {
            // Hide if only one
            imgRArr.setVisibility (View.INVISIBLE);
        } else {
            // Make sure visible
            imgRArr.setVisibility (View.VISIBLE);

            // Adjust for the offset and width of the image
            setArrowPosition (getValue ());
        }
    }

    /**
     * Delay execution until image is drawn and we get
     * its width.  Then set the passed critter value by its position
     * between 9 and 24.
     *
     * @param nValue       stream health value.
     */
    void setArrowPosition (int nValue)
    {
        // The work is posted so it runs after layout, when getWidth returns real widths instead of
        // 0.
        imgRBar.post (new Runnable ()
        {
            @Override
            public void run ()
            {
                int nVal = nValue;
                // The bar is split into 18 steps starting at 8
                int nWidth = imgRBar.getWidth ();
                // Example: a 360 px bar gives 20 px per step, and a value of 12 lands at (12 - 8 +
                // 0.5) * 20 = 90 px plus the arrow width. Because of the clamp to 9..24, x spans
                // 30..330 px plus the arrow width.
                float fInc = (float)nWidth / 18.0f;
                float fOffset = 0.5f;
                if (nVal < 9) {
                    nVal = 9;
                } else {
                    if (nVal > 24) {
                        nVal = 24;
                    }
                }

                int nX = imgRArr.getWidth () + (int)((nVal - 8.0f + fOffset) * fInc);
                imgRArr.setX (nX);
            }
        });
    }

    //endregion

    ///////////////////////////////////////////////////////////////////
    //region Actions

    /**
     * Save the current report and submit it to the server.
     * Go to NodeActivity to identify more critters.
     *
     * @param view
     */
    public void onIdentifyMore (View view)
    {
        // The value is saved first so the submitted score is current.
        saveReport ();
        submitReport (false);
        goNext (false);
    }

    /**
     * Save and submit the current report,
     * and check for location use and go to MapActivity
     * @param view
     */
    public void onMap (View view)
    {
        saveReport ();

        submitReport (true);
        goNext (true);
    }

    /**
     * Save the current report to disk.
     */
    void saveReport ()
    {
        // getValue reads report while this writes Global.report; they are the same object only
        // when the activity was not opened from the reports list.
        Global.report.value = getValue ();
        Global.saveCurrentReport (Global.report);
    }

    /**
     * Open the report's survey page on the website.
     *
     * @param view
     */
    public void onShowMap (View view)
    {
        // The web page is addressed by the server id, which exists only after the server has
        // returned one.
        if (!Global.hasString (report.id)) {
            Toast.makeText (this, "This report isn't submitted yet.", Toast.LENGTH_LONG).show ();
            return;
        }
        // Both coordinates being zero means "not mapped"; submitReport uses the same test to leave
        // coordinates out.
        if ((report.lat == 0) && (report.lng == 0)) {
            // Not mapped
            Global.showOkDialog (this, "The stream report was not mapped because a signal was not detected or because you requested it not be mapped.");
        } else {
            // See if we have a connection
            if (!NetworkUtil.checkInternetConnection(this)) {
                Global.showOkDialog (this, "No signal now.  Please try again later.");
            } else {
                Uri uri = Uri.parse (Global.surveyURL + report.id);
                Intent intent = new Intent (Intent.ACTION_VIEW, uri);

                startActivity (intent);
            }
        }
    }

    /**
     * Submit a report to the CC server.
     * @param bLocation unused
     */
    void submitReport (boolean bLocation)
    {
        // When offline, the uid is queued as unsubmitted and nothing is sent.
        if (!NetworkUtil.checkInternetConnection (this)) {
            // Add to failed array for later
            Global.addToUnsubmitted (Global.report.uid);
            return;
        }

        // Remove from unsubmitted
        String uid = Global.report.uid;
        Global.removeFromUnsubmitted (uid);

        // The uid leaves the unsubmitted list as soon as a connection exists, before the server
        // answers; a failed request puts it back.
        String URLSTRING = Global.baseURL + "/CritterSurveyFromMobile";
        RequestQueue rq = Global.getRequestQueue();
        rq.getCache ().clear ();

        try
        {
            // Turn the report into JSON
            JSONObject postData = new JSONObject();
            postData.put("CritterSurveyImportName", Global.report.streamname);
            postData.put("email", Global.report.email);
            postData.put ("CritterIDs", Global.report.getCritterString ());
            // Id is sent only after the server has returned one for this report.
            if (Global.hasString (Global.report.id)) {
                postData.put ("Id", Global.report.id);
            }
            postData.put("SensitivityScore", String.valueOf(Global.report.value));
            postData.put("Site", Global.report.streamname);
            // Coordinates are omitted when both are zero.
            if ((Global.report.lat != 0) || (Global.report.lng != 0)) {
                postData.put("SurveyLat", String.valueOf(Global.report.lat));
                postData.put("SurveyLng", String.valueOf(Global.report.lng));
            }
            postData.put("Under18", Global.report.bUnder18);
            postData.put("SurveyorName", Global.report.firstName + " " + Global.report.lastName);
            postData.put("SurveyDateTimeLocal", Report.dateToString (Global.report.date));
            postData.put("SurveyDateTimeUTC", Report.dateToStringUTC (Global.report.date));
            postData.put("SurveyorFirstName", Global.report.firstName);
            postData.put("SurveyorLastName", Global.report.lastName);
            postData.put("OS", Report.deviceOSString());
            postData.put("Version", Report.versionString());
            postData.put("DeviceId", Report.deviceID());
            // use and iam index the sUse and sIam tables. An index out of range throws
            // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
            postData.put("HowUsing", Report.sUse[Global.report.use]);
            postData.put("LookingFor", Report.sIam[Global.report.iam]);
            postData.put ("GroupYoureWith", Global.report.group);
            postData.put ("TeamSize", Global.report.people);
            postData.put ("LocationWasMapped", false);
            postData.put ("ClosedAndSubmitted", false);
            postData.put ("DoNotMap", Global.report.donotmap);

            final String requestBody = postData.toString();

            StringRequest stringRequest = new StringRequest (Request.Method.POST, URLSTRING, new Response.Listener<String>()
            {
                @Override
                public void onResponse (String response)
                {
                    Log.d ("CC","Response: " + response);
                    // An empty body is reported as already up to date.
                    if (response.length () == 0) {
                        Toast.makeText (ReportActivity.this, "Already up-to-date", Toast.LENGTH_LONG).show ();
                    } else {
                        if (response.contains ("New CritterSurveyFromMobile Created")) {
                            // The new server id is the text after the only colon, with double
                            // quotes removed. A reply with more than one colon stores nothing.
                            String[] sParts = response.split (":");
                            if (sParts.length == 2) {
                                // Store the new server id
                                Global.report.id = sParts[1].replace ("\"", "");
                                Global.saveCurrentReport (Global.report);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Global.addToUnsubmitted (uid);
                    Toast.makeText (ReportActivity.this, "Network Error", Toast.LENGTH_LONG).show ();
                }
            })
            {
                @Override
                public byte[] getBody() {
                    // The body is encoded as UTF-8 to match the content type declared below.
                    return requestBody.getBytes(StandardCharsets.UTF_8);
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response.data);
                    }
                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            rq.add (stringRequest);
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Save the report before doing anything else.
     * Go to MapActivity if specified.
     * If more critters are allowed, return to NodeActivity for more.
     * If not, return to NextCritterActivity for decision.
     * Finish so we can't go back.
     * @param bMap true if going to MapActivity
     */

    void goNext (boolean bMap)
    {
        // The report is saved again before leaving, whichever path is taken.
        Global.saveCurrentReport (Global.report);

        // The map path does not finish, so Back returns to this report.
        if (bMap) {
            if (Global.useLocation) {
                startActivity (new Intent(this, MapActivity.class));
            } else {
                // Location use declined, warn
                showLocationUsage ();
            }
        } else {
            // Two or more critters go straight back to identifying at the root node; fewer go to
            // NextCritterActivity.
            if (report.critters.size () >= 2) {
                // Keep identifying more
                Intent intent = new Intent (this, NodeActivity.class);
                // Start at the root node
                intent.putExtra (Global.kNodeTitle, getString (R.string.title_activity_identify));
                intent.putExtra (Global.kNodeIndex, Global.nRootNodeIndex);
                startActivity (intent);
            } else {
                // Go ask for more
                startActivity (new Intent (this, NextCritterActivity.class));
            }
            // can't get back after that
            finish ();
        }
    }

    /**
     * Show warning dialog about not using location
     * when given a choice of putting report on a map.
     */
    void showLocationUsage ()
    {
        // The dialog is not cancelable, so the user must pick one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder (this)
                .setCancelable (false)
                .setPositiveButton("Please use my location to map my stream report", new DialogInterface.OnClickListener ()
                {
                    @Override
                    public void onClick (DialogInterface di, int i)
                    {
                        di.dismiss ();
                        // Save this preference and map
                        Global.useLocation = true;
                        // Choosing to map turns on location use for the app and clears donotmap on
                        // this report before its location is set.
                        Global.report.donotmap = false;
                        Global.setReportLocation (ReportActivity.this);
                        startActivity (new Intent(ReportActivity.this, MapActivity.class));
                    }
                })
                .setNegativeButton ("I still do not want to map my report.", new Dialog.OnClickListener ()
                {
                    @Override
                    public void onClick (DialogInterface di, int i)
                    {
                        di.dismiss ();
                        // Declining to map moves on to the close-report dialog.
                        showNext ();
                    }
                })
                .setCancelable (false);

        TextView tv = new TextView (this);
        tv.setText ("As you requested, we are not collecting location data. We cannot map your stream report without location data.");
        tv.setGravity (Gravity.CENTER_HORIZONTAL);
        tv.setPadding (20, 20, 20, 0);
        builder.setView (tv);
        AlertDialog ad = builder.create ();
        ad.show ();
    }

    // Dialog for closing the report
    Dialog dialog;

    void showNext ()
    {
        dialog.show ();
    }

    public void onFinish (View view)
    {
        dialog.dismiss ();

        // The closed flag is set before the report joins the stored list.
        Global.report.isClosed = true;
        Global.addReportToList (Global.report);

        // Even though no location, transmit for stats
        submitReport (true);

        Intent intent = new Intent(this, ThanksActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Saves and resubmits the report while leaving it open, then closes the dialog without leaving
     * the activity.
     */
    public void onBack (View view)
    {
        // Just save and go back
        Global.saveCurrentReport (Global.report);
        submitReport (false);
        dialog.dismiss ();
    }

    //endregion
    ///////////////////////////////////////////////////////////////////
}
