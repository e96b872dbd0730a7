/*
 * Loads the addresses of one coin type for a single-select view, in one of two modes chosen by the
 * caller.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.entity.Wallet;
import com.seldera.model.SendModel;
import com.seldera.model.WalletModel;
import com.seldera.view.viewInterface.SelectAddressSingleView;

import java.util.List;

public class SelectAddressSinglePresenter {
    private static final String TAG = SelectAddressSinglePresenter.class.getSimpleName();

    private SelectAddressSingleView selectAddressSingleView;
    private Context context;
    private WalletModel walletModel;
    private SendModel sendModel;
    private String coinType;

    public SelectAddressSinglePresenter(SelectAddressSingleView selectAddressSingleView, Context context, String coinType) {
        this.selectAddressSingleView = selectAddressSingleView;
        this.context = context;
        this.coinType = coinType;
        walletModel = new WalletModel(context);
        sendModel = new SendModel(context);
    }

    /**
     * When true, the view gets the wallets the model returns by money and then, in a second call,
     * the exchange and fiat rates; when false it gets every wallet of the coin type and
     * onGetExchangeRate is not called.
     */
    public void getAddress(boolean isShowMoneyAddress) {
        if (isShowMoneyAddress) {
            List<Wallet> walletsWithMoney = walletModel.getWalletsByMoney(coinType);
            double exchangeRate = sendModel.getExchangeRate(coinType);
            double symbolRate = walletModel.getFiatRate();
            selectAddressSingleView.onShowAddress(walletsWithMoney);
            selectAddressSingleView.onGetExchangeRate(exchangeRate, symbolRate);
        } else {
            List<Wallet> wallets = walletModel.getWalletsByCoinType(coinType);
            selectAddressSingleView.onShowAddress(wallets);
        }
    }
}
