package com.calvatra.hengan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 face verification in the X5 WebView: recognises the verification pages and answers their
 * video file chooser with a front-camera recording.
 */
public class WBH5FaceVerifySDK {

    /**
     * H5FaceWebChromeClient hands results with this request code back to receiveH5FaceVerifyResult.
     */
    private static final int VIDEO_REQUEST = 17;
    private static final String FACE_VERIFY_HOST = "kyc.qcloud.com";

    private static WBH5FaceVerifySDK instance;
    private ValueCallback<Uri[]> filePathCallback;

    private WBH5FaceVerifySDK() {
    }

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * Whether the url or origin belongs to the face verification service.
     */
    public boolean isTencentH5FaceVerify(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(FACE_VERIFY_HOST) || host.endsWith("." + FACE_VERIFY_HOST));
    }

    /**
     * Whether a file chooser is the verification page asking for video; the accept type comes from
     * the params, else from acceptType.
     */
    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams fileChooserParams, String acceptType) {
        String type = acceptType;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            type = fileChooserParams.getAcceptTypes()[0];
        }
        return webView != null && isTencentH5FaceVerify(webView.getUrl()) && type != null && type.contains("video");
    }

    /**
     * Starts the camera's video capture for the chooser; false (and the chooser answered with
     * nothing) when this is no verification chooser or no camera app can record.
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity == null || filePathCallback == null) {
            return false;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        if (!isTencentH5FaceVerify(webView, fileChooserParams, null)
                || intent.resolveActivity(activity.getPackageManager()) == null) {
            filePathCallback.onReceiveValue(null);
            return false;
        }
        this.filePathCallback = filePathCallback;
        activity.startActivityForResult(intent, VIDEO_REQUEST);
        return true;
    }

    /**
     * Hands the recorded video (or nothing when cancelled) to the waiting page.
     */
    public void receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST || filePathCallback == null) {
            return;
        }
        Uri video = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        filePathCallback.onReceiveValue(video == null ? null : new Uri[]{video});
        filePathCallback = null;
    }
}
