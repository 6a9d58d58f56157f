/*
 * Supplies React Native with one native module, RNUtilModule, built on the given React context,
 * and with no view managers. It adds callable functions but no native UI components.
 */
package com.calvatra.hengan.base;

import com.calvatra.hengan.util.RNUtilModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers RNUtilModule ("AndroidUtil") with React Native; it brings no views.
 */
public class RNUtilModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and a new module are built on each call, bound to the context passed in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNUtilModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
