/*
 * Contract for adding a token found by address. The presenter looks up token info for an address,
 * checks for and sets up a parent coin's account, and adds a Token. The view receives the lookup
 * result or an error id, the add outcome, progress and a balance sync.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.Token;
import com.facebook.react.bridge.ReadableArray;

public interface IAddTokenScanner {
    interface Presenter extends ICheckCard.Presenter {
        void getTokenInfo(String address);
        void doSetupAccount(String coin);
        void addToken(Token token);
        boolean hasParentCoin(String coin);
        void updateKeyId();

    }

    interface View extends ICheckCard.View {
        void onGetTokenInfo(ReadableArray tokens);
        void onGetTokenInfoFail(int errorId);
        void onAddDone();
        void onAddTokenError(String errorCode);
        void onUpdateProgress(int progress);
        void onUpdateProgressFinish();
        void onSyncBalanceResult(String balance);

    }
}
