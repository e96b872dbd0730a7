/*
 * Lists supported coins and switches tokens on or off for a WalletConnect coin screen, passing
 * each result to the view interface. Enabling is asynchronous: enableToken asks the React Native
 * WalletModule for balances, and the reply arrives as an RNEvent in handleRnEvent, which is an
 * EventBus subscriber and only receives events while registered. A successful GET_BALANCE reply
 * adds wallets for the token, appends it to the stored user order and requests its exchange rate
 * through PaymentModule. The GET_EXCHANGE_RATE reply stores the rates and tells the view the token
 * is enabled. Removal runs synchronously against the models.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldera.AppInjections;
import com.seldera.bean.AddressBalance;
import com.seldera.entity.Coin;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.HistoryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.WalletConnectCoinDisplayView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Provides coin and token data to the WalletConnect coin display view.
 *
 */

public class WalletConnectCoinDisplayPresenter {
    private final static String TAG = "CoinDisplayPresenter";
    private Context context = null;
    private WalletConnectCoinDisplayView coinDisplayView = null;
    private WalletModel walletModel = null;
    private CoinModel coinModel = null;
    private HistoryModel historyModel = null;
    private ReactContext reactContext = null;

    /**
     * All three models are built from the same context, and reactContext is kept only to reach
     * native modules later.
     */
    public WalletConnectCoinDisplayPresenter(WalletConnectCoinDisplayView coinDisplayView, Context context, ReactContext reactContext) {
        this.context = context;
        this.coinDisplayView = coinDisplayView;
        this.reactContext = reactContext;
        walletModel = new WalletModel(context);
        coinModel = new CoinModel(this.context);
        historyModel = new HistoryModel(this.context);
    }

    /**
     * Icon resource ids are set on the Coin objects from the model before the list reaches the
     * view, so the view gets entries with images already filled in.
     */
    public void showSupportedCoinList() {
        List<Coin> supportedCoins = coinModel.getSupportedCoinList();

        for (Coin s : supportedCoins) {
            s.setImageResId(CoinModel.getCurrencyIconResId(s.getCoinType()));
        }

        coinDisplayView.onShowSupportedCoinList(supportedCoins);
    }

    public void isShowDeleteIcon() {
        // The delete icon shows only when the user has at least one token; a count of zero hides
        // it.
        coinDisplayView.onShowDeleteIcon(coinModel.getUserTokenCount() != 0);
    }

    public void queryCoinByKeyword(String keyword) {
        List<Coin> supportedCoins = coinModel.queryCoinByKeyword(keyword);

        for (Coin s : supportedCoins) {
            s.setImageResId(CoinModel.getCurrencyIconResId(s.getCoinType()));
        }

        coinDisplayView.onShowSupportedCoinList(supportedCoins);
    }

    /**
     * This only starts the balance request; success or failure reaches the view later through
     * handleRnEvent or through onShowGetBalanceFailed when there are no addresses.
     */
    public void enableToken(String currency) {
        getAddressesBalance(currency);
    }

    public void removeToken(String currency) {
        // Wallets, ERC20 transaction history and then the token record are deleted in that order,
        // and the view gets no callback.
        walletModel.deleteHdWalletsByCoinType(currency);
        historyModel.deleteTxHistoryByERC20Token(currency);
        coinModel.delToken(currency);
    }

    public void intentToSelectAddress(String currency, List<String> defaultAddress) {
        Log.w(TAG, "intentToSelectAddress: coinType = " + currency);
        List<Wallet> wallets = walletModel.getWalletsByCoinType(currency);

        // An empty list and a list whose wallets all have empty addresses are both treated as not
        // enabled. For example, two wallets with empty addresses give a count of 0, so the view
        // hears that the default coin or the token is not enabled.
        if (wallets.isEmpty() || calculateWalletNumber(wallets) == 0) {
            if (CoinModel.isDefaultCoin(currency)) {
                coinDisplayView.onDefaultCoinIsNotEnable();
            } else {
                coinDisplayView.onTokenIsNotEnable();
            }
        } else {
            // A null argument becomes a new list, so the view always receives a non-null list,
            // possibly still empty if no address is found.
            if (defaultAddress == null) {
                defaultAddress = new ArrayList<>();
            }

            // A caller's empty list is filled in place with the first non-empty wallet address.
            if (defaultAddress.size() == 0) {
                for (Wallet wallet : wallets) {
                    if (!TextUtils.isEmpty(wallet.getAddress())) {
                        defaultAddress.add(wallet.getAddress());
                        break;
                    }
                }
            }

            coinDisplayView.onIntentToSelectAddress(currency, defaultAddress);
        }
    }

    /**
     * 计算钱包个数
     *
     * @return number of wallets that have an address
     */
    private int calculateWalletNumber(List<Wallet> wallets) {
        int walletNumber = 0;
        for (Wallet wallet : wallets) {
            if (!TextUtils.isEmpty(wallet.getAddress())) {
                walletNumber++;
            }
        }
        return walletNumber;
    }

    /**
     * The balance request uses the addresses of wallets with coin type "3C", not wallets of the
     * token itself. Empty addresses are skipped. If none remain, the view is told of failure at
     * once and nothing is sent.
     */
    private void getAddressesBalance(String token) {
        List<AddressBalance> addressBalances = new LinkedList<>();
        List<Wallet> wallets = walletModel.getWalletsByCoinType("3C");
        List<String> addresses = new LinkedList<>();

        if (!wallets.isEmpty()) {
            for (Wallet wallet : wallets) {
                if (!TextUtils.isEmpty(wallet.getAddress())) {
                    addresses.add(wallet.getAddress());
                }
            }
        }

        if (addresses.size() == 0) {
            coinDisplayView.onShowGetBalanceFailed();
            return;
        }

        AddressBalance addressBalance = new AddressBalance();
        addressBalance.setCoinType(token);
        addressBalance.setAddresses(addresses);

        addressBalances.add(addressBalance);

        // Exactly one AddressBalance entry is sent; the reply comes back as a GET_BALANCE event.
        reactContext
                .getNativeModule(WalletModule.class)
                .getAddressesBalance(addressBalances);
    }

    /**
     * At most one coin type is collected: the token, and only if the wallets map has a key equal
     * to it. Otherwise an empty list is still sent to PaymentModule.
     */
    private void getExchangeRate(String token) {
        // Event: GET_EXCHANGE_RATE
        List<String> coins = new LinkedList<>();
        Map<String, List<Wallet>> wallets = walletModel.getWalletsMap();

        if (!wallets.isEmpty()) {
            for (String coinType : wallets.keySet()) {
                if (coinType.equals(token)) {
                    coins.add(coinType);
                    break;
                }
            }
        }

        reactContext
                .getNativeModule(PaymentModule.class)
                .getExchangeRate(coins);
    }

    @Subscribe
    public void handleRnEvent(RNEvent event) {
        ReadableMap result = event.getResult();

        String eventName = result.getString("event");
        String status = result.getString("status");

        // Only GET_BALANCE and GET_EXCHANGE_RATE are handled; any other event name is ignored.
        switch (eventName) {
            case "GET_BALANCE": {
                if ("failed".equals(status)) {
                    coinDisplayView.onShowGetBalanceFailed();
                    return;
                }

                try {
                    ReadableArray dataArray = result.getArray("data");
                    // Only the first data element is read, matching the single AddressBalance
                    // entry sent by getAddressesBalance.
                    ReadableMap currencyInfo = dataArray.getMap(0);

                    String dataStatus = currencyInfo.getString("status");
                    if ("failed".equals(dataStatus)) {
                        coinDisplayView.onShowGetBalanceFailed();
                        return;
                    }

                    String tokenType = currencyInfo.getString("coinType");
                    Log.w(TAG, "handleRnEvent: tokenType " + tokenType);

                    // Wallets for the token are added before the currency data is updated from the
                    // full result. The order preference then gets a comma and the token appended,
                    // for example "A,B" becomes "A,B,C". Nothing checks whether the token is
                    // already present.
                    walletModel.addHdWalletsByTokenType(tokenType);
                    walletModel.updateWalletCurrency(result);
                    String orders = SharedPreferencesUtils.readUserOrderPref(context);
                    orders += "," + tokenType;
                    SharedPreferencesUtils.restoreUserOrderPref(context, orders);

                    getExchangeRate(tokenType);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Map<String, Object> report = new HashMap<>();
                        report.put("status", status);
                        report.put("event", eventName);
                        report.put("result", result);
                        report.put("exception", e.getMessage());
                        AppInjections.getSentryProxy().captureEvent("SwitchOn Token Failed",
                                report, WalletConnectCoinDisplayPresenter.class.getName());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    coinDisplayView.onShowGetBalanceFailed();
                }
                break;
            }
            case "GET_EXCHANGE_RATE": {
                if ("success".equals(status)) {
                    Map<String, Double> rateMap = new HashMap<>();
                    ReadableArray array = result.getArray("data");
                    for (int i = 0; i < array.size(); i++) {
                        ReadableMap map = array.getMap(i);

                        String coinType = map.getString("coinType");

                        // A missing "rate" key defaults to "0", and an empty string is stored as
                        // 0. For example, "1.5" is stored as 1.5.
                        String rate = map.hasKey("rate") ? map.getString("rate") : "0";
                        if (!TextUtils.isEmpty(rate)) {
                            rateMap.put(coinType, Double.parseDouble(rate));
                        } else {
                            rateMap.put(coinType, 0d);
                        }
                    }
                    walletModel.handleExchangeRate(rateMap);
                }
                // The view is told the token is enabled whatever the status, so a failed rate
                // fetch still completes enabling without stored rates.
                coinDisplayView.onEnableToken();
                break;
            }
            default:
                break;
        }
    }
}
