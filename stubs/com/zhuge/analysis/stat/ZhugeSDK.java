/* Stand-in for Zhuge analytics (not served; its service is not rebuilt): keeps the identified user
 * and the tracked events it is given. */
package com.zhuge.analysis.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private String userId;
    private HashMap<String, Object> userProperties;
    private final List<String> events = new ArrayList<>();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void identify(Context context, String userId, HashMap<String, Object> properties) {
        this.userId = userId;
        this.userProperties = properties == null ? null : new HashMap<>(properties);
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
        events.add(eventName);
    }
}
