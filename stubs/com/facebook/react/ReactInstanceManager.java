// Stand-in for React Native's ReactInstanceManager, for running on the JVM under Robolectric.
package com.facebook.react;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** No JS runs: it makes one ReactApplicationContext with the native modules of its packages and tells its listeners on the main thread. */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ReactContext currentReactContext;
    private volatile boolean hasStartedCreatingInitialContext;
    private Activity currentActivity;
    private LifecycleState lifecycleState;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        this.application = application;
        this.packages = packages;
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Builds the context with every package's modules now; it becomes current, and listeners hear of it, in a main-looper post. */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        final ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        new Handler(Looper.getMainLooper()).post(() -> {
            currentReactContext = context;
            if (currentActivity != null) {
                context.onHostResume(currentActivity);
            }
            for (ReactInstanceEventListener listener : listeners) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /** With no JS to handle the back key, it goes straight to the activity's default back handling. */
    public void onBackPressed() {
        if (currentActivity instanceof DefaultHardwareBackBtnHandler) {
            ((DefaultHardwareBackBtnHandler) currentActivity).invokeDefaultOnBackPressed();
        }
    }

    /** There are no developer options without a JS engine. */
    public void showDevOptionsDialog() {
    }
}
