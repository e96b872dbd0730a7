// Stand-in for React Native's DefaultHardwareBackBtnHandler, for running on the JVM under Robolectric.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
