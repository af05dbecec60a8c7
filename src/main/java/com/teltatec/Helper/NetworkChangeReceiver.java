package com.teltatec.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by TeltaTecApp.setupReceiver for connectivity changes; tells the user when the
 * connection is gone.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtil.checkInternetConnection(context);
    }
}
