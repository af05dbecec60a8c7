package com.teltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltatec.Activity.MainActivity;
import com.teltatec.Helper.Global;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    @Test
    public void launcherLoadsDataFromServer() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.teltatec");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        waitFor(() -> Global.bLoaded);
        assertNotNull(Global.allData);
        assertEquals(10, Global.allData.UpdatedNodes.size());
        assertNotNull(pref(Global.kData));
        waitFor(() -> new File(app.getCacheDir(), "thanks2.mp4").exists());
        assertTrue(app.getClass() == TeltaTecApp.class);
    }
}
