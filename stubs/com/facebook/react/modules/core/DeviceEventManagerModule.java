// Stand-in for React Native's DeviceEventManagerModule, for running on the JVM under Robolectric.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** ReactContext.getJSModule(RCTDeviceEventEmitter.class) records each emit in com.facebook.react.JsEvents. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
