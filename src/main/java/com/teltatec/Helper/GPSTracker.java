package com.teltatec.Helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.teltatec.TeltaTecApp;

/**
 * One location fix, read through the app's shared location manager. Creating a tracker starts the
 * app's GPS monitoring, which needs the location permission.
 */
public class GPSTracker {
    private final TeltaTecApp app;
    private Location location;
    public boolean isGPSEnabled;

    public GPSTracker(Context context) {
        app = (TeltaTecApp) context.getApplicationContext();
        app.setupGPSPos();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Null without a fix or without the location permission.
     */
    public Location getLocation() {
        location = app.getLastLocation();
        return location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Drops this tracker's fix; the app-wide monitoring of TeltaTecApp goes on.
     */
    public void stopUsingGPS() {
        location = null;
    }
}
