/*
 * Chrome client that puts the face-verification page's camera and file-chooser access behind
 * Android runtime permissions. On the first path, onPermissionRequest stores the page's
 * PermissionRequest, and enterTrtcFaceVerify grants it once CAMERA is allowed. On the second path,
 * onShowFileChooser stores the chooser callback, and enterOldModeFaceVerify hands it to
 * WBH5FaceVerifySDK once CAMERA, RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are all allowed. When a
 * permission is missing, the user either gets the system prompt or a dialog that opens the app's
 * settings page. When an activity result is passed to receiveH5FacePermissionResult, it reruns the
 * matching check for the code used to open settings.
 */
package com.calvatra.hengan.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.calvatra.hengan.R;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.WBH5FaceVerifySDK;
import com.calvatra.hengan.widget.dialog.GeneralDialog;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class H5FaceWebChromeClient extends WebChromeClient {
    private static final String TAG ="H5FaceWebChromeClient" ;

    //腾讯云人脸核身需要打开相机相机+录音
    private PermissionRequest request;

    /**
     * Stored together by onShowFileChooser and read later by enterOldModeFaceVerify. webView is
     * also used by enterTrtcFaceVerify to step back when no request was stored.
     */
    private WebView webView;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMsg;
    private String acceptType;
    //android5.0
    private FileChooserParams fileChooserParams;



    /**
     * Each code serves both requestPermissions and startActivityForResult for the settings page,
     * so receiveH5FacePermissionResult can tell which check to rerun.
     */
    public static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 1011;
    //仅相机权限
    public static final int PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 1012;

    /**
     * onPermissionRequest and onShowFileChooser check this for null before requesting permissions;
     * the other methods dereference it directly.
     */
    private BaseActivity activity;

    public H5FaceWebChromeClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        DebugLog.d(String.format("%s onProgressChanged%s",TAG,newProgress));
    }


    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // Requests from any other origin are neither granted nor denied by this method.
        if (permissionRequest != null && permissionRequest.getOrigin() != null
                && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(permissionRequest.getOrigin().toString())) {
            Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
            // Kept so the grant can happen later, after CAMERA is allowed, possibly on return from
            // the settings page.
            request = permissionRequest;
            if (activity != null) {
                requestCameraPermission();
            }
        }
    }


    public void enterTrtcFaceVerify(){
        Log.d(TAG, "enterTrtcFaceVerify");
        // The test is strictly greater than 21, so on API 21 itself this method does nothing.
        if (Build.VERSION.SDK_INT > 21) {
            if (request != null && (request.getOrigin() != null)  ){
                Log.d(TAG, "enterTrtcFaceVerify getOrigin()!=null");
                // 允许授权
                if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) {
                    // Grants every resource the page asked for, not only the camera.
                    request.grant(request.getResources());
                    request.getOrigin();
                }
            } else {
                // Reached when there is no stored request, or when the stored request has a null
                // origin, in which case nothing happens. Only onShowFileChooser sets webView, so
                // it may still be null here.
                if (request==null){
                    Log.d(TAG, "enterTrtcFaceVerify request==null");
                    if (webView!=null&&webView.canGoBack()){
                        webView.goBack();
                    }
                }
            }
        }
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.d(TAG, "onShowFileChooser-------");
        // Returning true tells the WebView this client owns filePathCallback and will answer it;
        // returning false leaves the chooser to the default handling.
        if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) {
            this.webView = webView;
            this.filePathCallback = filePathCallback;
            this.fileChooserParams = fileChooserParams;
            // 录制视频前先申请相机、录音、存储权限
            if (activity!=null) {
                requestCameraAndSomePermissions();
            }
            return true;
        }
        return false;
    }


    private void requestCameraPermission() {
        /**
         * trtc 模式仅需要【相机】权限
         */
        int nowPermission = checkSdkPermission(Manifest.permission.CAMERA);
        // If CAMERA is already granted, the grant goes ahead at once. On API 23+ the rationale
        // flag chooses between the settings dialog and the system prompt. Below 23 there are no
        // runtime requests, so the dialog is the only route.
        if (nowPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    /**
                     * 向用户解释，为什么要申请该权限
                     */
                    showWarningDialog(PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    // The system's answer is delivered to the activity's
                    // onRequestPermissionsResult, not to this class.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                }
            } else {
                showWarningDialog(PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
            }
        } else {
            Log.d(TAG, "checkSelfPermission true");
            enterTrtcFaceVerify();
        }
    }


    /**
     * 录制视频, 获取相册的照片视频, 需要 【相机+录音+存储】 权限
     */
    public void requestCameraAndSomePermissions() {
        Log.d(TAG, "requestCameraAndSomePermissionsNew");

        int cameraPermissionResult = checkSdkPermission(Manifest.permission.CAMERA);
        int recordAudioPermissionResult = checkSdkPermission(Manifest.permission.RECORD_AUDIO);
        int writeStatePermissionResult = checkSdkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // All three permissions must be granted; if any one is missing, the whole set goes through
        // the request or dialog path.
        if (cameraPermissionResult == PackageManager.PERMISSION_GRANTED
                && recordAudioPermissionResult == PackageManager.PERMISSION_GRANTED
                && writeStatePermissionResult == PackageManager.PERMISSION_GRANTED) {
            //三个权限都有授权
            enterOldModeFaceVerify();
        } else {
            //未授权
            Log.d(TAG, "checkSelfPermissionNew false");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The dialog is shown when the rationale flag is set for any one of the three
                // permissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                        || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    showWarningDialog(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);

                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    // Asks for all three again, including any already granted; the system only
                    // prompts for the missing ones.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                }
            } else {
                showWarningDialog(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
            }
        }
    }

    private void showWarningDialog(int requestCode){
        String warnMsg = "";
        // Any other code gets the combined camera, audio and storage message.
        if ( requestCode == PERMISSION_QUEST_TRTC_CAMERA_VERIFY) {
            warnMsg = activity.getString(R.string.face_verify_camera_permission);
        } else {
            warnMsg = activity.getString(R.string.face_verify_camera_and_some_permission);
        }
        GeneralDialog permissionDialog = new GeneralDialog();
        permissionDialog.setContent(warnMsg)
                .setLeftBtnText(activity.getString(R.string.common_cancel))
                .setRightBtnText(activity.getString(R.string.open_permission))
                .setBoldBtn(1,activity.getResources().getColor(R.color.colorPrimary))
                .setOnClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void leftClick() {permissionDialog.dismiss();
                    }

                    @Override
                    public void rightClick() {
                        permissionDialog.dismiss();
                        // Passes requestCode on, so the return from settings can be recognised in
                        // receiveH5FacePermissionResult.
                        goSystemAppSettingPage(activity,requestCode);
                    }
                }).setLocation(true)
                .showDialog(activity);
    }
    private int checkSdkPermission(String permission) {
        // 0 equals PERMISSION_GRANTED, but both branches overwrite it.
        int permissionResult = 0;
        // API 23+ uses the runtime check; older versions ask PackageManager, which reports
        // install-time grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionResult = ContextCompat.checkSelfPermission(activity, permission);
            Log.d(TAG, "checkSdkPermission >=23 "+permissionResult+" permission="+permission);
        } else {
            // 此方法返回值为PERMISSION_GRANTED : 授予应用权限，PERMISSION_DENIED : 拒绝应用权限。
            permissionResult = activity.getPackageManager().checkPermission(permission, activity.getPackageName());
            Log.d(TAG, "checkSdkPermission <23 ="+permissionResult+" permission="+permission);
        }
        return permissionResult;
    }

    /**
     * 老的模式进入视频录制/拍照/获取相册视频照片之路
     */
    public boolean enterOldModeFaceVerify() {
        Log.d(TAG, "enterOldFaceVerify");

        // Uses the webView, filePathCallback and fileChooserParams stored by onShowFileChooser, so
        // that call must come first.
        if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity,  fileChooserParams)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开本应用的系统设置页
     */
    private void goSystemAppSettingPage(FragmentActivity activity,int code) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Launches only when some activity resolves the intent, which avoids
        // ActivityNotFoundException; otherwise no settings result will come back.
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null) {
            activity.startActivityForResult(intent, code);
        }
    }

    public void receiveH5FacePermissionResult(int requestCode, int resultCode, Intent intent) {
        // Results with code 17 are forwarded to WBH5FaceVerifySDK. The two permission codes mean
        // the user returned from settings, so the matching check runs again and either proceeds or
        // asks once more.
        if (requestCode == 17) {
            Log.d(TAG, "onActivityResult recordVideo");
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent);
        } else if (requestCode == PERMISSION_QUEST_TRTC_CAMERA_VERIFY){
            Log.d(TAG, "onActivityResult camera");
            requestCameraPermission();
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY){
            Log.d(TAG, "onActivityResult cameraAndSome");
            requestCameraAndSomePermissions();
        }
    }

}
