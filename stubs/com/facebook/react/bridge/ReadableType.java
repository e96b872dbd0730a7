// Stand-in for React Native's ReadableType, for running on the JVM under Robolectric.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
