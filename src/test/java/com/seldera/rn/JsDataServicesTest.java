/*
 * Exercises DatabaseModule, CoinModule and ReceiveModule through the promise-based methods JS
 * calls, using the app's DaoSession to inspect what was stored. The tests cover account and
 * address creation, key ids, balances, exchange and fiat rates, sign orders, and receiveRN storing
 * data before it posts an RNEvent. They also cover the fallback values or rejection codes returned
 * when data is missing or malformed. The static map and array builders and the resolved and
 * rejected helpers are imported by other tests as well; the helpers expect each call to settle its
 * promise before returning.
 */
package com.seldera.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.seldera.MainApplication;
import com.seldera.attribute.CommonAttribute;
import com.seldera.entity.DaoSession;
import com.seldera.entity.TxHistory;
import com.seldera.entity.TxHistoryDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.event.RNEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsDataServicesTest {

    private DaoSession dao;
    private DatabaseModule database;
    private CoinModule coins;
    private ReceiveModule receive;

    @Before
    public void startReactInstance() {
        MainApplication app = MainApplication.getApplication();
        ReactInstanceManager manager = app.getReactInstanceManager();
        // The React context is created only once per app; idling the main looper runs the queued
        // setup so the current context exists on the next line.
        if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext context = manager.getCurrentReactContext();
        database = context.getNativeModule(DatabaseModule.class);
        coins = context.getNativeModule(CoinModule.class);
        receive = context.getNativeModule(ReceiveModule.class);
        // Direct DAO access lets assertions check stored rows without going through the modules.
        dao = app.getDaoSession();
    }

    @Test
    public void jsWritesAccountsBalancesRatesAndReadsThemBack() {
        // Successful writes resolve with an empty string.
        assertEquals("", resolved(p -> database.createAccountData(btcAndEthAccounts(), false, p)));
        assertEquals("", resolved(p -> database.updateAddressBalance(map("data", array(
                map("status", "success", "coinType", "00", "balances", array(
                        map("address", "1BtcA", "balance", "0.5"), map("address", "1BtcB", "balance", "0.25"))))), p)));
        assertEquals("", resolved(p -> database.updateExchangeRate(map("data", array(
                map("status", "success", "coinType", "00", "rate", "20000"))), p)));

        // With "0" both addresses come back because both now have balances; the last test shows
        // how this argument filters.
        ReadableArray balances = (ReadableArray) resolved(p -> database.readAddressBalances("00", "0", p));
        assertEquals(2, balances.size());
        // A keyId joins coin type, account, chain and a four-digit index: 00 + 00 + 00 + 0000
        // gives 0000000000.
        assertEquals("0000000000", balances.getMap(0).getString("keyId"));
        assertEquals("0.5", balances.getMap(0).getString("balance"));
        ReadableArray totals = (ReadableArray) resolved(database::readCoinBalances);
        // 0.5 + 0.25 = 0.75 for coin 00; 3C had no balance update and reads "0".
        assertEquals("0.75", findByKey(totals, "coinType", "00").getString("balance"));
        assertEquals("0", findByKey(totals, "coinType", "3C").getString("balance"));

        ReadableArray ethAddresses = (ReadableArray) resolved(p -> coins.getAddressList("3C", p));
        assertEquals("0xEthA", ethAddresses.getMap(0).getString("address"));
        assertEquals("3C00000000", ethAddresses.getMap(0).getString("keyId"));
        // The next key id follows the highest index, 0001, so it ends in 0002; after 1BtcC takes
        // 0002 it moves on to 0003.
        assertEquals("0000000002", resolved(p -> coins.getNewKeyId("00", p)));
        assertNotNull(resolved(p -> coins.addWallet(array(map("coinType", "00", "account", array(map("index", "00", "chain",
                array(map("index", "00", "address", array(map("index", "0002", "value", "1BtcC")))))))), "Spare", p)));
        // updateAddress replaces the label "Spare" given by addWallet.
        coins.updateAddress("00", "1BtcC", "Travel");
        ReadableMap added = findByKey((ReadableArray) resolved(p -> coins.getAddressList("00", p)), "address", "1BtcC");
        assertEquals("0000000002", added.getString("keyId"));
        assertEquals("Travel", added.getString("label"));
        assertEquals("0000000003", resolved(p -> coins.getNewKeyId("00", p)));
        assertEquals(20000.0, (Double) resolved(p -> coins.getExchangeRate("00", p)), 0);
        assertEquals("USD", resolved(coins::getLocalFiatName));
        ReadableMap btc = findByKey((ReadableArray) resolved(p -> coins.getWallet(false, p)), "coinType", "00");
        assertEquals("Bitcoin", btc.getString("name"));
        assertEquals(0.75, Double.parseDouble(btc.getString("balance")), 0);
        // currency is balance times rate: 0.75 × 20000 = 15000.
        assertEquals(15000, Double.parseDouble(btc.getString("currency")), 0);

        // Two accounts of one coin, each with chain 00, keep their own addresses.
        resolved(p -> database.createAccountData(map("data", array(map("coinType", "91", "account", array(
                map("index", "00", "chain", array(map("index", "00", "address", array(map("index", "0000", "value", "qBchA"))))),
                map("index", "01", "chain", array(map("index", "00", "address", array(map("index", "0000", "value", "qBchB"))))))))), false, p));
        // The account index is part of the key id, so qBchA is 9100000000 and qBchB is 9101000000,
        // although both sit at chain 00, index 0000.
        assertEquals("9101000000", findByKey((ReadableArray) resolved(p -> coins.getAddressList("91", p)), "address", "qBchB").getString("keyId"));
    }

    @Test
    public void jsStoresReadsUpdatesAndDeletesSignOrders() {
        assertEquals("", resolved(p -> database.createSignOrder(signOrder("111", "2020-01-01"), p)));
        // Storing the same salt twice still yields one order, so the read below finds two.
        assertEquals("", resolved(p -> database.createSignOrder(signOrder("111", "2020-01-01"), p)));
        assertEquals("", resolved(p -> database.createSignOrder(signOrder("222", "2020-02-01"), p)));

        // An empty filter array reads every order, and the one with the later createdDate comes
        // first.
        ReadableArray all = (ReadableArray) resolved(p -> database.readSignOrders(new WritableNativeArray(), p));
        assertEquals(2, all.size());
        assertEquals("222", all.getMap(0).getMap("signOrder").getString("salt"));
        assertEquals("0xMaker", all.getMap(0).getMap("signOrder").getString("makerAddress"));
        assertEquals("open", all.getMap(0).getString("status"));

        assertEquals("", resolved(p -> database.updateSignOrders(array(map("salt", "111", "status", "filled")), p)));
        // A filter of salts reads only the matching orders.
        ReadableArray first = (ReadableArray) resolved(p -> database.readSignOrders(array(map("salt", "111")), p));
        assertEquals(1, first.size());
        assertEquals("filled", first.getMap(0).getString("status"));

        assertEquals("", resolved(p -> database.deleteSignOrders(array(map("salt", "111")), p)));
        ReadableArray left = (ReadableArray) resolved(p -> database.readSignOrders(new WritableNativeArray(), p));
        assertEquals(1, left.size());
        assertEquals("222", left.getMap(0).getMap("signOrder").getString("salt"));
    }

    @Test
    public void receiveRNStoresBalancesRatesAndHistoryBeforeItPostsTheEvent() {
        resolved(p -> database.createAccountData(btcAndEthAccounts(), false, p));
        List<String> seen = new ArrayList<>();
        // The subscriber samples stored state as each event is posted, so the expected values show
        // that storage happened before posting and that the status was changed to handled.
        JsAnswers subscriber = new JsAnswers(event -> {
            ReadableMap r = event.getResult();
            String state;
            switch (r.getString("event")) {
                case "GET_BALANCE": state = walletBalance("1BtcA"); break;
                // USD and TWD in the rate table become two fiat rate rows.
                case "GET_CURRENCIES_RATE": state = String.valueOf(dao.getFiatRateDao().loadAll().size()); break;
                // Only one exchange rate row is stored, because the 3C entry carries status failed
                // and is skipped.
                case "GET_EXCHANGE_RATE": state = String.valueOf(dao.getExchangeRateDao().loadAll().size()); break;
                // Three history rows come from two transactions, as checked after the calls.
                default: state = String.valueOf(dao.getTxHistoryDao().loadAll().size());
            }
            seen.add(r.getString("event") + " " + r.getString("status") + " " + state);
        });
        // Unregistering in finally keeps a failing call from leaving the subscriber on the default
        // bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            receive.receiveRN(map("event", "GET_BALANCE", "status", "success", "data", array(
                    map("status", "success", "coinType", "00", "balances", array(map("address", "1BtcA", "balance", "1.5"))))));
            receive.receiveRN(map("event", "GET_CURRENCIES_RATE", "status", "success",
                    "data", map("USD", map("USD", "1", "TWD", "30"))));
            receive.receiveRN(map("event", "GET_EXCHANGE_RATE", "status", "success", "data", array(
                    map("status", "success", "coinType", "00", "rate", "20000"),
                    map("status", "failed", "coinType", "3C", "rate", "1000"))));
            receive.receiveRN(map("event", "GET_TX_HISTORY", "status", "success", "data", array(
                    map("coinType", "00", "data", array(map("address", "1BtcA", "txHistory", array(
                            map("txId", "t1", "from", "1btca", "to", "1Other", "value", "0.1", "timeStamp", "100"),
                            map("txId", "t2", "from", "1BtcA", "to", "1BTCA", "value", "0.2", "timeStamp", "200"))))))));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(List.of("GET_BALANCE handled 1.5", "GET_CURRENCIES_RATE handled 2",
                "GET_EXCHANGE_RATE handled 1", "GET_TX_HISTORY handled 3"), seen);
        List<TxHistory> history = dao.getTxHistoryDao().queryBuilder().orderAsc(TxHistoryDao.Properties.TimeStamp).list();
        // Ordered by timestamp, t1 comes first and is a send, although its from address differs
        // from 1BtcA only in letter case.
        assertEquals(CommonAttribute.TYPE_SEND, history.get(0).getTxType());
        // t2 goes from 1BtcA to itself in other letter case and is stored twice with two distinct
        // types, which makes three rows in all.
        assertEquals(2, history.stream().filter(h -> "t2".equals(h.getTxId())).map(TxHistory::getTxType).distinct().count());
    }

    @Test
    public void receiveRNPassesFailuresOnAndKeepsStoredDataWhenJsReportsAnErrorOrBadData() {
        // These two calls, made before registering, store rate 20000 and one history row that the
        // later calls must not disturb.
        resolved(p -> database.createAccountData(btcAndEthAccounts(), false, p));
        receive.receiveRN(map("event", "GET_EXCHANGE_RATE", "status", "success", "data", array(
                map("status", "success", "coinType", "00", "rate", "20000"))));
        receive.receiveRN(map("event", "GET_TX_HISTORY", "status", "success", "data", array(
                map("coinType", "00", "data", array(map("address", "1BtcA", "txHistory", array(
                        map("txId", "t1", "from", "1BtcA", "to", "x", "timeStamp", "1"))))))));
        List<ReadableMap> posted = new ArrayList<>();
        JsAnswers subscriber = new JsAnswers(event -> posted.add(event.getResult()));
        EventBus.getDefault().register(subscriber);
        try {
            receive.receiveRN(map("event", "GET_EXCHANGE_RATE", "status", "failed", "data", array(
                    map("status", "success", "coinType", "00", "rate", "1"))));
            receive.receiveRN(map("event", "GET_EXCHANGE_RATE", "status", "success", "data", array(
                    map("status", "success", "coinType", "00", "rate", "n/a"))));
            receive.receiveRN(map("event", "GET_BALANCE", "status", "success", "data", array(map("coinType", "00"))));
            receive.receiveRN(map("event", "GET_TX_HISTORY", "status", "success", "data", array(
                    map("coinType", "00", "data", array(map("address", "1BtcA", "message", "rate limited"))))));
            receive.receiveRN(map("event", "GET_CARD_INFO", "status", "success"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(5, posted.size());
        // A top-level failed status is posted as failed, and its rate of 1 is not stored.
        assertEquals("failed", posted.get(0).getString("status"));
        // The unparsable rate "n/a" and the balance entry without balances are posted with status
        // still success.
        assertEquals("success", posted.get(1).getString("status"));
        assertEquals("success", posted.get(2).getString("status"));
        // A history entry that carries a message instead of txHistory still counts as handled but
        // adds no rows.
        assertEquals("handled", posted.get(3).getString("status"));
        // An event that stores nothing is still posted through.
        assertEquals("GET_CARD_INFO", posted.get(4).getString("event"));
        // Neither the rate 1 nor "n/a" replaced the stored 20000.
        assertEquals(20000.0, dao.getExchangeRateDao().loadAll().get(0).getRates(), 0);
        assertEquals(1, dao.getTxHistoryDao().loadAll().size());
    }

    @Test
    public void jsCallsFallBackOrRejectWhenDataIsMissing() {
        // With no accounts, the address list resolves an empty string rather than an array.
        assertEquals("", resolved(p -> coins.getAddressList("00", p)));
        assertEquals(0.0, (Double) resolved(p -> coins.getExchangeRate("00", p)), 0);
        // The fiat rate defaults to the Integer 1, while the exchange rate above defaults to 0.0.
        assertEquals(1, resolved(coins::getFiatRate));
        assertEquals("", resolved(p -> database.readExchangeRateByMultiplyingFiatCurrency("00", "", p)));
        // Missing card data and an unknown token make these calls reject, each with its own code.
        assertEquals("89206", rejected(database::readCardMac));
        assertEquals("89216", rejected(p -> database.updateCardInfo(map("walletStatus", true), p)));
        assertEquals("89205", rejected(p -> database.createToken("C2:0xunknown", p)));

        resolved(p -> database.createAccountData(btcAndEthAccounts(), false, p));
        resolved(p -> database.updateAddressBalance(map("data", array(map("status", "success", "coinType", "00",
                "balances", array(map("address", "1BtcA", "balance", "0.5"))))), p));
        // With "0" only the address that has a stored balance is listed, while "1" and an empty
        // string list both.
        assertEquals(1, ((ReadableArray) resolved(p -> database.readAddressBalances("00", "0", p))).size());
        assertEquals(2, ((ReadableArray) resolved(p -> database.readAddressBalances("00", "1", p))).size());
        assertEquals(2, ((ReadableArray) resolved(p -> database.readAddressBalances("00", "", p))).size());
        resolved(p -> database.updateAddressBalance(map("data", array(map("status", "success", "coinType", "00",
                "balances", array(map("address", "1BtcA", "balance", "0.7"))))), p));
        // Changing 1BtcA's balance from 0.5 to 0.7 sets its isNeedUpdate to "true"; 1BtcB, never
        // updated, stays null.
        assertEquals("true", wallet("1BtcA").getIsNeedUpdate());
        assertNull(wallet("1BtcB").getIsNeedUpdate());
        resolved(p -> database.updateExchangeRate(map("data", array(map("status", "success", "coinType", "00", "rate", "5"))), p));
        // An entry without a rate keeps the stored 5.
        resolved(p -> database.updateExchangeRate(map("data", array(map("status", "success", "coinType", "00"))), p));
        assertEquals(5.0, (Double) resolved(p -> coins.getExchangeRate("00", p)), 0);
        // Adding an address under account 01, which coin 00 does not have, rejects with
        // CoinModule.TAG as the code.
        assertEquals(CoinModule.TAG, rejected(p -> coins.addWallet(array(map("coinType", "00", "account", array(map("index", "01", "chain",
                array(map("index", "00", "address", array(map("index", "0000", "value", "1Other")))))))), "Spare", p)));
    }

    /**
     * Coin 00 gets two addresses and coin 3C one, all under account 00, chain 00, nested as data,
     * account, chain and address lists.
     */
    private static WritableMap btcAndEthAccounts() {
        return map("data", array(
                map("coinType", "00", "account", array(map("index", "00", "chain", array(map("index", "00", "address",
                        array(map("index", "0000", "value", "1BtcA"), map("index", "0001", "value", "1BtcB"))))))),
                map("coinType", "3C", "account", array(map("index", "00", "chain", array(map("index", "00", "address",
                        array(map("index", "0000", "value", "0xEthA")))))))));
    }

    /**
     * The orders share their maker fields and time and differ only in salt and createdDate.
     */
    private static WritableMap signOrder(String salt, String date) {
        return map("signOrder", map("salt", salt, "makerAddress", "0xMaker", "makerAssetAmount", "10"),
                "createdDate", date, "createdTime", "10:00", "status", "open", "makerCoinType", "3C");
    }

    private Wallet wallet(String address) {
        // Clearing the session's cached entities makes the query reload the row as stored instead
        // of returning an older object.
        dao.clear();
        return dao.getWalletDao().queryBuilder().where(WalletDao.Properties.Address.eq(address)).unique();
    }

    private String walletBalance(String address) {
        return wallet(address).getCurrency();
    }

    private static ReadableMap findByKey(ReadableArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) if (value.equals(array.getMap(i).getString(key))) return array.getMap(i);
        // The return after fail is never reached, because fail throws.
        fail(key + "=" + value + " not in " + array);
        return null;
    }

    public static class JsAnswers {
        private final Consumer<RNEvent> action;

        JsAnswers(Consumer<RNEvent> action) {
            this.action = action;
        }

        @Subscribe
        public void onRnEvent(RNEvent event) {
            action.accept(event);
        }
    }

    /**
     * Arguments alternate key and value; values other than String, Boolean or ReadableArray are
     * cast to ReadableMap, so numbers or an odd count throw.
     */
    public static WritableMap map(Object... keysAndValues) {
        WritableMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof String) map.putString(key, (String) value);
            else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
            else if (value instanceof ReadableArray) map.putArray(key, (ReadableArray) value);
            else map.putMap(key, (ReadableMap) value);
        }
        return map;
    }

    /**
     * Items must be Strings or ReadableMaps; anything else fails the cast.
     */
    public static WritableArray array(Object... items) {
        WritableArray array = new WritableNativeArray();
        for (Object item : items) {
            if (item instanceof String) array.pushString((String) item);
            else array.pushMap((ReadableMap) item);
        }
        return array;
    }

    static Object resolved(Consumer<Promise> call) {
        // Slot 1 marks settlement separately, so a resolve with null still counts as settled.
        Object[] answer = new Object[2];
        call.accept(new Promise() {
            @Override public void resolve(Object value) { answer[0] = value; answer[1] = "resolved"; }
            @Override public void reject(String code, String message) { fail("rejected " + code + ": " + message); }
        });
        assertNotNull("promise not settled", answer[1]);
        return answer[0];
    }

    /**
     * Returns the rejection code; a resolve, or no settlement at all, fails the test.
     */
    static String rejected(Consumer<Promise> call) {
        String[] code = new String[1];
        call.accept(new Promise() {
            @Override public void resolve(Object value) { fail("resolved " + value); }
            @Override public void reject(String c, String message) { code[0] = c; }
        });
        assertTrue("promise not rejected", code[0] != null);
        return code[0];
    }
}
