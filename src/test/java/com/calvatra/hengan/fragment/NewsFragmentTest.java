/*
 * Checks that pulling the news tab's refresh layout down reloads its WebView. The test turns on
 * real view animations, drags down from near the top of the layout with synthetic touch events,
 * then draws the window frame by frame so that the refresh spinner's animation can end.
 * plainAnimations turns real animations off again after each test.
 */
package com.calvatra.hengan.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.MainScreenTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsFragmentTest extends MainScreenTest {

    @After
    public void plainAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void pullDownReloadsThePage() throws Exception {
        // the spinner calls back when its view animation ends, which happens while drawing
        ShadowView.setUseRealViewAnimations(true);
        MainActivity main = startMain(true);
        tapTab(main, 3);
        NewsFragment news = fragment(main, NewsFragment.class, true);
        View refresh = news.getView().findViewById(R.id.refresh_layout);
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        // The drag starts at the layout's horizontal centre, 10 px below its top, in window
        // coordinates, since the events go to the root view.
        float x = at[0] + refresh.getWidth() / 2f, y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        View root = refresh.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 40 px, 10 ms apart, drag the finger 800 px down before it lifts.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + 800, 0));
        // draw frames for half a second (the window's drawing time follows the clock)
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms each run about half a second.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
        assertEquals(1, shadowOf(web(news)).getReloadInvocations());
    }
}
