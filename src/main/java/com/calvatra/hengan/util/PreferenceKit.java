/*
 * Reads and writes single typed values in Android SharedPreferences files, picked by file name and
 * opened in private mode. Each setter opens the file, takes a fresh editor, puts one key and
 * commits, so every call is its own synchronous disk write. The common pair fixes the file to
 * "hrinsurance_common" and takes its context from InsuranceApplication, so callers need no context
 * of their own.
 */
package com.calvatra.hengan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvatra.hengan.application.InsuranceApplication;

/**
 * Description: SP工具类
 */
public class PreferenceKit {

    /**
     * Android caches the SharedPreferences instance per file name, so repeated calls with the same
     * name share one in-memory map rather than rereading the file.
     */
    private static SharedPreferences getApplicationPreference(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getSharedPreferenceAsBoolean(Context context, String name, String key, boolean defaultValue) {
        // The default comes back only when the key is absent; a key stored with a different type
        // makes SharedPreferences throw ClassCastException instead.
        return getApplicationPreference(context, name).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferenceAsBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit blocks until the write reaches disk, unlike apply, so the value is durable once
        // this returns.
        editor.commit();
    }

    public static float getSharedPreferenceAsFloat(Context context, String name, String key, float defaultValue) {
        return getApplicationPreference(context, name).getFloat(key, defaultValue);
    }

    public static void setSharedPreferenceAsFloat(Context context, String name, String key, float value) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static int getSharedPreferenceAsInt(Context context, String name, String key, int defaultValue) {
        return getApplicationPreference(context, name).getInt(key, defaultValue);
    }

    public static void setSharedPreferenceAsInt(Context context, String name, String key, int value) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getSharedPreferenceAsLong(Context context, String name, String key, long defaultValue) {
        return getApplicationPreference(context, name).getLong(key, defaultValue);
    }

    public static void setSharedPreferenceAsLong(Context context, String name, String key, long value) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * defaultValue may be null, which lets a caller tell a missing key apart from a stored empty
     * string.
     */
    public static String getSharedPreference(Context context, String name, String key, String defaultValue) {
        return getApplicationPreference(context, name).getString(key, defaultValue);
    }

    public static void setSharedPreference(Context context, String name, String key, String value) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        // Android treats putString with a null value as remove, so passing null deletes the key.
        editor.putString(key, value);
        editor.commit();
    }

    /*通用SP*/
    public static String getCommonSP(String key, String defValue) {
        return getSharedPreference(InsuranceApplication.getContext(), "hrinsurance_common", key, defValue);
    }

    public static void setCommonSP(String key, String value) {
        setSharedPreference(InsuranceApplication.getContext(), "hrinsurance_common", key, value);
    }

    /**
     * 清空SharedPreference
     */
    public static void clearSharedPreference(Context context, String name) {
        SharedPreferences sp = getApplicationPreference(context, name);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the named file, including keys written by code other than this
        // class.
        editor.clear();
        editor.commit();
    }


}
