/* Stand-in for Megvii's LivenessActivity (not served): liveness detection needs a licence, and the
 * licence stand-in always refuses, so it finishes at once with RESULT_CANCELED and no images. */
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
