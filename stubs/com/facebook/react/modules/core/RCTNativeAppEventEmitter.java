// Stand-in for React Native's RCTNativeAppEventEmitter, for running on the JVM under Robolectric.
package com.facebook.react.modules.core;

/** ReactContext.getJSModule(RCTNativeAppEventEmitter.class) records each emit in com.facebook.react.JsEvents. */
public interface RCTNativeAppEventEmitter {
    void emit(String eventName, Object data);
}
