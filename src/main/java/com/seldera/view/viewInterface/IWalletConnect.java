/*
 * Contract for a WalletConnect session built on ICheckCard. Presenter confirms a request with a
 * ReadableMap and a PIN code, rejects or cancels it, or ends the session. View shows card-press
 * prompts, submission, success, problems, disconnection and transaction cancellation.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.WalletConnectNotifyData;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

public interface IWalletConnect {

  interface Presenter extends ICheckCard.Presenter {

    void sendWalletConnectReject();

    void sendWalletConnectConfirm(ReadableMap readableMap, String pinCode);

    void doCancel();

    void killWalletConnectSession();
  }

  interface View extends ICheckCard.View {

    void onCancelSuccess();

    void onShowPressCard();

    void onShowTxSubmit();

    void onWalletDisconnected(String tag);

    void goToLoadingPage(String coinName);

    void onShowCongratulation();

    void onShowProblem(String errorMsg);

    /**
     * Receives the raw bridge map together with a list of WalletConnectNotifyData entries.
     */
    void onShowWalletConnectNotifyData(ReadableMap readableMap, List<WalletConnectNotifyData> ethInfoList);

    void onTxCancel(String tag);
  }
}
