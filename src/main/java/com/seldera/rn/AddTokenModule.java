package com.seldera.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Registered under "AddTokenModule" so JS can find it; the add-token replies come back through
 * ReceiveModule like every other reply.
 */
@ReactModule(name = AddTokenModule.TAG)
public class AddTokenModule extends ReactContextBaseJavaModule {
    public static final String TAG = "AddTokenModule";

    public AddTokenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
