package com.calvatra.hengan.base;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calvatra.hengan.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge object for JavaScript. It turns a JSON call into a Handler message whose what code tells
 * the handler's owner which action to run.
 */
public class DefaultHtml {


    private Handler mHandler;

    public DefaultHtml(Handler handler) {
        mHandler = handler;
    }

    /**
     * Called on a WebView background thread, not the UI thread. Posting through mHandler moves the
     * work onto the handler's thread. Expected input: {"functionName": ..., "dataObject": {...}}.
     */
    @JavascriptInterface
    public void jsCallAndroid(String str) {
        DebugLog.d(String.format("DefaultHtml jsCallAndroid(%s)", str));
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            String functionName = jsonObject.optString("functionName");
            JSONObject dataObject = jsonObject.optJSONObject("dataObject");
            // Unknown names match no case and are ignored. The codes here must match what the
            // handler switches on.
            switch (functionName) {
                case "jumpValue":
                    mHandler.obtainMessage(2, dataObject).sendToTarget();
                    break;
                case "naviInit":
                    mHandler.obtainMessage(0, dataObject).sendToTarget();
                    break;
                case "getToken":
                    mHandler.obtainMessage(4, dataObject).sendToTarget();
                    break;
                case "logout":
                    // logout is the only call that carries no payload.
                    mHandler.obtainMessage(17).sendToTarget();
                    break;
                case "systemInfo":
                    mHandler.obtainMessage(10, dataObject).sendToTarget();
                    break;
                case "getSystemData":
                    mHandler.obtainMessage(22, dataObject).sendToTarget();
                    break;
                case "startApp":
                    mHandler.obtainMessage(26, dataObject).sendToTarget();
                    break;
                case "goSetPage":
                    mHandler.obtainMessage(27, dataObject).sendToTarget();
                    break;
                case "statusBarHeight":
                    mHandler.obtainMessage(28, dataObject).sendToTarget();
                    break;
                case "share":
                    // share passes only the shareChannel array, not the whole dataObject.
                    JSONArray shareChannel = dataObject == null ? null : dataObject.optJSONArray("shareChannel");
                    mHandler.obtainMessage(3, shareChannel).sendToTarget();
                    break;
                    //pdf 预览呈现
                case "pdfReadFit":
                    mHandler.obtainMessage(25, dataObject).sendToTarget();
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and dropped.
            e.printStackTrace();
        }
    }
}
