/*
 * Lists saved survey reports by UID, shows each one's stream name and local date, opens a report
 * when its row is tapped, and deletes it after a confirmation dialog. Each row resolves its Report
 * through Global.getReportFromUID on every bind. A delete first POSTs the full report, stamped
 * with a deletion time, to the server. Only a successful response removes the report from Global's
 * store and from this adapter's list, then refreshes the view. A network error leaves both
 * untouched and shows a toast.
 */
package com.teltatec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.teltatec.Activity.ReportActivity;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private final Context mContext;
    /**
     * The caller's list is stored by reference rather than copied, so removals made here after a
     * successful delete also change the caller's list.
     */
    private final List<String> reports;

    final String TAG = "Creek Critters";

    public ReportsAdapter(Context context, List<String> reports) {
        this.mContext = context;
        this.reports = reports;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The count follows the UID list, not Global's report store; the two must stay aligned
        // because deletes remove the same index from both.
        return this.reports.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, final ViewGroup parentGroup) {
        ViewHolder holder;
        String uid = reports.get(i);
        // Each bind looks the report up again, so edits in Global show on the next refresh; the
        // lookup must succeed for the setText calls below.
        Report report = Global.getReportFromUID(uid);
        // Views are inflated and their children found only once; recycled rows reuse the
        // ViewHolder kept in the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.layout_reports, null);
            holder.txtRTitle = view.findViewById(R.id.txtRTitle);
            holder.txtRDate = view.findViewById(R.id.txtRDate);
            holder.btnDeleteReport = view.findViewById(R.id.btn_deletereport);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        holder.txtRTitle.setText(report.streamname);
        holder.txtRDate.setText(Report.dateToString(report.date));

        // Listeners are set on every bind, so a recycled row always acts on the position it
        // currently shows.
        view.setOnClickListener(v -> {
            showReport(i);
        });

        // Only the YES button reaches deleteReport; NO just closes the dialog.
        holder.btnDeleteReport.setOnClickListener(v -> {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mContext);

            dlgAlert.setTitle("Are you sure you want to remove " + report.streamname + "?");
            dlgAlert.setPositiveButton("YES",
                    (dialog, which) -> {
                        deleteReport(i);
                        dialog.dismiss();
                    });

            dlgAlert.setNegativeButton("NO",
                    (dialog, which) -> dialog.dismiss());

            dlgAlert.create().show();
        });
        return view;
    }

    /**
     * Passes the report UID rather than the position, so ReportActivity can find the report in
     * Global.
     */
    private void showReport(final int index) {
        String uid = reports.get(index);
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra(Global.kReportUID, uid);
        mContext.startActivity(intent);
    }

    /**
     * Sends the whole report with a UserDeletedOn stamp and removes it locally only when the
     * server replies with success. The HUD stays up until one of the two callbacks runs.
     */
    private void deleteReport(final int index) {
        String uid = reports.get(index);
        final Report report = Global.getReportFromUID(uid);

        final KProgressHUD hud = KProgressHUD.create(mContext)
                .setLabel("Submitting Report")
                .setDimAmount(0.5f)
                .show();

        String url = Global.baseURL + "/CritterSurveyFromMobile";
        RequestQueue requestQueue = Global.getRequestQueue();
        // The queue comes from Global and is shared, so this clears every cached response in the
        // app, not only this request's.
        requestQueue.getCache().clear();

        JSONObject data = new JSONObject();
        try {
            data.put("CritterSurveyImportName", report.streamname);
            data.put("Id", report.id);
            data.put("email", report.email);
            data.put("CritterIDs", report.getCritterString());
            data.put("SensitivityScore", String.valueOf(report.value));
            data.put("Site", report.streamname);
            data.put("SurveyLat", String.valueOf(report.lat));
            data.put("SurveyLng", String.valueOf(report.lng));
            data.put("Under18", report.bUnder18);
            data.put("SurveyorName", report.firstName + " " + report.lastName);
            data.put("SurveyDateTimeLocal", Report.dateToString(report.date));
            data.put("SurveyDateTimeUTC", Report.dateToStringUTC(report.date));
            data.put("SurveyorFirstName", report.firstName);
            data.put("SurveyorLastName", report.lastName);
            data.put("OS", Report.deviceOSString());
            data.put("Version", Report.versionString());
            data.put("DeviceId", Report.deviceID());
            // Both report.use and report.iam must be valid indexes into Report.sUse and
            // Report.sIam; the -1 left by Report.init would throw here.
            data.put("HowUsing", Report.sUse[report.use]);
            data.put("LookingFor", Report.sIam[report.iam]);
            data.put("GroupYoureWith", report.group);
            data.put("TeamSize", report.people);
            // The deletion time is the device's current local time, in the same yyyy-MM-dd
            // HH:mm:ss format as SurveyDateTimeLocal.
            data.put("UserDeletedOn", Report.dateToString(Calendar.getInstance().getTime()));
            data.put("DoNotMap", report.donotmap);
            final String requestBody = data.toString();
            // The index was captured when the dialog was built. It is removed from Global first,
            // then from the local list, and notifyDataSetChanged redraws the rows so later
            // positions shift down by one.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, (String response) -> {
                Log.d("CC", "Response: " + response);
                hud.dismiss();
                Global.deleteReportAtIndex(index);
                reports.remove(index);
                notifyDataSetChanged();

            }, (VolleyError error) -> {
                // error
                hud.dismiss();
                // On failure the row and the stored report stay as they were, so the user can try
                // the delete again.
                Toast.makeText(mContext, "Network Error", Toast.LENGTH_LONG).show();
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    // The body is the JSON built above, encoded as UTF-8 to match the declared
                    // content type.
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
            };
            requestQueue.add(stringRequest);
        } catch (JSONException ex) {
            // Only the stack trace is logged, and no request is queued on this path.
            ex.printStackTrace();
        }

    }

    /**
     * Holds the title, date and delete button views found once per inflated row.
     */
    class ViewHolder {
        TextView txtRTitle;
        TextView txtRDate;
        ImageButton btnDeleteReport;
    }
}
