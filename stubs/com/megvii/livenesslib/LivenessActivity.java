/* Stand-in for Megvii's LivenessActivity (not served): liveness detection needs a licence, and the
 * licence stand-in always refuses, so it finishes at once with RESULT_CANCELED and no images. */
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String reason = new LivenessLicenseManager(this).checkCachedLicense() > 0
                ? "liveness detection unavailable" : "no liveness licence";
        setResult(RESULT_CANCELED, new Intent().putExtra("result", reason));
        finish();
    }
}
