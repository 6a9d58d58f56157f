package com.calvatra.hengan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.widget.X5WebView;
import com.calvatra.hengan.widget.tab.TabBar;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Base of the main screen's tests: starts MainActivity, finds its tab fragments, taps as a finger would. */
public abstract class MainScreenTest extends AppTest {

    private static ActivityController<MainActivity> controller;

    /** Starts the main screen with the login flag as the login screen leaves it. */
    public static MainActivity startMain(boolean loggedIn) throws Exception {
        setLogin(loggedIn);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        return controller.get();
    }

    public static void setLogin(boolean loggedIn) {
        PreferenceKit.setSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isLogin", loggedIn);
    }

    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** The fragment of that type in the tab container; shownOnly: only if it is the one shown. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type, boolean shownOnly) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (!shownOnly || !f.isHidden())) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The system WebView X5 falls back to here, inside the fragment's X5WebView. */
    public static WebView web(Fragment fragment) {
        return (WebView) ((X5WebView) fragment.getView().findViewById(R.id.webView)).getView();
    }

    public static String loaded(Fragment fragment) {
        return shadowOf(web(fragment)).getLastLoadedUrl();
    }

    /** A finger's tap on the middle of the view, through the window. */
    public static void tap(View view) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs the main looper on for a few frames, so that views shown since are laid out. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The screen last started from the activity, the permission request aside. */
    public static String started(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getStringExtra("intent_value");
    }

    /** Taps the label of tab i (home, left, mid, right, mine). */
    public static void tapTab(MainActivity main, int i) {
        tap(((TabBar) main.findViewById(R.id.tabBar)).mTexts[i]);
    }
}
