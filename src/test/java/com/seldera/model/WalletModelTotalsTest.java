/*
 * Checks how WalletModel turns stored balances and rates into totals. Three coin types are loaded
 * as HD wallets, then balances, a fiat table and per-coin exchange rates are inserted, and the
 * local currency preference picks the fiat multiplier. The assertions cover the per-coin sums, the
 * converted grand total, one TotalWallet per coin, the shown-coin filter read from preferences,
 * and the fallback when the chosen currency has no fiat rate.
 */
package com.seldera.model;

import static com.seldera.rn.JsDataServicesTest.array;
import static com.seldera.rn.JsDataServicesTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seldera.MainApplication;
import com.seldera.bean.TotalWallet;
import com.seldera.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletModelTotalsTest {

    @Test
    public void totalsSumEachCoinsAddressesAndConvertThroughCoinAndFiatRates() {
        MainApplication app = MainApplication.getApplication();
        // The instance is discarded, so only what its constructor sets up in the app matters to
        // the model built next.
        new CoinModel(app, true);
        WalletModel model = new WalletModel(app);
        // Coin 91 gets an empty account list, so it has no addresses and receives no balance
        // update below.
        model.addHdWallets(map("data", array(
                map("coinType", "00", "account", array(map("index", "00", "chain", array(map("index", "00", "address",
                        array(map("index", "0000", "value", "1BtcA"), map("index", "0001", "value", "1BtcB"))))))),
                map("coinType", "3C", "account", array(map("index", "00", "chain", array(map("index", "00", "address",
                        array(map("index", "0000", "value", "0xEthA"))))))),
                map("coinType", "91", "account", array()))));
        model.addWallets();
        model.updateWalletCurrency(map("data", array(
                map("status", "success", "coinType", "00", "balances",
                        array(map("address", "1BtcA", "balance", "0.5"), map("address", "1BtcB", "balance", "0.25"))),
                map("status", "success", "coinType", "3C", "balances", array(map("address", "0xEthA", "balance", "2"))))));
        model.insertFiatRate(map("USD", map("USD", "1", "TWD", "30")));
        model.insertExchangeRate(Map.of("00", 20000d, "3C", 1000d, "91", 0d));
        SharedPreferencesUtils.restoreLocalCurrencyPref(app, "TWD");

        Map<String, BigDecimal> totals = model.getTotalCurrencyMap();
        assertAmount("0.75", totals.get("00"));
        assertAmount("2", totals.get("3C"));
        assertAmount("0", totals.get("91"));
        assertEquals(30d, model.getFiatRate(), 0);
        // 0.75 × 20000 + 2 × 1000 = 17000, and multiplying by the TWD rate of 30 gives 510000.
        assertAmount("510000", model.getTotalExchangeRate(totals));
        List<TotalWallet> wallets = model.getTotalWallets(totals);
        assertEquals(3, wallets.size());
        for (TotalWallet wallet : wallets) {
            // 0.75 × 20000 × 30 = 450000; coin 91, with no balance and a zero rate, is expected to
            // be marked failed.
            if (wallet.getCoinType().equals("00")) assertAmount("450000", wallet.getBalance());
            if (wallet.getCoinType().equals("91")) assertTrue(wallet.isFailed() && wallet.getBalance().signum() == 0);
            if (wallet.getCoinType().equals("3C")) assertFalse(wallet.isFailed());
        }

        // commit writes synchronously, so the set is in the preference file before
        // getShownCurrencyMap reads it.
        app.getSharedPreferences("PREF_SHOWN_COIN_TYPE", Context.MODE_PRIVATE).edit()
                .putStringSet("shownCoinTypesKey", Set.of("00")).commit();
        assertEquals(Set.of("00"), model.getShownCurrencyMap().keySet());
        SharedPreferencesUtils.restoreLocalCurrencyPref(app, "EUR");
        // EUR has no entry in the inserted fiat table, so the rate falls back to 1.
        assertEquals(1d, model.getFiatRate(), 0);
        assertAmount("15000", model.calcExchangeRateByCoinType("00", totals.get("00")));
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "0.75" matches 0.750; the message carries both values.
        assertEquals(expected + " vs " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }
}
