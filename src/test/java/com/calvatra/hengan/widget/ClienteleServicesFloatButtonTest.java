/*
 * Tests the floating customer-service button on the main screen, on a 360×640dp xxhdpi screen that
 * is 1080 pixels wide. When dragged sideways, the button snaps to the left or right edge and shows
 * the matching side view, and a drag opens no list. A plain tap, once WeChat is installed, lists
 * service staff, and tapping an entry sends WeChat a customer-service chat request. Without the
 * signed-in config the button is not there at all.
 */
package com.calvatra.hengan.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.wxapi.WeChatApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * At xxhdpi, 360dp comes to 1080 pixels, which is the width the right-edge check of 1080 - 200
 * relies on.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClienteleServicesFloatButtonTest extends AppTest {

    /** A finger put down on the button, moved by dx, dy, held still and lifted. */
    private static void drag(View button, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp, and the down at (500, 900) is where every drag
        // begins.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 900, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500 + dx, 900 + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500 + dx, 900 + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500 + dx, 900 + dy, 0));
        // The main looper's queued work runs here, so anything posted on the lift is done before
        // the test reads the position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agentsButtonSnapsToAnEdgeAndOpensAWeChatServiceChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("A0001", "123456")).setup().get();
        View button = main.findViewById(R.id.float_button);
        // Moving 600 px left from x 500 goes past the left edge, so the button must end up at x 0.
        drag(button, -600, 100);
        assertEquals(0, button.getX(), 0);
        assertTrue(button.findViewById(R.id.left).isShown());
        // Moving 600 px right lands the button at 1080 - 200 = 880, which is its right-edge
        // position on this screen.
        drag(button, 600, 0);
        assertEquals(1080 - 200, button.getX(), 0);
        assertTrue(button.findViewById(R.id.right).isShown());
        assertNull(Page.text("在线客服 李经理")); // a drag opens no list

        WeChatApp.install(WeChatApp.PACKAGE);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, with no move in between, make a tap, and the tap
        // opens the staff list.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 950, 900, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 950, 900, 0));
        // the AG channel's service staff from the backend's tab config
        Page.tap("在线客服 李经理");
        // The failure message is the recorded query, so a failed check shows what was sent.
        assertTrue(WeChatApp.chats.get(0), WeChatApp.chats.get(0).contains(base + "/kf/agent-service-2"));
    }

    @Test
    public void noButtonWithoutTheLoggedInConfig() throws Exception {
        // The screen is built without a signed-in start intent, so float_button is not found.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.findViewById(R.id.float_button));
    }
}
