/*
 * Calls the React Native "AndroidUtil" module's methods directly, in the way the JS side calls
 * them, and reads each reply the module hands to a Callback. The module is looked up in the main
 * screen's React context after MainActivity is built, with or without a signed-in start intent.
 * Replies collect in a list that reply() drains oldest first, waiting until one arrives. The tests
 * cover user info, backend requests that succeed, hit an unknown endpoint or are refused, and a
 * request with no login that leads to LoginActivity. They also cover toasts from a thread without
 * a looper, opening React, web and native screens, unmounting React views when their hosts go, and
 * a web page's mainPageUpdate reaching JS as a reload event.
 */
package com.calvatra.hengan.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.activity.LoginActivityTest;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.MyReactActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.fragment.ReactFragment;
import com.calvatra.hengan.trainmoudel.TrainActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "AndroidUtil" module called as the React Native screens' JS calls it: replies are RNResponse JSON. */
public class RNUtilModuleTest extends AppTest {

    /**
     * The js callback fills this list in arrival order, taking the first argument as a String, and
     * reply() removes entries from the front. A test that expects no answer checks that the list
     * stays empty.
     */
    private final List<String> replies = new ArrayList<>();
    private final Callback js = args -> replies.add((String) args[0]);
    /**
     * The field is kept so that requestWithoutLoginOpensLogin can wait for this screen to finish.
     */
    private MainActivity main;

    /** The module from the main screen's React host, as the JS side reaches it. */
    private RNUtilModule module(Intent start) {
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The React context is read straight after setup, so it must already exist by then, and
        // the module registered under this name must be an RNUtilModule for the cast to work.
        return (RNUtilModule) MainActivity.mReactInstanceManager.getCurrentReactContext().getNativeModule("AndroidUtil");
    }

    private JSONObject reply() throws Exception {
        // This blocks through waitFor until some reply has arrived, then removes the oldest one.
        // That way consecutive calls pair each request with its own reply, in order.
        waitFor(() -> !replies.isEmpty());
        return new JSONObject(replies.remove(0));
    }

    /** The React screen the intent opens, and the module name its root view shows. */
    private static String reactModule(Intent intent) {
        MyReactActivity react = Robolectric.buildActivity(MyReactActivity.class, intent).setup().get();
        // The root view is the content frame's first child, and its own first child is a TextView
        // that shows the module name. The "train" and "home" assertions depend on this layout.
        ReactRootView root = (ReactRootView) ((ViewGroup) react.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    private static Intent started(Class<? extends Activity> type) {
        // Each call takes the next queued start off the application's list, so successive calls
        // walk through the starts in the order they were made.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loggedInAgentsInfoAndBackendRequestsReachJs() throws Exception {
        // The intent that signIn returns starts the main screen as agent A0001, so the module's
        // calls carry that agent's login.
        RNUtilModule rn = module(signIn("A0001", "123456"));
        rn.fetchUserInfo("{}", js);
        JSONObject user = reply().getJSONObject("data");
        assertEquals("true", user.getString("success"));
        assertEquals("A0001", user.getString("userid"));
        assertEquals("张三", user.getString("username"));
        assertEquals("AG", user.getString("channel_type"));
        assertFalse(user.getString("userToken").isEmpty());

        rn.httpRequest("{\"url\":\"ext/agent/exam/getExamState\",\"data\":{}}", js);
        JSONObject ok = reply();
        assertTrue(ok.getBoolean("success"));
        // the backend's whole answer goes to JS
        assertEquals(9, ok.getJSONObject("data").getJSONObject("data").getInt("state"));

        // For an endpoint the backend does not know, success turns false, the error text appears
        // under data.result.error, and a toast shows the 404 status.
        rn.httpRequest("{\"url\":\"ext/agent/exam/none\",\"data\":{}}", js);
        JSONObject error = reply();
        assertFalse(error.getBoolean("success"));
        assertEquals("接口不存在", error.getJSONObject("data").getJSONObject("result").getString("error"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }

    @Test
    public void toastTextAndARefusalWithoutMessageReachJs() throws Exception {
        // No sign-in is needed here, because the toast does not depend on a login.
        RNUtilModule rn = module(null);
        rn.toast("已保存", js);
        assertEquals("已保存", reply().getString("tipMsg"));

        // This is a local server taken from LoginActivityTest. The absolute url sends the request
        // there instead of the usual backend, and JS must still get an answer with success false.
        HttpServer server = LoginActivityTest.refusingWithoutMessage();
        try {
            rn.httpRequest("{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/x\",\"data\":{}}", js);
            assertFalse(reply().getBoolean("success"));
        } finally {
            // The server is stopped in finally so that its port is freed even when the assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void reactViewsAreUnmountedWhenTheirHostsGo() throws Exception {
        // The native library folder is set before any React screen is built, for the same reason
        // as in the resolveUrl test.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        module(null);
        ActivityController<MyReactActivity> react = Robolectric.buildActivity(MyReactActivity.class, new Intent()).setup();
        ReactRootView root = (ReactRootView) ((ViewGroup) react.get().findViewById(android.R.id.content)).getChildAt(0);
        // Taking the controller through pause, stop and destroy must leave the root view it held
        // with no children.
        react.pause().stop().destroy();
        assertEquals(0, root.getChildCount());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This fragment uses the shared React instance for the "train" module. After commitNow its
        // view is the root view, with one mounted child.
        ReactFragment fragment = new ReactFragment(MainActivity.mReactInstanceManager, "train");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = (ReactRootView) fragment.getView();
        assertEquals(1, root.getChildCount());
        // Detaching the fragment, without removing it, must already unmount the React view.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertEquals(0, root.getChildCount());
        // as the system makes it again after a restart
        assertNotNull(Fragment.instantiate(host, ReactFragment.class.getName(), null));
    }

    @Test
    public void requestWithoutLoginOpensLogin() throws Exception {
        RNUtilModule rn = module(null);
        rn.httpRequest("{\"url\":\"ext/agent/exam/getExamState\",\"data\":{}}", js);
        // Without a login the request closes the main screen. LoginActivity must then be the next
        // start, and JS gets no reply at all.
        waitFor(main::isFinishing);
        started(LoginActivity.class);
        assertTrue(replies.isEmpty());
    }

    @Test
    public void resolveUrlOpensReactScreensOrWebPagesAndGotoNativePageNativeOnes() throws Exception {
        // a phone gives each app a native library folder (SoLoader reads it); Robolectric leaves it unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        RNUtilModule rn = module(null);
        // The parameters query value is URL-encoded JSON, and the module opened is the one it
        // names, here train. The next call, with no parameters, opens home instead.
        rn.resolveUrl("{\"url\":\"hasl://rn?parameters=%7B%22rctModuleName%22%3A%22train%22%7D\"}", js);
        assertTrue(reply().getBoolean("success"));
        assertEquals("train", reactModule(started(MyReactActivity.class)));
        rn.resolveUrl("{\"url\":\"hasl://rn\"}", js);
        assertEquals("home", reactModule(started(MyReactActivity.class)));
        // back finishes whichever activity is current in the React context, which here is the
        // MyReactActivity that reactModule built last.
        rn.back("{}", js);
        Activity react = MainActivity.mReactInstanceManager.getCurrentReactContext().getCurrentActivity();
        assertTrue(react instanceof MyReactActivity && react.isFinishing());

        // An http url opens PrimaryWebActivity instead. The url goes in intent_value, and JSON
        // carrying the title goes in intent_value_param.
        rn.resolveUrl("{\"url\":\"" + base + "/news/2\",\"title\":\"资讯\",\"isShare\":\"1\"}", js);
        Intent page = started(PrimaryWebActivity.class);
        assertEquals(base + "/news/2", page.getStringExtra("intent_value"));
        assertTrue(page.getStringExtra("intent_value_param").contains("\"title\":\"资讯\""));

        // The pageName value TARIN_JUMP opens TrainActivity.
        rn.gotoNativePage("{\"pageName\":\"TARIN_JUMP\"}", js);
        started(TrainActivity.class);
    }

    @Test
    public void pagesMainPageUpdateReloadsTheReactMainPage() throws Exception {
        module(null);
        List<Object[]> events = new ArrayList<>();
        // Each call the context sends toward JS is recorded with its args. The first argument of
        // the first recorded call must be the Main_Page_Reload event.
        MainActivity.mReactInstanceManager.getCurrentReactContext().jsListeners.add((proxy, method, args) -> events.add(args));
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class,
                new Intent().putExtra("intent_value", base + "/page")).setup().get();
        // The web page's mainPageUpdate bridge call, made through Page, is what must reach the
        // React main page.
        new Page(web.getWindow().getDecorView()).call("mainPageUpdate", "{}");
        assertEquals("Main_Page_Reload", events.get(0)[0]);
    }

    @Test
    public void toastFromTheModulesThreadShowsAndReturns() throws Exception {
        RNUtilModule rn = module(null);
        // React Native calls module methods on its own thread, which has no looper
        Thread modules = new Thread(() -> rn.toast("已复制", js));
        modules.start();
        // join waits five seconds at most. The thread must be gone by then, which shows that toast
        // returned without a looper, and the toast text must then show up on the main thread.
        modules.join(5000);
        assertFalse(modules.isAlive());
        waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));
    }
}
