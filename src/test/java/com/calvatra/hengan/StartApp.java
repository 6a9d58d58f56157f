/*
 * Runs the app end to end as one Robolectric test on a 360×640dp xxhdpi screen with native
 * graphics. It points the app's URLs at a local backend and launches the splash screen, accepting
 * the consent dialog if one appears. It then starts the main screen from the intent the splash
 * screen left behind. Once the main looper has run, it draws the decor view into a bitmap and
 * collects the visible texts of the view tree, writing both under target/start. Unlike the AppTest
 * subclasses, it starts and stops the backend itself.
 */
package com.calvatra.hengan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part only. Starts the backend stand-in, runs the app from its
 * Application and launcher activity, agrees to the privacy consent as a person would, and writes
 * what the main screen shows to target/start/ (screen.png and screen.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the backend.port system property, or 8765 when that property is
        // absent or not a number.
        AppTest.pointAt(BackendServer.start(Integer.getInteger("backend.port", 8765)));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait ends on whichever comes first: a consent dialog appearing, or the splash screen
        // finishing. When no dialog appeared, the click below is skipped.
        AppTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || splash.get().isFinishing());
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null) {
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is already true returns after a single idle of the main looper, letting
        // the main screen's pending work run before it is drawn.
        AppTest.waitFor(() -> true);
        View screen = main.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            writeTexts(screen, txt);
        }
        BackendServer.stop();
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children. The text of each non-empty TextView, including buttons and edit fields, is printed
     * one per line in tree order.
     */
    private static void writeTexts(View view, PrintWriter txt) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            txt.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), txt);
            }
        }
    }
}
