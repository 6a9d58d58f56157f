/* Stand-in for React Native (not rebuilt: no JS engine or renderer): host lifecycle callbacks of a module. */
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
