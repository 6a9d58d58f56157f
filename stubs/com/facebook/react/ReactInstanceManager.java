/*
 * Stand-in for React Native (not rebuilt: no JS engine or renderer). The manager creates its
 * React context at once, holding every package's native modules, and hands the context its host
 * activity on resume and lets it go on destroy. No JS bundle is loaded.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mCurrentReactContext;

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState) {
        mCurrentReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mCurrentReactContext.addNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
        }
        if (initialLifecycleState == LifecycleState.RESUMED) {
            mCurrentReactContext.onHostResume(currentActivity);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        mCurrentReactContext.onHostResume(activity);
    }

    /** Nothing runs while paused here; only the activity that holds the host can destroy it. */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity != null && activity == mCurrentReactContext.getCurrentActivity()) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
