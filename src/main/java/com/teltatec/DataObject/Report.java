/*
 * Models one critter survey: who took it, where and when, which critters were found, a score and
 * internal bookkeeping flags. getJSONString and initValue round-trip the report through a
 * short-keyed JSON string for storage. The static helpers format dates and read OS, app version
 * and device ID, which ReportsAdapter.deleteReport uses to build its server payload. The sUse and
 * sIam tables turn the use and iam indexes into text.
 */
package com.teltatec.DataObject;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.teltatec.TeltaTecApp;
import com.teltatec.Helper.Global;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report {
    /**
     * Indexed by the use field. The -1 that init sets is not a valid index, so use must be
     * assigned before any lookup.
     */
    public static String[] sUse = {
        "With a watershed or community group",
        "With a government agency",
        "With a school",
        "At a training",
        "At a conference or festival",
        "Alone, or with family or friends",
        "Just trying the app"
    };

    /**
     * Indexed by the iam field, which likewise starts at -1.
     */
    public static String[] sIam = {
            "looking for critters in a creek, river or moving water",
            "looking for critters in a pond, lake or still water",
            "not reporting on actual critters"
    };
    // player fields
    public String streamname = "";
    public int people = -1;
    public String group = "";
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public boolean bUnder18 = false;

    // survey fields
    public int use = -1;
    public int iam = -1;
    public ArrayList<String> collects = new ArrayList<>();
    public ArrayList<String> critters = new ArrayList<>();
    public Date date = Calendar.getInstance().getTime();
    public int value = 0;
    public double lat = 0.0;
    public double lng = 0.0;

    // internal fields
    public String id = "";
    public boolean isNewReport = true;
    public String uid = "";
    /**
     * init() does not reset this flag, so a reused Report keeps its closed state.
     */
    public boolean isClosed = false;

    public boolean donotmap = false;

    public Report() {
        init();
    }

    /**
     * Each call creates a new random UID, so re-initialising a report gives it a new identity.
     */
    public void init() {
        uid = UUID.randomUUID().toString();
        streamname = "";
        people = -1;
        group = "";
        firstName = "";
        lastName = "";
        email = "";
        bUnder18 = false;
        use = -1;
        iam = -1;
        collects.clear();
        critters.clear();
        date = Calendar.getInstance().getTime();
        lat = 0.0;
        lng = 0.0;
        value = 0;
        id = "";
        isNewReport = true;
        donotmap = false;
    }

    /**
     * Keys are short codes read back by initValue with the same names. Any JSON failure returns an
     * empty string, and initValue ignores an empty string.
     */
    public String getJSONString() {
        try {
            JSONObject data = new JSONObject();
            data.put("SN", streamname);
            data.put("PP", people);
            data.put("GR", group);
            data.put("FN", firstName);
            data.put("LN", lastName);
            data.put("EM", email);
            data.put("UN", bUnder18);
            data.put("USE", use);
            data.put("IAM", iam);
            data.put("DT", dateToString(date));
            data.put("LAT", lat);
            data.put("LNG", lng);
            data.put("VAL", value);
            data.put("ID", id);
            data.put("UID", uid);
            data.put("CLO", isClosed);
            data.put("NEW", isNewReport);
            data.put("DNM", donotmap);
            // Only critter IDs are saved; collects is not written and so is not restored.
            data.put("CR", new JSONArray(critters));

            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty string leaves every field unchanged. If a key is missing, fields assigned before it
     * keep their new values and later ones keep their old values, because parsing stops at the
     * first JSONException.
     */
    public void initValue(String strVal) {
        if (strVal.length() > 0) {
            try {
                JSONObject data = new JSONObject(strVal);
                streamname = data.getString("SN");
                people = data.getInt("PP");
                group = data.getString("GR");
                firstName = data.getString("FN");
                lastName = data.getString("LN");
                email = data.getString("EM");
                bUnder18 = data.getBoolean("UN");
                use = data.getInt("USE");
                iam = data.getInt("IAM");
                // The date is stored without a zone, so it is read back in the device's current
                // zone; stringToDate returns the current time if the text cannot be parsed.
                date = stringToDate(data.getString("DT"));
                lat = data.getDouble("LAT");
                lng = data.getDouble("LNG");
                value = data.getInt("VAL");
                id = data.getString("ID");
                uid = data.getString("UID");
                isClosed = data.getBoolean("CLO");
                isNewReport = data.getBoolean("NEW");
                donotmap = data.getBoolean("DNM");

                critters.clear();
                JSONArray critterList = data.getJSONArray("CR");
                for(int i =0;i<critterList.length();i++) {
                    String critter = critterList.getString(i);
                    critters.add(critter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins CCName__c of each known critter with "|", skipping IDs that Global.getCritterByID
     * cannot find. For IDs [a, b, c] where b is unknown, the result is "nameA|nameC". If a is
     * unknown, c's name starts the string with no leading bar.
     */
    public String getCritterString() {
        String strValue = "";
        if (critters.size() > 0) {
            CCCritter critter = Global.getCritterByID(critters.get(0));
            if (critter != null)
                strValue = critter.CCName__c;

            for (int i = 1; i < critters.size(); i++) {
                critter = Global.getCritterByID(critters.get(i));
                if (critter != null)
                    strValue = strValue.isEmpty() ? critter.CCName__c : strValue + "|" + critter.CCName__c;
            }
        }

        return strValue;
    }

    public static String dateToString(Date date) {
        // Formats in the device's default time zone; a new formatter is made per call.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }

    public static String dateToStringUTC(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A zero-offset zone gives the UTC form of the same instant, so it differs from
        // dateToString by the device's offset.
        df.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return df.format(date);
    }

    private static Date stringToDate(String strDate) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        DateFormat formatter = new SimpleDateFormat(pattern);

        try {
            return formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Falls back to the current time, so a bad stored date silently becomes "now".
        return Calendar.getInstance().getTime();
    }

    public static String deviceOSString() {
            return "Android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    public static String versionString() {
        String versionName = "";
        try {
            // Reads the version name from the package info through the static TeltaTecApp.context,
            // which must already be set.
            PackageInfo packageInfo = TeltaTecApp.context.getPackageManager().getPackageInfo(TeltaTecApp.context.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the app's own package cannot be found.
            return "";
        }

        return versionName;
    }

    public static String deviceID() {
        // Returns the platform's ANDROID_ID setting for this device.
        return Settings.Secure.getString(TeltaTecApp.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
