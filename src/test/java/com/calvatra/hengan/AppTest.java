package com.calvatra.hengan;

import android.os.Looper;

import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test runs the real app under Robolectric against a fresh backend
 * stand-in, to which HttpConstants' URLs point (the setting that replaces the company's hosts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected String base;

    @Before
    public void startBackend() throws Exception {
        base = BackendServer.start(0);
        pointAt(base);
        Param.HEADERS = null; // a static cache that outlives each test's app
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    public static void pointAt(String base) {
        HttpConstants.url = base;
        HttpConstants.url_test = base + "/pages/salessupport/app/index.html#/examLogin";
        HttpConstants.url_protocol = base + "/pages/salessupport/app/#/privacyPolicy";
        HttpConstants.url_msg = base + "/pages/salessupport/app/index.html#/Messagelist";
        HttpConstants.ssoUrl = base + "/api/v1/hasl/sso/ssoService/";
        HttpConstants.uploadUrl = base + "/";
        HttpConstants.ysBaseUrl = base + "/api/v1/";
    }

    /** Logs in through the login screen's views; returns the screen it opens when done. */
    public static android.content.Intent signIn(String userId, String pwd) throws Exception {
        com.calvatra.hengan.activity.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.calvatra.hengan.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_name)).setText(userId);
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
