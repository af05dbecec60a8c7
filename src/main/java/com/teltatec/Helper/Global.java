/*
 * Holds app-wide static state and stores it in the default SharedPreferences through
 * TeltaTecApp.context. loadAllData reads the downloaded data once from the kData key into allData.
 * The node, critter and image lookups then scan its lists, so allData must be set before any of
 * them runs. Each report is stored as JSON text under its own uid, the kReports and
 * kUnsubmittedReports keys hold JSON arrays of uids, and kCurrentReport holds one uid. Every write
 * uses apply, so it lands in memory at once and reaches disk in the background.
 */
package com.teltatec.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltatec.TeltaTecApp;
import com.teltatec.DataObject.CCCritter;
import com.teltatec.DataObject.CCData;
import com.teltatec.DataObject.CCImage;
import com.teltatec.DataObject.CCNode;
import com.teltatec.DataObject.Report;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Global {

    public static final String PREF_NAME_FIRST = "PREF_NAME_FIRST";
    public static final String PREF_NAME_LAST = "PREF_NAME_LAST";
    public static final String PREF_EMAIL = "PREF_EMAIL";
    public static final String PREF_REPORT_LAT = "PREF_REPORT_LAT";
    public static final String PREF_REPORT_LNG = "PREF_REPORT_LNG";
    private static String serverURL = "https://creekdata.example";
    private static String svURL = "https://creekdata.example";
    private static String svURLDev = "https://staging.creekdata.example";

    /**
     * Both URLs are built once when the class loads, so a later change to serverURL does not reach
     * them.
     */
    public static String baseURL = serverURL + "/services/apexrest";
    public static String surveyURL = serverURL + "/DisplayMapPage?id=";

    /**
     * Stays null until loadAllData or other code assigns it, and the lookup methods below
     * dereference it directly.
     */
    public static CCData allData;
    public static JSONObject jsonData;
    public static Report report;

    public static String kLastDate = "kLastUpdate";
    public static String kData = "kData";
    /**
     * Starts at -1, the same value the index lookups return when nothing matches.
     */
    public static int nRootNodeIndex = -1;
    public static String kNodeIndex = "kNodeIndex";

    public static String kNodeTitle = "kNodeTitle";

    public static String kImgUrl = "kImgURL";

    private static String kReports = "kReports";

    private static String kUnsubmittedReports = "kUnsubmittedReports";

    public static String sLineBreak = "(^l^)";

    public static String kReportUID = "kReportUID";

    private static String kCurrentReport = "kCurrentReport";
    private static String kTYIndex = "kTYIndex";

    public static boolean bLoaded = false;
    public static boolean bFromCollect = true;

    public static boolean useLocation = false;

    private static RequestQueue requestQueue;

    /**
     * One request queue for the whole app, so its dispatcher threads are started only once.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(TeltaTecApp.context);
        return requestQueue;
    }

    public static void loadAllData() {
        // Gson built this way fills only fields marked with @Expose.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        // An existing allData is kept, so repeated calls do not re-read preferences. Setting
        // allData to null is needed to force a reload.
        if (allData != null)
            return;
        try {
            // With no kData stored the default is "", which JSONObject rejects with a
            // JSONException, and the catch then leaves allData null. Parsing through JSONObject
            // also rejects text that is not a JSON object before Gson sees it.
            JSONObject mainObject = new JSONObject(PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kData,""));
            allData = gson.fromJson(mainObject.toString(),CCData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear, case-insensitive scan that returns the first node whose Id matches, or null. For
     * example, "ab12" finds a node with Id "AB12". Every node's Id must be non-null, because
     * equalsIgnoreCase is called on it directly.
     */
    public static CCNode getNodeByID(String ID) {
        CCNode node = null;

        for (CCNode n : allData.UpdatedNodes) {
            if (n.Id.equalsIgnoreCase(ID)) {
                node = n;
                break;
            }
        }

        return node;
    }

    /**
     * Returns -1 when the node is absent. The match follows CCNode's equals method, not the Id.
     */
    public static int getNodeIndexByNode(CCNode node) {
        return allData.UpdatedNodes.indexOf(node);
    }

    /**
     * Same case-insensitive Id match as getNodeByID, but it returns the list position, or -1 when
     * no node matches.
     */
    public static int getNodeIndexByID(String ID) {
        int index = -1;

        for (int i = 0; i < allData.UpdatedNodes.size(); i++) {
            CCNode n = allData.UpdatedNodes.get(i);
            if (n.Id.equalsIgnoreCase(ID)) {
                index = i;
                break;
            }
        }

        return index;
    }

    // critter
    public static CCCritter getCritterByID(String ID) {
        CCCritter critter = null;

        for (CCCritter cr : allData.UpdatedCritters) {
            if (cr.Id.equalsIgnoreCase(ID)) {
                critter = cr;
                break;
            }
        }

        return critter;
    }

    /**
     * Position of the first critter whose Id matches ignoring case, or -1.
     */
    public static int getCritterIndexByID(String ID) {
        int index = -1;

        for (int i = 0; i < allData.UpdatedCritters.size(); i++) {
            CCCritter cr = allData.UpdatedCritters.get(i);
            if (cr.Id.equalsIgnoreCase(ID)) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * Matches on Name instead of Id. When two nodes share a name ignoring case, the lower index
     * wins.
     */
    public static int getNodeIndexByName(String Name) {
        int index = -1;

        for (int i = 0; i < allData.UpdatedNodes.size(); i++) {
            CCNode n = allData.UpdatedNodes.get(i);
            if (n.Name.equalsIgnoreCase(Name)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Index of the first image in UpdatedImages whose Id matches ignoring case, or -1.
     */
    public static int getCCImageIndexByID(String ID) {
        int index = -1;
        for (int i=0; i<allData.UpdatedImages.size(); i++) {
            CCImage ccImage = allData.UpdatedImages.get(i);
            if (ccImage.Id.equalsIgnoreCase(ID)) {
                index = i; break;
            }
        }

        return index;
    }

    /**
     * First image whose Id matches ignoring case, or null.
     */
    public static CCImage getCCImageByID(String ID) {
        CCImage ccImg = null;
        for (CCImage img : allData.UpdatedImages) {
            if (img.Id.equalsIgnoreCase(ID)) {
                ccImg = img;
                break;
            }
        }

        return ccImg;
    }

    /**
     * Only null and "" count as missing, so a string of spaces such as " " returns true.
     */
    public static Boolean hasString(String str) {
        if (str == null || str.isEmpty())
            return false;
        return true;
    }

    /**
     * Reads kReports, a JSON array of uid strings, in stored order. An absent key or text that is
     * not a JSON array yields an empty list.
     */
    static public ArrayList<String> getReportUIDs() {

        ArrayList<String> arr = new ArrayList <>();

        String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kReports, "");
        if (hasString(str)) {
            try {
                JSONArray arrReports = new JSONArray(str);
                for (int i = 0; i < arrReports.length(); i++) {
                    arr.add(arrReports.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    // convert to dp
    public int pxToDp(int px) {
        // Scale is the logical density. For example, density 2.0 turns 100 px into 50 dp. This is an
        // instance method and needs a Global object.
        final float scale = TeltaTecApp.context.getResources().getDisplayMetrics().density;
        return (int)Math.round(px/scale);
    }

    // convert from dp to px
    public int dpToPx(int dp) {
        // For example, density 3.0 turns 16 dp into 48 px.
        final float scale = TeltaTecApp.context.getResources().getDisplayMetrics().density;
        return (int)Math.round(dp*scale);
    }

    /**
     * Overwrites the coordinates of Global.report, which must be non-null, only when the tracker
     * has a fix. Otherwise the report keeps its old lat and lng. The tracker is stopped in both
     * cases.
     */
    public static void  setReportLocation(Context mContext){
        GPSTracker gpstracker = new GPSTracker(mContext);
        if (gpstracker.getLocation() != null) {
            Global.report.lat = gpstracker.getLatitude();
            Global.report.lng = gpstracker.getLongitude();
        }
        gpstracker.stopUsingGPS();
    }


    /**
     * The preference key is the report's uid itself. Each uid must therefore be unique and differ
     * from fixed keys such as kData or kReports, or one value replaces the other.
     */
    static public void saveReport(Report rpt) {
        PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                .edit()
                .putString(rpt.uid, rpt.getJSONString())
                .apply();
    }

    /**
     * Records the uid as current, then stores the body. The two writes go through separate editors
     * and separate apply calls.
     */
    static public void saveCurrentReport (Report rpt) {
        PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                .edit()
                .putString(kCurrentReport, rpt.uid)
                .apply();

        saveReport(rpt);
    }

    /**
     * Never returns null. With no current uid, or no body stored for it, the result is a new
     * Report that stays unsaved until saveCurrentReport or saveReport is called.
     */
    static public Report getCurrentReport() {

        String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kCurrentReport, "");
        Report ret = null;
        if (hasString(str)) {
            ret = getReportFromUID(str);
        }

        if (ret == null) {
            ret = new Report();
        }
        return ret;
    }

    /**
     * Returns null when nothing is stored under uid. Otherwise it returns a new Report filled by
     * initValue from the stored JSON text.
     */
    static public Report getReportFromUID(String uid) {
        Report rpt = new Report();

        String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(uid,"");
        if (hasString(str)) {
            rpt.initValue(str);
            return rpt;
        }
        return null;
    }

    /**
     * Removes only the uid at that position of kReports, and the report body under its uid key
     * stays in preferences. An index at or past the end, or an absent list, leaves everything
     * unchanged.
     */
    static public void deleteReportAtIndex(int index) {
        try {
            String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kReports, "");
            JSONArray  arrReports = null;
            if (hasString(str)) {
                arrReports = new JSONArray(str);
                if (arrReports.length() > index) {
                    arrReports.remove(index);
                    PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                            .edit()
                            .putString(kReports, arrReports.toString())
                            .apply();
                }
            }
        } catch (  JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the uid only if no entry equals it exactly (case-sensitive), then always rewrites
     * the list and the report body. For example, with ["a","b"] stored, adding "b" keeps the list
     * as ["a","b"] but replaces b's saved JSON.
     */
    static public void addReportToList(Report rpt) {
        try {
            String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kReports,"");
            JSONArray arrReports;
            if (hasString(str)) {
                arrReports = new JSONArray(str);
            } else {
                arrReports = new JSONArray();
            }

            boolean bNew = true;
            for (int i=0; i<arrReports.length(); i++) {
                String s = arrReports.getString(i);
                if (s.contentEquals(rpt.uid)) {
                    bNew = false;
                    break;
                }
            }

            if (bNew) {
                arrReports.put(rpt.uid);
            }
            PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                    .edit()
                    .putString(kReports, arrReports.toString())
                    .apply();

            saveReport(rpt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same exact-match deduplication as addReportToList, but writes only the uid list.
     * The report body must be saved separately.
     */
    static public void addToUnsubmitted(String uid) {
        try {
            String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kUnsubmittedReports,"");
            JSONArray arr;
            if (hasString(str)) {
                arr = new JSONArray(str);
            } else {
                arr = new JSONArray();
            }

            boolean bNew = true;
            for (int i=0; i<arr.length(); i++) {
                String s = arr.getString(i);
                if (s.contentEquals(uid)) {
                    bNew = false;
                    break;
                }
            }

            if (bNew) {
                arr.put(uid);
            }
            PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                    .edit()
                    .putString(kUnsubmittedReports, arr.toString())
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the unsubmitted uids minus those whose report has donotmap set. The filtered array
     * is not written back, so the stored list still holds them. Each listed uid needs a stored
     * body, because the loaded report is read without a null check.
     */
    static public JSONArray getUnsubmitted() {
        try {
            String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kUnsubmittedReports,"");
            JSONArray arr;
            if (hasString(str)) {
                arr = new JSONArray(str);

                for (int i=0; i<arr.length(); i++) {
                    Report rpt = getReportFromUID(arr.getString(i));
                    if (rpt.donotmap) {
                        arr.remove(i);
                        // Steps back after a removal because the next uid shifts into slot i. For
                        // ["a","b","c"] with b filtered out, i drops to 0, the loop moves it back
                        // to 1, and c is checked next.
                        i--;
                    }
                }
            } else {
                arr = new JSONArray();
            }
            return arr;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * Acts on the first exact uid match only. An absent key or a uid not in the list changes
     * nothing.
     */
    static public void removeFromUnsubmitted(String uid) {
        try {
            String str = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(kUnsubmittedReports,"");
            JSONArray arr;
            if (hasString(str)) {
                arr = new JSONArray(str);
            } else {
                return;
            }

            int nFound = -1;
            for (int i=0; i<arr.length(); i++) {
                String s = arr.getString(i);
                if (s.contentEquals(uid)) {
                    nFound = i;
                    break;
                }
            }

            if (nFound >= 0) {
                if (arr.length() > nFound) {
                    Report rpt = Global.getReportFromUID(arr.getString(nFound));
                    // A uid with no stored body is removed, because the entry is kept only when a
                    // loaded report has both coordinates exactly 0.
                    if (rpt != null && rpt.lat == 0 && rpt.lng == 0) {
                        // reports without a location stay in the unsubmitted list
                    } else {
                        arr.remove(nFound);
                        PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                                .edit()
                                .putString(kUnsubmittedReports, arr.toString())
                                .apply();
                    }
                }
            }
        } catch (JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 0 when setTYIndex has never been called.
     */
    static public int getTYIndex() {
        return  PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                .getInt(kTYIndex, 0);
    }

    static public void setTYIndex(int n) {
        PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context)
                .edit()
                .putInt(kTYIndex, n)
                .apply();
    }

    /**
     * Coordinates are stored as strings. A missing key gives "0" and an empty string is skipped,
     * so both yield 0.0, while text such as "45.5" parses to 45.5. Non-numeric text throws
     * NumberFormatException, which is not caught here.
     */
    static public Pair<Double,Double> getlatLng(){
        String reportLat = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(PREF_REPORT_LAT, "0");
        String reportLng = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(PREF_REPORT_LNG, "0");
        Double lat=0.0,lng=0.0;
        if (!TextUtils.isEmpty(reportLat)) {
            lat = Double.parseDouble(reportLat);
        }

        if (!TextUtils.isEmpty(reportLng)) {
            lng = Double.parseDouble(reportLng);
        }
        return new Pair<>(lat, lng);
    }

    /**
     * Pairs keys and values by position, so value needs at least as many entries as pref, and
     * extra values are ignored. All pairs go through one editor and one apply.
     */
    static public void writeIntoPreferences(String[] pref, String[] value){

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).edit();
        for(int i=0; i<pref.length; i++) {
            editor.putString(pref[i], value[i]);
        }
        editor.apply();

    }

    /**
     * The value argument is the default returned when pref has never been written.
     */
    static public String readPreference(String pref, String value){
        return  PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(pref, value);
    }

    /**
     * Single-key form of the array overload above.
     */
    static public void writeIntoPreferences (String pref, String value){

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).edit();
        editor.putString(pref, value);
        editor.apply();
    }

    /**
     * Shows a message with a single OK button. The dialog is not cancelable, so back presses and
     * outside taps leave it open and only OK closes it.
     */
    public static void showOkDialog(Context mContext, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(msg);

        builder.setCancelable(false);

        // add a button
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
