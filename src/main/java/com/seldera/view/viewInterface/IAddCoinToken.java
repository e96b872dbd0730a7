/*
 * Presenter and view contract for adding coins and tokens, both built on the card-check contract.
 * The presenter takes lists of strings to set up accounts or add coins and tokens. The view
 * receives progress, navigation requests and the resulting list.
 */
package com.seldera.view.viewInterface;

import java.util.List;

public interface IAddCoinToken {
    interface Presenter extends ICheckCard.Presenter {
        void setupAccount(List<String> list);
        void addCoins(List<String> list);
        void addTokens(List<String> list);
        void updateKeyId();
        List<String> getCoinList();
    }

    interface View extends ICheckCard.View {
        void onAddToken();
        void onShowFullAddressInstruction();
        void onShowProgressDialog(boolean active);
        void onShowWalletView();
        void onShowManageView();
        void onUpdateProgress(int progress);
        void onUpdateProgressFinish();
        void onInitWalletManagement(List<String> list);
        /**
         * Unlike the other view methods, this is a query the presenter can put to the view.
         */
        boolean hasTokenToAdd();
        void onCardNotSupport(final String message);
    }
}
