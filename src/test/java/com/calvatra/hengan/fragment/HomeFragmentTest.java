/*
 * Checks the home tab of MainActivity through MainScreenTest's helpers: the title bar fading in as
 * the page scrolls, the message bell's target depending on login, the unread bar driven by
 * event_msg posts, and a scanned QR code opening as a web page. open starts the main screen logged
 * in or out and keeps the activity and the home fragment's view in fields that each test then
 * uses.
 */
package com.calvatra.hengan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.MainScreenTest;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.util.EventBusBundle;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends MainScreenTest {

    private MainActivity main;
    private View home;

    private void open(boolean loggedIn) throws Exception {
        main = startMain(loggedIn);
        home = fragment(main, HomeFragment.class, true).getView();
    }

    @Test
    public void titleFadesInOnScroll() throws Exception {
        open(false);
        View title = home.findViewById(R.id.rl_main_title);
        TextView text = home.findViewById(R.id.tv_title);
        android.webkit.WebView page = web(fragment(main, HomeFragment.class, true));
        // At a scroll of 115 px the bar is half opaque, alpha 127 of 255, with the title still
        // empty; at 300 it is fully opaque and shows 首页, and back at the top it is transparent
        // again.
        page.scrollTo(0, 115);
        assertEquals(127, ((ColorDrawable) title.getBackground()).getAlpha());
        assertEquals("", text.getText().toString());
        page.scrollTo(0, 300);
        assertEquals(255, ((ColorDrawable) title.getBackground()).getAlpha());
        assertEquals("首页", text.getText().toString());
        page.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) title.getBackground()).getAlpha());
    }

    @Test
    public void messageBellOpensLoginWhenLoggedOutElseTheMessages() throws Exception {
        open(false);
        tap(home.findViewById(R.id.iv_message));
        // The expected string pairs the started screen's class with the URL it was given; logged
        // out, the bell opens login with no URL.
        assertEquals(LoginActivity.class.getName() + " null", started(main));

        // setLogin changes the login state without restarting the screen, so the same bell now
        // opens the message page.
        setLogin(true);
        tap(home.findViewById(R.id.iv_message));
        assertEquals(PrimaryWebActivity.class.getName() + " " + HttpConstants.url_msg, started(main));
    }

    @Test
    public void unreadBarShowsOnPushAndClosesOnItsButton() throws Exception {
        open(true);
        View bar = home.findViewById(R.id.ll_msg);
        // A posted event_msg shows the bar, and its close button hides it.
        EventBus.getDefault().post(new EventBusBundle("event_msg", ""));
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(home.findViewById(R.id.iv_close_msg));
        assertEquals(View.GONE, bar.getVisibility());
        // opening the messages clears it too
        EventBus.getDefault().post(new EventBusBundle("event_msg", ""));
        tap(home.findViewById(R.id.iv_message));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void scannedQrTextOpensAsAPage() throws Exception {
        open(false);
        tap(home.findViewById(R.id.home_iv_scan));
        // The scan icon starts the capture screen for a result, which comes back with the decoded
        // text under codedContent.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", base + "/scanned"));
        // A scanned URL opens in PrimaryWebActivity.
        assertEquals(PrimaryWebActivity.class.getName() + " " + base + "/scanned", started(main));
    }
}
