/*
 * Loads the addresses of one coin type that the wallet model returns by money, plus that coin's
 * exchange rate and the fiat rate, and passes all three to the multi-select view in one call.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.entity.Wallet;
import com.seldera.model.SendModel;
import com.seldera.model.WalletModel;
import com.seldera.view.viewInterface.SelectAddressMultipleView;

import java.util.List;

public class SelectAddressMultiplePresenter {
    private static final String TAG = SelectAddressMultiplePresenter.class.getSimpleName();

    private SelectAddressMultipleView selectAddressMultipleView;
    private Context context;
    private WalletModel walletModel;
    private SendModel sendModel;
    private String coinType;

    public SelectAddressMultiplePresenter(SelectAddressMultipleView selectAddressMultipleView, Context context, String coinType) {
        this.selectAddressMultipleView = selectAddressMultipleView;
        this.context = context;
        this.coinType = coinType;
        walletModel = new WalletModel(context);
        sendModel = new SendModel(context);
    }

    /**
     * The presenter keeps no results; each call queries both models again.
     */
    public void getAddress() {
        List<Wallet> addressList = walletModel.getWalletsByMoney(coinType);
        double exchangeRate = sendModel.getExchangeRate(coinType);
        double symbolRate = walletModel.getFiatRate();
        selectAddressMultipleView.onShowAddress(addressList, exchangeRate, symbolRate);
    }
}
