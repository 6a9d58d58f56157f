/* Stand-in for React Native (not rebuilt: no JS engine or renderer): the activity's own back handling. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
