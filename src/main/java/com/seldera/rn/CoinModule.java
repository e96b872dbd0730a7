/*
 * Bridges wallet and coin data from the local database to React Native JavaScript, with every
 * @ReactMethod answering through a Promise or, for updateAddress, answering nothing. The
 * constructor fetches the DAOs once from the application's DaoSession, and every call then reads
 * through them or through WalletModel and CoinModel. addWallet takes a nested
 * coin/account/chain/address tree from JavaScript, matches it against stored chains, saves the new
 * Address rows and creates one Wallet from the first matched address. newAddress and getNewKeyId
 * derive the next key id from the last stored wallet of a coin type. getWallet and the rate and
 * preference getters build the data for the balance list.
 */
package com.seldera.rn;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.MainApplication;
import com.seldera.attribute.CoinAttribute;
import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CardInfo;
import com.seldera.bean.TotalWallet;
import com.seldera.entity.Account;
import com.seldera.entity.Address;
import com.seldera.entity.AddressDao;
import com.seldera.entity.Chain;
import com.seldera.entity.ChainDao;
import com.seldera.entity.Coin;
import com.seldera.entity.CoinDao;
import com.seldera.entity.CurrencyType;
import com.seldera.entity.CurrencyTypeDao;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.model.CoinModel;
import com.seldera.model.WalletModel;
import com.seldera.utils.DataUtils;
import com.seldera.utils.DeviceUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Registered under TAG, which getName also returns, so JavaScript reaches this module by the name
 * "CoinModule".
 */
@ReactModule(name = CoinModule.TAG)
public class CoinModule extends ReactContextBaseJavaModule {
    public static final String TAG = "CoinModule";

    /**
     * Application context, used for the SharedPreferences reads and the SE version check.
     */
    protected Context mContext;

    /**
     * The models and DAOs are created once in the constructor and shared by every bridge call on
     * this instance.
     */
    private WalletModel walletModel;
    private CoinModel coinModel;
    private DaoSession daoSession;
    private WalletDao walletDao;
    private AddressDao addressDao;
    private ChainDao chainDao;
    private FiatRateDao fiatRateDao;
    private CurrencyTypeDao currencyTypeDao;
    private ExchangeRateDao exchangeRateDao;

    public CoinModule(ReactApplicationContext reactContext) {
        super(reactContext);
        walletModel = new WalletModel(reactContext);
        coinModel = new CoinModel(reactContext);
        mContext = reactContext.getApplicationContext();
        // The cast requires the application object to be a MainApplication, and all DAOs below
        // come from its single DaoSession.
        daoSession = ((MainApplication) reactContext.getApplicationContext()).getDaoSession();
        walletDao = daoSession.getWalletDao();
        addressDao = daoSession.getAddressDao();
        chainDao = daoSession.getChainDao();
        fiatRateDao = daoSession.getFiatRateDao();
        currencyTypeDao = daoSession.getCurrencyTypeDao();
        exchangeRateDao = daoSession.getExchangeRateDao();
    }

    @Override
    public String getName() {
        return TAG;
    }


    @ReactMethod
    public void isBtcFamily(String coinType, final Promise promise) {
        // Resolves the Boolean from the static overload below.
        promise.resolve(isBtcFamily(coinType));
    }

    /**
     * True only when coinType is one of the entries in CoinAttribute.BTC_FAMILY, compared with
     * equals.
     */
    public static Boolean isBtcFamily(String coinType) {
        String[] coins = CoinAttribute.BTC_FAMILY;
        List<String> stringList = Arrays.asList(coins);
        return stringList.contains(coinType);
    }


    /**
     * getWallet uses this to leave coin types listed in CoinAttribute.Exchange_Not_Support out of
     * its result.
     */
    public static Boolean isExchangeNotSupport(String coinType) {
        String[] coins = CoinAttribute.Exchange_Not_Support;
        List<String> stringList = Arrays.asList(coins);
        return stringList.contains(coinType);
    }


    /**
     * Resolves an empty string, not an array, when WalletModel has no wallet list for coinType;
     * otherwise it resolves an array with one map per wallet that has a non-empty address.
     */
    @ReactMethod
    public void getAddressList(String coinType, final Promise promise) {
        Map<String, List<Wallet>> walletsMap = walletModel.getWalletsMap();
        List<Wallet> wallets = walletsMap.get(coinType);
        WritableArray walletsArray = new WritableNativeArray();

        if (wallets == null) {
            promise.resolve("");
            return;
        }

        for (Wallet wallet : wallets) {
            if (!TextUtils.isEmpty(wallet.getAddress())) {
                WritableMap walletMap = Arguments.createMap();
                walletMap.putString("address", wallet.getAddress());
                if (CoinModel.isEthFamily(coinType)) {
                    // keyIndex is used as a position in the "3C" wallet list, so that list must
                    // hold an entry at that position for every ETH-family wallet.
                    walletMap.putString("keyId", walletsMap.get("3C").get(wallet.getKeyIndex()).getKeyId());
                } else if (CoinModel.isBscFamily(coinType)) {
                    // key ids containing ':' are reduced to "3EC" plus their last 8 characters
                    String keyId = wallet.getKeyId();
                    // For example, a key id ending in "0000000a" becomes "3EC0000000a"; the
                    // substring needs at least 8 characters.
                    if (keyId.contains(":")) {
                        keyId = "3EC"+keyId.substring(keyId.length() - 8);
                    }
                    walletMap.putString("keyId", keyId);
                } else {
                    walletMap.putString("keyId", wallet.getKeyId());
                }
                walletMap.putString("currency", wallet.getCurrency());
                walletMap.putString("label", wallet.getLabel());
                // The index is the integer key index that addWallet parsed from the hex address
                // index.
                walletMap.putInt("index", wallet.getKeyIndex());
                walletsArray.pushMap(walletMap);
            }

        }
        promise.resolve(walletsArray);
    }


    /**
     * When newAddress yields an empty string, the fallback is coinType plus eight zeros, e.g. "3C"
     * gives "3C00000000".
     */
    @ReactMethod
    public void getNewKeyId(String coinType, final Promise promise) {
        String address = newAddress(coinType);
        if (TextUtils.isEmpty(address)) {
            promise.resolve(coinType + "00000000");
        } else {
            promise.resolve(address);
        }
    }

    /**
     * Keyed by coin type; if two rows share a coin type, the one loaded later replaces the earlier
     * one.
     */
    public Map<String, CurrencyType> getCurrencyTypesMap() {
        Map<String, CurrencyType> currencyTypesMap = new HashMap<>();
        List<CurrencyType> currencyTypes = currencyTypeDao.loadAll();
        if (!currencyTypes.isEmpty()) {
            for (CurrencyType currencyType : currencyTypes) {
                currencyTypesMap.put(currencyType.getCoinType(), currencyType);
            }
        }
        return currencyTypesMap;
    }


    /**
     * Each element of result holds a coinType and an "account" array, each account an "index" and
     * a "chain" array, and each chain an "index" and an "address" array of index/value pairs.
     */
    @ReactMethod
    public void addWallet(ReadableArray result, String label, final Promise promise) {
        List<Address> addresses = new LinkedList<>();
        Map<String, List<Account>> accountsMap = new HashMap<>();
        Map<String, List<Chain>> chainsMap = new HashMap<>();
        Map<String, List<Address>> accountAddressMap = new HashMap<>();
        Timber.d("result" + result);
        // Walks the tree and groups new Address objects under the key coinType + accountIndex +
        // chainIndex.
        for (int i = 0; i < result.size(); i++) {
            String coinType = result.getMap(i).getString("coinType");
            ReadableArray accountArray = result.getMap(i).getArray("account");
            for (int j = 0; j < accountArray.size(); j++) {
                String accountIndex = accountArray.getMap(j).getString("index");
                Account account = new Account();
                account.setAccountIndex(accountIndex);
                if (accountsMap.get(coinType) == null) {
                    accountsMap.put(coinType, new LinkedList<Account>());
                    accountsMap.get(coinType).add(account);
                } else {
                    accountsMap.get(coinType).add(account);
                }
                ReadableArray chainArray = accountArray.getMap(j).getArray("chain");

                for (int k = 0; k < chainArray.size(); k++) {
                    String chainIndex = chainArray.getMap(k).getString("index");
                    Chain chain = new Chain();
                    chain.setChainIndex(chainIndex);
                    // Keys are plain string concatenations with no separator, e.g. "3C" + "00"
                    // gives "3C00".
                    if (chainsMap.get(coinType + accountIndex) == null) {
                        chainsMap.put(coinType + accountIndex, new LinkedList<Chain>());
                        chainsMap.get(coinType + accountIndex).add(chain);
                    } else {
                        chainsMap.get(coinType + accountIndex).add(chain);
                    }

                    ReadableArray addressArray = chainArray.getMap(k).getArray("address");
                    for (int l = 0; l < addressArray.size(); l++) {
                        String addressIndex = addressArray.getMap(l).getString("index");
                        String value = addressArray.getMap(l).getString("value");
                        Address address = new Address();
                        address.setAddressIndex(addressIndex);
                        address.setValue(value);
                        // Addresses are grouped by coin type, account index and chain index.
                        if (accountAddressMap.get(coinType + accountIndex + chainIndex) == null) {
                            accountAddressMap.put(coinType + accountIndex + chainIndex,
                                    new LinkedList<Address>());
                            accountAddressMap.get(coinType + accountIndex + chainIndex).add(address);
                        } else {
                            accountAddressMap.get(coinType + accountIndex + chainIndex).add(address);
                        }
                    }
                }
            }
        }


        // Each stored chain rebuilds the same key from its account's HD wallet coin type, account
        // index and chain index, so only input addresses under an existing chain are kept.
        List<Chain> chains = chainDao.loadAll();

        if (chains != null && !chains.isEmpty()) {
            for (Chain chain : chains) {
                List<Address> addressList =
                        accountAddressMap.get(chain.getAccount().getHdWallet().getCoinType()
                                + chain.getAccount().getAccountIndex() + chain.getChainIndex());
                if (addressList != null && !addressList.isEmpty()) {
                    for (Address address : addressList) {
                        // Linking the chain id here is what ties each new address to its stored
                        // chain; addresses under keys with no stored chain are dropped.
                        address.setChainId(chain.getId());
                        addresses.add(address);
                    }
                }
            }
        }
        // The promise is resolved inside this branch and rejected otherwise.
        if (!addresses.isEmpty()) {
            Map<String, CurrencyType> currencyTypesMap = getCurrencyTypesMap();
            Address address1 = null;
            if (!addresses.isEmpty()) {
                // The first address is taken before duplicates are removed, so a wallet is still
                // created when every address already exists.
                address1 = addresses.get(0);
                // Iterating from the end keeps the indices of entries not yet visited valid while
                // items are removed.
                for (int i = addresses.size() - 1; i >= 0; i--) {
                    // An address counts as existing only when value, address index and chain id
                    // all match a stored row.
                    boolean addressExist =
                            !addressDao.queryBuilder().where(AddressDao.Properties.Value.eq(addresses.get(i).getValue()))
                                    .where(AddressDao.Properties.AddressIndex.eq(addresses.get(i).getAddressIndex()))
                                    .where(AddressDao.Properties.ChainId.eq(addresses.get(i).getChainId())).list().isEmpty();
                    if (addressExist) {
                        addresses.remove(i);

                    }
                }
                if (!addresses.isEmpty()) {
                    // The remaining new addresses are written in one transaction.
                    addressDao.saveInTx(addresses);
                }
            }
            if (address1 != null) {
                // Attaching the session lets getChain() and the following relation getters load
                // the related rows.
                address1.__setDaoSession(daoSession);
                String coinType = address1.getChain().getAccount().getHdWallet().getCoinType();
                String accountIndex = address1.getChain().getAccount().getAccountIndex();
                String chainIndex = address1.getChain().getChainIndex();
                String addressIndex = address1.getAddressIndex();
                // The address index is read as hex, e.g. "000a" gives key index 10.
                int keyIndex = Integer.parseInt(addressIndex, 16);
                StringBuffer keyIdStringBuffer = new StringBuffer();
                // The key id concatenates the four parts, e.g. "3C", "00", "00", "000a" gives
                // "3C0000000a".
                keyIdStringBuffer.append(coinType).append(accountIndex).append(chainIndex).append(addressIndex);
                Wallet wallet1 = new Wallet();
                wallet1.setCurrencyType(currencyTypesMap.get(coinType));
                wallet1.setCoinType(coinType);
                wallet1.setKeyIndex(keyIndex);
                wallet1.setKeyId(keyIdStringBuffer.toString());
                wallet1.setLabel(label);
                wallet1.setAddress(address1.getValue());
                // A new wallet starts with currency "0", which getTokenMostCurrency parses as a
                // BigDecimal.
                wallet1.setCurrency("0");
                walletDao.save(wallet1);
                promise.resolve(wallet1.toString());
            }
        } else {
            promise.reject(TAG, "no matching chain for the given addresses");
        }
    }

    /**
     * Maps ETH, BNB and Omni families onto one shared coin type first, then takes the last stored
     * wallet of that type, finds its Address row and adds one to the hex address index.
     */
    public String newAddress(String coinType) {
        if (CoinModel.isEthFamily(coinType)) {
            coinType = "3C";
        } else if (CoinModel.isBnbFamily(coinType)) {
            coinType = "CA";
        } else if (CoinModel.isOmniToken(coinType)) {
            coinType = "00";
        }

        StringBuilder keyId = new StringBuilder();
        String coinType1 = coinType;
        //query the wallet list
        List<Wallet> walletList = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.eq(coinType1)).list();
        if (walletList == null) {
            return "";
        }
        // Returns an empty string when there is no wallet, the last wallet has no address, or no
        // Address row matches it.
        if (!walletList.isEmpty()) {
            String address = walletList.get(walletList.size() - 1).getAddress();
            if (TextUtils.isEmpty(address)) {
                return "";
            }
            List<Address> addressList = addressDao.queryBuilder().where((AddressDao.Properties.Value.eq(address))).list();
            if (addressList != null && !addressList.isEmpty()) {
                Address addressI = addressList.get(0);
                String addressIndex = addressI.getAddressIndex();
                String chainIndex = addressI.getChain().getChainIndex();
                String accountIndex = addressI.getChain().getAccount().getAccountIndex();
                // Increments in hex and pads to four digits, e.g. "0009" gives "000a"; "ffff"
                // gives the five-digit "10000".
                String newAddressIndex = String.format("%04x", Integer.parseInt(addressIndex, 16) + 1);
                keyId.append(coinType1);
                keyId.append(accountIndex);
                keyId.append(chainIndex);
                keyId.append(newAddressIndex);
            }
        }

        return keyId.toString();
    }


    /**
     * Only the first wallet whose address equals the argument is relabelled; the loop stops after
     * it.
     */
    @ReactMethod
    public void updateAddress(String coinType, String address, String label) {
        List<Wallet> walletList = walletModel.getWalletsMap().get(coinType);
        for (Wallet wallet : walletList) {
            if (address.equals(wallet.getAddress())) {
                walletModel.updateWalletLabel(wallet, label);

                //update local list device name
                CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
                // The address label is updated as well only when a connected device with a
                // non-empty name is stored in preferences.
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getName())) {
                    walletModel.updateAddressLabel(wallet, label, cardInfo.getName());
                }
                break;
            }
        }

    }


    @ReactMethod
    public void getSeVersion(final Promise promise) {
        promise.resolve(SharedPreferencesUtils.readSeVersionPref(mContext));
    }

    /**
     * Builds one map per TotalWallet that the SE version supports and exchange does not exclude;
     * any exception rejects the whole call with its message.
     */
    @ReactMethod
    public void getWallet(Boolean isNeedAllBalance, final Promise promise) {
        try {
            Map<String, BigDecimal> localCurrecyMap = walletModel.getShownCurrencyMap();
            List<TotalWallet> totalWalletList = walletModel.getTotalWallets(localCurrecyMap);
            WritableArray total = new WritableNativeArray();
            for (TotalWallet totalWallet : totalWalletList) {
                if (!DeviceUtils.isSeSupport(mContext, coinModel.getSupportMinSEVersion(totalWallet.getCoinType())) ||
                        isExchangeNotSupport(totalWallet.getCoinType())) {
                    continue;
                }

                WritableMap walletMap = Arguments.createMap();
                walletMap.putString("name", totalWallet.getName());
                walletMap.putString("symbol", totalWallet.getSymbol());
                walletMap.putString("coinType", totalWallet.getCoinType());
                walletMap.putString("decimal", String.valueOf(coinModel.getDecimal(totalWallet.getCoinType())));
                // BTC-family coins, or any coin when isNeedAllBalance is true, take the totals
                // from TotalWallet; other coins show only their largest single wallet balance.
                if (isBtcFamily(totalWallet.getCoinType()) || isNeedAllBalance) {
                    walletMap.putString("currency", totalWallet.getBalance().toString());
                    walletMap.putString("balance", totalWallet.getCurrency().toString());
                } else {
                    walletMap.putString("balance", getTokenMostCurrency(totalWallet.getCoinType()).toString());
                    // Going through String.valueOf keeps the short decimal form of the double,
                    // e.g. 0.1 stays 0.1 instead of its long binary expansion.
                    BigDecimal exchange = new BigDecimal(String.valueOf(totalWallet.getExchangeRate()));
                    BigDecimal currency = getTokenMostCurrency(totalWallet.getCoinType()).multiply(exchange);
                    walletMap.putString("currency", String.valueOf(currency));

                }
                // The per-coin rate is multiplied by the fiat rate from WalletModel.
                walletMap.putDouble("exchangeRate", totalWallet.getExchangeRate() * walletModel.getFiatRate());
                walletMap.putBoolean("isFailed", totalWallet.isFailed());
                // Throws when no Coin row exists for the coin type; the catch below then rejects
                // the whole call.
                Coin coin = daoSession.getCoinDao().queryBuilder().where(CoinDao.Properties.CoinType.eq(totalWallet.getCoinType())).list().get(0);
                walletMap.putString("icon", DataUtils.getCoinIcon(coin, totalWallet.getCoinType()));
                total.pushMap(walletMap);
            }
            promise.resolve(total);
        } catch (Exception e) {
            Timber.e(e.toString());
            promise.reject(TAG, e.getMessage());
        }
    }

    /**
     * Returns the largest single wallet balance for coinType, not the sum, e.g. "1.5", "3" and "0"
     * give 3; with no wallet that has an address it returns zero.
     */
    public BigDecimal getTokenMostCurrency(String coinType) {
        Map<String, List<Wallet>> walletsMap = walletModel.getWalletsMap();
        BigDecimal totalBalance = BigDecimal.ZERO;
        List<Wallet> wallets = walletsMap.get(coinType);
        for (Wallet wallet : wallets) {
            if (!TextUtils.isEmpty(wallet.getAddress())) {
                BigDecimal balance = new BigDecimal(wallet.getCurrency());
                if (balance.compareTo(totalBalance) > 0) {
                    totalBalance = balance;
                }
            }

        }
        return totalBalance;
    }

    /**
     * get local fiat symbol
     */
    @ReactMethod
    public void getLocalFiatSymbol(final Promise promise) {

        // Resolves the symbol that CommonAttribute gives for the stored local currency name.
        promise.resolve(CommonAttribute.getFiatSymbol(SharedPreferencesUtils.readLocalCurrencyPref(mContext)));
    }

    /**
     * get local fiat name
     */
    @ReactMethod
    public void getLocalFiatName(final Promise promise) {
        promise.resolve(SharedPreferencesUtils.readLocalCurrencyPref(mContext));
    }

    @ReactMethod
    public void isSupportAuthenticate(final Promise promise) {
        // Unboxes the stored preference so the promise receives a primitive boolean.
        promise.resolve(SharedPreferencesUtils.readFingerPrintPref(mContext).booleanValue());
    }

    /**
     * get exchange rate
     */
    @ReactMethod
    public void getExchangeRate(String coinType, final Promise promise) {
        // Uses the first stored rate for the coin type and resolves 0.0 when none exists.
        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder().where(ExchangeRateDao.Properties.CoinType.eq(coinType)).list();
        if (exchangeRates != null && !exchangeRates.isEmpty()) {
            promise.resolve(exchangeRates.get(0).getRates().doubleValue());
        } else {
            promise.resolve(0.0);
        }

    }

    /**
     * get fiat rate
     */
    @ReactMethod
    public void getFiatRate(final Promise promise) {
        // Looks up the rate for the stored local currency name and resolves 1 when no row matches,
        // which leaves values unchanged when multiplied.
        String fiatName = SharedPreferencesUtils.readLocalCurrencyPref(mContext);
        List<FiatRate> fiatRates = fiatRateDao.queryBuilder().where(FiatRateDao.Properties.Name.eq(fiatName)).list();
        if (fiatRates.size() > 0) {
            promise.resolve(fiatRates.get(0).getRates());
        } else {
            promise.resolve(1);
        }
    }

}
