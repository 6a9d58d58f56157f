/* Stand-in for the Megvii liveness licence (not served): the licence server always refuses, so
 * there is never a cached licence (expiry 0). */
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Expiry time of the cached licence; 0: none. */
    public long checkCachedLicense() {
        return 0;
    }
}
