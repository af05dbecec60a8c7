/*
 * Acts as the start screen: on create it closes a current report dated before today, loads the
 * stored data JSON and, when online and not yet loaded, posts an update check to the server and
 * scrapes the store page for a newer app version in the background. The update response either
 * replaces and saves the data or leaves it in place, then images preload with Glide behind a
 * progress display and videos are queued with Fetch into the cache directory. Finishing the image
 * preload sets Global.bLoaded and asks whether to add a location to the first unsubmitted report,
 * and onResume repeats that prompt. Button handlers route to registration, identification, reports
 * or an info alert, with shared state held in Global.
 */
package com.teltatec.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltatec.TeltaTecApp;
import com.teltatec.DataObject.CCCritter;
import com.teltatec.DataObject.CCData;
import com.teltatec.DataObject.CCImage;
import com.teltatec.DataObject.CCNode;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.Helper.NetworkUtil;
import com.teltatec.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTimeComparator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MainActivity extends BaseActivity {

  static final String TAG = "TeltaTec";

  Gson gson;
  /**
   * Counts image loads finished in the current preload, failed or successful; preloadImages resets
   * it to zero.
   */
  int        nImgCount = 0;

  /**
   * Static, so one downloader outlives any single MainActivity; downloadVideo creates it on first
   * use.
   */
  private static Fetch fetch;
  private AlertDialog mDialog; // UpdateDialog on Google Play

  /**
   * The location prompt currently open, or null when none is, so repeated calls do not stack
   * prompts.
   */
  private AlertDialog mapDialog = null;

  public MainActivity () {
    gson = new GsonBuilder ().excludeFieldsWithoutExposeAnnotation ().create ();
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.activity_main);

    setTitle ("WELCOME");
    // Must run before Global.getCurrentReport below, because it may close and reset the stored
    // current report.
    closeReportIfOld ();

    // The stored JSON is read only when a last-update date exists; saveJson always writes both
    // together.
    if (loadLastDate ().length () != 0) {
      Global.jsonData = loadJson ();
    }

    // When online and not yet loaded, the data comes from the network; otherwise the stored JSON
    // is parsed. Offline with nothing stored, allData keeps whatever it held.
    if (NetworkUtil.checkInternetConnection (this) && !Global.bLoaded) {
      // Update on Google Play
      new UpdateChecker (). execute ();

      // Asynchronous; allData is set later in the response or error callback, not by the time
      // onCreate returns.
      checkUpdate ();
    } else if (Global.jsonData != null) {
      Global.allData = gson.fromJson (Global.jsonData.toString (), CCData.class);
    }

    // Init Report
    Global.report = Global.getCurrentReport ();
  }

  @Override
  protected void onResume () {
    super.onResume ();

    // The prompt appears only once images have finished loading, which is what sets bLoaded.
    if (NetworkUtil.checkInternetConnection (this)) {
      if (Global.bLoaded) {
        showMapping ();
      }
    }
  }

  /**
   * A report with a stream name whose date falls before today is closed, queued as unsubmitted,
   * added to the report list, reset and saved. Without a stream name, a new empty Report replaces
   * the stored one.
   */
  void closeReportIfOld () {
    Report report = Global.getCurrentReport ();
    if (Global.hasString (report.streamname)) {
      Date todayDate = Calendar.getInstance ().getTime ();

      DateTimeComparator comparator = DateTimeComparator.getDateOnlyInstance ();

      // Compares calendar days only: a report from yesterday evening gives a negative result and
      // is closed, while one from earlier today gives 0 and stays open.
      if (comparator.compare (report.date, todayDate) < 0) {
        report.isClosed = true;
        Global.addToUnsubmitted (report.uid);
        Global.addReportToList(report);

        report.init ();
        Global.saveCurrentReport (report);
      }
    } else {
      report = new Report ();
      Global.saveCurrentReport (report);
    }
  }

  void showMapping () {

    // Only the first unsubmitted report is offered each time; it leaves index 0 through other
    // code, so the next call then offers the following one.
    JSONArray unsubmittedReports = Global.getUnsubmitted ();
    if (NetworkUtil.checkInternetConnection (this)  &&  unsubmittedReports.length () > 0) {
      try {

        String reportUid = unsubmittedReports.getString (0);
        Report report = Global.getReportFromUID (reportUid);

        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setMessage ("Your report at " + report.streamname + " does not have a location. Would you like to add the location before it is uploaded?");

        // "Yes" sits in the negative button slot and "No" in the positive slot. Both handlers
        // clear mapDialog, and so does any other dismissal.
        builder.setNegativeButton ("Yes", (dialog, which) -> {
          dialog.dismiss();

          Intent intent = new Intent(MainActivity.this, MapActivity.class);
          intent.putExtra(Global.kReportUID, report.uid);
          startActivity(intent);
          mapDialog = null;
        });

        builder.setPositiveButton ("No", (dialog, which) -> {
          dialog.dismiss();
          // Declining is saved on the report as donotmap.
          report.donotmap = true;
          Global.saveReport(report);
          mapDialog = null;
        });

        // The builder is made on every call, but a new prompt is shown only when none is already
        // open.
        if (mapDialog == null) {
          AlertDialog alertDialog = builder.create ();
          mapDialog = alertDialog;
          // Clears mapDialog on any dismissal, including back or outside taps, so a later call can
          // show the prompt again.
          alertDialog.setOnDismissListener (dialog -> mapDialog = null);
          // Show alert
          alertDialog.show();
        }
      } catch (JSONException e) {
        e.printStackTrace ();
      }
    }
  }

  /**
   * Sends a POST to CCNodeREST. An empty response object means nothing changed, so images preload
   * from the existing allData, parsed from the stored copy if not yet loaded. Otherwise the
   * response replaces the data. Videos are queued after success and after failure alike.
   */
  void checkUpdate () {
      // Loading
      KProgressHUD hud = KProgressHUD.create(this)
              .setLabel("Checking for new images")
              .setDimAmount(0.5f)
              .show();

      RequestQueue requestQueue = Global.getRequestQueue();
      requestQueue.getCache().clear ();

      String url = Global.baseURL + "/CCNodeREST";

      Map<String,String> params = new HashMap<String,String>();
      // The LastAppUpdate sent is a fixed timestamp, not the date saveLastDate stores.
      params.put("LastAppUpdate","2011-11-11 11:46:00");

      JSONObject jsonObject = new JSONObject(params);

      JsonObjectRequest objectRequest = new JsonObjectRequest(
              com.android.volley.Request.Method.POST,
              url,
              jsonObject,
              response -> {
                hud.dismiss ();

                  // An empty JSON object means no update; the data is reloaded through
                  // Global.loadAllData and its images are preloaded.
                  if (response.length() == 0) {
                      Toast.makeText(this, "Already up-to-date", Toast.LENGTH_LONG).show();
                      Global.loadAllData ();
                      if (NetworkUtil.checkInternetConnection(this)) {
                          preloadImages(Global.allData);
                      }
                  } else {
                      arrangeData(response);
                  }
                  // Runs after both branches, so it sees allData either reloaded or replaced by
                  // arrangeData.
                  downloadVideo ();
              },
              error -> {
                  hud.dismiss ();

                  Toast.makeText (MainActivity.this, "Network Error", Toast.LENGTH_LONG).show ();

                  // On a network failure the last stored JSON is used, if any, so the screen still
                  // has data and images offline.
                  if (Global.jsonData != null) {
                      Global.allData = gson.fromJson (Global.jsonData.toString (), CCData.class);
                      if (NetworkUtil.checkInternetConnection (MainActivity.this)) {
                          preloadImages (Global.allData);
                      }
                  }
                  downloadVideo ();
              });


      requestQueue.add(objectRequest);
  }

    void arrangeData (JSONObject jsonObject) {

      // Parses the same JSON twice: newData drives the preload, while Global.allData gets its own
      // separate instance.
      CCData newData = gson.fromJson (jsonObject.toString (), CCData.class);

      Global.jsonData = jsonObject;

      // Saving also records today's date, which makes onCreate load this JSON on the next start.
      saveJson (Global.jsonData);

      Global.allData = gson.fromJson (Global.jsonData.toString (), CCData.class);

      if (NetworkUtil.checkInternetConnection (this)) {
          preloadImages (newData);
      }
    }

    void downloadVideo () {
        // Nothing is queued when there is no data or no critter list; the thank-you video list is
        // handled only after the critter list.
        if (Global.allData != null && Global.allData.UpdatedCritters != null) {

            // One downloader serves every update check.
            if (fetch == null) {
                FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(getApplicationContext())
                        .build();

                fetch = Fetch.Impl.getInstance(fetchConfiguration);
            }

            for (CCCritter critter : Global.allData.UpdatedCritters) {
                if (Global.hasString(critter.Reward_Video__c)) {
                    downloadVideoFromURL(critter.Reward_Video__c);
                }
                if (Global.hasString(critter.Video__c)) {
                    downloadVideoFromURL(critter.Video__c);
                }
            }
            // A missing thank-you video list ends the method after the critter videos are queued.
            if (Global.allData.UpdatedTYVideos == null) return;

            for (String videoURL : Global.allData.UpdatedTYVideos) {
                downloadVideoFromURL(videoURL);
            }
        }
    }

    void downloadVideoFromURL (String videoURL) {
        // The cache file name is derived from the URL alone, so two URLs ending in the same file
        // name share one file, and the second is skipped once the first exists.
        String fileName = URLUtil.guessFileName(videoURL, null, null);
        String filePath = getCacheDir() + "/" + fileName;
        File file = new File(filePath);

        // Download only if the video is not cached yet
        if (!file.exists ()) {
            final Request request = new Request(videoURL, filePath);
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            // Relies on fetch already being set, which downloadVideo does before calling here.
            fetch.enqueue(request, null, null);
        }
    }

    /**
     * Preloads every updated image into Glide's cache and updates a progress display as each one
     * finishes. The final callback sets Global.bLoaded, shows the location prompt and closes the
     * display.
     */
    void preloadImages (CCData newData) {

        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel("Loading Images")
                .setDimAmount(0.5f)
                .setMaxProgress(100)
                .show();

        hud.setProgress (0);
        nImgCount = 0;

        if (newData.UpdatedImages != null && newData.UpdatedImages.size () > 0) {
            for (CCImage image : newData.UpdatedImages) {
                Glide.with (this)
                        .load (image.Image_URL__c)
                        .listener (new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed (GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                nImgCount ++;
                                Log.d ("CC", "Failed");
                                if (nImgCount == newData.UpdatedImages.size ()) {
                                    Global.bLoaded = true;
                                    showMapping ();

                                    hud.dismiss ();
                                } else {
                                    // Integer arithmetic: with 3 images the progress goes 1*100/3
                                    // = 33, then 66, and the third completion closes the display
                                    // instead.
                                    hud.setProgress (nImgCount * 100 / newData.UpdatedImages.size ());
                                }

                                // Returning false lets Glide carry on with its default handling
                                // for the result.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady (final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                nImgCount ++;
                                Log.d ("CC", "Ready");
                                if (nImgCount == newData.UpdatedImages.size ()) {
                                    Global.bLoaded = true;
                                    showMapping ();

                                    hud.dismiss ();
                                } else {
                                    hud.setProgress (nImgCount * 100 / newData.UpdatedImages.size ());
                                }

                                return false;
                            }
                        })
                        .preload ();
            }
        } else {
            // With no images the display just closes; bLoaded is not set here, so the location
            // prompt waits for onResume after a later load.
            hud.dismiss ();
        }
    }

    void saveJson (JSONObject jsonObject) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(Global.kData, jsonObject.toString ());
        edit.apply();

        // Save current date
        saveLastDate ();
    }

    void saveLastDate () {
        Date todayDate = Calendar.getInstance().getTime();
        // Only stored as a marker that data exists; loadLastDate's callers check for presence, not
        // the date's value.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
        String todayString = formatter.format (todayDate);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context);
        SharedPreferences.Editor edit = pref.edit ();
        edit.putString (Global.kLastDate, todayString);
        edit.apply ();
    }

    String loadLastDate () {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context);
        // Returns an empty string when no date was ever saved, which onCreate treats as no stored
        // data.
        return pref.getString(Global.kLastDate, "");
    }

    JSONObject loadJson () {
        JSONObject jsonObj = null;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context);
            String str = pref.getString(Global.kData, "");

            // With no stored data the default empty string fails to parse, and the method returns
            // null.
            jsonObj = new JSONObject (str);


        } catch (JSONException e) {
            e.printStackTrace ();
        }

        return jsonObj;
    }

    public void onCollect (View view) {
        // Marks that the flow started from Collect, for the screens that follow.
        Global.bFromCollect = true;
        gotoCollect ();
    }

    public void onIdentify (View view) {

        Global.bFromCollect = false;
        // Identification is open only once the current report has a stream name, first name, last
        // name, email and non-negative iam and use values; otherwise the user goes through
        // registration first.
        if (Global.hasString (Global.report.streamname) && Global.hasString (Global.report.firstName) && Global.hasString (Global.report.lastName) && Global.hasString (Global.report.email) && Global.report.iam >= 0 && Global.report.use >= 0) {
            gotoIdentify();
        } else {
            gotoCollect();
        }
    }

    void gotoCollect () {

        // Both routes need loaded data and a root node, whose index they store in
        // Global.nRootNodeIndex before starting the next screen.
        if (Global.allData == null) {

            Toast.makeText (this, "Data is empty", Toast.LENGTH_LONG).show ();
            return;
        }

        int index = getRootNode ();
        if (index < 0) {
            Toast.makeText (this, "Data Error", Toast.LENGTH_LONG).show ();
            return; // Error
        } else {
            Global.nRootNodeIndex = index;

            Intent intent = new Intent (this, RegisterActivity.class);
            startActivity(intent);
        }
    }

    void gotoIdentify () {

        if (Global.allData == null) {

            Toast.makeText(this, "Data is empty", Toast.LENGTH_LONG).show();
            return;
        }

        int index = getRootNode();
        if (index < 0) {
            Toast.makeText(this, "Data Error", Toast.LENGTH_LONG).show();
            return; // Error
        } else {

            Global.nRootNodeIndex = index;
            Intent intent = new Intent(MainActivity.this, NodeActivity.class);
            intent.putExtra(Global.kNodeTitle, getString(R.string.title_activity_identify));
            intent.putExtra(Global.kNodeIndex, Global.nRootNodeIndex);

            startActivity(intent);
        }
    }

    /**
     * Returns the index of the first node that is a doorway and has no parent node, or -1 if no
     * node qualifies.
     */
    int getRootNode () {

        for (int i = 0; i < Global.allData.UpdatedNodes.size (); i ++) {
            CCNode node = Global.allData.UpdatedNodes.get (i);
            if (node.IsDoorway__c == true && node.ParentNode__c == null) {
                return i;
            }
        }
        return -1;
    }

    public void onReport (View view) {
        Intent intent = new Intent(this, ReportsActivity.class);
        startActivity(intent);
    }

    public void onInfo (View view) {
        showAlert ("", "How healthy is your stream?\nYou can tell from the critters you find in it.");
    }

    private void showUpdateDialog() {
        // Closes an update dialog already on screen before a new one is built.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update - TeltaTec");
        builder.setMessage("A new version TeltaTec App is available on Google Play. Do you want to download the new update now?");
        builder.setPositiveButton("Update", (dialog, which) -> {
            String appPackageName = MainActivity.this.getPackageName();
           try {
                // Opens the store app by its market scheme, and falls back to the store web page
                // when no app handles that scheme.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            dialog.dismiss();
        });
        builder.setNegativeButton("Later", (dialog, which) -> {
            dialog.dismiss();
        });

        mDialog = builder.create();

        mDialog.show();
    }

    /**
     * Returns the installed versionName, or an empty string if the package cannot be found.
     */
    private String getAppVersion(Context context) {
        String result = "";
        try{
            result = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;

        }catch (PackageManager.NameNotFoundException e){
            return "";
        }

        return result;
    }

    /**
     * Each dot-separated part is weighted by a power of 1000 counted from the left, so parts below
     * 1000 compare in order. "1.2.3" gives 1 + 2/1000 + 3/1000000, and "1.2" equals "1.2.0". A
     * version without a dot gives 0. A non-numeric part throws NumberFormatException.
     */
    private double getCalculatedVersion(String version) {
        version = version.trim();
        double calculatedVersion = 0;
        if (version.contains(".")) {
            String[] arrayVersion = version.split("\\.");
            for (int i = (arrayVersion.length - 1); i >= 0; i--) {
                calculatedVersion += Integer.valueOf(arrayVersion[i]) * (Math.pow(1000, -i));
            }
        }
        Log.d(TAG, "## --> calculated version: " + calculatedVersion);
        return calculatedVersion;
    }

    /**
     * Runs the store-page version check off the main thread and shows the update dialog when the
     * store version is higher.
     */
    private class UpdateChecker extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String appVersion = getAppVersion(MainActivity.this);
                // Takes the eighth element matching the selector and reads its own text as the
                // store version. Any failure, such as a timeout or fewer than eight matches, is
                // caught below and counts as no update.
                String playStoreVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb").get(7)
                        .ownText();

                // True only when the store version is strictly greater than the installed one.
                return (getCalculatedVersion(appVersion) < getCalculatedVersion(playStoreVersion));

            } catch (Exception e) {
                Log.e(TAG, "## --> " + e);
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skipped while the activity is finishing, so no dialog is shown on a screen that is
            // closing.
            if (!MainActivity.this.isFinishing() && result) {
                showUpdateDialog ();
            }
        }
    }
}
