/* Stand-in for React Native (not rebuilt: no JS engine or renderer): keeps what the caller sets and builds the manager. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;
    private Activity mCurrentActivity;
    private String mJSBundleAssetName;
    private String mJSMainModulePath;
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mJSBundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        mPackages.addAll(packages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(mApplication, mCurrentActivity, mPackages, mJSBundleAssetName,
                mJSMainModulePath, mUseDeveloperSupport, mInitialLifecycleState);
    }
}
