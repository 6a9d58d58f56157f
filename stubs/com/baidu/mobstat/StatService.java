/* Stand-in for Baidu mobile statistics (not served here; its service is not rebuilt): no-op. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) { }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTrackWebview) { }

    public static void onPageStart(Context context, String pageName) { }

    public static void onPageEnd(Context context, String pageName) { }
}
