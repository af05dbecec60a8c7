package com.teltatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltatec.AppTest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReportActivityTest extends AppTest {

    /**
     * registeredReport already saved the report once, before any critters; the second save is what
     * stores the critter list.
     */
    private static Report reportWith(String... critters) {
        Report report = registeredReport("Mill Creek");
        report.critters.addAll(Arrays.asList(critters));
        Global.saveCurrentReport(report);
        return report;
    }

    /**
     * Returns the message of the most recent AlertDialog, so if the expected dialog never
     * appeared, an earlier dialog's text is compared instead.
     */
    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void reportScoresAndClosesWithoutAMap() throws Exception {
        startMain();
        // scoreFollowsTheSubsumptionRules shows that CR-C5 with CR-C6 scores 2 and CR-C3 scores 3
        // (twice gives 6), so the closed value checked below is 2 + 3 = 5.
        Report report = reportWith("CR-C5", "CR-C6", "CR-C3");
        ReportActivity screen = start(ReportActivity.class, new Intent());
        assertEquals("Mill Creek", screen.txtRStream.getText().toString());
        assertEquals(3, screen.listRCritters.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.imgRArr.getVisibility());
        assertEquals(View.GONE, screen.btn_showmap.getVisibility());
        // useLocation is false here (newProcess sets it), so the map button shows a warning
        // instead of opening the map; the warning is the dialog's view, not its message, hence
        // getView.
        click(screen, R.id.btn_map);
        TextView warning = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(warning.getText().toString().startsWith("As you requested, we are not collecting location data."));
        // Declining the warning leads on to the close dialog rather than to MapActivity.
        press(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button2);
        assertTrue(screen.dialog.isShowing());
        clickText(screen.dialog.getWindow().getDecorView(), "Finish and submit my report");
        follow(screen, ThanksActivity.class);
        // Finishing closes and scores the report and adds its uid to the saved list exactly once.
        Report closed = Global.getReportFromUID(report.uid);
        assertTrue(closed.isClosed);
        assertEquals(5, closed.value);
        assertEquals(Arrays.asList(report.uid), Global.getReportUIDs());
        waitFor(() -> server.getSurvey("a0S000001") != null);
        JSONObject survey = server.getSurvey("a0S000001");
        // The critters go out by name, joined with "|" in the order they were added, and the score
        // as a string.
        assertEquals("caddisfly|net-spinning-caddisfly|mayfly", survey.getString("CritterIDs"));
        assertEquals("5", survey.getString("SensitivityScore"));
    }

    @Test
    public void closeDialogBackSavesAndSubmitsOpen() throws Exception {
        startMain();
        Report report = reportWith("CR-C1");
        ReportActivity screen = start(ReportActivity.class, new Intent());
        click(screen, R.id.btn_map);
        press(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button2);
        // Back only dismisses the close dialog: the report stays open, yet it is still saved and
        // submitted with its Site.
        clickText(screen.dialog.getWindow().getDecorView(), "Back");
        assertFalse(screen.dialog.isShowing());
        // Waits until the server's id reaches the current report, since the survey is looked up
        // under that id.
        waitFor(() -> Global.hasString(Global.getCurrentReport().id));
        assertFalse(Global.getCurrentReport().isClosed);
        assertEquals("Mill Creek", server.getSurvey(Global.getCurrentReport().id).getString("Site"));
    }

    @Test
    public void removingACritterUpdatesAdviceAndIdentifyMoreAsksForTheNext() throws Exception {
        startMain();
        reportWith("CR-C1", "CR-C2");
        ReportActivity screen = start(ReportActivity.class, new Intent());
        // With these two critters the screen opens with an advice dialog.
        assertEquals("Please identify more critters!", lastMessage());
        ListView list = screen.listRCritters;
        // Row 1 holds CR-C2; its delete button asks for confirmation first.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.btnRCDelete).performClick();
        // Confirming removes the critter and shows new advice, and the arrow image turns
        // invisible.
        press(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button1);
        assertEquals(Arrays.asList("CR-C1"), Global.getCurrentReport().critters);
        assertEquals("Good Work. Please try to identify more critters.", lastMessage());
        assertEquals(View.INVISIBLE, screen.imgRArr.getVisibility());
        // With one critter left, identify more opens NextCritterActivity and finishes this screen.
        click(screen, R.id.btn_identifymore);
        follow(screen, NextCritterActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mapMeansLocationWhenAllowed() throws Exception {
        startMain();
        reportWith("CR-C1", "CR-C2");
        // Set after the report is saved and before the screen starts, so the screen reads it when
        // it is created.
        Global.useLocation = true;
        ReportActivity screen = start(ReportActivity.class, new Intent());
        click(screen, R.id.btn_map);
        follow(screen, MapActivity.class);
    }

    @Test
    public void identifyMoreOfflineQueuesTheReport() throws Exception {
        startMain();
        Report report = reportWith("CR-C1", "CR-C2");
        // Capabilities with no transport count as no network, so identify more queues the report
        // instead of sending it, and still moves on to NodeActivity.
        online(false);
        ReportActivity screen = start(ReportActivity.class, new Intent());
        click(screen, R.id.btn_identifymore);
        assertEquals(report.uid, Global.getUnsubmitted().optString(0));
        assertEquals(NodeActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void identifyMoreFailedSubmissionStaysQueued() throws Exception {
        startMain();
        Report report = reportWith("CR-C1");
        report.lat = 45.5;
        Global.saveCurrentReport(report);
        Global.baseURL = server.url + "/nothing-here";
        ReportActivity screen = start(ReportActivity.class, new Intent());
        click(screen, R.id.btn_identifymore);
        waitFor(() -> "Network Error".equals(toast()));
        assertEquals(report.uid, Global.getUnsubmitted().optString(0));
    }

    @Test
    public void scoreFollowsTheSubsumptionRules() throws Exception {
        startMain();
        // scoreOf replaces the critters of the screen's own report before each getValue call.
        ReportActivity screen = start(ReportActivity.class, new Intent());
        assertEquals(2, scoreOf(screen, "CR-C5", "CR-C6")); // a child after its parent adds nothing
        assertEquals(2, scoreOf(screen, "CR-C6", "CR-C5")); // a child counts its parent's value, once
        assertEquals(6, scoreOf(screen, "CR-C3", "CR-C3")); // a repeat adds again
        assertEquals(6, scoreOf(screen, "CR-C1", "CR-C2", "CR-C4"));
        // Changes only the loaded data in memory, and newProcess clears Global.allData before the
        // next test.
        Global.getCritterByID("CR-C2").SubsumedUnder__c = "CR-C5";
        assertEquals(2, scoreOf(screen, "CR-C6", "CR-C2")); // siblings under one parent count once
    }

    private static int scoreOf(ReportActivity screen, String... critters) {
        screen.report.critters.clear();
        screen.report.critters.addAll(Arrays.asList(critters));
        return screen.getValue();
    }

    @Test
    public void thanksStartsAFreshReportAndShowsTheMap() throws Exception {
        startMain();
        Report done = reportWith("CR-C1");
        // A report with an id and coordinates, so the map link opens the survey page.
        done.id = "a0S000042";
        done.lat = 45.5;
        done.lng = -122.6;
        Global.saveCurrentReport(done);
        String doneUid = done.uid;
        // The thank-you video reaches the cache in the background after the data loads;
        // ThanksActivity plays it, so the test waits for the file first.
        waitFor(() -> new File(app.getCacheDir(), "thanks1.mp4").exists());
        ThanksActivity thanks = start(ThanksActivity.class, new Intent());
        // Opening the thanks screen replaces the current report with a new one and sets the video
        // index to 1, which picks thanks1.mp4.
        assertNotEquals(doneUid, Global.getCurrentReport().uid);
        assertEquals(1, Global.getTYIndex());
        assertEquals(new File(thanks.getCacheDir(), "thanks1.mp4").toString(), shadowOf(thanks.videoView).getVideoPath());
        clickText(thanks.findViewById(android.R.id.content), "Show my report on the map");
        assertEquals(Uri.parse(Global.surveyURL + "a0S000042"), next(thanks).getData());
        clickText(thanks.findViewById(android.R.id.content), "Help my stream");
        assertEquals(Intent.ACTION_VIEW, next(thanks).getAction());
        clickText(thanks.findViewById(android.R.id.content), "Finished");
        Intent main = next(thanks);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK leaves Main as the only screen, and the thanks screen finishes too.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void thanksExplainsWhyThereIsNoMap() throws Exception {
        startMain();
        Report done = reportWith("CR-C1");
        ThanksActivity thanks = start(ThanksActivity.class, new Intent());
        // Without an id a toast explains; once curReport has an id but lat is still 0, the
        // not-mapped dialog appears instead.
        clickText(thanks.findViewById(android.R.id.content), "Show my report on the map");
        assertEquals("This report isn't submitted yet.", toast());
        thanks.curReport.id = "a0S000042";
        clickText(thanks.findViewById(android.R.id.content), "Show my report on the map");
        assertTrue(lastMessage().startsWith("The stream report was not mapped"));
    }

    @Test
    public void myReportsListOpensAndDeletes() throws Exception {
        MainActivity main = startMain();
        Report first = reportWith("CR-C1");
        Global.addReportToList(first);
        // A copy of the first report made through its JSON, then given its own uid and stream, so
        // the two rows differ.
        Report second = new Report();
        second.initValue(first.getJSONString());
        second.uid = "second";
        second.streamname = "Fern Creek";
        Global.addReportToList(second);
        clickText(main.findViewById(android.R.id.content), "My Reports");
        ReportsActivity reports = follow(main, ReportsActivity.class);
        ListView list = reports.findViewById(R.id.listReports);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the second report added. A report opened from the list shows the show-map
        // button and hides the map button, the reverse of the current report's screen.
        row.performClick();
        ReportActivity shown = follow(reports, ReportActivity.class);
        assertEquals("Fern Creek", shown.txtRStream.getText().toString());
        assertEquals(View.VISIBLE, shown.btn_showmap.getVisibility());
        assertEquals(View.GONE, shown.btn_map.getVisibility());
        // The row view built earlier is reused. After the positive press, the adapter shrinks in
        // the background, hence waitFor.
        row.findViewById(R.id.btn_deletereport).performClick();
        press(dialog(), android.R.id.button1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(first.uid), Global.getReportUIDs());
        // the stand-in files a delete of a never-submitted report as a new, deleted survey
        assertTrue(server.getSurvey("a0S000001").has("UserDeletedOn"));
    }
}
