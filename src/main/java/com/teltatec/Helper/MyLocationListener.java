/*
 * Implements Android's LocationListener purely for logging: each callback writes one debug line
 * under the tag "Dummy Location" and changes nothing else. A new location goes through
 * FormatLocationInfo, which joins the provider, latitude, longitude, accuracy and fix time
 * rendered in UTC. The only state is three constant strings for the log tag and timestamp format.
 */
package com.teltatec.Helper;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location loc)
    {



        Log.d(_logTag, "Monitor Location " + FormatLocationInfo(loc));
    }

    @Override
    public void onProviderDisabled(String provider)
    {



        Log.d(_logTag, "Monitor Location - Provider DISABLED: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider)
    {



        Log.d(_logTag, "Monitor Location - Provider ENABLED: " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {



        Log.d(_logTag, "Monitor Location - Provider STATUS CHANGED: " + provider);
    }

    final String _logTag = "Dummy Location";
    final String _timeStampFormat = "yyyy-MM-dd'T'HH:mm:ss";
    final String _timeStampTimeZoneId = "UTC";

    public String FormatLocationInfo(Location loc)
    {
        return FormatLocationInfo(loc.getProvider(), loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), loc.getTime());
    }

    public String FormatLocationInfo(String provider, double latitude, double longitude, float accuracy, long timestamp)
    {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat sdfDate = new SimpleDateFormat(_timeStampFormat);
        sdfDate.setTimeZone(TimeZone.getTimeZone(_timeStampTimeZoneId));

        // The timestamp is read as milliseconds since the epoch, the unit Location.getTime
        // returns.
        String formattedTimestamp = sdfDate.format(timestamp);
        // %f prints six decimals, so latitude 12.5 becomes "12.500000", using the default locale's
        // decimal separator.
        return String.format("%s | lat/lng=%f/%f | accuracy=%f | Time=%s",
                provider, latitude, longitude, accuracy, formattedTimestamp);
    }

}
