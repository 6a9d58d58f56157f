/*
 * Checks how HttpUtil's subscriber handling treats server errors. A refused login reaches onFail
 * with the server's message and nothing else happens, while an HTTP 401 on a logged-in screen
 * clears the session, shows a toast and opens LoginActivity. call runs a request through
 * toSubscribe with a subscriber that records the outcome as a string, then waits until one
 * arrives.
 */
package com.calvatra.hengan.http;

import android.content.Context;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.dto.BaseResultDTO;
import com.calvatra.hengan.dto.LoginDTO;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.TrainActivity;
import com.calvatra.hengan.util.PreferenceKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HttpUtilTest extends AppTest {

    /** What an app subscriber gets for the request: "data:" + the data, or "fail:" + the error's message. */
    public static String call(Observable<BaseResultDTO<Object>> request) throws Exception {
        // A one-slot array written by whichever callback runs; waitFor polls it until it is set.
        String[] out = new String[1];
        HttpUtil.getInstance().toSubscribe(request, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                out[0] = "data:" + data;
            }

            @Override
            protected void onFail(Throwable e) {
                out[0] = "fail:" + e.getMessage();
            }
        }, ActivityLifeCycleEvent.DESTROY, PublishSubject.<ActivityLifeCycleEvent>create());
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void refusedCallGivesTheServersErrorAndNoLoginScreen() throws Exception {
        Map<String, String> none = new HashMap<>();
        Map<String, String> body = new HashMap<>();
        body.put("userId", "A0001");
        // A wrong password makes the backend refuse the login with its own error message.
        body.put("passwd", "mss:wrong");
        assertEquals("fail:用户名或密码错误", call(Api.getDefault(HttpConstants.ssoUrl).login(none, body)));
        // a refused login is no expired session: no login screen
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionOnAScreenGoesToLogin() throws Exception {
        Context app = InsuranceApplication.getContext();
        // A saved user whose token the backend won't accept, flagged as logged in.
        LoginDTO expired = new LoginDTO();
        expired.setUserId("A0001");
        expired.setToken("expired-token");
        InsuranceService.saveUserInfo(expired, app);
        PreferenceKit.setSharedPreferenceAsBoolean(app, "insurance_user", "isLogin", true);

        // the training bookcase asks the backend with it and gets HTTP 401
        ActivityController<TrainActivity> train = Robolectric.buildActivity(TrainActivity.class).setup();
        waitFor(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Handling the 401 clears the login flag and the stored token as well as opening login.
        assertFalse(PreferenceKit.getSharedPreferenceAsBoolean(app, "insurance_user", "isLogin", false));
        assertEquals("", InsuranceService.getToken(app));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Takes the training screen through the rest of its lifecycle after the checks.
        train.pause().stop().destroy();
    }
}
