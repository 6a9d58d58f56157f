package com.calvatra.hengan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * 系统相关工具
 */
public class AndroidKit {

    /**
     * Uses the system display metrics, so it works before any Activity exists.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showMessage(msg);
    }

    /**
     * Toast asked for by a page. ToastUtils shows a short toast (about 2 s); for a longer delay
     * (ms) the same text is shown again every 2 s until the delay has passed.
     */
    public static void showH5Toast(Activity activity, final String msg, int delay) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showMessage(msg);
        Handler handler = new Handler(Looper.getMainLooper());
        for (int time = 2000; time < delay; time += 2000) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showMessage(msg);
                }
            }, time);
        }
    }

    public static int getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * The extension of the url's last path segment without the dot, e.g. "pdf" for
     * ".../k001_1.pdf?v=2"; "" when there is none.
     */
    public static String getFileType(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int hash = url.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String path = url.substring(0, end);
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
