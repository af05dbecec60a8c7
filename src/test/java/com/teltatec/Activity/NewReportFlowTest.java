/*
 * Walks the new-report screens in order. RegisterActivity takes the surveyor and waiver,
 * NewReportActivity the two radio groups, and NewReportInputActivity the stream details with or
 * without location. AboutToActivity, CollectActivity's equipment list, StepsActivity's pager and
 * CollectCritterActivity follow. Each test seeds Global's current report or preferences and drives
 * the views. It then checks what reached the report, preferences or stub server, the toast for bad
 * input, and the next screen started.
 */
package com.teltatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;

import com.teltatec.AppTest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewReportFlowTest extends AppTest {

    @Test
    public void registerPrefillsAndStoresTheSurveyor() throws Exception {
        // A first name already in preferences prefills the form.
        Global.writeIntoPreferences(Global.PREF_NAME_FIRST, "Ann");
        MainActivity main = startMain();
        clickText(main.findViewById(android.R.id.content), "Collect Critters");
        RegisterActivity register = follow(main, RegisterActivity.class);
        assertEquals("Ann", register.edFirstname.getText().toString());
        assertTrue(register.edWaiver.getText().toString().startsWith("DISCLAIMER AND LIABILITY RELEASE"));
        register.edLastname.setText("Lee");
        register.edEmail.setText("ann@example.org");
        register.checkAge.setChecked(true);
        clickText(register.findViewById(android.R.id.content), "I AGREE");
        follow(register, NewReportActivity.class);
        Report report = Global.getCurrentReport();
        assertEquals("Ann Lee ann@example.org", report.firstName + " " + report.lastName + " " + report.email);
        // The checked age box shows up on the report as bUnder18.
        assertTrue(report.bUnder18);
        // The email is also written to preferences.
        assertEquals("ann@example.org", pref(Global.PREF_EMAIL));
    }

    @Test
    public void registerRefusesAnEmailWithoutDomain() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.edFirstname.setText("Ann");
        register.edLastname.setText("Lee");
        // ann@example is refused: a toast, no next screen, and the report's email stays empty.
        register.edEmail.setText("ann@example");
        clickText(register.findViewById(android.R.id.content), "I AGREE");
        assertEquals("Please Enter Valid Email Address", toast());
        assertNull(next(register));
        assertEquals("", Global.getCurrentReport().email);
    }

    @Test
    public void howAndWhatAreSavedByTag() {
        registeredReport("");
        NewReportActivity screen = start(NewReportActivity.class, new Intent());
        assertEquals(7, screen.rgUse.getChildCount());
        // Options are picked by label; the report stores their tags as ints, 3 for the fourth use
        // and 1 for the second iam.
        clickText(screen.rgUse, Report.sUse[3]);
        clickText(screen.rgIam, Report.sIam[1]);
        clickText(screen.findViewById(android.R.id.content), "Next");
        follow(screen, NewReportInputActivity.class);
        assertEquals(3, Global.getCurrentReport().use);
        assertEquals(1, Global.getCurrentReport().iam);
    }

    @Test
    public void howAndWhatNeedsBothAnswers() {
        Report report = registeredReport("");
        // iam -1 counts as unanswered, so with only a use chosen Next toasts and starts nothing.
        report.iam = -1;
        Global.saveCurrentReport(report);
        NewReportActivity screen = start(NewReportActivity.class, new Intent());
        ((RadioButton) screen.rgUse.findViewWithTag("2")).setChecked(true);
        clickText(screen.findViewById(android.R.id.content), "Next");
        assertEquals("Please tell us - What you are looking for?", toast());
        assertNull(next(screen));
    }

    @Test
    public void streamDetailsAreSubmittedWithTheLocation() throws Exception {
        startMain();
        registeredReport("");
        NewReportInputActivity input = start(NewReportInputActivity.class, new Intent());
        // button2 on the opening dialog accepts location use: useLocation is set and fine location
        // is requested.
        press(dialog(), android.R.id.button2);
        assertTrue(Global.useLocation);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(input).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5);
        fix.setLongitude(-122.6);
        // A fix simulated after the grant is what gives the report its coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        input.edStreamName.setText("Mill Creek");
        input.edNumberOfPeople.setText("3");
        clickText(input.findViewById(android.R.id.content), "Next");
        follow(input, AboutToActivity.class);
        // The report gets its server id only once the submission returns, so the test polls for
        // it.
        waitFor(() -> Global.hasString(Global.getCurrentReport().id));
        Report report = Global.getCurrentReport();
        assertEquals(45.5, report.lat, 0);
        assertEquals(3, report.people);
        assertEquals("Mill Creek", server.getSurvey(report.id).getString("Site"));
        // Coordinates reach the server as strings.
        assertEquals("-122.6", server.getSurvey(report.id).getString("SurveyLng"));
    }

    @Test
    public void streamDetailsFailedSubmissionStaysQueued() throws Exception {
        Report report = registeredReport("");
        report.lat = 45.5;
        Global.saveCurrentReport(report);
        // An unserved path makes the submission fail, leaving the report first in the queue.
        Global.baseURL = server.url + "/nothing-here";
        NewReportInputActivity input = start(NewReportInputActivity.class, new Intent());
        press(dialog(), android.R.id.button2);
        input.edStreamName.setText("Mill Creek");
        clickText(input.findViewById(android.R.id.content), "Next");
        waitFor(() -> "Network Error".equals(toast()));
        assertEquals(report.uid, Global.getUnsubmitted().optString(0));
    }

    @Test
    public void streamDetailsNeedThePeopleCount() {
        registeredReport("");
        NewReportInputActivity input = start(NewReportInputActivity.class, new Intent());
        // button1 declines location; an empty people count then blocks Next.
        press(dialog(), android.R.id.button1);
        assertFalse(Global.useLocation);
        input.edStreamName.setText("Mill Creek");
        input.edNumberOfPeople.setText("");
        clickText(input.findViewById(android.R.id.content), "Next");
        assertEquals("Please enter the number of people using this phone.", toast());
        assertNull(next(input));
    }

    @Test
    public void streamDetailsOfflineAreQueuedAndIdentifyGoesToTheKey() {
        // With bFromCollect false, Next offline queues the report and opens the key, NodeActivity,
        // rather than the collect flow.
        Global.bFromCollect = false;
        registeredReport("");
        online(false);
        NewReportInputActivity input = start(NewReportInputActivity.class, new Intent());
        press(dialog(), android.R.id.button2);
        input.edStreamName.setText("Mill Creek");
        clickText(input.findViewById(android.R.id.content), "Next");
        assertEquals(Global.report.uid, Global.getUnsubmitted().optString(0));
        assertEquals(NodeActivity.class.getName(), next(input).getComponent().getClassName());
    }

    @Test
    public void aboutToShowsTheThreeImagesCaptions() throws Exception {
        startMain();
        AboutToActivity about = start(AboutToActivity.class, new Intent());
        assertEquals("Identify them with the key", about.txtA2.getText().toString());
        assertEquals("Report your stream's health", about.txtA3.getText().toString());
        clickText(about.findViewById(android.R.id.content), "Next");
        follow(about, CollectActivity.class);
    }

    @Test
    public void equipmentAdviceAndCheckedItems() {
        registeredReport("Mill Creek");
        CollectActivity collect = start(CollectActivity.class, new Intent());
        clickText(collect.viewCollect, "Bucket");
        assertEquals("Bucket", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your bucket"));
        // Tapping the items tagged 10 and 13 makes Net and Bugbox the report's collects, in that
        // order.
        collect.viewCollect.findViewWithTag("10").performClick();
        collect.viewCollect.findViewWithTag("13").performClick();
        clickText(collect.viewCollect, "Next");
        assertEquals(Arrays.asList("Net", "Bugbox"), Global.report.collects);
        follow(collect, StepsActivity.class);
        // Tapping Next again on the same screen leaves the list as it was, with no duplicates.
        clickText(collect.viewCollect, "Next");
        assertEquals(Arrays.asList("Net", "Bugbox"), Global.report.collects);
    }

    @Test
    public void stepsPageThroughToTheKey() {
        StepsActivity steps = start(StepsActivity.class, new Intent());
        assertEquals(10, steps.galleryPager.getAdapter().getCount());
        // Ten pages; on the first the Next button is hidden, and the right arrow moves to page 1,
        // titled as step 1.
        assertEquals(View.INVISIBLE, steps.btnStepNext.getVisibility());
        click(steps, R.id.btnStepRight);
        assertEquals("1. Find a Good Spot", steps.getTitle());
        steps.galleryPager.setCurrentItem(9, false);
        assertEquals("9. Put Critter in Bugbox", steps.getTitle());
        // The last page hides the right arrow.
        assertEquals(View.INVISIBLE, steps.btnStepRight.getVisibility());
        // onInfo is called directly with a null view.
        steps.onInfo(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("It may take five minutes"));
        click(steps, R.id.btnStepLeft);
        assertEquals(8, steps.galleryPager.getCurrentItem());
        steps.galleryPager.setCurrentItem(9, false);
        click(steps, R.id.btnStepNext);
        Intent node = next(steps);
        assertEquals(NodeActivity.class.getName(), node.getComponent().getClassName());
        // Next on the last page opens the key at the root node index; -2 as the default keeps a
        // missing extra from matching.
        assertEquals(Global.nRootNodeIndex, node.getIntExtra(Global.kNodeIndex, -2));
        steps.galleryPager.setCurrentItem(0, false);
        // Left on page 0 closes the screen.
        click(steps, R.id.btnStepLeft);
        assertTrue(steps.isFinishing());
    }

    @Test
    public void collectCrittersLeadsToTheSteps() {
        CollectCritterActivity screen = start(CollectCritterActivity.class, new Intent());
        clickText(screen.findViewById(android.R.id.content), "Next");
        // Next here leads to the steps pager.
        follow(screen, StepsActivity.class);
    }
}
