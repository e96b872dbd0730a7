/*
 * Main screen contract. The outer interface and its nested View both extend IBluetooth.View. The
 * presenter adds a store version check and environment switching to the Bluetooth presenter, and
 * the view gets the version result and navigation callbacks.
 */
package com.seldera.view.viewInterface;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public interface IMain extends IBluetooth.View {
    interface Presenter extends IBluetooth.Presenter {
        void checkStoreVersion(Activity activity);
        void showContentView();
        void switchEnvironment(ReactContext reactContext, boolean isMainnet);
    }

    interface View extends IBluetooth.View {
        void onCheckVersion(boolean isLatest, String version, boolean isUrgent);
        void onShowSearchDeviceView();
        void onShowWalletView();
    }
}
