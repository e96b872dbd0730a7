/*
 * Signs typed data from a deep link by passing the URI's callback and data parameters, with the
 * key id, to DeepLinkModule.signTypedData; everything else is inherited.
 */
package com.seldera.presenter;

import android.net.Uri;

import com.seldera.rn.DeepLinkModule;
import com.seldera.view.viewInterface.IDeepLinkSign;
import com.facebook.react.bridge.ReactContext;

public class DeepLinkSignTypedDataPresenter extends DeepLinkSignPresenter {

    public DeepLinkSignTypedDataPresenter(IDeepLinkSign.View deepLinkSignView) {
        super(deepLinkSignView);
    }

    @Override
    public void sign(ReactContext reactContext, Uri checkedUri, String addrId) {
        // Either parameter is null when the URI lacks it, and it is forwarded as null.
        String callback = checkedUri.getQueryParameter("callback");
        String data = checkedUri.getQueryParameter("data");
        reactContext
                .getNativeModule(DeepLinkModule.class)
                .signTypedData(callback, addrId, data);
    }
}
