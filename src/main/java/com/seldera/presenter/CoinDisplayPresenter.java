/*
 * Connects the coin list screen to the wallet, history and coin models and to the React Native
 * wallet and payment modules. Listing tokens sends the coin model's list to the view. Enabling a
 * coin first checks the card's secure element version, then deletes and recreates that coin's HD
 * wallets and asks the native side for its balances and exchange rate. Disabling a coin only
 * deletes its wallets and transaction history. Replies come back on the main thread as RNEvent
 * objects through EventBus; handleRnEvent stores successful balances and rates in WalletModel and
 * hides the progress dialog.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.bean.AddressBalance;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.HistoryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.DeviceUtils;
import com.seldera.view.viewInterface.ICoinDisplay;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinDisplayPresenter implements ICoinDisplay.Presenter{
    private WalletModel mWalletModel;
    private HistoryModel mHistoryModel;
    private ICoinDisplay.View mCoinDisplayView;
    private CoinModel mCoinModel;
    /**
     * Used only to look up the WalletModule and PaymentModule native modules; their answers arrive
     * later through handleRnEvent.
     */
    private ReactContext mReactContext;
    private Context mContext;


    public CoinDisplayPresenter(ICoinDisplay.View coinDisplayView, Context context, ReactContext reactContext) {
        mCoinDisplayView = coinDisplayView;
        mReactContext = reactContext;
        mWalletModel = new WalletModel(context);
        mHistoryModel = new HistoryModel(context);
        mCoinModel = new CoinModel(context);
        mContext = context;
    }

    @Override
    public void listSupportedToken() {
        // The same list feeds both the currency display and the currency management view.
        List<String> supportCoins = mCoinModel.getCoinList();

        mCoinDisplayView.onShowMyCurrency(supportCoins);
        mCoinDisplayView.onInitCurrencyManagement(supportCoins);
    }

    @Override
    public boolean checkIsOpen(String tokenType) {
        // A coin counts as open when at least one wallet of that type exists; this relies on
        // getWalletsByCoinType returning a list rather than null.
        List<Wallet> wallets = mWalletModel.getWalletsByCoinType(tokenType);
        return !wallets.isEmpty();
    }

    @Override
    public void alterCurrency(Map<String, Boolean> alterCurrencyMap) {
        // An empty map is a no-op.
        if (alterCurrencyMap.isEmpty()) {
            return;
        }

        for (String coinType : alterCurrencyMap.keySet()) {
            Boolean isOpen = alterCurrencyMap.get(coinType);
            // A coin whose value is null is skipped: it is neither opened nor closed.
            if (isOpen == null) {
                continue;
            }
            if (isOpen) {
                // If the card's secure element is below the coin's minimum version, the view is
                // told and the method returns at once, so any entries not yet reached in the map
                // are left unprocessed, whatever their value.
                if (!DeviceUtils.isSeSupport(mContext, mCoinModel.getSupportMinSEVersion(coinType))) {
                    if (mCoinDisplayView != null) {
                        mCoinDisplayView.onCardNotSupport(coinType);
                    }
                    return;
                }
                // Deleting first means enabling always rebuilds the coin from no wallets and no
                // history, even if it was already open.
                removeToken(coinType);
                initToken(coinType);
            } else {
                removeToken(coinType);
            }
        }
    }

    @Override
    public void initToken(String tokenType) {
        // Wallets must be added before the two requests, because both read getWalletsMap; without
        // them each would send an empty list to the native side.
        mWalletModel.addHdWalletsByTokenType(tokenType);

        getAddressesBalance(tokenType);

        getExchangeRate(tokenType);
    }

    @Override
    public void removeToken(String tokenType) {
        mWalletModel.deleteHdWalletsByCoinType(tokenType);

        // History is removed through the ERC20 token method for every coin type passed here.
        mHistoryModel.deleteTxHistoryByERC20Token(tokenType);
    }

    @Override
    public void updateMenu() {
        mCoinDisplayView.onUpdateMenu();
    }

    /**
     * Builds at most one AddressBalance, for coinType only, from that coin's wallets whose address
     * is not empty. For example, wallets of type X with addresses "a", "" and "b" give one entry
     * {X, [a, b]}.
     */
    public void getAddressesBalance(String coinType) {
        List<AddressBalance> addressBalances = new LinkedList<>();
        Map<String, List<Wallet>> walletMap = mWalletModel.getWalletsMap();
        if (!walletMap.isEmpty()) {
            for (String walletCoinType : walletMap.keySet()) {
                if (!walletCoinType.equals(coinType)) {
                    continue;
                }
                List<String> addressList = new LinkedList<>();
                List<Wallet> list = walletMap.get(walletCoinType);
                // A coin with a null or empty wallet list is skipped.
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (Wallet wallet : list) {
                    if (!TextUtils.isEmpty(wallet.getAddress()))
                        addressList.add(wallet.getAddress());
                }
                // No entry is added when every address is empty.
                if (addressList.size() > 0) {
                    AddressBalance addressBalance = new AddressBalance();
                    addressBalance.setCoinType(walletCoinType);
                    addressBalance.setAddresses(addressList);
                    addressBalances.add(addressBalance);
                }
            }
        }

        // The request is sent even when the list is empty.
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(addressBalances);
    }

    /**
     * Sends a one-element list when walletMap has a key equal to coinType, and an empty list
     * otherwise; it is sent in both cases.
     */
    public void getExchangeRate(String coinType) {
        List<String> coinTypeList = new LinkedList<>();
        Map<String, List<Wallet>> walletMap = mWalletModel.getWalletsMap();

        if (!walletMap.isEmpty()) {
            for (String walletCoinType : walletMap.keySet()) {
                if (!walletCoinType.equals(coinType)) {
                    continue;
                }
                coinTypeList.add(walletCoinType);
                // Map keys are unique, so stopping at the first match loses nothing.
                break;
            }
        }

        mReactContext.getNativeModule(PaymentModule.class).getExchangeRate(coinTypeList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        // Events are dropped while there is no view.
        if (mCoinDisplayView == null) {
            return;
        }
        ReadableMap result = rnEvent.getResult();
        String api = result.getString("event");
        String status = result.getString("status");
        switch (api) {
            case "GET_BALANCE":
                // A balance is stored only on success, but the progress dialog is hidden for any
                // status.
                if ("success".equals(status)) {
                    mWalletModel.updateWalletCurrency(result);
                }
                mCoinDisplayView.onShowProgressDialog(false);
                break;
            case "GET_EXCHANGE_RATE":
                Map<String, Double> mapRate = new HashMap<>();
                // On failure nothing is passed to WalletModel.
                if ("failed".equals(status)) {
                    // if get exchange rate failed, stop loading dialog
                    mCoinDisplayView.onShowProgressDialog(false);
                    return;
                } else if ("success".equals(status)) {
                    ReadableArray array = result.getArray("data");
                    for (int i = 0; i < array.size(); i++) {
                        ReadableMap map = array.getMap(i);
                        String name = map.getString("coinType");
                        // An entry without a rate key is recorded with rate 0.0. An entry
                        // {"coinType":"X","rate":"1.5"} becomes X → 1.5. A rate string that is not
                        // numeric makes parseDouble throw NumberFormatException.
                        String rateData = map.hasKey("rate") ? map.getString("rate") : "0";
                        double rate = Double.parseDouble(rateData);
                        mapRate.put(name, rate);
                    }
                    // All parsed rates go to WalletModel in one call, after the loop.
                    mWalletModel.handleExchangeRate(mapRate);
                }
        }
    }
}
