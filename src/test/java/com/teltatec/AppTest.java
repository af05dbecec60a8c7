package com.teltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import backend.CreekDataServer;

import com.teltatec.Activity.MainActivity;
import com.teltatec.DataObject.Report;
import com.teltatec.Helper.Global;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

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
        app.initLocationManager(); // its manager is static, so it would outlive an earlier test's app
        server = new CreekDataServer(new File("stubs/backend"));
        Global.baseURL = server.url + "/services/apexrest";
        Global.surveyURL = server.url + "/DisplayMapPage?id=";
        newProcess();
        online(true);
    }

    /** What a new process of the app starts with; what it stored stays. */
    protected static void newProcess() {
        Global.allData = null;
        Global.jsonData = null;
        Global.report = null;
        Global.bLoaded = false;
        Global.bFromCollect = true;
        Global.useLocation = false;
        Global.nRootNodeIndex = -1;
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

    /** The launcher's start, online, up to the data loaded from the backend stand-in. */
    protected MainActivity startMain() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(() -> Global.bLoaded);
        return main;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking that it is of the given class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view that shows this text, as a person would. */
    protected static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a dialog's button: android.R.id.button1 (positive) or button2 (negative). */
    protected static void press(Dialog dialog, int button) {
        assertTrue(dialog.findViewById(button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A current report past registration and the how-and-what questions, saved. */
    protected static Report registeredReport(String stream) {
        Report report = new Report();
        report.streamname = stream;
        report.firstName = "Ann";
        report.lastName = "Lee";
        report.email = "ann@example.org";
        report.people = 2;
        report.use = 5;
        report.iam = 0;
        Global.report = report;
        Global.saveCurrentReport(report);
        return report;
    }
}
