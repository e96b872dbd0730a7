/*
 * Signs a transaction from a deep link. It reads the callback and transaction fields from the
 * checked URI's query string and passes them, with the key id, to DeepLinkModule.signTransaction;
 * validation, cancelling and result handling are inherited.
 */
package com.seldera.presenter;

import android.net.Uri;

import com.seldera.rn.DeepLinkModule;
import com.seldera.view.viewInterface.IDeepLinkSign;
import com.facebook.react.bridge.ReactContext;

public class DeepLinkSignTransactionPresenter extends DeepLinkSignPresenter {

    public DeepLinkSignTransactionPresenter(IDeepLinkSign.View deepLinkSignView) {
        super(deepLinkSignView);
    }

    @Override
    public void sign(ReactContext reactContext, Uri checkedUri, String addrId) {
        // Uri.getQueryParameter returns the decoded value, or null when the parameter is absent.
        // Absent fields are passed on as null, with no check here.
        String callback = checkedUri.getQueryParameter("callback");
        String to = checkedUri.getQueryParameter("to");
        String value = checkedUri.getQueryParameter("value");
        String gas = checkedUri.getQueryParameter("gas");
        String gasPrice = checkedUri.getQueryParameter("gasPrice");
        String data = checkedUri.getQueryParameter("data");
        String nonce = checkedUri.getQueryParameter("nonce");
        reactContext
                .getNativeModule(DeepLinkModule.class)
                .signTransaction(callback, addrId, to, value, gas, gasPrice, data, nonce);
    }
}
