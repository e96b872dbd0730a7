/*
 * Runs the wallet screen by sending requests to the native WalletModule and PaymentModule, each
 * preceded by registerEvent with the event name its reply will carry. Replies arrive as RNEvent
 * maps on the main thread through handleRnEvent, which dispatches on the "event" string to
 * handlers that update the wallet model and push totals and wallet lists to the view. A
 * GET_BALANCE reply ends by calling getExchangeRate, and that reply does the final refresh, so a
 * balance fetch always chains into a rate fetch. The view reference is rechecked for null before
 * each callback. The mIsNeedUpdateBalance flag links a retry of failed coins to the next balance
 * reply.
 */
package com.seldera.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.seldera.bean.CardInfo;
import com.seldera.bean.TotalWallet;
import com.seldera.entity.HDWallet;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.AnalyticsUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IWallet;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class WalletPresenter extends ChangeCardPresenter implements IWallet.Presenter {
    /**
     * Passed to StringUtils.parseErrorMessage when a SETUP_ACCOUNT reply fails.
     */
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1000";
    /**
     * Set only by reGetFailedCoins; while it is true and Bluetooth is connected, the next balance
     * reply calls updateBalances. It is cleared in initWallet, in handleGetBalance and on a failed
     * setup.
     */
    private boolean mIsNeedUpdateBalance = false;

    public WalletPresenter(IWallet.View walletView, Context context, ReactContext reactContext) {
        super(walletView, context, reactContext);
    }

    /**
     * Filter out the non-shown wallets. It reads the shown wallet coin types from
     * SharedPreferences, and filter out the unsaved coin types from the argument list.
     *
     * @param totalWallets - List of all available wallets
     * @return List of wallets to be shown
     */
    private List<TotalWallet> filterOnlyShownWallets(final List<TotalWallet> totalWallets) {
        List<TotalWallet> showableWallets;
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "PREF_SHOWN_COIN_TYPE",
                Context.MODE_PRIVATE);
        final Set<String> shownCoinTypes = sharedPreferences
                .getStringSet("shownCoinTypesKey", null);
        // A null set means the preference was never written. An empty saved set is different and
        // hides every wallet. Example: with a saved set {X} and wallets of types X and Y, only the
        // X wallet is returned.
        if (shownCoinTypes != null) {
            showableWallets = new ArrayList<>();
            for (TotalWallet wallet : totalWallets) {
                if (shownCoinTypes.contains(wallet.getCoinType())) {
                    showableWallets.add(wallet);
                }
            }
        } else {
            Timber.d("No SharedPref is found, showing all wallets");
            // The argument list itself is returned here, not a new list.
            showableWallets = totalWallets;

            // No shown-coin preference yet: store all current coin types as shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The write runs on a separate thread, so this method returns before the
                    // preference is saved. A call made in between still reads null and again shows
                    // all wallets.
                    Set<String> coinTypes = new HashSet<>();
                    for (TotalWallet wallet : totalWallets) {
                        coinTypes.add(wallet.getCoinType());
                    }
                    SharedPreferencesUtils.restoreShownCoin(mContext, coinTypes);
                }
            }).start();
        }
        return showableWallets;
    }

    @Override
    public void initWallet() {
        Timber.d("initWallet");
        if (mChangeCardView == null) {
            return;
        }
        // One snapshot of the shown-currency map feeds both the total rate and the wallet list, so
        // the two agree.
        Map<String, BigDecimal> currenciesMap = getWalletModel().getShownCurrencyMap();
        BigDecimal totalExchangeRate = getWalletModel().getTotalExchangeRate(currenciesMap);
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onInitTotalExchangeRate(totalExchangeRate);
        List<TotalWallet> totalWallets = filterOnlyShownWallets(
                getWalletModel().getTotalWallets(currenciesMap));
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onInitTotalWallet(totalWallets);
        // Runs only after the view has received both initial values. Any pending balance update is
        // dropped.
        getWalletModel().updateCurrencyType();
        mIsNeedUpdateBalance = false;
    }

    @Override
    public void getCurrencyRate() {
        // The event is registered before the native call so the reply can be matched.
        // batchGetBalance then gets false because a rate request has just been sent, which avoids
        // a second one.
        registerEvent("GET_CURRENCIES_RATE");
        mReactContext.getNativeModule(WalletModule.class).getCurrencyRate();
        batchGetBalance(false);
    }

    @Override
    public void batchGetBalance(boolean isNeedFetchFiat) {
        // The loading state turns on here. Each early exit below turns it off after
        // onNothingChange. On the main path it stays on until handleGetExchangeRate calls
        // onGettingData(false).
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onGettingData(true);
        // do get all wallet balance
        List<HDWallet> hdWallets = getWalletModel().getHDWallets();
        if (hdWallets == null || hdWallets.size() == 0) {
            if (mChangeCardView == null) {
                return;
            }
            ((IWallet.View) mChangeCardView).onNothingChange();
            if (mChangeCardView == null) {
                return;
            }
            ((IWallet.View) mChangeCardView).onGettingData(false);
            return;
        }
        // Null or empty coin types are skipped. If none remain, the method ends like the no-wallet
        // case.
        List<String> currencies = new ArrayList<>();
        for (HDWallet hdWallet : hdWallets) {
            String currencyType = hdWallet.getCoinType();
            if (!TextUtils.isEmpty(currencyType)) {
                currencies.add(currencyType);
            }
        }
        if (currencies.size() == 0) {
            if (mChangeCardView == null) {
                return;
            }
            ((IWallet.View) mChangeCardView).onNothingChange();
            if (mChangeCardView == null) {
                return;
            }
            ((IWallet.View) mChangeCardView).onGettingData(false);
            return;
        }
        // Rates are requested only when none are stored and the caller asked for them.
        int fiatRateSize = getWalletModel().getFiatRateSize();
        if (fiatRateSize == 0 && isNeedFetchFiat) {
            registerEvent("GET_CURRENCIES_RATE");
            mReactContext.getNativeModule(WalletModule.class).getCurrencyRate();
        }
        getAddressesBalance();
    }

    @Override
    public void reGetFailedCoins() {
        // Retries account setup for the model's failed coins; the reply goes to
        // handleSetupAccount. Setting the flag makes the following balance reply call
        // updateBalances.
        registerEvent("SETUP_ACCOUNT");
        List<String> currencyList = getWalletModel().getFailedCoins();
        mReactContext.getNativeModule(WalletModule.class).setupAccount(currencyList, false);
        mIsNeedUpdateBalance = true;
    }

    @Override
    public void getABTestingVariant() {
        registerEvent("GET_AB_TESTING_VARIANT");
        // Two variants with equal weights of 0.5 each. The reply is handled by
        // handleGetTestVariant.
        List<Pair<String, Double>> variantWeightPair = new ArrayList<>();
        variantWeightPair.add(new Pair<>("A", 0.5));
        variantWeightPair.add(new Pair<>("B", 0.5));
        mReactContext.getNativeModule(WalletModule.class)
                .getTestVariant("001", variantWeightPair);
    }

    @Override
    public void subscribeToFcmTopics() {
        registerEvent("FCM_SUBSCRIBE_TO_ALL_TOPICS");
        mReactContext.getNativeModule(WalletModule.class).subscribeToAllTopics();
    }

    @Override
    public void getUserId() {
        registerEvent("GET_USER_ID");
        mReactContext.getNativeModule(WalletModule.class).getUserId();
    }

    @Override
    public void editWalletLabel(Wallet wallet, String newLabel) {
        // The address label is also renamed only when a stored connected-device card has a
        // non-empty name.
        getWalletModel().updateWalletLabel(wallet, newLabel);
        CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getName())) {
            getWalletModel().updateAddressLabel(wallet, newLabel, cardInfo.getName());
        }

        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onEditLabelResult();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        // result must be non-null, since toString is called before any check.
        Timber.d("handleRnEvent: result = %s", result.toString());
        // here we dont want to any rn event if view has been destroyed
        if (mChangeCardView == null) {
            return;
        }
        Timber.d("handleRnEvent: mChangeCardView != null");
        // when we are under changing card state, other pages should not handle any rn event
        if (mIsCheckingCard) {
            // While the card is being checked, the superclass handler receives the event instead
            // of the wallet handlers.
            super.handleRnEvent(rnEvent);
            return;
        }
        Timber.d("handleRnEvent: mIsCheckingCard is false");
        String event = result.getString("event");
        String status = result.getString("status");
        // The "event" value must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (event) {
            case "UPDATE_KEYID":
                // UPDATE_KEYID and SETUP_ACCOUNT are acted on only while Bluetooth is connected.
                // The other events are handled regardless.
                if (mIsBluetoothConnected) {
                    getAddressesBalance();
                }
                break;
            case "SETUP_ACCOUNT":
                if (mIsBluetoothConnected) {
                    handleSetupAccount(result, status);
                }
                break;
            case "GET_CURRENCIES_RATE":
                handleGetCurrenciesRate(result, status);
                break;
            case "GET_EXCHANGE_RATE":
                handleGetExchangeRate(result, status);
                break;
            case "GET_BALANCE":
                handleGetBalance(result, status);
                break;
            case "GET_AB_TESTING_VARIANT":
                handleGetTestVariant(result, status);
                break;
            case "FCM_SUBSCRIBE_TO_ALL_TOPICS":
                handleSubscribeToFcmTopics(result, status);
                break;
            case "GET_USER_ID":
                handleGetUserId(result, status);
                break;
            case "UPDATE_BALANCE":
                if (mChangeCardView == null) {
                    return;
                }
                ((IWallet.View) mChangeCardView).onFinishUpdateBalance();
            default:
                break;
        }
    }

    private void handleGetCurrenciesRate(ReadableMap result, String status) {
        // Non-success replies are ignored. The stored rates are what getFiatRateSize counts in
        // batchGetBalance.
        if ("success".equals(status)) {
            ReadableMap fiatRates = result.getMap("data");
            getWalletModel().insertFiatRate(fiatRates);
        }
    }

    private void handleGetExchangeRate(ReadableMap result, String status) {
        if ("success".equals(status)) {
            // Builds a coinType-to-rate map from the "data" array. Entries whose own status is not
            // "success" are skipped, a missing "rate" key counts as "0", and an empty coin type or
            // rate is skipped. Example: [{coinType X, status success, rate "1.5"}, {coinType Y,
            // status failed}] gives {X=1.5}. Non-numeric rate text makes parseDouble throw
            // NumberFormatException.
            Map<String, Double> rateMap = new HashMap<>();
            ReadableArray rates = result.getArray("data");
            if (rates != null) {
                for (int i = 0; i < rates.size(); i++) {
                    if (rates.getMap(i) != null) {
                        ReadableMap rateMap1 = rates.getMap(i);
                        Objects.requireNonNull(rateMap1);
                        if ("success".equals(rateMap1.getString("status"))) {
                            rateMap1 = rates.getMap(i);
                            Objects.requireNonNull(rateMap1);
                            String coinType = rateMap1.getString("coinType");
                            String rate = rateMap1.hasKey("rate") ? rateMap1.getString("rate")
                                    : "0";
                            if (!TextUtils.isEmpty(coinType) && !TextUtils.isEmpty(rate)) {
                                rateMap.put(coinType, Double.parseDouble(rate));
                            }
                        }
                    }
                }
                // The model is updated only when the reply carries a "data" array.
                getWalletModel().handleExchangeRate(rateMap);
            }
        }
        // This runs whether or not the reply succeeded: loading turns off, then the totals and
        // wallet list are recomputed from the model.
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onGettingData(false);

        Map<String, BigDecimal> currenciesMap = getWalletModel().getShownCurrencyMap();
        BigDecimal totalExchangeRate = getWalletModel().getTotalExchangeRate(currenciesMap);
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onTotalExchangeRate(totalExchangeRate);

        List<TotalWallet> totalWallets = filterOnlyShownWallets(
                getWalletModel().getTotalWallets(currenciesMap));
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onInitTotalWallet(totalWallets);

        // The stored variant under key "test1" is passed to the view, with no fresh null check
        // after the previous one.
        String testVariant = SharedPreferencesUtils.readABTestingVariant(mContext,
                "test1");
        ((IWallet.View) mChangeCardView).onInitABTestingVariantUI(testVariant);
    }

    private void handleGetBalance(ReadableMap result, String status) {
        // Balances are stored only on success. The view refresh and the rate request still happen
        // on failure.
        if ("success".equals(status)) {
            getWalletModel().updateWalletCurrency(result);
        }

        Map<String, BigDecimal> currenciesMap = getWalletModel().getShownCurrencyMap();
        if (mIsNeedUpdateBalance && mIsBluetoothConnected) {
            updateBalances(currenciesMap);
        }
        mIsNeedUpdateBalance = false;
        List<TotalWallet> totalWallets = filterOnlyShownWallets(
                getWalletModel().getTotalWallets(currenciesMap));
        if (mChangeCardView == null) {
            return;
        }
        ((IWallet.View) mChangeCardView).onInitTotalWallet(totalWallets);
        // The rate reply, handled in handleGetExchangeRate, performs the final refresh and turns
        // loading off.
        getExchangeRate();
    }

    private void handleGetTestVariant(ReadableMap result, String status) {
        Timber.d("AB_TESTING result: %s, status: %s", result, status);
        // On success the reply map is handed to the model as it is. On failure it is only logged.
        if ("success".equals(status)) {
            getWalletModel().updateTestVariant(result);
        } else {
            Timber.e("status: %s, result: %s", status, result);
        }
    }

    private void handleSubscribeToFcmTopics(ReadableMap result, String status) {
        // The reply is only logged; nothing else changes.
        Timber.d("FCM subs result: %s, status: %s", result, status);
    }

    private void handleGetUserId(ReadableMap result, String status) {
        Timber.d("User ID result: %s, status: %s", result, status);
        // On success the "data" string becomes the analytics user id.
        if ("success".equals(status)) {
            String userId = result.getString("data");
            Timber.d("Set userId, %s, to Analytics", userId);
            AnalyticsUtils.setUserId(mContext, userId);
        } else {
            Timber.e("status: %s, result: %s", status, result);
        }
    }

    public void getExchangeRate() {
        // Rates are requested for every coin type key in the model's wallets map. An empty map
        // still sends a request with an empty list.
        registerEvent("GET_EXCHANGE_RATE");
        List<String> coinTypeList = new LinkedList<>();
        Map<String, List<Wallet>> walletsMap = getWalletModel().getWalletsMap();
        if (!walletsMap.isEmpty()) {
            coinTypeList.addAll(walletsMap.keySet());
        }
        mReactContext.getNativeModule(PaymentModule.class).getExchangeRate(coinTypeList);
    }

    private void handleSetupAccount(ReadableMap result, String status) {
        if ("success".equals(status)) {
            // Compares the failed coins before and after adding HD wallets from the reply, and
            // coins that left the list count as set up. Example: before [X, Y] and after [Y] gives
            // successCoins [X], so updateKeyId is called. If none succeeded, the view is told
            // nothing changed.
            List<String> previousFailedCoins = getWalletModel().getFailedCoins();
            getWalletModel().addHdWalletsForFailedCoins(result);
            List<String> currentFailedCoins = getWalletModel().getFailedCoins();
            List<String> successCoins = new ArrayList<>();
            for (String coin : previousFailedCoins) {
                if (!currentFailedCoins.contains(coin)) {
                    successCoins.add(coin);
                }
            }
            if (successCoins.size() == 0) {
                if (mChangeCardView == null) {
                    return;
                }
                ((IWallet.View) mChangeCardView).onNothingChange();
                return;
            }
            updateKeyId();
        } else {
            // Clearing the flag keeps a later balance reply from calling updateBalances. The
            // parsed message is shown in the retry view.
            mIsNeedUpdateBalance = false;
            String errorMessage = StringUtils
                    .parseErrorMessage(mContext, result, ERROR_CODE_SETUP_ACCOUNT);
            if (mChangeCardView == null) {
                return;
            }
            mChangeCardView.onShowReTryView(errorMessage);
        }
    }
}
