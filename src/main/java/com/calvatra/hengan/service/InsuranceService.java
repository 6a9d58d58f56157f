package com.calvatra.hengan.service;

import android.content.Context;
import android.os.Build;

import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.constants.SharedPreferenceParam;
import com.calvatra.hengan.controller.LocationController;
import com.calvatra.hengan.dto.LoginDTO;
import com.calvatra.hengan.http.callback.Listener;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.PreferenceKit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in session (saved in the "insurance_user" preferences), the request headers built
 * from it, and the JSON handed to pages: {"jsData": what the page sent, "nativeData": {…}}.
 */
public class InsuranceService {

    private static volatile boolean x5Ready;

    /**
     * Headers of the saved session, cached in Param.HEADERS until saveUserInfo or a logout
     * (which sets Param.HEADERS to null). Callers may add to the returned map.
     */
    public static Map<String, String> getHeaders(Context context) {
        if (Param.HEADERS == null) {
            Param.HEADERS = getHeaders(context, getToken(context));
        }
        return Param.HEADERS;
    }

    /**
     * A new map carrying "Authorization: Bearer token"; without a token it is empty.
     */
    public static Map<String, String> getHeaders(Context context, String token) {
        Map<String, String> headers = new HashMap<>();
        if (!JavaKit.isStringEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    public static String getToken() {
        return getToken(InsuranceApplication.getContext());
    }

    /**
     * The saved token, "" when logged out.
     */
    public static String getToken(Context context) {
        return getUser(context, SharedPreferenceParam.USER_TOKEN);
    }

    /**
     * The saved user under the page's key names (Param.USERINFO_*); every key is present, "" when
     * logged out.
     */
    public static JSONObject getUserInfo(Context context) {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put(Param.USERINFO_USER_ID, getUser(context, SharedPreferenceParam.USER_ID));
            userInfo.put(Param.USERINFO_USER_NAME, getUser(context, SharedPreferenceParam.USER_NAME));
            userInfo.put(Param.USERINFO_USER_ACCTYPE, getUser(context, SharedPreferenceParam.USER_ACCTYPE));
            userInfo.put(Param.USERINFO_USER_DEPTTYPE, getUser(context, SharedPreferenceParam.DEPT_TYPE));
            userInfo.put(Param.USERINFO_USER_TOKEN, getUser(context, SharedPreferenceParam.USER_TOKEN));
            userInfo.put(Param.USERINFO_USER_CHANNELTYPE, getUser(context, SharedPreferenceParam.CHANNEL_TYPE));
            userInfo.put(Param.USERINFO_USER_TEAM, getUser(context, SharedPreferenceParam.USER_TEAM));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Saves the login. The callers keep the login flags (isLogin, isTest, user_token_date,
     * user_pwd) themselves. The headers are rebuilt on next use, and Param.NATIVE_USERINFO keeps
     * the user for the exam page, which clears the saved session once it has read it.
     */
    public static void saveUserInfo(LoginDTO loginDTO, Context context) {
        setUser(context, SharedPreferenceParam.USER_ID, loginDTO.getUserId());
        setUser(context, SharedPreferenceParam.USER_NAME, loginDTO.getName());
        setUser(context, SharedPreferenceParam.USER_TOKEN, loginDTO.getToken());
        setUser(context, SharedPreferenceParam.USER_ACCTYPE, loginDTO.getAccType());
        setUser(context, SharedPreferenceParam.USER_TEAM, loginDTO.getTeam());
        setUser(context, SharedPreferenceParam.CHANNEL_TYPE, loginDTO.getChannel_type());
        setUser(context, SharedPreferenceParam.DEPT_TYPE, loginDTO.getDept_type());
        Param.HEADERS = null;
        Param.NATIVE_USERINFO = getUserInfo(context);
    }

    public static JSONObject callJsUserParam(JSONObject userInfo, JSONObject jsData) {
        return callJs(jsData, userInfo);
    }

    /** Both callers pass "" as nativeData: the page gets an empty nativeData. */
    public static JSONObject callJsParam(String nativeData, JSONObject jsData) {
        return callJs(jsData, new JSONObject());
    }

    public static JSONObject callJsParamWithImage(JSONObject jsData, String base64) {
        return callJsParamImgName(jsData, null, null, null, base64);
    }

    /**
     * An uploaded image: the upload's fileId, ext and actions (the OCR result) and, if asked for,
     * its Base64; all "" when there is no image.
     */
    public static JSONObject callJsParamImgName(JSONObject jsData, String fileId, String ext, String actions, String base64) {
        JSONObject nativeData = new JSONObject();
        try {
            nativeData.put("fileId", fileId);
            nativeData.put("ext", ext);
            nativeData.put("actions", actions);
            nativeData.put("base64", base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callJs(jsData, nativeData);
    }

    /**
     * Device and app data; with key "locationInfo" it also waits for the location (latitude,
     * longitude, city, address) from LocationController before calling back.
     */
    public static void getSystemJson(String key, Context context, final JSONObject jsData, final Listener<JSONObject> listener) {
        final JSONObject nativeData = new JSONObject();
        try {
            nativeData.put("platform", Param.PLATE_TYPE);
            nativeData.put("systemVersion", Build.VERSION.RELEASE);
            nativeData.put("model", Build.MODEL);
            nativeData.put("brand", Build.BRAND);
            nativeData.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            nativeData.put("appVersionCode", AndroidKit.getAppVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"locationInfo".equals(key)) {
            listener.onCallback(callJs(jsData, nativeData));
            return;
        }
        new LocationController(context).setLocationCallBack(new Listener<String>() {
            @Override
            public void onCallback(String location) {
                // "latitude;longitude;city;address"
                String[] parts = location.split(";", 4);
                try {
                    nativeData.put("latitude", parts[0]);
                    nativeData.put("longitude", parts.length > 1 ? parts[1] : "");
                    nativeData.put("city", parts.length > 2 ? parts[2] : "");
                    nativeData.put("address", parts.length > 3 ? parts[3] : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onCallback(callJs(jsData, nativeData));
            }
        });
    }

    /**
     * Which business system the page runs in: this app's system codes and environment.
     */
    public static void getSystemDataJson(Context context, JSONObject jsData, Listener<JSONObject> listener) {
        JSONObject nativeData = new JSONObject();
        try {
            nativeData.put("system", Param.SYSTEM);
            nativeData.put("systemType", Param.SYSTEM_TYPE);
            nativeData.put("type", Param.TYPE);
            nativeData.put("platform", Param.PLATE_TYPE);
            nativeData.put("channel", Param.CHANNEL);
            nativeData.put("environment", HttpConstants.isProd ? Param.ENVIRONMENT_PRD : Param.ENVIRONMENT_PRE_PRD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onCallback(callJs(jsData, nativeData));
    }

    /**
     * Param.DOMAIN_IMG and Param.DOMAIN_H5 are both served from the H5 host; other keys give "".
     */
    public static String getDomainBykey(String key, Context context) {
        if (Param.DOMAIN_IMG.equals(key) || Param.DOMAIN_H5.equals(key)) {
            return HttpConstants.url;
        }
        return "";
    }

    /**
     * An absolute (or empty) url as it is, else the url under domain.
     */
    public static String checkHttp(String url, String domain) {
        if (JavaKit.isStringEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || JavaKit.isStringEmpty(domain)) {
            return url;
        }
        if (domain.endsWith("/") && url.startsWith("/")) {
            return domain + url.substring(1);
        }
        return domain.endsWith("/") || url.startsWith("/") ? domain + url : domain + "/" + url;
    }

    public static void setX5Ready(boolean ready) {
        x5Ready = ready;
    }

    /**
     * Whether X5's initialisation has called back (InsuranceApplication sets it then, whether X5 or
     * the system WebView was chosen).
     */
    public static boolean getX5Ready() {
        return x5Ready;
    }

    private static JSONObject callJs(JSONObject jsData, JSONObject nativeData) {
        JSONObject json = new JSONObject();
        try {
            json.put(Param.JS_CALL_DATA, jsData);
            json.put(Param.JS_CALL_NATIVE, nativeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String getUser(Context context, String key) {
        return PreferenceKit.getSharedPreference(context, SharedPreferenceParam.FILE_USER, key, "");
    }

    private static void setUser(Context context, String key, String value) {
        PreferenceKit.setSharedPreference(context, SharedPreferenceParam.FILE_USER, key, value);
    }
}
