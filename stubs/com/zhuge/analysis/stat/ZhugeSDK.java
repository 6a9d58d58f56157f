/* Stand-in for Zhuge analytics (not served; its service is not rebuilt): it takes the identified
 * user and the tracked events and sends nothing. */
package com.zhuge.analysis.stat;

import android.content.Context;

import java.util.HashMap;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void identify(Context context, String userId, HashMap<String, Object> properties) {
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
    }
}
