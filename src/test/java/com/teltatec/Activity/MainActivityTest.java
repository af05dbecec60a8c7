/*
 * Covers MainActivity's start-up and buttons. Data is loaded from the stub server or from the copy
 * kept in preferences, behind a progress dialog. Start-up also runs the version check that may
 * offer an update, asks where a report without a location was made, and closes a report left from
 * an earlier day. Several tests launch twice with newProcess in between, so the second launch sees
 * only what the first stored. Collect Critters needs loaded data and a single root node.
 */
package com.teltatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import backend.CreekDataServer;

import com.teltatec.AppTest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void launchLoadsDataPreloadsImagesAndCachesVideos() throws Exception {
        MainActivity main = startMain();
        assertEquals("WELCOME", main.getSupportActionBar().getTitle());
        assertNotNull(pref(Global.kLastDate));
        assertEquals(Global.allData.UpdatedNodes.size(), Global.jsonData.getJSONArray("UpdatedNodes").length());
        assertTrue(pref(Global.kData).contains("YoureAboutTo1"));
        ProgressDialog hud = (ProgressDialog) dialog();
        assertFalse(hud.isShowing());
        // The progress stops at 12 of 13 steps: 12 * 100 / 13 is 92 in integer division, and the
        // dialog is already hidden.
        assertEquals(12 * 100 / 13, hud.getProgress());
        for (String video : new String[] {"mayfly.mp4", "mayfly-reward.mp4", "thanks1.mp4", "thanks2.mp4"}) {
            // The videos land in the cache some time after load, so each file is polled for.
            waitFor(() -> new File(main.getCacheDir(), video).exists());
        }
    }

    @Test
    public void emptyAnswerToastsAndKeepsStoredCopy() throws Exception {
        startMain();
        newProcess();
        File dir = Files.createTempDirectory("old").toFile();
        String data = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()));
        // The stub data's date strings are moved back and served from a temp dir; the server's
        // answer then holds no update, the app toasts, and the ten nodes stored by the first
        // launch stay.
        Files.write(new File(dir, "data.json").toPath(), data.replace("2024-05-01", "2010-05-01").getBytes());
        server.stop();
        server = new CreekDataServer(dir);
        // The new server listens at its own url, so the base URL must be pointed at it.
        Global.baseURL = server.url + "/services/apexrest";
        startMain();
        assertEquals("Already up-to-date", toast());
        assertEquals(10, Global.allData.UpdatedNodes.size());
    }

    @Test
    public void failedRequestFallsBackOnStoredCopy() throws Exception {
        startMain();
        newProcess();
        // A path with nothing behind it makes the request fail; the six critters then come from
        // the stored copy.
        Global.baseURL = server.url + "/nothing-here";
        startMain();
        assertEquals("Network Error", toast());
        assertEquals(6, Global.allData.UpdatedCritters.size());
    }

    @Test
    public void offlineParsesStoredCopy() throws Exception {
        startMain();
        newProcess();
        online(false);
        start(MainActivity.class, new Intent());
        assertEquals(6, Global.allData.UpdatedCritters.size());
        // Offline, the stored data is parsed but bLoaded stays false.
        assertFalse(Global.bLoaded);
    }

    @Test
    public void updateDialogOnlyWhenStoreVersionIsHigher() throws Exception {
        MainActivity main = startMain();
        Method version = MainActivity.class.getDeclaredMethod("getCalculatedVersion", String.class);
        version.setAccessible(true);
        // getCalculatedVersion is private, so reflection reaches it; it must order 5.5.9 below
        // 5.6.0 below 5.7.0.
        assertTrue((double) version.invoke(main, "5.6.0") < (double) version.invoke(main, "5.7.0"));
        assertTrue((double) version.invoke(main, "5.6.0") > (double) version.invoke(main, "5.5.9"));
        Class<?> checker = Class.forName("com.teltatec.Activity.MainActivity$UpdateChecker");
        Constructor<?> make = checker.getDeclaredConstructor(MainActivity.class);
        make.setAccessible(true);
        Method post = checker.getDeclaredMethod("onPostExecute", Boolean.class);
        post.setAccessible(true);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // onPostExecute is called directly: false leaves the latest dialog unchanged, true shows
        // the update dialog.
        post.invoke(make.newInstance(main), false);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        post.invoke(make.newInstance(main), true);
        assertEquals("Update - TeltaTec", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void infoExplainsTheApp() throws Exception {
        MainActivity main = startMain();
        clickText(main.findViewById(android.R.id.content), "Info");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("How healthy is your stream?"));
    }

    @Test
    public void unmappedReportPromptYesOpensMapForIt() throws Exception {
        Report report = unmappedReport();
        MainActivity main = startMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Your report at Mill Creek does not have a location."));
        // button2 is the yes answer here; it opens MapActivity with the unmapped report's uid.
        press(prompt, android.R.id.button2);
        Intent map = next(main);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(report.uid, map.getStringExtra(Global.kReportUID));
    }

    @Test
    public void unmappedReportPromptNoMarksItDoNotMap() throws Exception {
        Report report = unmappedReport();
        startMain();
        // button1 answers no: the report is flagged donotmap and leaves the unsubmitted queue.
        press(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button1);
        assertTrue(Global.getReportFromUID(report.uid).donotmap);
        assertEquals(0, Global.getUnsubmitted().length());
    }

    /**
     * A listed and queued report with a stream name but no location, which makes the next start
     * show the location prompt.
     */
    private static Report unmappedReport() {
        Report report = new Report();
        report.streamname = "Mill Creek";
        Global.addReportToList(report);
        Global.addToUnsubmitted(report.uid);
        return report;
    }

    @Test
    public void reportFromAnEarlierDayIsClosedAndQueued() {
        Report old = registeredReport("Old Creek");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Dated a day back, the current report is closed, kept in the list and queued at start,
        // and a fresh report with an empty stream name takes its place.
        old.date = yesterday.getTime();
        Global.saveCurrentReport(old);
        online(false);
        start(MainActivity.class, new Intent());
        Report closed = Global.getReportFromUID(old.uid);
        assertTrue(closed.isClosed);
        assertEquals("Old Creek", closed.streamname);
        assertTrue(Global.getReportUIDs().contains(old.uid));
        assertEquals(old.uid, Global.getUnsubmitted().optString(0));
        assertNotEquals(old.uid, Global.report.uid);
        assertEquals("", Global.report.streamname);
    }

    @Test
    public void reportOfTodayStaysOpen() {
        Report today = registeredReport("New Creek");
        online(false);
        start(MainActivity.class, new Intent());
        assertEquals(today.uid, Global.report.uid);
        assertEquals("New Creek", Global.report.streamname);
    }

    @Test
    public void collectNeedsDataAndARootNode() throws Exception {
        online(false);
        // Offline on a first start there is no data, so Collect only toasts.
        MainActivity main = start(MainActivity.class, new Intent());
        clickText(main.findViewById(android.R.id.content), "Collect Critters");
        assertEquals("Data is empty", toast());
        online(true);
        main = startMain();
        assertEquals(0, main.getRootNode());
        Global.allData.UpdatedNodes.get(0).ParentNode__c = "N-D1";
        // With node 0 given a parent no node is left as root, getRootNode gives -1, and Collect
        // toasts Data Error without starting a screen.
        assertEquals(-1, main.getRootNode());
        clickText(main.findViewById(android.R.id.content), "Collect Critters");
        assertEquals("Data Error", toast());
        assertNull(next(main));
    }
}
