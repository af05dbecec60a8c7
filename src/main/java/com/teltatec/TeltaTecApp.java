/*
 * Keeps the application context in a static field and registers a connectivity-change receiver at
 * startup. It offers the last known location and GPS updates through a static LocationManager and
 * listener that it shares. getLastLocation needs initLocationManager to have run already, while
 * setupGPSPos creates the manager itself when it is missing. onTerminate unregisters the receiver
 * and stops the location updates.
 */
package com.teltatec;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import androidx.core.app.ActivityCompat;

import com.teltatec.Helper.MyLocationListener;
import com.teltatec.Helper.NetworkChangeReceiver;

public class TeltaTecApp extends Application {
    public static Context context;
    private static TeltaTecApp mInstance;
    private final String GPSNetworkProvider = LocationManager.GPS_PROVIDER;
    private static LocationManager lm;
    private static LocationListener _locationListener = null;
    private static NetworkChangeReceiver receiver = null;


    public TeltaTecApp(){ }
    /**
     * mInstance is only ever assigned here, on the first call.
     */
    public static TeltaTecApp getInstance(){
        if (mInstance == null){
            mInstance = new TeltaTecApp();

        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        setupReceiver();
    }

    public void initLocationManager() {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation() {
        Location loc = null;
        // Returns null unless fine or coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The last GPS fix is tried first, then the network provider. The result is null if
        // neither has a fix.
        loc = lm.getLastKnownLocation(GPSNetworkProvider);
        if (loc == null)
            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return loc;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if(_locationListener != null){
            lm.removeUpdates(_locationListener);
            _locationListener = null;
        }
    }

    public void setupGPSPos() {
        // The listener and the manager are created on first use and reused afterwards, so repeated
        // calls register the same listener.
        if(_locationListener == null)
            _locationListener = new MyLocationListener();
        if(lm == null)
            initLocationManager();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A minimum time of 0 and a minimum distance of 0 ask for every update the provider
        // delivers.
        lm.requestLocationUpdates(GPSNetworkProvider, 0, 0, _locationListener);
    }

    public void setupReceiver(){
        try {
            // The receiver is registered only once. Any exception during registration is printed
            // and then ignored.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                receiver = new NetworkChangeReceiver();
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
