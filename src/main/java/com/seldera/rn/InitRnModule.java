/*
 * Registers a native module under the name "InitRnModule" by returning TAG from getName; it keeps
 * the context passed at construction and exposes no methods to JavaScript.
 */
package com.seldera.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "InitRnModule")
public class InitRnModule extends ReactContextBaseJavaModule {
    public InitRnModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    private static final String TAG = "InitRnModule";

    private ReactContext reactContext;

    @Override
    public String getName() {
        return TAG;
    }
}
