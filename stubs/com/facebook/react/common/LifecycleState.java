// Stand-in for React Native's LifecycleState, for running on the JVM under Robolectric.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
