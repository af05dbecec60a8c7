/*
 * Checks parts of the app that are not tied to one screen: the connectivity receiver, how Global
 * picks a location for the current report, loading node data from storage alone, the unsubmitted
 * queue and Report's JSON round trip. Most tests work on Global and Report directly without
 * starting MainActivity. Only the node test starts it, to store the data before newProcess wipes
 * the copy in memory.
 */
package com.teltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.teltatec.Activity.NodeActivity;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class AppWideTest extends AppTest {

    @Test
    public void connectivityBroadcastReachesTheReceiver() {
        // Capabilities with no transport make the receiver see no network, and it shows a toast.
        online(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network isn't available", toast());
    }

    @Test
    public void locationReachesTheReportOnlyWithPermission() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5);
        fix.setLongitude(-122.6);
        // The fix is already present before any permission is granted, so the first call shows
        // that without permission the report keeps lat 0.0.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Global.report = new Report();
        Global.setReportLocation(app);
        assertEquals(0.0, Global.report.lat, 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Global.setReportLocation(app);
        assertEquals(45.5, Global.report.lat, 0);
        assertEquals(-122.6, Global.report.lng, 0);
    }

    @Test
    public void withoutAGpsFixTheNetworkFixIsTaken() {
        // Only a network-provider fix exists, and coarse permission is enough for it to be taken.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Global.report = new Report();
        Global.setReportLocation(app);
        assertEquals(45.5, Global.report.lat, 0);
    }

    @Test
    public void nodeScreenOpensOnTheStoredDataAlone() throws Exception {
        startMain();
        // Clears the in-memory data as a restart would, keeping what startMain stored. The node
        // screen must load the 10 nodes back by itself, and it shows its title extra in capitals.
        newProcess();
        NodeActivity root = start(NodeActivity.class, new Intent()
                .putExtra(Global.kNodeTitle, "Identify").putExtra(Global.kNodeIndex, 0));
        assertEquals(10, Global.allData.UpdatedNodes.size());
        assertEquals("IDENTIFY", root.getTitle());
    }

    @Test
    public void unsubmittedListLeavesOutDoNotMapAndKeepsUnlocated() {
        Report unlocated = new Report();
        Report declined = new Report();
        declined.donotmap = true;
        Report located = new Report();
        located.lat = 45.5;
        // declined has donotmap set, so it never enters the queue; unlocated is queued a second
        // time below.
        for (Report report : new Report[] {unlocated, declined, located}) {
            Global.addReportToList(report);
            Global.addToUnsubmitted(report.uid);
        }
        Global.addToUnsubmitted(unlocated.uid);
        assertEquals(Arrays.asList(unlocated.uid, located.uid), Arrays.asList(
                Global.getUnsubmitted().optString(0), Global.getUnsubmitted().optString(1)));
        // Trace: the queue holds unlocated, located and the repeated unlocated at index 2. Each
        // remove takes out one entry, so the repeat is left.
        Global.removeFromUnsubmitted(unlocated.uid);
        Global.removeFromUnsubmitted(located.uid);
        assertEquals(1, Global.getUnsubmitted().length());
        assertEquals(unlocated.uid, Global.getUnsubmitted().optString(0));
    }

    @Test
    public void reportSurvivesItsJsonRoundTrip() {
        Report report = new Report();
        report.streamname = "Mill Creek";
        report.people = 3;
        report.group = "Scouts";
        report.email = "ann@example.org";
        report.bUnder18 = true;
        report.use = 6;
        report.iam = 2;
        // A time with 123 milliseconds; the check below expects them dropped after the round trip.
        report.date = new Date(1714564800123L);
        report.lat = 45.5;
        report.lng = -122.6;
        report.value = 7;
        report.id = "a0S000001";
        report.isClosed = true;
        report.isNewReport = false;
        report.donotmap = true;
        report.critters.addAll(Arrays.asList("CR-C1", "CR-C3"));
        report.collects.add("Net");
        Report back = new Report();
        back.initValue(report.getJSONString());
        assertEquals(report.uid, back.uid);
        assertEquals(Arrays.asList("Mill Creek", 3, "Scouts", "ann@example.org", true, 6, 2, 45.5, -122.6, 7, "a0S000001", true, true, false),
                Arrays.asList(back.streamname, back.people, back.group, back.email, back.bUnder18, back.use, back.iam,
                        back.lat, back.lng, back.value, back.id, back.isClosed, back.donotmap, back.isNewReport));
        assertEquals(1714564800000L, back.date.getTime());
        assertEquals(report.critters, back.critters);
        // collects do not survive the JSON, and initValue("") leaves the fields already read
        // unchanged.
        assertTrue(back.collects.isEmpty());
        back.initValue("");
        assertEquals("Mill Creek", back.streamname);
    }
}
