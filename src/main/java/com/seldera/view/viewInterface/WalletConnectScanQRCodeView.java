/*
 * Callbacks for the WalletConnect QR scan screen. They cover navigation, notices for unsupported
 * or invalid coins, problem messages and ready messages with a code, showing and hiding progress,
 * and posting events. onIntentToSelectAddress has the same signature as in
 * WalletConnectCoinDisplayView.
 */
package com.seldera.view.viewInterface;

import java.util.List;

public interface WalletConnectScanQRCodeView {
    void intentToLoadingPage();

    void onShowNotSupportCoin();

    void onIntentToCoinDisplay();

    void onShowProblem(String message);

    void setReadyConnectMessage(int code, String message);

    void showUpdateProgress();

    void hideUpdateProgress();

    void onShowBnbNotValid();

    void onPutEventList(String msg);

    void onIntentToSelectAddress(String action, List<String> coinList);
}
