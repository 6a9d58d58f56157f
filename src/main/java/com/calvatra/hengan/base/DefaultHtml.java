/*
 * Bridge object exposed to page JavaScript. jsCallAndroid parses a JSON string with a functionName
 * and an optional dataObject, then forwards it as a Message to the Handler passed in at
 * construction. Each known function name maps to one Param.HANDLER_* what-code, and the Handler
 * performs the actual work on its Looper's thread.
 */
package com.calvatra.hengan.base;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHtml {


    private Handler mHandler;

    public DefaultHtml(Handler handler) {
        mHandler = handler;
    }

    /**
     * Android's WebView does not call JavaScript bridge methods on the UI thread, so the work is
     * handed to mHandler. Null or empty input is dropped before parsing.
     */
    @JavascriptInterface
    public void jsCallAndroid(String json) {
        DebugLog.d(String.format("DefaultHtml jsCallAndroid(%s)", json));
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" for a missing key, and "" matches no case, so the call is
            // dropped without an NPE. dataObject is null when it is absent or not an object, and
            // it is passed on as null.
            String functionName = jsonObject.optString("functionName");
            JSONObject dataObject = jsonObject.optJSONObject("dataObject");
            // A name with no matching case sends no message.
            switch (functionName) {
                case "jumpValue":
                    mHandler.obtainMessage(Param.HANDLER_JUMP_VALUE, dataObject).sendToTarget();
                    break;
                case "naviInit":
                    mHandler.obtainMessage(Param.HANDLER_NAVI_INIT, dataObject).sendToTarget();
                    break;
                case "getToken":
                    mHandler.obtainMessage(Param.HANDLER_TOKEN, dataObject).sendToTarget();
                    break;
                case "logout":
                    // Sent without an obj, so any dataObject is discarded.
                    mHandler.obtainMessage(Param.HANDLER_LOGOUT).sendToTarget();
                    break;
                case "systemInfo":
                    mHandler.obtainMessage(Param.HANDLER_SYSTEM_INFO, dataObject).sendToTarget();
                    break;
                case "getSystemData":
                    mHandler.obtainMessage(Param.HANDLER_SYSTEM_DATA, dataObject).sendToTarget();
                    break;
                case "startApp":
                    mHandler.obtainMessage(Param.HANDLER_START_APP, dataObject).sendToTarget();
                    break;
                case "goSetPage":
                    mHandler.obtainMessage(Param.HANDLER_GO_SETTING, dataObject).sendToTarget();
                    break;
                case "statusBarHeight":
                    mHandler.obtainMessage(Param.HANDLER_STATUS_BAR, dataObject).sendToTarget();
                    break;
                case "share":
                    // Only the array is forwarded. For
                    // {"functionName":"share","dataObject":{"shareChannel":[...]}} msg.obj is that
                    // array; it is null when dataObject or the key is missing.
                    JSONArray shareChannel = dataObject == null ? null : dataObject.optJSONArray("shareChannel");
                    mHandler.obtainMessage(Param.HANDLER_SHARE, shareChannel).sendToTarget();
                    break;
                    //pdf 预览呈现
                case "pdfReadFit":
                    mHandler.obtainMessage(Param.HANDLER_READ_PDF_FIT, dataObject).sendToTarget();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
