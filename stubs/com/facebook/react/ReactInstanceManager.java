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
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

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

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    /** Nothing runs while paused here but the default back handler is let go; only the activity that holds the host can destroy it. */
    public void onHostPause(Activity activity) {
        mDefaultBackButtonImpl = null;
    }

    /** Sends the back press to JS ("hardwareBackPress"); no JS runs here to take it, so it goes on to the default handler, as JS hands back one it does not take. */
    public void onBackPressed() {
        mCurrentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity != null && activity == mCurrentReactContext.getCurrentActivity()) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
