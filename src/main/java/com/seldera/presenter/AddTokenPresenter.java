/*
 * Adds a custom token to the local wallet, then sends follow-up requests to React Native modules
 * and reacts to their results on the main thread. addToken validates the token and records it in
 * CoinModel and WalletModel. It marks the token visible in shared preferences and requests balance
 * and exchange rate for that coin type alone. Results arrive in handleRnEvent, which dispatches on
 * the "event" string: balances update WalletModel and send UPDATE_BALANCE, and mIsTokenAdded
 * decides whether a balance result also ends the add flow.
 */
package com.seldera.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldera.R;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.Token;
import com.seldera.bean.UpdateBalance;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.AddTokenModule;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.CoinIconsRepository;
import com.seldera.utils.CoinUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IAddTokenScanner;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class AddTokenPresenter extends CheckCardPresenter implements IAddTokenScanner.Presenter {

    /** ERROR CODE */
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1001";

    /**
     * addToken checks this limit against CoinModel.getUserTokenCount: with 99 user tokens an add
     * goes ahead, and with 100 it is rejected with "Reach User Token Limit".
     */
    static final int MAX_USER_TOKEN = 100;
    CoinModel coinModel;

    CoinIconsRepository coinIconsRepository;


    WalletModel mWalletModel;

    AddTokenModule addTokenModule;

    /**
     * Set to true only in addToken. While it is true, each GET_BALANCE result also calls
     * onAddDone, so the balance round trip started by addToken finishes the add.
     */
    private boolean mIsTokenAdded = false;

    public AddTokenPresenter(IAddTokenScanner.View view, Context context, ReactContext reactContext) {
        super(view, context, reactContext);
        coinModel = new CoinModel(context);
        mWalletModel = new WalletModel(context);
        addTokenModule = reactContext.getNativeModule(AddTokenModule.class);
        coinIconsRepository = new CoinIconsRepository(context.getApplicationContext());
    }

    /**
     * Asks PaymentModule for the contract's token info without calling registerEvent. The
     * GET_TOKEN_INFO case of handleRnEvent handles the reply and does not check registration.
     */
    @Override
    public void getTokenInfo(String smartContractAddress) {
        PaymentModule paymentModule = mReactContext.getNativeModule(PaymentModule.class);
        paymentModule.getTokenInfo(smartContractAddress);
    }

    /**
     * Checks run in the order limit, duplicate, support, and a failing check reports to the view
     * and returns before any state changes. Wallets are created before the balance request because
     * getAddressesBalance(String) reads the wallet map for this coin type.
     */
    @Override
    public void addToken(Token tokenDetail) {
        String coinType =  tokenDetail.getCoinType();
        // For Ether and BEP-20 tokens the normalized coin type replaces the raw one, and every
        // later check, model call and request uses that value.
        if(CoinModel.isEtherToken(coinType) || CoinUtils.INSTANCE.isBep20Token(coinType)){
            coinType = tokenDetail.getNormalizedCoinType();
        }

        if (coinModel.getUserTokenCount() >= MAX_USER_TOKEN) {
            ((IAddTokenScanner.View) mBluetoothView).onAddTokenError("Reach User Token Limit");
            return;
        }
        if(coinModel.isUserTokenExistInWallet(coinType)){
            ((IAddTokenScanner.View) mBluetoothView).onAddTokenError(mContext.getString(R.string.ct_alert_title_coin_added));
            return;
        }
        if (!coinModel.isUserTokenSupported(coinType)) {
            coinModel.addNewToken(coinType, tokenDetail.getName(), tokenDetail.getSymbol(), tokenDetail.getDecimals());
        }
        //else just add to wallet
        switchOnVisibility(coinType);
        mWalletModel.addHdWalletsByTokenType(coinType);
        //if get callback walletModel.updateWalletCurrency
        mIsTokenAdded = true;
        getAddressesBalance(coinType);
        getExchangeRate(coinType);
    }

    /**
     * Returns true when the parent coin type derived by CoinModel is among the coin types that
     * already have wallets.
     */
    @Override
    public boolean hasParentCoin(String coinType) {
        String parentCoinType = CoinModel.getParentCoinType(coinType);
        Timber.d("coinType: %s, parent: %s", coinType, parentCoinType);
        return mWalletModel.getCoinTypes().contains(parentCoinType);
    }

    /**
     * The list sent holds coinType only if the wallet map has that key, and is empty otherwise.
     * With keys {"btc","eth"} and coinType "eth" the request is ["eth"].
     */
    private void getExchangeRate(String coinType) {
        List<String> coinTypes = new LinkedList<>();
        Map<String, List<Wallet>> walletMap = mWalletModel.getWalletsMap();
        if(!walletMap.isEmpty()) {
            for (String key : walletMap.keySet()) {
                if(!key.equals(coinType)){
                    continue;
                }
                coinTypes.add(key);
                break;
            }
        }
        PaymentModule paymentModule = mReactContext.getNativeModule(PaymentModule.class);
        paymentModule.getExchangeRate(coinTypes);
    }

    /**
     * Runs on the main thread for every RNEvent. Unlike the other presenters, it applies no view,
     * connection or registration guard before dispatching.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {

        ReadableMap result = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s", result.toString());

        String event = result.getString("event");
        String status = result.getString("status");

        // A result without an event name is ignored. A null status simply fails every "success" or
        // "failed" comparison.
        if (event == null) return;

        switch (event) {
            case "SETUP_ACCOUNT":
                handleSetupAccount(result,status);
                break;

            case "GET_BALANCE":
                if ("success".equals(status)) {
                    mWalletModel.updateWalletCurrency(result);
                }
                updateBalance(mWalletModel.getTotalCurrencyMap());

                if (mIsTokenAdded) {
                    ((IAddTokenScanner.View) mBluetoothView).onAddDone();
                }
                break;

            case "GET_EXCHANGE_RATE":
                // A failed rate fetch still ends the add flow on the view. A successful one only
                // stores the rates and does not call onAddDone.
                if("failed".equals(status)){
                    ((IAddTokenScanner.View) mBluetoothView).onAddDone();
                }
                else if ("success".equals(status)) {
                    Map<String, Double> rateMap = new HashMap<>();
                    ReadableArray rateList = result.getArray("data");

                    for (int i = 0; i < rateList.size(); i++){
                        ReadableMap temp = rateList.getMap(i);
                        // Rates arrive as strings and are parsed to doubles. An entry with no
                        // "rate" key is stored as 0, so {coinType:"eth"} gives eth → 0.0.
                        rateMap.put(temp.getString("coinType"), Double.parseDouble(temp.hasKey("rate") ? temp.getString("rate") : "0"));
                    }
                    mWalletModel.handleExchangeRate(rateMap);
                }
                break;

            case "ADD_TOKEN":
                if ("success".equals(status)) {
                    ((IAddTokenScanner.View) mBluetoothView).onAddDone();
                } else {

                    ((IAddTokenScanner.View) mBluetoothView).onAddTokenError(null);
                }
                break;

            case "GET_TOKEN_INFO":
                if ("success".equals(status)) {
                    ReadableArray tokenInfo = result.getArray("data");
                    // If the status is success but data is missing or empty, the address did not
                    // resolve to a token, and the view gets the invalid-address text. A failed
                    // status passes 0 instead of a string resource.
                    if(tokenInfo == null || tokenInfo.size() == 0) {
                        // invalid token contract address
                        ((IAddTokenScanner.View) mBluetoothView).onGetTokenInfoFail(R.string.ct_X_con_title_InvalidAddr);
                    }else {
                        ((IAddTokenScanner.View) mBluetoothView).onGetTokenInfo(result.getArray("data"));
                    }

                } else {
                    ((IAddTokenScanner.View) mBluetoothView).onGetTokenInfoFail(0);
                }
                break;

            case "PROGRESS":
                int progress = result.getInt("data");
                ((IAddTokenScanner.View) mBluetoothView).onUpdateProgress(progress);
                break;

            // Second step after updateKeyId: balances for every wallet are fetched, and the
            // GET_BALANCE result then triggers updateBalance.
            case "UPDATE_KEYID":
                getAddressesBalance();
                break;

            case "UPDATE_BALANCE":
                if(mIsBluetoothConnected) {
                    if (mBluetoothView == null) return;
                    ((IAddTokenScanner.View) mBluetoothView).onSyncBalanceResult(status);
                }
                break;

            default:
                super.handleRnEvent(rnEvent);
                break;
        }
    }



    @Override
    public void doSetupAccount(String coinCode) {
        registerEvent("SETUP_ACCOUNT");
        final List<String> coinCodes = new ArrayList<>();
        // A null or empty coinCode sends an empty list to setupAccount.
        if(coinCode != null && coinCode.length() > 0) {
            coinCodes.add(coinCode);
        }
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.setupAccount(coinCodes, false);
    }

    @Override
    public void updateKeyId() {
        registerEvent("UPDATE_KEYID");

        final List<String> addressesLastIds = mWalletModel.getAddressLastKeyIds();
        final SettingModule settingModule = mReactContext.getNativeModule(SettingModule.class);
        settingModule.updateKeyId(addressesLastIds);
    }

    /**
     * On success, the wallets from the result are stored and the coin type of the first "data"
     * entry is made visible; only index 0 is read. On failure, the view shows a retry screen with
     * the message StringUtils builds from the result and code 1001.
     */
    private void handleSetupAccount(ReadableMap result, String status) {
        if ("success".equals(status)) {
            final CoinModel coinModel = new CoinModel(mContext, true);// force re-init
            mWalletModel.addHdWallets(result);
            mWalletModel.addWallets();

            ((IAddTokenScanner.View) mBluetoothView).onUpdateProgressFinish();
            ReadableArray data = result.getArray("data");
            if(data!=null){
                ReadableMap item = data.getMap(0);
                if(item!=null){
                    String coinType = item.getString("coinType");
                    if(coinType!=null) {
                        switchOnVisibility(coinType);
                    }
                }
            }
        } else {
            final String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SETUP_ACCOUNT);
            ((IAddTokenScanner.View) mBluetoothView).onShowReTryView(errorMessage);
        }
    }


    public void getAddressesBalance() {
        registerEvent("GET_BALANCE");

        final List<AddressBalance> addressesBalance = mWalletModel.prepareGetBalanceData();
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.getAddressesBalance(addressesBalance);
    }

    /**
     * Builds at most one AddressBalance, for coinType only, and skips wallets with empty
     * addresses. If no address remains, an empty list is still sent. Example: "eth" wallets with
     * addresses "a", "" and "b" give one entry holding ["a","b"].
     */
    private void getAddressesBalance(String coinType) {
        registerEvent("GET_BALANCE");

        final List<AddressBalance> addressesBalance = new LinkedList<>();
        Map<String, List<Wallet>> walletMap = mWalletModel.getWalletsMap();
        if(!walletMap.isEmpty()) {
            for (String key : walletMap.keySet()) {
                if(!key.equals(coinType)){
                    continue;
                }
                final List<String> addresses = new LinkedList<String>();
                List<Wallet> walletList = walletMap.get(key);
                if (walletList != null && !walletList.isEmpty()) {
                    for(Wallet wallet: walletList) {
                        if(!TextUtils.isEmpty(wallet.getAddress())) addresses.add(wallet.getAddress());
                    }
                }

                if (addresses.size() > 0) {
                    AddressBalance addressBalance = new AddressBalance();
                    addressBalance.setCoinType(key);
                    addressBalance.setAddresses(addresses);
                    addressesBalance.add(addressBalance);
                }
            }
        }
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.getAddressesBalance(addressesBalance);
    }

    /**
     * Turns the per-coin totals into UpdateBalance entries and sends them. The UPDATE_BALANCE
     * reply reaches the view only while Bluetooth is connected.
     */
    public void updateBalance(Map<String, BigDecimal> totalCurrencyMap) {
        registerEvent("UPDATE_BALANCE");

        List<UpdateBalance> prepareUpdateBalanceList = mWalletModel.prepareUpdateBalanceData(totalCurrencyMap);
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.updateBalance(prepareUpdateBalanceList, mContext);
    }

    /**
     * Adds coinType to the stored set of shown coin types; when nothing is stored yet, the current
     * wallet coin types are the starting set. Example: stored {"btc"} plus "eth" becomes
     * {"btc","eth"}.
     */
    private void switchOnVisibility(String coinType){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREF_SHOWN_COIN_TYPE"
                , Context.MODE_PRIVATE);
        Set<String> shownCoinTypes = sharedPreferences.getStringSet(
                "shownCoinTypesKey", new HashSet<String>(mWalletModel.getCoinTypes()));
        // Copied because the set instance returned by getStringSet must not be modified.
        shownCoinTypes = new LinkedHashSet<>(shownCoinTypes);
        shownCoinTypes.add(coinType);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() empties the whole PREF_SHOWN_COIN_TYPE file before the set is written back, so
        // after apply() only shownCoinTypesKey remains.
        editor.clear();
        editor.putStringSet("shownCoinTypesKey", shownCoinTypes);
        editor.apply();
    }

}
