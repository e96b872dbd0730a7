/*
 * Bluetooth connection contract reused by several screens. Its view callbacks cover enabling
 * Bluetooth, connecting, bonding and the device's BLE state, and other view interfaces extend it.
 */
package com.seldera.view.viewInterface;

import android.bluetooth.BluetoothDevice;

public interface IBluetooth {
    /**
     * Bound to its view through IPresenter.setView, then told of connection state changes.
     */
    interface Presenter extends IPresenter<IBluetooth.View> {
        void setBluetoothConnected(boolean connected);
    }

    interface View {
        void onNeedEnableBluetooth();
        void onConnecting();
        void onConnected();
        void onConnectFailed(int errorCode);
        void onDisconnected();
        void onBonding();
        void onBonded(BluetoothDevice device);
        void onBondFailed();
        void onDeviceBleEnabled();
        void onDeviceBleDisabled();
    }
}
