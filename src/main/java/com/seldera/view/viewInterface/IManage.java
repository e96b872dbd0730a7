/*
 * Contract behind the wallet-management list. The presenter stores whether each coin type is
 * shown, loads the list, checks a parent coin for tokens not yet deleted, deletes coins, and hands
 * the list to the view.
 */
package com.seldera.view.viewInterface;

import java.util.List;

public interface IManage {
    interface Presenter {
        void storeShownCoinType(String coinType, boolean isShow);
        void setCoinList();
        boolean hasUndeletedToken(String paraentCoinSymbol);
        boolean hasNoCoinToAdd();
        boolean isShown(String coinType);
        void deleteCoin(String coinType);
    }

    interface View {
        void onInitWalletManagement(List<String > list);
    }
}
