/* Stand-in for React Native (not rebuilt: no JS engine or renderer): the host's lifecycle states. */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
