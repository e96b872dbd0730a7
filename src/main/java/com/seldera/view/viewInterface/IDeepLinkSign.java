/*
 * Contract for signing a request that arrives by deep link. Its view combines the Bluetooth,
 * RN-init and Uri callbacks with signing ones, so an implementer handles connection events as well
 * as sign success, failure, cancels and the transaction result. The presenter signs from a Uri and
 * a type string, validates a from address against a WalletModel, and can cancel the request or the
 * pending APDU.
 */
package com.seldera.view.viewInterface;

import android.net.Uri;

import com.seldera.model.WalletModel;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

public interface IDeepLinkSign {

  /**
   * Bound through IPresenter.setView, unlike IDeepLinkGetAccount's named setter.
   */
  interface Presenter extends IPresenter<IDeepLinkSign.View> {

    void setBluetoothConnected(boolean isConnected);

    void cancel(ReactContext reactContext, String cancelType, String msg);

    void cancelAPDU(ReactContext reactContext);

    void sign(ReactContext reactContext, Uri uri, String type);

    void validateFromAddress(WalletModel walletModel, String address);

  }

  interface View extends IBluetooth.View, IInitRN.View, IDeepLinkContent
      .View {

    void onValidateAddressSuccess(String title);


    void showTxSubmit();

    void onSignSuccess();

    void onSignFailed(ReadableMap errorCode);

    void onConfirmClicked();

    void onCancelClicked();

    void onTxCancel(String errorCode);

    void onTimeCancel(String errorCode);

    void showPressCardDialog();

    void showTxResult(String txType, String txHash);

    void onHintNoAddress();
  }
}
