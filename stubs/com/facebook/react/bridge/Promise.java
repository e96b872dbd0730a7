// Stand-in for React Native's Promise, for running on the JVM under Robolectric; the caller playing JS implements it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
