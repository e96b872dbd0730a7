/*
 * Callbacks a token-adding screen receives for add results, token-info lookups and transfer data.
 */
package com.seldera.view.viewInterface;

import com.facebook.react.bridge.ReadableMap;

public interface AddTokenScannerView {
    void onAddDone();
    void onAddTokenError(String errorCode);
    void onGetTokenInfo(ReadableMap tokenInfo);
    void onGetTokenInfoFail(int errorId);
    void onGetTransferInfo(String data);

}
