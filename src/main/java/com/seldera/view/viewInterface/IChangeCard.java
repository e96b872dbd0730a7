/*
 * Contract for switching to a different card. The presenter starts and stops card checks, sets up
 * or removes accounts, resets pairing, registers the device and fetches address balances. The view
 * gets card, firmware and applet check results, the remaining pairing count, and confirm, lock or
 * retry prompts.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.CardInfo;
import com.seldera.bean.RegisterDevice;

public interface IChangeCard {
    /**
     * Does not extend IPresenter; its view is supplied through setChangeCardView instead.
     */
    interface Presenter {
        void setChangeCardView(View view);
        void startCheckCard();
        void stopCheckCard();
        void setupAccount(String[] coins);
        void getCardInfo();
        void resetPair();
        void removeAccount();
        void updateKeyId();
        void registerDevice(RegisterDevice registerDevice);
        void showPairRemainTimes();
        void getAddressesBalance();
        void setBluetoothConnected(boolean connected);

    }

    /**
     * Extends IBluetooth.View, so every implementer must also handle all the connection and
     * bonding callbacks.
     */
    interface View extends IBluetooth.View {
        void onSetupAccount(CardInfo cardInfo);
        void onProgressUpdated(int progress);
        void onRegisterEvent(String message);
        void onCardReset();
        void onRegisterDevice(String deviceId, String model);
        void onCardChecked();
        void onCardCheckFailed();
        void onFirmwareVersionChecked(boolean need_update);
        void onAppletChecked();
        void onShowPairRemainTimes(int counter);
        void onCardChanged();

        void onShowChangeCardNeedPairingPassword(String cardId);

        void onForceResetCard();
        void onShowSearchDeviceView();
        void onShowConfirmChangeCard(String cardId, String originalCardId);
        void onShowConfirmChangeEmptyWalletCard();
        void onShowChangeLockCard();
        void onShowReTryView(String errorMessage);

    }
}
