/*
 * Wallet overview contract built on IChangeCard. Presenter loads balances, currency rates, an A/B
 * testing variant, labels and the user id, retries failed coins and subscribes to FCM topics. View
 * receives the total exchange rate and wallets, loading and update state, and label edit results.
 * batchGetBalance takes an isRefresh flag, and onNothingChange is a separate outcome from
 * onFinishUpdateBalance.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.TotalWallet;
import com.seldera.entity.Wallet;

import java.math.BigDecimal;
import java.util.List;

public interface IWallet {

  interface Presenter extends IChangeCard.Presenter {

    void batchGetBalance(boolean isRefresh);

    void initWallet();

    void getCurrencyRate();

    void getABTestingVariant();
    void editWalletLabel(Wallet w, String label);

    void reGetFailedCoins();

    void getUserId();

    void subscribeToFcmTopics();
  }

  interface View extends IChangeCard.View {


    void onInitABTestingVariantUI(String variant);
    void onInitTotalExchangeRate(BigDecimal exchangeRate);

    void onTotalExchangeRate(BigDecimal exchangeRate);

    void onInitTotalWallet(List<TotalWallet> totalWallets);

    void onFinishUpdateBalance();

    void onNothingChange();

    void onGettingData(boolean isLoading);

    void onEditLabelResult();

  }
}
