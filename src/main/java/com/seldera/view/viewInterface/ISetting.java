/*
 * Declares the settings screen contract. Presenter covers address display, fiat rates, account
 * removal, pairing management, card info and firmware checks, and View reports their results. View
 * re-declares onShowSearchDeviceView with @Override, which shows that the member comes from a
 * supertype.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.CardInfo;

import java.util.List;

public interface ISetting {

  interface Presenter extends IChangeCard.Presenter {

    void showFullAddress();

    List<String> getFiatRates();

    void doRemoveAccount();

    void showPairedDevices();

    void doResetPair();

    void showAllowNewPairing();

    void showPairingPassword();

    void doGetCardInfo();

    void doCancel();

    void checkFirmwareUpdate(String firmwareVersion);
  }

  interface View extends IChangeCard.View {

    void onResetCancel(String message);

    void onShowPairedDevices();

    void onShowGetCardInfoResult(CardInfo cardInfo);

    @Override
    void onShowSearchDeviceView();

    void onShowPairingPassword(String password);

    void onShowResetResult(String message);

    void onCheckNeedSeUpdateResult(boolean isSuccess, String message);
  }
}
