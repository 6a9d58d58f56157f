/* Stand-in for React Native (not rebuilt: no JS engine or renderer): only the JS event emitter interface callers use. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** Got from ReactContext.getJSModule; each emit is handed to the context's jsListeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
