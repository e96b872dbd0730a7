/*
 * Declares a log tag and fields for the Application and a static ReactInstanceManager shared
 * across instances.
 */
package com.seldera.rn;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;

public class RNManager {

    public static final String TAG = "RNManager";

    private Application application;
    private static ReactInstanceManager reactInstanceManager;

}
