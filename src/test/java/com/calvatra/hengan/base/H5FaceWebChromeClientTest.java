/*
 * Checks the chrome client that PrimaryWebActivity gives a face-verification page. A video file
 * chooser first runs the camera permission flow and then records with the camera, and the page's
 * own camera request is granted afterwards. The test takes the WebChromeClient from the shadow
 * WebView and plays the device's part step by step: a permission rationale, the settings screen,
 * granted permissions and a video capture result. Page.installed registers a handler for each
 * intent before it is started, so that intent resolves on the test's package manager.
 */
package com.calvatra.hengan.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.application.InsuranceApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 face verification: the verification page's video chooser and camera grant. */
public class H5FaceWebChromeClientTest extends AppTest {

    @Test
    public void videoChooserAsksForPermissionsThenRecords() throws Exception {
        Intent intent = new Intent(InsuranceApplication.getContext(), PrimaryWebActivity.class)
                .putExtra("intent_value", "https://kyc.qcloud.com/face/verify");
        PrimaryWebActivity activity = Robolectric.buildActivity(PrimaryWebActivity.class, intent).setup().get();
        Page page = new Page(activity.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(page.web).getWebChromeClient();
        // A one-slot array lets the lambda callback record the URIs the chooser hands back; it
        // stays null until the camera result arrives.
        Uri[][] chosen = new Uri[1][];
        // Minimal chooser params for a single capture-enabled video pick; only the mode, the
        // accept types and the capture flag carry values.
        WebChromeClient.FileChooserParams video = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };

        // refused before: the dialog explains and offers the app's settings
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Page.installed(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        // True means the client keeps the callback and will call it later, here only after the
        // permission and camera steps.
        assertTrue(chrome.onShowFileChooser(page.web, uris -> chosen[0] = uris, video));
        assertNotNull(Page.text(activity.getString(R.string.face_verify_camera_and_some_permission)));
        // The dialog's open-permission button leads to the app's details screen in the system
        // settings.
        Page.tap(activity.getString(R.string.open_permission));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // its result comes back when the user does

        // back from the settings with the permissions granted: the front camera records the video
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Page.installed(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        // The settings screen returns RESULT_CANCELED, as it does on back, so the camera start
        // must follow from the permissions now held and not from the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri clip = Uri.parse("content://media/external/video/media/9");
        // The camera answers with the clip as the result's data, and the chooser callback must get
        // exactly that one URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertArrayEquals(new Uri[]{clip}, chosen[0]);

        // the page's own camera request is granted now that the app holds the permission
        String[][] granted = new String[1][];
        // A video-capture request from the verification origin; deny does nothing, so granted
        // stays null unless the client grants.
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://kyc.qcloud.com"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }
}
