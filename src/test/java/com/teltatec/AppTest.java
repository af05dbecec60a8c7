package com.teltatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import backend.CreekDataServer;

import com.teltatec.Helper.Global;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Runs the app as its manifest joins it, with the backend stand-in on 127.0.0.1 and the app's URLs
 * pointed at it. Global's statics live as long as the sandbox, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CreekDataServer server;
    protected TeltaTecApp app;

    @Before
    public void startBackend() throws Exception {
        app = (TeltaTecApp) RuntimeEnvironment.getApplication();
        server = new CreekDataServer(new File("stubs/backend"));
        Global.baseURL = server.url + "/services/apexrest";
        Global.surveyURL = server.url + "/DisplayMapPage?id=";
        Global.allData = null;
        Global.jsonData = null;
        Global.report = null;
        Global.bLoaded = false;
        Global.bFromCollect = true;
        Global.useLocation = false;
        Global.nRootNodeIndex = -1;
        online(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper until the condition holds, while the background threads work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(TeltaTecApp.context).getString(key, null);
    }
}
