// Stand-in for React Native's NativeModule, for running on the JVM under Robolectric.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
