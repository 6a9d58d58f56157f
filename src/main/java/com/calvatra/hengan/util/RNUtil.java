/*
 * Builds the RNResponse envelope that native code returns to JavaScript and delivers it as one
 * JSON string through a React Native Callback. Every invoke overload ends in the six-argument
 * invokeCallback, which assembles the response, serializes it with encodeToJson and invokes the
 * callback once. The JSON helpers log and swallow failures, so callers get an empty string or null
 * rather than an exception.
 */
package com.calvatra.hengan.util;

import com.calvatra.hengan.model.RNResponse;
import com.facebook.react.bridge.Callback;
import com.facebook.stetho.common.LogUtil;

public class RNUtil {
    private static final String TAG = "RNUtil";

    public static RNResponse assembleResponse(boolean success, int errorCode, String msg, String tipMsg, Object data) {
        RNResponse response = new RNResponse();
        response.success = success;
        response.errorCode = errorCode;
        response.msg = msg;
        response.tipMsg = tipMsg;
        response.data = data;
        return response;
    }

    public static RNResponse assembleResponse(boolean success, int errorCode, String tipMsg, Object data) {
        // Overloads without msg fill it with an empty string, so msg serializes as "" rather than
        // null.
        return assembleResponse(success, errorCode, "", tipMsg, data);
    }

    public static RNResponse assembleSuccessResponse(String tipMsg, Object data) {
        return assembleResponse(true, RNConfig.ErrorCode.SUCCESS, tipMsg, data);
    }

    public static RNResponse assembleErrorResponse(int errorCode, String tipMsg) {
        return assembleResponse(false, errorCode, tipMsg, null);
    }

    public static String encodeToJson(Object object) {
        String json = "";
        try {
            json = JsonUtil.encode(object);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return json;
    }

    public static <T> T decodeFromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = JsonUtil.decode(json, clazz);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return result;
    }

    public static void invokeCallback(Callback callback, boolean success, int errorCode, String msg, String tipMsg, Object data) {
        // A missing callback is allowed: the call does nothing and no response is built.
        if (null == callback) {
            return;
        }
        RNResponse response = assembleResponse(success, errorCode, msg, tipMsg, data);
        callback.invoke(encodeToJson(response));
    }

    public static void invokeCallback(Callback callback, boolean success, int errorCode, String tipMsg, Object data) {
        invokeCallback(callback, success, errorCode, "", tipMsg, data);
    }

    public static void invokeErrorCallback(Callback callback, int errorCode, String tipMsg) {
        invokeCallback(callback, false, errorCode, tipMsg, null);
    }

    public static void invokeErrorCallback(Callback callback, int errorCode) {
        invokeCallback(callback, false, errorCode, "", null);
    }

    public static void invokeErrorCallback(Callback callback, String tipMsg, Object data) {
        // Error replies that carry data always use code 500 (SHARE_FAIL), whatever the cause.
        invokeCallback(callback, false, RNConfig.ErrorCode.SHARE_FAIL, tipMsg, data);
    }


    public static void invokeSuccessCallback(Callback callback, String tipMsg, Object data) {
        invokeCallback(callback, true, RNConfig.ErrorCode.SUCCESS, tipMsg, data);
    }

    public static void invokeSuccessCallback(Callback callback, String tipMsg) {
        invokeSuccessCallback(callback, tipMsg, null);
    }

    public static void invokeSuccessCallback(Callback callback) {
        invokeSuccessCallback(callback, "", null);
    }


    public static String parseHttpMethod(String methodStr) {
        String httpMethod = "GET";
        // Input that StringUtil.isNullOrEmpty rejects returns GET before the switch, since a
        // switch on a null String would throw.
        if (StringUtil.isNullOrEmpty(methodStr)) {
            return httpMethod;
        }
        // Only all-lower or all-upper spellings match. "delete" gives DELETE, but "Post" or
        // "patch" fall to default and yield GET.
        switch (methodStr) {
            case "delete":
            case "DELETE":
                httpMethod = "DELETE";
                break;
            case "post":
            case "POST":
                httpMethod = "POST";
                break;
            case "put":
            case "PUT":
                httpMethod = "PUT";
                break;
            default:
                break;
        }

        return httpMethod;
    }

}
