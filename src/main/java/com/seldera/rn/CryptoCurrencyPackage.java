/*
 * Registers this package's native modules with React Native so JavaScript can call them; it adds
 * no custom views.
 */
package com.seldera.rn;

import android.util.Log;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptoCurrencyPackage implements ReactPackage  {

    public static final String TAG = "CryptoCurrencyPackage";

    /**
     * Builds a fresh list of thirteen modules, each given the same React context, every time React
     * Native asks for this package's modules.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        Log.w(TAG, "createNativeModules()");
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new InitRnModule(reactContext));
        nativeModules.add(new ReceiveModule(reactContext));
        nativeModules.add(new PaymentModule(reactContext));
        nativeModules.add(new WalletModule(reactContext));
        nativeModules.add(new SettingModule(reactContext));
        nativeModules.add(new BleModule(reactContext));
        nativeModules.add(new HistoryModule(reactContext));
        nativeModules.add(new FirmwareUpdateModule(reactContext));
        nativeModules.add(new AddTokenModule(reactContext));
        nativeModules.add(new DeepLinkModule(reactContext));
        nativeModules.add(new DatabaseModule(reactContext));
        nativeModules.add(new NativePageModule(reactContext));
        nativeModules.add(new CoinModule(reactContext));
        return nativeModules;
    }

    /**
     * Returns an empty immutable list because the package supplies no view managers.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        return Collections.emptyList();
    }
}
