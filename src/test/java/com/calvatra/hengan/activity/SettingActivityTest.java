/*
 * Drives the settings screen under Robolectric against the running backend. Each test signs in,
 * opens the main and settings activities, and checks that logging out or clearing the cache ends
 * the session both on the device and on the server. answerTo probes the server with a token.
 * assertLoggedOutTo holds the checks shared by both logout paths: the toast, both activities
 * finishing, the splash screen started next, the main screen's tab label, the cleared login flag
 * and token, and the server refusing the old token. Two further tests cover tracking of live
 * activities and the about and privacy entries.
 */
package com.calvatra.hengan.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.PreferenceKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.HttpException;

import static com.calvatra.hengan.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /** What the backend answers to a request carrying this token: 200, or the HTTP error code. */
    private static int answerTo(String token) {
        // toBlocking().first() waits for the answer before returning. A status that retrofit turns
        // into HttpException comes back as its code. Any other failure, such as an unreachable
        // server, is not caught and propagates to the test.
        try {
            // The body is an empty map, so only the token placed in the headers by getHeaders
            // decides the answer.
            Api.getDefault(HttpConstants.ysBaseUrl).authUser(InsuranceService.getHeaders(null, token), new HashMap<>())
                    .toBlocking().first();
            return 200;
        } catch (HttpException e) {
            return e.code();
        }
    }

    /**
     * The tests expect one label here while signed in and another after logout, so this text shows
     * which tab set the main screen holds.
     */
    private static String tabLeft(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_left)).getText().toString();
    }

    /**
     * Both activities must already be set up, and the logout click must already have run. The main
     * activity is passed separately because logout has to finish it too.
     */
    private static void assertLoggedOutTo(SettingActivity settings, MainActivity main, String token) throws Exception {
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // getNextStartedActivity consumes the queued intent, so this must be the first read of the
        // queue since the logout click.
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // event_logout: the main screen is back on the assets' tabs, the session is gone
        assertEquals("销售", tabLeft(main));
        assertFalse(PreferenceKit.getSharedPreferenceAsBoolean(settings, "insurance_user", "isLogin", false));
        assertEquals("", InsuranceService.getToken(settings));
        // The server may drop the session after the app has already finished, so this polls until
        // the old token gets 401 instead of asserting once.
        waitFor(() -> answerTo(token) == 401);
    }

    @Test
    public void logoutEndsTheSessionOnTheBackend() throws Exception {
        // signIn supplies the intent MainActivity starts with, and setup() runs create, start and
        // resume, so the tab label can be read straight away.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                signIn("A0001", "123456")).setup();
        assertEquals("展业", tabLeft(main.get()));
        String token = InsuranceService.getToken(InsuranceApplication.getContext());
        // This is the baseline: the same token must be accepted before logout, or the later 401
        // would prove nothing.
        assertEquals(200, answerTo(token));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.stv_logout));
        assertLoggedOutTo(settings, main.get(), token);
        // Destroying the main activity takes it out of the application's activity list, as the
        // tracking test checks, so later tests do not see it.
        main.pause().stop().destroy();
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheAndLogsOut() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                signIn("A0001", "123456")).setup();
        String token = InsuranceService.getToken(InsuranceApplication.getContext());
        Context app = InsuranceApplication.getContext();
        File cached = new File(app.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 = 3,145,728 bytes, which the screen must show as "3.00MB": megabytes
            // of 1024 × 1024 bytes with two decimals.
            out.write(new byte[3 * 1024 * 1024]);
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_clear_cache);
        // The size label is still empty when setup() returns. Waiting for any text avoids reading
        // it before it is filled.
        waitFor(() -> size.getText().length() > 0);
        assertEquals("3.00MB", size.getText().toString());

        // cancel keeps everything
        click(size);
        // The confirmation dialog is found through its fragment tag. Its absence afterwards proves
        // that the dialog was dismissed.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("GeneralDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(Page.text("确定要清除缓存吗？清除后需要重新登录") != null);
        // Cancelling must remove the dialog and leave the file, the size label, the login flag and
        // the activity untouched, as the next five asserts check.
        click(Page.text("取消"));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("GeneralDialog"));
        assertTrue(cached.isFile());
        assertEquals("3.00MB", size.getText().toString());
        assertTrue(PreferenceKit.getSharedPreferenceAsBoolean(app, "insurance_user", "isLogin", false));
        assertFalse(settings.isFinishing());

        click(size);
        dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("GeneralDialog");
        click(Page.text("确定"));
        // After confirming, the label reads "0M", a different format from the non-empty "3.00MB".
        waitFor(() -> "0M".contentEquals(size.getText()));
        assertFalse(cached.exists());
        // Besides deleting the cache, confirming resets the login_user_list entry of the
        // hrinsurance_common preferences, a different file from the session flag.
        assertEquals("", PreferenceKit.getSharedPreference(app, "hrinsurance_common", "login_user_list", ""));
        assertLoggedOutTo(settings, main.get(), token);
        main.pause().stop().destroy();
    }

    @Test
    public void logoutTracksEachActivityOnceUntilItIsDestroyed() throws Exception {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Stopping and resuming again passes through resume a second time. A frequency of 1 shows
        // the activity is listed once, not once per resume.
        about.pause().stop().start().resume();
        assertEquals(1, Collections.frequency(InsuranceApplication.activityList, about.get()));
        about.pause().stop().destroy();
        assertFalse(InsuranceApplication.activityList.contains(about.get()));
    }

    @Test
    public void aboutShowsVersionAndPrivacyOpensProtocol() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_about));
        Intent about = shadowOf(settings).getNextStartedActivity();
        // AboutActivity starts from the exact intent the click produced, so any extras it carries
        // reach the version label.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号 V1.0.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());

        click(settings.findViewById(R.id.tv_protocol));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrimaryWebActivity.class.getName(), privacy.getComponent().getClassName());
        // The address travels in the intent_value extra, the same key the web container tests use
        // for the page to load.
        assertEquals(HttpConstants.url_protocol, privacy.getStringExtra("intent_value"));
    }
}
