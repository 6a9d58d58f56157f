/* Stand-in for React Native (not rebuilt: no JS engine or renderer): a native module JS reaches by its name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
