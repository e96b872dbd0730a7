/*
 * Contract for answering an account request that arrives by deep link. The presenter gets its view
 * through setDeepLinkGetAccountView and takes a ReactContext on each call. The view must also
 * supply a ReactContext of its own and handle RN init and the incoming Uri.
 */
package com.seldera.view.viewInterface;

import com.seldera.model.WalletModel;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

public interface IDeepLinkGetAccount {

  interface Presenter {

    void setDeepLinkGetAccountView(
        IDeepLinkGetAccount.View view);

    void cancel(ReactContext reactContext, String coinType, String challenge);

    /**
     * Takes the WalletModel and challenge string that the account response is built from.
     */
    void getAccount(ReactContext reactContext, WalletModel walletModel, String
        challenge);
  }

  interface View extends IInitRN.View, IDeepLinkContent.View {

    ReactContext getReactContext();

    void onSendAddressFailed(ReadableMap errorCode);

    void onSendAddressSuccess();

    void onHintNoAddress();

  }
}
