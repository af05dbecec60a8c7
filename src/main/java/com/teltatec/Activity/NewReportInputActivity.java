/*
 * Collects the stream name, head count and group for the report shared through Global.report, asks
 * whether to map the report by location, then saves the report, posts it and moves on. onCreate
 * fills the fields from the stored current report and opens the location dialog, whose answer sets
 * Global.useLocation and report.donotmap. onNext validates and copies the fields into the report,
 * adds the location if chosen, saves, and calls submitReport and then goNext. submitReport either
 * puts the uid on the unsubmitted list when offline, or posts JSON through the shared Volley queue
 * and stores the server id from the reply.
 */
package com.teltatec.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.Helper.PermissionUtils;
import com.teltatec.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three permission callbacks below have empty bodies, so this activity takes no action of its
 * own on a grant or denial.
 */
public class NewReportInputActivity extends BaseActivity implements PermissionUtils.PermissionGrantInterface {

    @BindView(R.id.edStreamName) EditText    edStreamName;
    @BindView(R.id.edNumberOfPeple) EditText edNumberOfPeople;
    @BindView(R.id.edGroupName) EditText     edGroupName;

    /**
     * The only permission asked for. It is also passed back to PermissionUtils when the result
     * arrives.
     */
    private String[]    requiredPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Filled by checkAndRequestPermissions and handed to PermissionUtils in
     * onRequestPermissionsResult. It stays null until YES is pressed in the location dialog.
     */
    private List<String> requestedPermissionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report_input);
        ButterKnife.bind(this);

        setupActionBar();
        setTitle("NEW REPORT");

        // Every screen works on this same Global.report object, so the edits made here are visible
        // to the activities that follow.
        Global.report = Global.getCurrentReport();

        edStreamName.setText(Global.report.streamname);
        // A negative head count leaves the field empty, so onNext asks for it again. For example,
        // a stored -3 shows a blank field.
        if (Global.report.people >= 0) {
            edNumberOfPeople.setText(String.valueOf(Global.report.people));
        }
        edGroupName.setText(Global.report.group);

        // When iam is 2, the stream name shown above is overwritten by the text Report.sIam[2].
        if (Global.report.iam == 2) {
            edStreamName.setText(Report.sIam[2]);
        }

        // Keeps the soft keyboard closed when the screen opens, so the dialog is shown without it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs on every onCreate, so the location question is asked again whenever the activity is
        // created.
        showLocationUsage();
    }

    /**
     * The dialog is not cancelable, so the user must press one of the two buttons. YES sits in the
     * negative button slot and NO in the positive slot, and each handler does what its label says.
     */
    void showLocationUsage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setNegativeButton("YES", (dialog, i) -> {
                    // The permission request starts first, but the flags below are set at once and
                    // do not depend on whether the permission is later granted.
                    checkAndRequestPermissions();
                    Global.useLocation = true;
                    // donotmap is sent as DoNotMap in the posted JSON.
                    Global.report.donotmap = false;
                    dialog.dismiss();
                })
                .setPositiveButton("NO", (dialog, i) -> {
                    Global.useLocation = false;
                    // With useLocation false, onNext skips setReportLocation, and DoNotMap is
                    // posted as true.
                    Global.report.donotmap = true;
                    dialog.dismiss();
                })
                .setCancelable(false);

        TextView textView = new TextView(this);
        textView.setText("Use my location to map my stream report. (Location data is only collected when the app is open.)");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding values are in pixels: 20 on the left, top and right, and 0 below.
        textView.setPadding(20, 20, 20, 0);

        builder.setView(textView);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each check shows a toast and returns early, so nothing is saved or sent until the stream
     * name and head count both pass.
     */
    public void onNext(View view) {

        // Only an empty field is rejected. Whitespace alone passes.
        if (edStreamName.getText().length() == 0) {
            Toast.makeText(this, "Please enter a name for the stream.", Toast.LENGTH_LONG).show();
            return;
        }

        // Only emptiness is checked here. Text that is no valid int, such as an overlong number,
        // gets the same message below.
        if (edNumberOfPeople.getText().length() == 0) {
            Toast.makeText(this, "Please enter the number of people using this phone.", Toast.LENGTH_LONG).show();
            return;
        }

        // The stream name is written into the report before the number is parsed. If the parse
        // fails, the report holds the new name but is not saved.
        Global.report.streamname = edStreamName.getText().toString();
        try {
            // parseInt accepts signs, so "-3" or "+4" pass. Text such as "3.5" or a value beyond
            // the int range throws and reaches the catch.
            Global.report.people = Integer.parseInt(edNumberOfPeople.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter the number of people using this phone.", Toast.LENGTH_LONG).show();
            return;
        }
        Global.report.group = edGroupName.getText().toString();

        // collect the location?
        if (Global.useLocation) {
            // Runs only after the user answered YES in the location dialog.
            Global.setReportLocation(this);
        }

        // Saving first keeps the entered values on the device even if the post below fails.
        Global.saveCurrentReport(Global.report);

        // submitReport only queues the request and returns. The reply arrives later, and its
        // listener then stores the server id.
        submitReport();

        // goNext runs without waiting for the server reply.
        goNext();
    }

    /**
     * Saves the report again, then opens the next screen. AboutToActivity opens when
     * Global.bFromCollect is set, and the root identification node opens otherwise.
     */
    void goNext()
    {
        Global.saveCurrentReport(Global.report);

        if (Global.bFromCollect) {
            Intent intent = new Intent(this, AboutToActivity.class);
            startActivity(intent);
        } else {
            // These extras match what NextCritterActivity sends: the identify title and the root
            // node index.
            Intent intent = new Intent(this, NodeActivity.class);
            intent.putExtra(Global.kNodeTitle, getString(R.string.title_activity_identify));
            intent.putExtra(Global.kNodeIndex, Global.nRootNodeIndex);
            startActivity(intent);
        }
    }

    /**
     * Posts the report as JSON. When offline, the uid goes into the unsubmitted list and nothing
     * is sent. When online, the uid leaves that list before the request is built, and a failed
     * request puts it back.
     */
    void submitReport()
    {
        // network problem? save to submit later
        if (!NetworkUtil.checkInternetConnection(this)) {
            // Nothing is sent while offline. The uid stays on the list so the report can be sent
            // later.
            Global.addToUnsubmitted(Global.report.uid);
            return;
        }

        // remove from unsubmitted
        Global.removeFromUnsubmitted(Global.report.uid);

        // get URL
        String URL = Global.baseURL + "/CritterSurveyFromMobile";

        RequestQueue rq = Global.getRequestQueue();


        // Clears the whole cache of the shared queue, not only entries for this URL.
        rq.getCache().clear();

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("CritterSurveyImportName", Global.report.streamname);
            // The first post of a report has no Id. Once a reply has stored one, later posts of
            // the same report include it.
            if (Global.hasString(Global.report.id)) {
                jsonBody.put("Id", Global.report.id);
            }
            jsonBody.put("email", Global.report.email);
            jsonBody.put("Site", Global.report.streamname);
            // The coordinates are left out only when both are exactly 0.0. For example, lat 0.0
            // with lng 12.5 is still sent. Both values are sent as strings.
            if (Global.report.lat!=0.0 || Global.report.lng!=0.0) {
                jsonBody.put("SurveyLat", String.valueOf(Global.report.lat));
                jsonBody.put("SurveyLng", String.valueOf(Global.report.lng));
            }
            jsonBody.put("Under18", Global.report.bUnder18);
            // Java concatenation turns a null name part into the text null.
            jsonBody.put("SurveyorName", Global.report.firstName + " " + Global.report.lastName);

            jsonBody.put("SurveyDateTimeLocal", Report.dateToString(Global.report.date));
            jsonBody.put("SurveyDateTimeUTC", Report.dateToStringUTC(Global.report.date));

            jsonBody.put("SurveyorFirstName", Global.report.firstName);
            jsonBody.put("SurveyorLastName", Global.report.lastName);
            jsonBody.put("OS", Report.deviceOSString());
            jsonBody.put("Version", Report.versionString());
            jsonBody.put("DeviceId", Report.deviceID());

            // use and iam are array indexes, so each must lie within Report.sUse and Report.sIam.
            jsonBody.put("HowUsing", Report.sUse[Global.report.use]);
            jsonBody.put("LookingFor", Report.sIam[Global.report.iam]);
            jsonBody.put("GroupYoureWith", Global.report.group);
            jsonBody.put("TeamSize", Global.report.people);
            // These two flags are always posted as false from this screen.
            jsonBody.put("LocationWasMapped", false);
            jsonBody.put("ClosedAndSubmitted", false);

            jsonBody.put("DoNotMap", Global.report.donotmap);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and no request is made.
            e.printStackTrace();
            return;
        }

        // The body is built once here and returned unchanged by each getBody call.
        final String requestBody = jsonBody.toString();

        // submit the report
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URL,
                response -> {
                    // Volley delivers this listener on the main thread, so the toasts below can be
                    // shown directly.
                    Log.d("CC", "Response: " + response);

                    // An empty reply also covers a null network response, which
                    // parseNetworkResponse turns into an empty string.
                    if (response.length() == 0) {
                        Toast.makeText(this, "Already up-to-date", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // the record id follows the colon in the server message
                        if (response.contains("New CritterSurveyFromMobile Created") || response.contains("CritterSurveyFromMobile Updated")) {
                            // The id is taken only when the message splits into exactly two parts.
                            // For example, a reply of "...Created:ABC" gives "...Created" and
                            // "ABC", and a message with a second colon stores nothing.
                            String[] components = response.split(":");
                            if (components.length == 2) {
                                // Every double quote is removed, so a quoted value such as "ABC"
                                // is stored as ABC.
                                Global.report.id = components[1].replace("\"", "");
                                // save the ID from the response here
                                Global.saveCurrentReport(Global.report);
                            }
                        }
                    }

                },
                error -> {
                    // A failed request goes back to the unsubmitted list.
                    Global.addToUnsubmitted(Global.report.uid);
                    Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON, which matches the encoding used in getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    // The bytes are decoded with the platform default charset, not the charset
                    // given in the response headers.
                    responseString = new String(response.data);
                }

                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // add queues the request and returns at once. Either the response listener or the error
        // listener runs later.
        rq.add(stringRequest);
    }

    @Override
    public void doSomethingOnPermissionGrant() { }

    @Override
    public void doSomethingOnPermissionPermanentlyDenied() { }

    public void onTouch(View view) {
        // Hides the soft keyboard through BaseActivity.
        super.hideKeyboard();
    }

    /**
     * Check and ask for the missing permissions
     *
     * @return true if all permissions are already granted
     */
    public boolean checkAndRequestPermissions() {
        // The list of permissions still missing is kept in a field, because the result callback
        // needs it. The YES handler ignores the returned boolean.
        requestedPermissionList =
                PermissionUtils.checkAndRequestPermissions(this, requiredPermissions);

        return requestedPermissionList.isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes along the list saved by checkAndRequestPermissions, together with the full
        // required set.
        PermissionUtils.onRequestPermissionsResult(this,
                requestedPermissionList,
                requiredPermissions,
                requestCode,
                grantResults);
    }

    @Override
    public void doSomethingOnPermissionDenied() {
    }
}
