/*
 * A single Robolectric test drives the app's start. It takes one screenshot of the splash window.
 * It takes a second one only when a dialog has shown after three seconds of simulated main-looper
 * time. NATIVE graphics mode is what lets View.draw put real pixels into the bitmap. Screenshot
 * writes into an existing target folder and fails with an IOException when that folder is absent.
 */
package com.valbevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The host's part of a start: launches SplashActivity as the launcher does, runs past the splash,
 * prints what shows and saves a screenshot of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start, resume and visible, so the decor view
        // is laid out with a real size before it is drawn.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Activity: " + splash.getClass().getName());
        screenshot(splash.getWindow().getDecorView(), "start-splash.png");

        // Advances the main looper's clock by 3000 ms and runs the tasks that fall due. Anything
        // the splash posts with a longer delay has not run yet when the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Gives the most recently shown dialog, or null if none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + (dialog == null ? "none" : dialog.getClass().getName()));
        if (dialog != null) {
            screenshot(dialog.getWindow().getDecorView(), "start-privacy.png");
        }
    }

    /** Draws a window's view into target/NAME. */
    static void screenshot(View view, String name) throws IOException {
        // A view with zero width or height makes createBitmap throw IllegalArgumentException, so
        // this must follow layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
