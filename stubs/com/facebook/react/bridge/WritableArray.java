// Stand-in for React Native's WritableArray, for running on the JVM under Robolectric.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushMap(ReadableMap map);
}
