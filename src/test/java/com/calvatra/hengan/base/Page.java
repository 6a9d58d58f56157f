package com.calvatra.hengan.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.widget.X5WebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page's side of the bridge: calls jsObj.jsCallAndroid as a page's script does, and reads the
 * "javascript:fn(json)" callbacks its WebView (X5 falls back to the system WebView here) was given.
 */
public class Page {

    public final android.webkit.WebView web;

    /** The page of the shown X5WebView under root. */
    public Page(View root) {
        web = (android.webkit.WebView) ((X5WebView) find(root, v -> v instanceof X5WebView)).getView();
    }

    /** dataObject is JSON written with ' for " (the tests' values hold no quotes). */
    public void call(String functionName, String dataObject) throws Exception {
        send("{\"functionName\":\"" + functionName + "\",\"dataObject\":" + dataObject.replace('\'', '"') + "}");
    }

    public void send(String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        Method method = bridge.getClass().getMethod("jsCallAndroid", String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Waits for the page's function fn to be called and returns its argument. */
    public JSONObject callback(String fn) throws Exception {
        String head = "javascript:" + fn + "(";
        AppTest.waitFor(() -> last() != null && last().startsWith(head));
        return new JSONObject(last().substring(head.length(), last().length() - 1));
    }

    /** A shown text view in any window (activities, dialogs, pop-ups), else null. */
    public static View text(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = find(windows.getRootView(name), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (view == null || !view.isShown() || match.test(view)) {
            return view != null && view.isShown() ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text: a list row through its list, else its nearest clickable view. */
    public static void tap(String text) {
        for (View v = text(text); v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            } else if (v.isClickable()) {
                v.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the activity the app last started for a result (a stand-in of a camera, scanner...)
     * with the extras a device would give it, and hands its answer back to the app.
     */
    public static void answer(Activity app, Intent extras) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        Intent start = new Intent(request.intent).putExtras(extras == null ? new Intent() : extras);
        Class<? extends Activity> type = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        Activity device = Robolectric.buildActivity(type, start).setup().get();
        shadowOf(app).receiveResult(request.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app of the phone's that handles this intent: the intent's package, else "system.app". */
    public static void installed(Intent handled) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = handled.getPackage() == null ? "system.app" : handled.getPackage();
        app.activityInfo.name = app.activityInfo.packageName + ".Main";
        shadowOf(InsuranceApplication.getContext().getPackageManager()).addResolveInfoForIntent(handled, app);
    }
}
