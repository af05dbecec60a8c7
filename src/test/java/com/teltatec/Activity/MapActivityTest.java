/*
 * Drives MapActivity under Robolectric, with the fine location permission granted or withheld and
 * GPS fixes simulated. The tests check where the marker starts and that a drag updates the report.
 * Next and the finish dialog then save and close the report and submit it to the stub server. When
 * offline or when the request fails, the report stays queued instead. Without a uid extra the
 * screen works on the current report; with kReportUID it works on a listed report, as the main
 * screen's prompt opens it.
 */
package com.teltatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.teltatec.AppTest;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;
import com.teltatec.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapActivityTest extends AppTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private static GoogleMap mapOf(MapActivity screen) {
        // The main looper is idled first so posted work has run before the fragment's map and
        // markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.mapView)).getMap();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void markerStartsAtTheReportAndADragIsWhatFinishSaves() throws Exception {
        startMain();
        Report report = registeredReport("Mill Creek");
        report.lat = 45.5;
        report.lng = -122.6;
        Global.saveCurrentReport(report);
        shadowOf(app).grantPermissions(FINE);
        MapActivity screen = start(MapActivity.class, new Intent());
        Marker marker = mapOf(screen).getMarkers().get(0);
        assertEquals(45.5, marker.getPosition().latitude, 0);
        // The marker starts at the saved point; finishing must store the dragged point, 45.25 and
        // -122.75, not the start.
        marker.drag(new LatLng(45.25, -122.75));
        clickText(screen.findViewById(android.R.id.content), "Next");
        clickText(screen.dialog.getWindow().getDecorView(), "Finish and submit my report");
        // The latitude is kept in preferences as a string.
        assertEquals("45.25", pref(Global.PREF_REPORT_LAT));
        follow(screen, ThanksActivity.class);
        Report saved = Global.getReportFromUID(report.uid);
        assertTrue(saved.isClosed);
        assertEquals(-122.75, saved.lng, 0);
        // The closed report is the only uid in the report list.
        assertEquals(Arrays.asList(report.uid), Global.getReportUIDs());
        // The survey reaches the stub server after the screen has moved on, so the test polls for
        // the record under that id.
        waitFor(() -> server.getSurvey("a0S000001") != null);
        assertTrue(server.getSurvey("a0S000001").getBoolean("ClosedAndSubmitted"));
        assertEquals("45.25", server.getSurvey("a0S000001").getString("SurveyLat"));
    }

    @Test
    public void backKeepsTheDraggedLocationAndAFailedSubmissionStaysQueued() throws Exception {
        Report report = registeredReport("Mill Creek");
        report.lat = 45.5;
        report.lng = -122.6;
        Global.saveCurrentReport(report);
        shadowOf(app).grantPermissions(FINE);
        // An unserved path makes submission fail, so the report stays first in the unsubmitted
        // queue.
        Global.baseURL = server.url + "/nothing-here";
        MapActivity screen = start(MapActivity.class, new Intent());
        mapOf(screen).getMarkers().get(0).drag(new LatLng(45.25, -122.75));
        clickText(screen.findViewById(android.R.id.content), "Next");
        // Back only closes the dialog; the dragged position is already in the stored report.
        clickText(screen.dialog.getWindow().getDecorView(), "Back");
        assertEquals(45.25, Global.getReportFromUID(report.uid).lat, 0);
        waitFor(() -> "Network Error".equals(toast()));
        assertEquals(report.uid, Global.getUnsubmitted().optString(0));
    }

    @Test
    public void promptedReportTakesTheGpsFixAndIsSubmitted() throws Exception {
        startMain();
        Report report = new Report();
        // Copies a registered report through its JSON and gives it its own uid, so it is a
        // separate listed and queued report.
        report.initValue(registeredReport("Fern Creek").getJSONString());
        report.uid = "unmapped";
        Global.addReportToList(report);
        Global.addToUnsubmitted(report.uid);
        shadowOf(app).grantPermissions(FINE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.0);
        fix.setLongitude(-121.0);
        // With this fix in place, the marker starts at latitude 44.0.
        shadowOf(locationManager()).simulateLocation(fix);
        MapActivity screen = start(MapActivity.class, new Intent().putExtra(Global.kReportUID, "unmapped"));
        assertEquals(44.0, mapOf(screen).getMarkers().get(0).getPosition().latitude, 0);
        clickText(screen.findViewById(android.R.id.content), "Next");
        waitFor(screen::isFinishing);
        Report saved = Global.getReportFromUID("unmapped");
        assertEquals("44.0", server.getSurvey(saved.id).getString("SurveyLat"));
        // Next submits the report and closes the screen; the queue is empty afterwards.
        assertEquals(0, Global.getUnsubmitted().length());
    }

    @Test
    public void offlineMappingQueuesTheReportAndCloses() {
        Report report = registeredReport("Fern Creek");
        Global.addReportToList(report);
        online(false);
        MapActivity screen = start(MapActivity.class, new Intent().putExtra(Global.kReportUID, report.uid));
        // Offline, the screen warns first; Next then queues the report and closes the screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No network detected."));
        clickText(screen.findViewById(android.R.id.content), "Next");
        assertEquals(report.uid, Global.getUnsubmitted().optString(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noLocationWithGpsOffAsksToTurnItOn() {
        registeredReport("Mill Creek");
        shadowOf(app).grantPermissions(FINE);
        // Without a fix and with the GPS provider off, the no-GPS label shows and a dialog asks to
        // turn GPS on.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity screen = start(MapActivity.class, new Intent());
        mapOf(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoGPS).getVisibility());
        assertEquals("Turn On GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void permissionAnswersAreRoutedToTheScreen() {
        Report report = registeredReport("Mill Creek");
        report.lat = 45.5;
        report.lng = -122.6;
        Global.saveCurrentReport(report);
        MapActivity screen = start(MapActivity.class, new Intent());
        // Without a grant, the screen asks for fine location as it starts.
        assertEquals(FINE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        GoogleMap map = mapOf(screen);
        String[] asked = {FINE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        // A denial under code 111 shows the no-location message while a rationale is due, and the
        // Turn On GPS dialog once it isn't.
        screen.onRequestPermissionsResult(111, asked, denied);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No location detected."));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        screen.onRequestPermissionsResult(111, asked, denied);
        assertEquals("Turn On GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Marker marker = map.getMarkers().get(0);
        // A grant under any other code is ignored and leaves the same marker; a grant under 111
        // replaces it with exactly one new marker.
        screen.onRequestPermissionsResult(7, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSame(marker, map.getMarkers().get(0));
        screen.onRequestPermissionsResult(111, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, map.getMarkers().size());
        assertNotSame(marker, map.getMarkers().get(0));
    }
}
