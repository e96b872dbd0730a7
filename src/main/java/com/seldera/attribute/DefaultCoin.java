/*
 * Chooses which coin codes count as defaults, picking one of two fixed arrays by a stored setting.
 */
package com.seldera.attribute;

import com.seldera.MainApplication;
import com.seldera.utils.SharedPreferencesUtils;

public class DefaultCoin {

    /**
     * Same as DEFAULT_COINS_PRO except that this one also lists COIN_TYPE_SGB.
     */
    private static String[] DEFAULT_COINS_S = {"76", "91", "CA", "3EC", CoinAttribute.COIN_TYPE_BTC,
            "162", CoinAttribute.COIN_TYPE_ETHER, "4A", "KAU", "KAG",
            "1B2", "02", CoinAttribute.COIN_TYPE_RIPPLE,
            CoinAttribute.COIN_TYPE_SGB, CoinAttribute.COIN_TYPE_STELLAR, "C3", CoinAttribute.COIN_TYPE_ZEN};

    private static String[] DEFAULT_COINS_PRO = {"76", "91", "CA", "3EC", CoinAttribute.COIN_TYPE_BTC,
            "162", CoinAttribute.COIN_TYPE_ETHER, "4A", "KAU", "KAG",
            "1B2", "02", CoinAttribute.COIN_TYPE_RIPPLE,
            CoinAttribute.COIN_TYPE_STELLAR, "C3", CoinAttribute.COIN_TYPE_ZEN};

    /**
     * Reads the setting on every call and returns the stored array itself, not a copy, so callers
     * must not change its entries.
     */
    public static String[] getDefaultCoins() {
        boolean isCoolWallet = SharedPreferencesUtils.isCoolWalletS(MainApplication.getApplication());
        if (isCoolWallet) {
            return DEFAULT_COINS_S;
        } else {
            return DEFAULT_COINS_PRO;
        }
    }
}
