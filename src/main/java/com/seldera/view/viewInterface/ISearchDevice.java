/*
 * Contract for finding and pairing a card over Bluetooth. The presenter gets its view through
 * setSearchDeviceView, handles BLE scan events, reads card info, checks the applet, registers the
 * device, resets pairing and generates an int pairing password. The view gets scanned devices and
 * which screen comes next: password input, first pairing, lock, empty wallet or add coin.
 */
package com.seldera.view.viewInterface;

import android.bluetooth.BluetoothDevice;

import com.seldera.bean.CoolWalletDevice;
import com.seldera.bean.RegisterDevice;
import com.seldera.event.BleScanEvent;

import java.util.List;
import java.util.Set;

public interface ISearchDevice {
    interface Presenter {
        void setSearchDeviceView(View view);
        void initSearchDevice();
        void doGetCardInfo();
        int genPairingPassword();
        /**
         * Takes a set of bonded BluetoothDevice objects from the caller, while scan results arrive
         * separately as a BleScanEvent.
         */
        void getCWSBondedDevices(Set<BluetoothDevice> devices);
        void doCheckAppletExist();
        void doRegister(RegisterDevice registerDevice);
        void deleteAddressLabelByCardNo(String cardIdStr);
        void validateCardInfo();
        void doResetPair();
        void handleBleScanEvent(BleScanEvent bleScanEvent);
        void setBluetoothConnected(boolean isConnected);
        void doCancel();
    }

    /**
     * Extends ISwitchOnCard.View directly rather than the card-check view, so onCardChecked is not
     * part of this contract.
     */
    interface View extends ISwitchOnCard.View {

        void onScanDeviceResult(CoolWalletDevice device);
        void onRegisterDevice(String deviceId);
        void onCheckAppletExistResult(boolean isExist);
        void onCheckNeedSeUpdateResult(boolean needFirmwareUpdate, String reason);
        void onInitSearchDevice(List<CoolWalletDevice> devices);
        void onShowInputPasswordView();
        void onShowFirstPairView();
        void onShowResetResult(String message);
        void onResetCancel(String errorCode);
        void onShowCwLockView();
        void onShowEmptyWalletView();
        void onShowSearchDeviceView();
        void onShowAddCoin();
        void onTimeCancel(String message);
    }
}
