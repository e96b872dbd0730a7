// Stand-in for React Native's ReactApplication, for running on the JVM under Robolectric.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
