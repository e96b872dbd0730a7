/*
 * Signs a message for a deep link. It reads the callback, data and raw query parameters from the
 * URI and passes them, with the method, to DeepLinkModule.signMessage. Uri.getQueryParameter
 * returns null for a parameter that is absent.
 */
package com.seldera.presenter;

import android.net.Uri;

import com.seldera.rn.DeepLinkModule;
import com.seldera.view.viewInterface.IDeepLinkSign;
import com.facebook.react.bridge.ReactContext;

public class DeepLinkSignMessagePresenter extends DeepLinkSignPresenter {

    public DeepLinkSignMessagePresenter(IDeepLinkSign.View signView) {
        super(signView);
    }

    @Override
    public void sign(ReactContext reactContext, Uri uri, String method) {
        String callback = uri.getQueryParameter("callback");
        String account = uri.getQueryParameter("data");
        String raw = uri.getQueryParameter("raw");
        reactContext.getNativeModule(DeepLinkModule.class).signMessage(callback, method, account, raw);
    }
}
