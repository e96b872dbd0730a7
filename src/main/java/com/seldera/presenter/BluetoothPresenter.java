/*
 * Tracks the BLE link state for a view: a sticky EventBus subscription turns each
 * BleConnectStateEvent into one view callback.
 */
package com.seldera.presenter;

import com.seldera.event.BleConnectStateEvent;
import com.seldera.view.viewInterface.IBluetooth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothPresenter implements IBluetooth.Presenter {
    /**
     * Set only from outside through setBluetoothConnected; subclasses check it before handling
     * native replies, and the BLE events below do not change it.
     */
    boolean mIsBluetoothConnected = false;
    IBluetooth.View mBluetoothView;

    public BluetoothPresenter(IBluetooth.View view) {
        mBluetoothView = view;
    }

    @Override
    public void setBluetoothConnected(boolean bluetoothConnected) {
        mIsBluetoothConnected = bluetoothConnected;
    }

    @Override
    public void setView(IBluetooth.View view) {
        mBluetoothView = view;
    }

    /**
     * Being sticky, the subscription also receives the last posted state when this presenter
     * registers. Removing the event afterwards stops that same state from being replayed to a
     * later subscriber. With no view the method returns before removal, so the event stays on the
     * bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleBleConnectStateEvent(BleConnectStateEvent bleConnectStateEvent) {
        if (mBluetoothView == null) {
            return;
        }
        // Map the raw BLE state codes to view callbacks; unknown codes are reported as failures
        switch (bleConnectStateEvent.getBleState()) {
            case 500:
                mBluetoothView.onConnecting();
                break;
            case 501:
            case 503:
                mBluetoothView.onConnected();
                break;
            case 502:
                mBluetoothView.onDisconnected();
                break;
            case 508:
                mBluetoothView.onNeedEnableBluetooth();
                break;
            default:
                mBluetoothView.onConnectFailed(bleConnectStateEvent.getBleState());
        }
        // This clears only this sticky event, leaving other sticky events on the default bus
        // in place.
        EventBus.getDefault().removeStickyEvent(bleConnectStateEvent);
    }
}
