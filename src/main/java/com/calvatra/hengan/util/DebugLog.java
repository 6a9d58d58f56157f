package com.calvatra.hengan.util;

import android.util.Log;

/**
 * 日志工具: every message goes to logcat under one tag. Callers pass e.getMessage(), so a null
 * message is logged as "null" instead of throwing.
 */
public class DebugLog {

    private static final String TAG = "hengan";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
