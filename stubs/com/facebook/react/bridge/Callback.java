// Stand-in for React Native's Callback, for running on the JVM under Robolectric; the caller playing JS implements it.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
