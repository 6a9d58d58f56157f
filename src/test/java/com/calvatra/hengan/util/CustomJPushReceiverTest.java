/*
 * Tests the app's reaction to push broadcasts sent the way the push service sends them. A received
 * notification lights the message bar on the main screen's visible tab. Opening a notification
 * starts a titled web page with a share button, or the main screen when the extras hold no url, or
 * nothing when the extras are not JSON. The push helper sends one broadcast, calls waitFor with a
 * condition that already holds, and returns the next activity the app started, so each test reads
 * its outcome from that value.
 */
package com.calvatra.hengan.util;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CustomJPushReceiverTest extends AppTest {

    /** What the push service broadcasts; extra is the push's JSON extras. */
    private static Intent push(String action, String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit, so only the app's own receivers get it. ALERT
        // carries the notification text and EXTRA carries the JSON string the caller passes.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有一条新消息").putExtra("cn.jpush.android.EXTRA", extra));
        waitFor(() -> true);
        // This is null when the broadcast started no activity. A returned start is taken off
        // Robolectric's queue, so the next call sees only newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The message bar of the tab on show. */
    private static View messageBar(MainActivity main) {
        // The first fragment that is not hidden counts as the tab on show, and null comes back
        // when every fragment is hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(R.id.ll_msg);
            }
        }
        return null;
    }

    @Test
    public void receivedPushLightsTheMessageBarAndOpeningItShowsItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts made during setup are dropped here, so the first push's assertNull judges only
        // what that push started.
        shadowOf(main).clearNextStartedActivities();
        assertFalse(messageBar(main).isShown());
        // A received notification that is not opened must start nothing; it only shows the bar.
        assertNull(push("NOTIFICATION_RECEIVED", "{}"));
        assertTrue(messageBar(main).isShown());

        // The title and share values in these extras are what the checks below expect on the web
        // page: the title text, and a visible right-hand title image.
        Intent page = push("NOTIFICATION_OPENED", "{\"url\":\"" + base + "/news/1\",\"title\":\"新品上市\",\"share\":\"1\"}");
        assertEquals(PrimaryWebActivity.class.getName(), page.getComponent().getClassName());
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class, page).setup().get();
        assertEquals("新品上市", ((TextView) web.findViewById(R.id.common_title_value)).getText().toString());
        assertTrue(web.findViewById(R.id.common_titile_right_image).isShown());
    }

    @Test
    public void openedPushWithoutUrlOpensMainAndBadExtrasOpenNothing() throws Exception {
        // A title with no url falls back to MainActivity. Extras that cannot be parsed start no
        // activity at all, so push returns null.
        assertEquals(MainActivity.class.getName(), push("NOTIFICATION_OPENED", "{\"title\":\"t\"}").getComponent().getClassName());
        assertNull(push("NOTIFICATION_OPENED", "not json"));
    }
}
