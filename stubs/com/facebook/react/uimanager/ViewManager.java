// Stand-in for React Native's ViewManager, for running on the JVM under Robolectric; the app's package returns none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
