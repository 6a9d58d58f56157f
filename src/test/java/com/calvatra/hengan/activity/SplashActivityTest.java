/*
 * Checks the launcher's privacy consent flow: after the backend answers, the splash screen either
 * shows a consent dialog or goes on to the main screen. start clears Robolectric's record of
 * dialogs and waits for one of those two outcomes. click presses a dialog button and runs the main
 * looper so that the navigation it posts happens. opened empties the started-activity queue while
 * looking for one screen. The tests cover the dialog's look and link, agreeing to it, and how the
 * stored compare tag decides whether to ask again.
 */
package com.calvatra.hengan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.constants.SharedPreferenceParam;
import com.calvatra.hengan.util.PreferenceKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /** Starts the launcher and waits for the backend's answer: the consent dialog or the main screen. */
    private SplashActivity start() throws Exception {
        // The reset makes the latest dialog belong to this launch. Without it, a later start in
        // the same test would still see the earlier launch's dialog.
        ShadowAlertDialog.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Either outcome ends the wait, and each caller asserts the one it expects.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || splash.isFinishing());
        return splash;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the button posted, such as starting the next
        // activity or finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether that screen was started since the last call (other intents, such as the permission request, aside). */
    static boolean opened(Activity activity, Class<?> screen) {
        boolean found = false;
        // The loop reads until the queue returns null, so each call consumes every pending intent.
        // A second call returns false unless new screens have been started since.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped. The |= keeps looping after a
            // match so that the whole queue is still drained.
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    @Test
    public void consentFromBackendThenAgreeOpensMain() throws Exception {
        SplashActivity splash = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐私保护指引", shadowOf(dialog).getTitle().toString());
        assertEquals("同意并继续", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button's background must be a plain ColorDrawable, or the cast fails before
        // the colour is compared.
        assertEquals(Color.parseColor("#1677FF"), ((ColorDrawable) dialog.getButton(DialogInterface.BUTTON_POSITIVE).getBackground()).getColor());
        // a label of the content is a link to its page
        Spanned content = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        int at = content.toString().indexOf("《隐私政策》");
        // The clickable span covering the label's first character is the link. The test passes
        // null as the view.
        content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(null);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrimaryWebActivity.class.getName(), link.getComponent().getClassName());
        // The link points at the privacy route under the test backend's base address.
        assertEquals(base + "/pages/salessupport/app/#/privacyPolicy", link.getStringExtra("intent_value"));

        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(opened(splash, MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentAskedOncePerCompareTag() throws Exception {
        SplashActivity first = start();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(opened(first, MainActivity.class));
        // the same tag again: straight to the main screen
        SplashActivity again = start();
        // Since start() reset the record, null means no dialog was shown at all on this launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(opened(again, MainActivity.class));
        // an older agreed tag: asked again, and closing ends the app without the main screen
        PreferenceKit.setCommonSP(SharedPreferenceParam.PRIVACY_COMPARE_TAG, "2023-01-01");
        SplashActivity asked = start();
        // The negative button closes the dialog, which must finish the splash screen without
        // opening the main one.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(asked.isFinishing());
        assertFalse(opened(asked, MainActivity.class));
    }
}
