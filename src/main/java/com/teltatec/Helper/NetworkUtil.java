package com.teltatec.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";


    /**
     * Same as the two-argument form, with the toast enabled.
     */
    public static boolean checkInternetConnection(Context mCtx) {
        return checkInternetConnection(mCtx, true);
    }

    /**
     * On M and later, only cellular or Wi-Fi transports count, so an Ethernet-only network
     * returns false. Older versions need the active network to be available and connected. A false
     * result shows a toast when toShowMessage is set.
     */
    public static boolean checkInternetConnection(Context mCtx, boolean toShowMessage) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                    return true;
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }

        Log.v(TAG, "Internet Connection Not Present");
        if (toShowMessage) {
            showNoConnectivityMessage(mCtx);
        }
        return false;
    }

    /* Show no connectivity message */
    public static void showNoConnectivityMessage(Context mCtx) {
        Toast.makeText(mCtx, "Network isn't available", Toast.LENGTH_LONG).show();
    }
}
