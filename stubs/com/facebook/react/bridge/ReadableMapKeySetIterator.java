// Stand-in for React Native's ReadableMapKeySetIterator, for running on the JVM under Robolectric.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
