/*
 * Checks that the saved login sets the Authorization header, as "Bearer " plus the stored token,
 * after each sign-in. A second sign-in replaces the first one's header, and the server accepts the
 * new one. A logout event posted while the main screen is up removes the header.
 */
package com.calvatra.hengan.service;

import android.content.Context;

import com.calvatra.hengan.activity.MainScreenTest;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.util.EventBusBundle;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.calvatra.hengan.http.HttpUtilTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InsuranceServiceTest extends MainScreenTest {

    /**
     * Sends the auth-user request to the HttpConstants.ysBaseUrl base with the given headers and
     * an empty parameter map, and returns the reply as call renders it.
     */
    private static String examState(Map<String, String> headers) throws Exception {
        return call(Api.getDefault(HttpConstants.ysBaseUrl).authUser(headers, new HashMap<String, String>()));
    }

    @Test
    public void savedLoginIsWhatHeadersAndUserInfoCarryUntilLogout() throws Exception {
        Context app = InsuranceApplication.getContext();
        signIn("A0001", "123456");
        assertEquals("Bearer " + InsuranceService.getToken(app), InsuranceService.getHeaders(app).get("Authorization"));

        // a new login replaces the headers in use: the backend knows user B0002's token
        signIn("B0002", "abc123");
        assertEquals("Bearer " + InsuranceService.getToken(app), InsuranceService.getHeaders(app).get("Authorization"));
        // Passing the live headers to the server shows it takes the replacing token; the expected
        // text is the reply in call's rendering.
        assertEquals("data:{state=1.0}", examState(InsuranceService.getHeaders(app)));

        // logging out (the main screen's handler) leaves no session behind
        startMain(true);
        // The event is posted only after startMain has put up the main screen, whose handler does
        // the logout.
        EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
        assertFalse(InsuranceService.getHeaders(app).containsKey("Authorization"));
    }
}
