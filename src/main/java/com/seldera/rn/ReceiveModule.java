/*
 * Takes results that the JavaScript side reports through receiveRN and routes them by their
 * "event" string. Startup, chain-toggle, wallet-connect and unrecognised events are forwarded
 * unchanged on the default EventBus, some as sticky events. Transaction history, balances, fiat
 * rates and exchange rates are first written to the local database through DAOs from the
 * application's DaoSession. Subscribers are then told with a new RNEvent whose status is
 * "handled", or they get the original payload when the report failed or storing it threw. Each DAO
 * field is fetched lazily by the helper that uses it and then cached.
 */
package com.seldera.rn;

import android.text.TextUtils;

import com.seldera.AppInjections;
import com.seldera.MainApplication;
import com.seldera.attribute.CommonAttribute;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.event.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@ReactModule(name = "ReceiveModule")
public class ReceiveModule extends ReactContextBaseJavaModule {

    private static final String TAG = "ReceiveModule";

    /**
     * Every DAO field starts null; each helper fills its own DAO field from daoSession on first
     * use, so these fields are never read before that check.
     */
    private ReactContext reactContext;
    private DaoSession daoSession;
    private ExchangeRateDao exchangeRateDao;
    private FiatRateDao fiatRateDao;
    private TxHistoryDao txHistoryDao;
    private WalletDao walletDao;

    public ReceiveModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // The application context must be a MainApplication, otherwise this cast throws while the
        // module is being created.
        daoSession = ((MainApplication) reactContext.getApplicationContext()).getDaoSession();
    }

    @Override
    public String getName() {
        return "ReceiveModule";
    }

    @ReactMethod
    public void receiveRN(ReadableMap result) {
        Timber.d("receiveRN result: %s", result.toString());
        // The event key must be present and non-null, because every branch below calls equals on
        // it.
        String event = result.getString("event");
        // These two events are delivered sticky when nothing is subscribed to RNEvent yet, so a
        // subscriber that registers later still receives the last one. If the subscriber check
        // throws, the flag keeps its default of true and a plain post is used.
        if (event.equals("INIT_RN") || event.equals("TOGGLE_ETHEREUM_CHAIN")) {
            boolean hasRegisterNativeFlowerEvents = true;
            try {
                hasRegisterNativeFlowerEvents = EventBus.getDefault().hasSubscriberForEvent(RNEvent.class);
            } catch (Exception e) {
            }
            if (hasRegisterNativeFlowerEvents) {
                EventBus.getDefault().post(new RNEvent(result));
            } else {
                EventBus.getDefault().postSticky(new RNEvent(result));
            }
            // Returning here keeps these two events out of the routing below.
            return;
        }

        if (event.equals("GET_TX_HISTORY") ||
                event.equals("GET_BALANCE") ||
                event.equals("GET_CURRENCIES_RATE") ||
                event.equals("GET_EXCHANGE_RATE")) {
            // The status may be null; saveResultInDB compares it with "success".equals, so a null
            // status takes the failure path.
            String status = result.getString("status");
            saveResultInDB(event, status, result);
        } else if (event.equals("WALLET_CONNECT_NOTIFY")
                || event.equals("WALLET_CONNECT_CONFIRM")
                || event.equals("WALLET_CONNECT_KILL_SESSION")
                || event.equals("WALLET_CONNECT_NOTIFY_ERROR")
                || event.equals("WALLET_CONNECT_REJECT_REQUEST")) {
            Timber.d("result: %s", result.toString());
            // Wallet-connect results are always posted sticky, so a screen that subscribes after
            // the result arrives still gets it.
            EventBus.getDefault().postSticky(new RNEvent(result));
        } else {
            Timber.d("result: %s", result.toString());
            // Any other event is posted non-sticky and is lost if nothing is subscribed at that
            // moment.
            EventBus.getDefault().post(new RNEvent(result));
        }
    }

    /**
     * For each of the four data events, a "success" status stores the payload and then posts a new
     * "handled" notice. If storing throws, or the status is anything else, the original result is
     * posted unchanged so subscribers see the raw status. An event outside these four posts
     * nothing.
     */
    public void saveResultInDB(String event, String status, ReadableMap result) {
        Timber.d("saveResultInDB event: %s", event);
        Timber.d("saveResultInDB status: %s", status);
        switch (event) {
            case "GET_TX_HISTORY":
                if ("success".equals(status)) {
                    try {
                        // add txhistory
                        addTxHistory(result);

                        // The handled notice carries only status and event, not the data;
                        // subscribers read the stored rows instead.
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("status", "handled");
                        writableMap.putString("event", event);
                        EventBus.getDefault().post(new RNEvent(writableMap));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new RNEvent(result));
                    }

                } else {
                    EventBus.getDefault().post(new RNEvent(result));
                }
                break;
            case "GET_BALANCE":
                if ("success".equals(status)) {
                    try {
                        updateWalletCurrency(result);

                        WritableMap writableMap = Arguments.createMap();
                        // Unlike the other handled notices, this one copies the whole result first
                        // and then overwrites status, so event and data still reach subscribers.
                        writableMap.merge(result);
                        writableMap.putString("status", "handled");
                        EventBus.getDefault().post(new RNEvent(writableMap));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new RNEvent(result));
                    }

                } else {
                    EventBus.getDefault().post(new RNEvent(result));
                }
                break;
            case "GET_CURRENCIES_RATE":
                if ("success".equals(status)) {
                    try {
                        // insert fiat rate
                        insertFiatRate(result.getMap("data"));

                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("status", "handled");
                        writableMap.putString("event", event);
                        EventBus.getDefault().post(new RNEvent(writableMap));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new RNEvent(result));
                    }

                } else {
                    EventBus.getDefault().post(new RNEvent(result));
                }
                break;
            case "GET_EXCHANGE_RATE":
                if ("success".equals(status)) {
                    try {
                        // Maps each coin type to its rate, taking only entries whose status is
                        // "success"; a repeated coin type keeps the later rate. For example,
                        // [{coinType:"BTC",status:"success",rate:"65000.5"},{coinType:"ETH",status:"failed"}]
                        // gives {BTC=65000.5}.
                        Map<String, Double> rateMap = new HashMap<>();
                        ReadableArray allRates = result.getArray("data");
                        for (int i = 0; i < allRates.size(); i++) {
                            // An entry without a status makes equals throw, and an unparsable rate
                            // throws in parseDouble. In both cases nothing is inserted and the raw
                            // result is posted.
                            String st = allRates.getMap(i).getString("status");
                            if (st.equals("success")) {
                                ReadableMap tempMap = allRates.getMap(i);
                                String coinType = tempMap.getString("coinType");
                                // A missing rate becomes 0, which insertExchangeRate skips, so the
                                // stored rate for that coin stays.
                                String rateStr = "0";
                                if (tempMap.hasKey("rate")) {
                                    rateStr = tempMap.getString("rate");
                                }
                                double rate = Double.parseDouble(rateStr);
                                rateMap.put(coinType, rate);
                            }
                        }

                        // insert exchange rate
                        insertExchangeRate(rateMap);
                        // send event
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("status", "handled");
                        writableMap.putString("event", event);
                        EventBus.getDefault().post(new RNEvent(writableMap));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new RNEvent(result));
                    }

                } else {
                    EventBus.getDefault().post(new RNEvent(result));
                }
                break;
        }
    }

    /**
     * Replaces stored history per coin type. Rows are collected for every chain whose status is
     * not "failed", and a missing status counts as success. Only after the loop are the stored
     * rows of the collected coin types deleted and the new rows saved. A failed chain leaves its
     * stored rows untouched.
     */
    private void addTxHistory(ReadableMap result) {
        if (txHistoryDao == null) {
            txHistoryDao = daoSession.getTxHistoryDao();
        }

        List<TxHistory> txHistoryList = new LinkedList<>();
        List<String> coinTypeList = new LinkedList<>();
        ReadableArray allChains = result.getArray("data");
        for (int i = 0; i < allChains.size(); i++) {
            String coinType = allChains.getMap(i).getString("coinType");
            String status = "success";
            if (allChains.getMap(i).hasKey("status")) {
                status = allChains.getMap(i).getString("status");
            }
            if (status.equals("failed")) {
                continue;
            }

            coinTypeList.add(coinType);
            // Marks where this chain's rows begin in the shared list, so they can be dropped if a
            // later address of the same chain reports a message.
            int chainStart = txHistoryList.size();
            ReadableArray allAddresses = allChains.getMap(i).getArray("data");
            for (int j = 0; j < allAddresses.size(); j++) {
                String address = allAddresses.getMap(j).getString("address");
                // A message on any address abandons the whole chain. Its coin type is taken off
                // the delete list, rows already gathered from its earlier addresses are removed,
                // and the remaining addresses are skipped. For example, address A with 3
                // transactions followed by address B with a message leaves the stored history of
                // that coin type unchanged.
                if (allAddresses.getMap(j).hasKey("message")) {
                    // keep the stored history of this coin type when an address reports a message
                    coinTypeList.remove(coinType);
                    txHistoryList.subList(chainStart, txHistoryList.size()).clear();
                    break;
                }

                ReadableArray txhasharray = allAddresses.getMap(j).getArray("txHistory");
                // A null txHistory array adds no rows for this address, yet the coin type stays in
                // the delete list, so its stored rows are still cleared.
                if (txhasharray != null) {
                    String txhash = "";
                    String from = "";
                    String to = "";
                    String amount = "";
                    String txFee = "";
                    String confirmations = "";
                    String timeStamp = "";
                    boolean isInTx = false;
                    String error = "";
                    String explorerUrl = "";
                    for (int k = 0; k < txhasharray.size(); k++) {
                        try {
                            ReadableMap txhash_cmc = txhasharray.getMap(k);
                            // A missing field becomes an empty string. An empty timestamp becomes
                            // "0", so parseLong below gets a number.
                            txhash = txhash_cmc.hasKey("txId") ? txhash_cmc.getString("txId") : "";
                            from = txhash_cmc.hasKey("from") ? txhash_cmc.getString("from") : "";
                            to = txhash_cmc.hasKey("to") ? txhash_cmc.getString("to") : "";
                            amount = txhash_cmc.hasKey("value") ? txhash_cmc.getString("value") : "";
                            txFee = txhash_cmc.hasKey("txFee") ? txhash_cmc.getString("txFee") : "";
                            confirmations = txhash_cmc.hasKey("confirmations") ? txhash_cmc.getString("confirmations") : "";
                            timeStamp = txhash_cmc.hasKey("timeStamp") ? txhash_cmc.getString("timeStamp") : "";
                            if (TextUtils.isEmpty(timeStamp)) {
                                timeStamp = "0";
                            }
                            isInTx = txhash_cmc.hasKey("isInTx") && txhash_cmc.getBoolean("isInTx");
                            error = txhash_cmc.hasKey("error") ? txhash_cmc.getString("error") : "";
                            explorerUrl = txhash_cmc.hasKey("explorerUrl") ? txhash_cmc.getString("explorerUrl") : "";

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppInjections.getSentryProxy().captureMessage(e.getMessage());
                            continue;
                        }

                        TxHistory txHistory = new TxHistory();
                        // The row is a send when the queried address matches from, ignoring case.
                        // Otherwise, including when the address is null, it is a receive.
                        if (address != null && address.equalsIgnoreCase(from)) {
                            txHistory.setTxType(CommonAttribute.TYPE_SEND);
                        } else {
                            txHistory.setTxType(CommonAttribute.TYPE_RECEIVE);
                        }
                        txHistory.setCoinType(coinType);
                        txHistory.setAddress(address);
                        txHistory.setTxId(txhash);
                        txHistory.setFromAddress(from);
                        txHistory.setToAddress(to);
                        txHistory.setValue(amount);
                        txHistory.setTxFee(txFee);
                        txHistory.setConfirmations(confirmations);
                        // A non-numeric timestamp throws here, outside the try. The exception
                        // leaves addTxHistory before any delete or save runs, so the stored
                        // history stays as it was.
                        txHistory.setTimeStamp(Long.parseLong(timeStamp));
                        // isInTx is stored as the text "true" or "false".
                        txHistory.setIsInTx(String.valueOf(isInTx));
                        txHistory.setError(error);
                        txHistory.setExplorerUrl(explorerUrl);
                        txHistoryList.add(txHistory);

                        // a transaction to oneself is stored both as send and as receive
                        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to) && to.equalsIgnoreCase(from)) {
                            try {
                                TxHistory txHistoryOutbound = txHistory.clone();
                                if (CommonAttribute.TYPE_SEND.equalsIgnoreCase(txHistory.getTxType())) {
                                    txHistoryOutbound.setTxType(CommonAttribute.TYPE_RECEIVE);
                                } else {
                                    txHistoryOutbound.setTxType(CommonAttribute.TYPE_SEND);
                                }
                                txHistoryList.add(txHistoryOutbound);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Deletes run per coin type, each in its own transaction, before the save. A coin type
        // that collected no rows simply ends up with an empty history.
        for (String coinType : coinTypeList) {
            deleteTxHistoryByCoinType(coinType);
        }
        if (!txHistoryList.isEmpty()) {
            txHistoryDao.saveInTx(txHistoryList);
        }
    }

    private void deleteTxHistoryByCoinType(String coinType) {
        if (txHistoryDao == null) {
            txHistoryDao = daoSession.getTxHistoryDao();
        }

        // Loads every row of the coin type and deletes them together in one transaction; nothing
        // happens when none match.
        List<TxHistory> txHistoryList = txHistoryDao.queryBuilder().where(TxHistoryDao.Properties.CoinType.eq(coinType)).list();
        if (!txHistoryList.isEmpty()) {
            txHistoryDao.deleteInTx(txHistoryList);
        }
    }

    /**
     * Builds a coinType → (address → balance) map from entries with status "success". It then
     * loads the wallets of those coin types and copies the matching balance into each wallet's
     * currency field. All loaded wallets are written back in one transaction, including the ones
     * that did not change.
     */
    public void updateWalletCurrency(ReadableMap result) {
        if (walletDao == null) {
            walletDao = daoSession.getWalletDao();
        }

        Map<String, Map<String, String>> matchMap = new HashMap<>();
        ReadableArray allCoin = result.getArray("data");
        List<String> coinTypeList = new ArrayList<>();
        for (int i = 0; i < allCoin.size(); i++) {
            // An entry without a status makes equals throw. saveResultInDB catches this and posts
            // the raw result.
            if (allCoin.getMap(i) != null && allCoin.getMap(i).getString("status").equals("success")) {
                String coinType = allCoin.getMap(i).getString("coinType");
                coinTypeList.add(coinType);
                // A successful entry without balances still lists its coin type, so its wallets
                // are loaded and written back unchanged.
                if (allCoin.getMap(i).hasKey("balances")) {
                    ReadableArray balances = allCoin.getMap(i).getArray("balances");
                    Map<String, String> symbolMap = new HashMap<>();
                    for (int j = 0; j < balances.size(); j++) {
                        // When an address repeats, the last balance wins. Lookups below use
                        // HashMap.get, so addresses match case-sensitively.
                        symbolMap.put(balances.getMap(j).getString("address"), balances.getMap(j).getString("balance"));
                    }
                    matchMap.put(coinType, symbolMap);
                }
            }
        }

        if (coinTypeList.size() > 0) {
            List<Wallet> wallets = walletDao.queryBuilder().where(WalletDao.Properties.CoinType.in(coinTypeList)).list();
            if (wallets != null && !wallets.isEmpty()) {
                for (Wallet wallet : wallets) {
                    Map<String, String> balanceMap = matchMap.get(wallet.getCoinType());
                    if (balanceMap != null && !TextUtils.isEmpty(wallet.getAddress())) {
                        String balance = balanceMap.get(wallet.getAddress());
                        if (!TextUtils.isEmpty(balance)) {
                            // Flags the wallet only when a non-empty stored balance differs from
                            // the new one. For example, "1.5" replaced by "2.0" sets isNeedUpdate
                            // to "true", while an empty or equal old value sets no flag. The flag
                            // is never reset here.
                            if (!TextUtils.isEmpty(wallet.getCurrency()) && !balance.equals(wallet.getCurrency())) {
                                wallet.setIsNeedUpdate("true");
                            }
                            wallet.setCurrency(balance);
                            wallet.setCoinType(wallet.getCoinType());
                        }
                    }
                }
                walletDao.updateInTx(wallets);
            }
        }
    }

    /**
     * Rebuilds the whole fiat-rate table from the "USD" map, adding one row per key with its value
     * parsed as a double.
     */
    private void insertFiatRate(ReadableMap currency) {
        if (fiatRateDao == null) {
            fiatRateDao = daoSession.getFiatRateDao();
        }

        ReadableMap usd = currency.getMap("USD");
        // toHashMap is used only for the key set; each value is read again with getString, so
        // every value must be a numeric string.
        Set<String> keys = usd.toHashMap().keySet();
        Iterator<String> iterator = keys.iterator();
        List<FiatRate> fiatRates = new ArrayList<>();
        while (iterator.hasNext()) {
            String text = iterator.next();
            // Parsing happens before deleteAll, so one bad value throws and leaves the stored
            // rates intact.
            fiatRates.add(new FiatRate(null, text, Double.parseDouble(usd.getString(text))));
        }

        // The delete and the save are separate calls, not one transaction.
        fiatRateDao.deleteAll();
        fiatRateDao.saveInTx(fiatRates);
    }

    /**
     * For each coin with a non-zero rate, deletes that coin's stored rows one at a time and queues
     * a new row. All queued rows are saved together at the end.
     */
    private void insertExchangeRate(Map<String, Double> rateMap) {
        if (exchangeRateDao == null) {
            exchangeRateDao = daoSession.getExchangeRateDao();
        }

        List<ExchangeRate> rates = new LinkedList<>();
        if (!rateMap.isEmpty()) {
            for (String coinType : rateMap.keySet()) {
                // The Double is unboxed before comparing, so 0.0, which is also the value for a
                // missing rate, is skipped and the old rate stays.
                if (rateMap.get(coinType) == 0) {
                    continue;
                }
                List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder().where(
                        ExchangeRateDao.Properties.CoinType.eq(coinType)
                ).list();
                for (ExchangeRate exchangeRate : exchangeRates) {
                    // These deletes happen right away and are not part of the later saveInTx
                    // transaction.
                    exchangeRateDao.delete(exchangeRate);
                }
                ExchangeRate rate = new ExchangeRate();
                rate.setCoinType(coinType);
                rate.setRates(rateMap.get(coinType));
                rates.add(rate);
            }
        }

        if (!rates.isEmpty()) {
            exchangeRateDao.saveInTx(rates);
        }
    }
}
