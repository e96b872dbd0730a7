/*
 * Shows the addresses the user can pick for one coin type. It reads the wallets from WalletModel
 * and the symbol, decimal count and icon from CoinModel, then passes them to the view. getKeyId
 * maps a chosen address back to a key id prefixed with the requested coin type.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.entity.Wallet;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.view.viewInterface.WalletConnectSelectAddressSingleView;

import java.util.ArrayList;
import java.util.List;

public class WalletConnectSelectAddressSinglePresenter {

    private static final String TAG = "WalletConnectSelectAddressSinglePresenter";

    private WalletConnectSelectAddressSingleView selectAddressSingleView = null;
    private WalletModel walletModel = null;
    private CoinModel coinModel = null;
    /**
     * No code here adds to this list, so it stays empty unless a caller changes the list returned
     * by the getter.
     */
    private List<String> supportedCoinTypes = new ArrayList<>();
    private int coinSelectedPosition = 0;

    public WalletConnectSelectAddressSinglePresenter(WalletConnectSelectAddressSingleView selectAddressSingleView,
                                                     Context context) {
        this.selectAddressSingleView = selectAddressSingleView;
        walletModel = new WalletModel(context);
        coinModel = new CoinModel(context);
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller are kept in the
     * presenter.
     */
    public List<String> getSupportedCoinTypes(){
        return supportedCoinTypes;
    }

    /**
     * With isShowZeroBalanceAddress false the list comes from getWalletsByMoney; with true, every
     * wallet of the coin type is listed.
     */
    private List<Wallet> getWallets(String coinType, boolean isShowZeroBalanceAddress) {
        List<Wallet> list;
        if (!isShowZeroBalanceAddress) {
            list = walletModel.getWalletsByMoney(coinType);
        } else {
            list = walletModel.getWalletsByCoinType(coinType);
        }

        return list;
    }

    public void showAddress(String coinType, boolean isShowZeroBalanceAddress) {
        String coinName = coinModel.getSymbol(coinType);
        int decimal = coinModel.getDecimal(coinType);
        int currencyIconResId = CoinModel.getCurrencyIconResId(coinType);

        List<Wallet> wallets = getWallets(coinType, isShowZeroBalanceAddress);

        // The coin title is sent before the address list, and both use the same symbol from
        // getSymbol.
        selectAddressSingleView.onShowCoinTitle(coinName, currencyIconResId);
        selectAddressSingleView.onShowAddress(wallets, coinName, decimal);
    }

    /**
     * Takes the first wallet whose address equals the given one, drops as many leading characters
     * from its keyId as its own coin type has, and puts the requested coinType in front. For
     * example, keyId "abc#1" with coin type "abc", asked for "abc", gives "abc#1". Returns null
     * when no address matches. address must not be null, because equals is called on it.
     */
    public String getKeyId(String coinType, String address){
        List<Wallet> wallets = walletModel.getWalletsByCoinType(coinType);
        for (Wallet wallet : wallets){
            if (address.equals(wallet.getAddress())) {
                String currentCoinType = wallet.getCoinType();
                return coinType + wallet.getKeyId().substring(currentCoinType.length());
            }
        }
        return null;
    }
}
