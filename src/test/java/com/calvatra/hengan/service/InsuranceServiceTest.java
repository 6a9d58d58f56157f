package com.calvatra.hengan.service;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.MainScreenTest;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.util.EventBusBundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static com.calvatra.hengan.http.HttpUtilTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InsuranceServiceTest extends MainScreenTest {

    /** Logs in through the login screen's views. */
    private static void login(String name, String pwd) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(login::isFinishing);
    }

    private static String examState(Map<String, String> headers) throws Exception {
        return call(Api.getDefault(HttpConstants.ysBaseUrl).authUser(headers, new HashMap<String, String>()));
    }

    @Test
    public void savedLoginIsWhatHeadersAndUserInfoCarryUntilLogout() throws Exception {
        Context app = InsuranceApplication.getContext();
        login("A0001", "123456");
        JSONObject user = InsuranceService.getUserInfo(app);
        assertEquals("{\"userid\":\"A0001\",\"name\":\"张三\",\"acctype\":\"1\",\"dept_type\":\"01\",\"token\":\""
                + InsuranceService.getToken(app) + "\",\"channel_type\":\"AG\",\"team\":\"T001\"}", user.toString());
        assertEquals("Bearer " + user.getString("token"), InsuranceService.getHeaders(app).get("Authorization"));
        // the backend knows the saved token: user A0001's exam state
        assertEquals("data:{state=9.0}", examState(InsuranceService.getHeaders(app)));

        // a new login replaces the headers in use
        login("B0002", "abc123");
        assertEquals("Bearer " + InsuranceService.getToken(app), InsuranceService.getHeaders(app).get("Authorization"));
        assertEquals("data:{state=1.0}", examState(InsuranceService.getHeaders(app)));

        // logging out (the main screen's handler) leaves no session behind
        startMain(true);
        EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
        assertFalse(InsuranceService.getHeaders(app).containsKey("Authorization"));
        assertEquals("", InsuranceService.getUserInfo(app).getString("userid"));
        assertTrue(examState(InsuranceService.getHeaders(app)).startsWith("fail:HTTP 401"));
    }
}
