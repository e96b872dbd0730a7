/*
 * Callbacks for a WalletConnect coin list. They cover delete icon visibility, the supported coins,
 * token and default coin enable states, balance failure, and moving to address selection with an
 * action and a coin list.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.Coin;

import java.util.List;

public interface WalletConnectCoinDisplayView {
    void onShowDeleteIcon(boolean isShow);

    void onShowSupportedCoinList(List<Coin> list);

    void onEnableToken();

    void onTokenIsNotEnable();

    void onDefaultCoinIsNotEnable();

    void onShowGetBalanceFailed();

    void onIntentToSelectAddress(String action, List<String> coinList);
}
