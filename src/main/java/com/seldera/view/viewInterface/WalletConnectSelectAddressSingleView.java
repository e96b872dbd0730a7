/*
 * Callbacks for picking one address for a chain. setAddressesAndSelectIndexZero takes the same
 * list, chain type and int total as onShowAddress, and the coin title and menu title are set
 * separately.
 */
package com.seldera.view.viewInterface;

import com.seldera.entity.Wallet;

import java.util.List;

public interface WalletConnectSelectAddressSingleView {
    void onShowAddress(List<Wallet> addresses, String chainType, int total);

    void setAddressesAndSelectIndexZero(List<Wallet> addresses, String chainType, int total);

    void onShowCoinTitle(String coinType, int total);

    void setCoinMenuTitle(String requiredChainType);
}
