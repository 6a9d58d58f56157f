/* Stand-in for the Megvii licence manager (not served): it stands in for the licence server, and
 * it always refuses; no licence is ever stored. */
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    /** The licence request is refused. */
    public boolean takeLicenseFromNetwork(String uuid) {
        Log.w("Megvii", "licence refused for " + uuid);
        return false;
    }
}
