package com.teltatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatec.Activity.MainActivity;
import com.teltatec.Helper.Global;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not a test: plays the host. It starts the backend stand-in,
 * opens MainActivity with the launcher's intent, waits for the data, then prints what the screen
 * shows and saves it to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.url);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Global.allData is null until this load finishes (newProcess cleared it), and the counts
        // below read it.
        waitFor(() -> Global.bLoaded);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Data: " + Global.allData.UpdatedNodes.size() + " nodes, "
                + Global.allData.UpdatedCritters.size() + " critters, " + Global.allData.UpdatedImages.size() + " images");
        System.out.println("Action bar: " + main.getSupportActionBar().getTitle());
        printTexts(main.findViewById(android.R.id.content));
        // Only the latest toast and dialog are reported, and the dialog only while it still shows.
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        View root = main.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, twice mdpi, so 720 by 1280 pixels;
        // the bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks the tree depth first. It skips an invisible view together with all its children, and
     * skips TextViews with empty text; buttons print too, being TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
