/*
 * Stand-in for React Native (not rebuilt: no JS engine or renderer). The manager creates its
 * React context at once, holding every package's native modules, and moves the context's host
 * activity through resume, pause and destroy. No JS bundle is loaded.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> mPackages;
    private final String mJSBundleAssetName;
    private final String mJSMainModulePath;
    private final boolean mUseDeveloperSupport;
    private final ReactApplicationContext mCurrentReactContext;
    private LifecycleState mLifecycleState;

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         String jsBundleAssetName, String jsMainModulePath, boolean useDeveloperSupport,
                         LifecycleState initialLifecycleState) {
        mPackages = new ArrayList<>(packages);
        mJSBundleAssetName = jsBundleAssetName;
        mJSMainModulePath = jsMainModulePath;
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
        mCurrentReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : mPackages) {
            mCurrentReactContext.addNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
        }
        if (initialLifecycleState == LifecycleState.RESUMED) {
            mCurrentReactContext.onHostResume(currentActivity);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public String getJSBundleAssetName() {
        return mJSBundleAssetName;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public void onHostResume(Activity activity) {
        mLifecycleState = LifecycleState.RESUMED;
        mCurrentReactContext.onHostResume(activity);
    }

    /** Only the activity that holds the host can pause or destroy it; other calls change nothing. */
    public void onHostPause(Activity activity) {
        if (activity != null && activity == mCurrentReactContext.getCurrentActivity()) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity != null && activity == mCurrentReactContext.getCurrentActivity()) {
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            mCurrentReactContext.onHostDestroy();
        }
    }
}
