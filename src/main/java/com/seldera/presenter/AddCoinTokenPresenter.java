/*
 * Drives adding coins and tokens to a card-backed wallet, building on CheckCardPresenter. Each
 * request goes to a React Native native module after registerEvent records its event name, and
 * results come back asynchronously through handleRnEvent on the main thread. Adding coins runs
 * SETUP_ACCOUNT, which stores the returned HD wallets, while adding tokens stores wallets per
 * token and fetches their balances and exchange rates. A GET_BALANCE result triggers
 * UPDATE_BALANCE, whose result triggers getCardInfo, and handleGetCardInfo then chooses the next
 * screen.
 */
package com.seldera.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldera.bean.AddressBalance;
import com.seldera.bean.UpdateBalance;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.IAddCoinToken;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class AddCoinTokenPresenter extends CheckCardPresenter implements IAddCoinToken.Presenter {

    /**
     * Set when addTokens reaches its final token; GET_BALANCE results and failed GET_EXCHANGE_RATE
     * results then hide the progress dialog.
     */
    private boolean mIsLastTokenAdded = false;
    /**
     * When true, a successful account setup deletes existing HD wallets before adding the new
     * ones, and handleGetCardInfo shows the full-address instruction instead of the manage or
     * add-token view.
     */
    private boolean mIsFirstTime = false;
    private Context mContext;
    private CoinModel mCoinModel;
    private WalletModel mWalletModel;
    private ReactContext mReactContext;
    private IAddCoinToken.View mManageView;

    public AddCoinTokenPresenter(IAddCoinToken.View view, Context context, ReactContext reactContext, boolean isFirstTime) {
        super(view, context, reactContext);
        mManageView = view;
        mContext = context;
        mReactContext = reactContext;
        mWalletModel = new WalletModel(context);
        mIsFirstTime = isFirstTime;
        mCoinModel = new CoinModel(context);
    }

    @Override
    public List<String> getCoinList() { return mCoinModel.getUnaddedCoinList(); }

    /**
     * Rebuilds the coin model with its second argument set to true and marks a wallet as existing
     * in preferences.
     */
    public void setCoinListFirstTime() {
        mCoinModel = new CoinModel(mContext, true);
        SharedPreferencesUtils.restoreExistWalletPref(mContext, true);
    }

    @Override
    public void setupAccount(List<String> tokenList) {
        // Registering before the native call lets handleRnEvent accept the SETUP_ACCOUNT result
        // when it arrives.
        registerEvent("SETUP_ACCOUNT");
        mReactContext.getNativeModule(WalletModule.class).setupAccount(tokenList, false);
    }

    @Override
    public void updateKeyId() {
        // When Bluetooth is connected, the UPDATE_KEYID result leads on to a balance request for
        // all wallets.
        registerEvent("UPDATE_KEYID");
        List<String> addressLastKeyIds = getWalletModel().getAddressLastKeyIds();
        mReactContext.getNativeModule(SettingModule.class).updateKeyId(addressLastKeyIds);
    }


    @Override
    public void addCoins(List<String> coinTypes) {
        Timber.d("Adding the following coins: %s", coinTypes);

        // Every coin is checked before any setup starts, so one unsupported coin is reported to
        // the view and aborts the whole list; e.g. for [A, B] with B unsupported, nothing is set
        // up.
        for (String coinType : coinTypes) {
            if (!isSeSupport(coinType)) {

                if (mManageView != null) {
                    mManageView.onCardNotSupport(coinType);
                }

                return;
            }
        }

        setupAccount(coinTypes);
    }

    @Override
    public void addTokens(List<String> tokenTypes) {
        Timber.d("Adding the following tokens: %s", tokenTypes);

        // Unlike addCoins, tokens are handled one at a time: tokens before an unsupported one are
        // already stored and queried, and the loop stops at the failing token.
        for (int i = 0; i < tokenTypes.size(); i++) {
            String tokenType = tokenTypes.get(i);

            if (!isSeSupport(tokenType)) {

                if (mManageView != null) {
                    mManageView.onCardNotSupport(tokenType);
                }

                return;
            }

            mWalletModel.addHdWalletsByTokenType(tokenType);

            // The flag is set before the last token's balance and rate requests are sent, so their
            // results can close the progress dialog.
            if (i == tokenTypes.size() - 1) {
                mIsLastTokenAdded = true;
            }

            getAddressesBalance(tokenType);
            getExchangeRate(tokenType);
        }
    }

    /**
     * Recreates the model if it is null; the constructor sets it, and several methods use
     * mWalletModel directly.
     */
    private WalletModel getWalletModel() {
        if (mWalletModel == null) {
            mWalletModel = new WalletModel(mContext);
        }

        return mWalletModel;
    }

    public Set<String> getWalletSet() {
        return new HashSet<>(getWalletModel().getCoinTypes());
    }

    /**
     * Passes the minimum SE version that the coin model gives for this coin to DeviceUtils, which
     * checks it against the card.
     */
    private Boolean isSeSupport(String coinType) {
        Timber.d("se version - current: %s, min: %s", SharedPreferencesUtils.readSeVersionPref(mContext), mCoinModel.getSupportMinSEVersion(coinType));
        return DeviceUtils.isSeSupport(mContext, mCoinModel.getSupportMinSEVersion(coinType));
    }

    public void getAddressesBalance() {
        registerEvent("GET_BALANCE");
        List<AddressBalance> request = getWalletModel().prepareGetBalanceData();
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(request);
    }

    /**
     * Builds a balance request for one coin type only: it finds the matching key, collects that
     * coin's non-empty addresses, and adds an entry only if at least one address remains. The
     * native call is made even with an empty request, e.g. when the coin has no wallets.
     */
    private void getAddressesBalance(final String singleCoinType) {
        registerEvent("GET_BALANCE");

        List<AddressBalance> request = new LinkedList<>();

        Map<String, List<Wallet>> walletsMap = mWalletModel.getWalletsMap();

        if (!walletsMap.isEmpty()) {
            for (final String coinType : walletsMap.keySet()) {
                if (coinType.equals(singleCoinType)) {
                    List<String> addresses = new LinkedList<>();
                    List<Wallet> wallets = walletsMap.get(coinType);

                    if (wallets == null || wallets.isEmpty()) {
                        continue;
                    }

                    for (Wallet wallet : wallets) {
                        if (!TextUtils.isEmpty(wallet.getAddress())) {
                            addresses.add(wallet.getAddress());
                        }
                    }

                    if (addresses.size() > 0) {
                        AddressBalance addressBalance = new AddressBalance();
                        addressBalance.setCoinType(coinType);
                        addressBalance.setAddresses(addresses);

                        request.add(addressBalance);
                    }

                    // Map keys are unique, so no later key can match.
                    break;
                }
            }
        }

        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(request);
    }

    /**
     * Sends the per-coin totals, converted by the wallet model, to the native module; its result
     * leads to getCardInfo.
     */
    private void updateBalance(Map<String, BigDecimal> totalBalanceMap) {
        registerEvent("UPDATE_BALANCE");

        List<UpdateBalance> request = mWalletModel.prepareUpdateBalanceData(totalBalanceMap);
        mReactContext.getNativeModule(WalletModule.class).updateBalance(request, mContext);
    }

    /**
     * The list holds the coin type only if the wallets map has it as a key, so it has zero or one
     * element.
     */
    private void getExchangeRate(final String singleCoinType) {
        registerEvent("GET_EXCHANGE_RATE");
        List<String> coinList = new LinkedList<>();
        Map<String, List<Wallet>> walletsMap = mWalletModel.getWalletsMap();

        if (!walletsMap.isEmpty()) {
            for (final String coinType : walletsMap.keySet()) {
                if (coinType.equals(singleCoinType)) {
                    coinList.add(coinType);
                    break;
                }
            }
        }

        mReactContext.getNativeModule(PaymentModule.class).getExchangeRate(coinList);
    }

    /**
     * On success, stores the returned HD wallets and the wallets and tells the view that progress
     * has finished; any other status is only logged.
     */
    private void handleSetupAccount(ReadableMap result, String status) {
        if ("success".equals(status)) {
            Timber.d("setup account successfully,  status: %s", status);

            if (mIsFirstTime) {
                mWalletModel.deleteHdWallets();
                SharedPreferencesUtils.restoreExistWalletPref(mContext, true);
            }

            mWalletModel.addHdWallets(result);
            mWalletModel.addWallets();

            ((IAddCoinToken.View) mBluetoothView).onUpdateProgressFinish();

        } else {
            Timber.e("setup account status: %s", status);
        }
    }

    /**
     * Merges the added types into the stored set of shown coin and token types, starting from the
     * wallet model's coin types when nothing is stored yet. A new HashSet is built so the set
     * returned by getStringSet is not edited in place.
     */
    public void storeOnShownCoinTokenList(List<String> addedCoinCoinTokeList) {
        if (addedCoinCoinTokeList == null || addedCoinCoinTokeList.size() == 0) { return; }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREF_SHOWN_COIN_TYPE", Context.MODE_PRIVATE);
        Set<String> shownCoinCoinTokenList = new HashSet<>(sharedPreferences.getStringSet("shownCoinTypesKey", new HashSet<>(mWalletModel.getCoinTypes())));

        if (shownCoinCoinTokenList != null) {
            shownCoinCoinTokenList.addAll(addedCoinCoinTokeList);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // clear removes every key in this preferences file, so only shownCoinTypesKey remains
            // after apply.
            editor.clear();
            editor.putStringSet("shownCoinTypesKey", shownCoinCoinTokenList);
            editor.apply();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        String event = result.getString("event");
        String status = result.getString("status");

        // Results missing an event name or status are dropped before any handling.
        if (event == null || status == null) {
            return;
        }

        Timber.d("event: %s, status: %s", event, status);

        if (mManageView == null) {
            return;
        }

        if (!isRegisteredEvent(event)) {
            return;
        }

        switch (event) {
            case "GET_BALANCE":
                if ("success".equals(status)) {
                    mWalletModel.updateWalletCurrency(result);
                }

                // Runs even when the balance fetch failed, sending whatever totals the model
                // already holds.
                updateBalance(mWalletModel.getTotalCurrencyMap());

                if (mIsLastTokenAdded) {
                    Timber.d("GET_BALANCE - last token added");
                    mManageView.onShowProgressDialog(false);
                }

                break;

            case "GET_EXCHANGE_RATE":
                if ("failed".equals(status)) {
                    if (mIsLastTokenAdded) {
                        Timber.d("GET_EXCHANGE_RATE - failed - last token added");
                        mManageView.onShowProgressDialog(false);
                    }

                    return;

                } else if ("success".equals(status)) {

                    Map<String, Double> rateMap = new HashMap<>();
                    ReadableArray data = result.getArray("data");

                    for (int i = 0; i < data.size(); i++) {
                        ReadableMap coinObj = data.getMap(i);
                        final String coinType = coinObj.getString("coinType");
                        // A missing or empty rate becomes "0"; e.g. an entry with only coinType X
                        // maps X to 0.0. A non-numeric rate string makes Double.parseDouble throw.
                        String rateStr = coinObj.hasKey("rate") ? coinObj.getString("rate") : "0";
                        rateStr = TextUtils.isEmpty(rateStr) ? "0" : rateStr;
                        rateMap.put(coinType, Double.parseDouble(rateStr));
                    }

                    mWalletModel.handleExchangeRate(rateMap);
                }

                break;

            case "SETUP_ACCOUNT":
                Timber.d("bluetooth connected: %s", mIsBluetoothConnected);
                // SETUP_ACCOUNT and UPDATE_KEYID results are acted on only while
                // mIsBluetoothConnected, a field of the parent, is true.
                if (mIsBluetoothConnected) {
                    handleSetupAccount(result, status);
                }

                break;

            case "UPDATE_KEYID":
                if (mIsBluetoothConnected) {
                    getAddressesBalance();
                }

                break;

            case "UPDATE_BALANCE":
                // The card info result arrives through handleGetCardInfo, which ends the add flow.
                getCardInfo();
                break;

            case "PROGRESS":
                // The progress value arrives as an int under data and goes straight to the view.
                int progress = result.getInt("data");
                ((IAddCoinToken.View) mBluetoothView).onUpdateProgress(progress);

                break;

            default:
                // Events this presenter does not handle go to CheckCardPresenter.
                super.handleRnEvent(rnEvent);
                break;
        }
    }

    /**
     * Lets the parent process the card info first, then picks the next screen: the full-address
     * instruction on first use, otherwise the manage view when the view reports no token to add,
     * or onAddToken when it reports some.
     */
    @Override
    protected void handleGetCardInfo(ReadableMap result) {
        super.handleGetCardInfo(result);

        if (mIsFirstTime) {
            ((IAddCoinToken.View) mBluetoothView).onShowFullAddressInstruction();

        } else {
            if (!((IAddCoinToken.View) mBluetoothView).hasTokenToAdd()) {
                ((IAddCoinToken.View) mBluetoothView).onShowManageView();

            } else {
                ((IAddCoinToken.View) mBluetoothView).onAddToken();
            }
        }
    }
}
