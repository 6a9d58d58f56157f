/* Stand-in for React Native (not rebuilt: no JS engine or renderer): a JS callback the native side invokes with its reply. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
