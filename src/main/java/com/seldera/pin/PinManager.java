/*
 * Keeps the PIN lock state in the default shared preferences under two keys, a timestamp and an
 * authorized flag, and decides whether the app should move to the PIN code screen.
 * isTransitToPinCode returns true only when a PIN is enabled and stored, the authorized flag is
 * false, the account digest is non-empty and not the empty-wallet digest, a wallet exists, the
 * card is recognized and at least one HD wallet is stored. hasReachedTimeLimit measures the time
 * since the stored timestamp.
 */
package com.seldera.pin;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.seldera.attribute.CommonAttribute;
import com.seldera.entity.HDWallet;
import com.seldera.model.WalletModel;
import com.seldera.utils.SharedPreferencesUtils;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class PinManager {

    public static void deletePinTimestamp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().remove("pin_timestamp")
                .apply();
    }

    public static void setTimestamp(Context context) {
        Timber.tag("PIN").d("set timestamp: %s", new Date(System.currentTimeMillis()));
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong("pin_timestamp", System.currentTimeMillis())
                .apply();
    }

    public static long getTimestamp(Context context) {
        // With no stored timestamp the default is the current time, so the elapsed time is about
        // zero and hasReachedTimeLimit returns false.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pin_timestamp", System.currentTimeMillis());
    }

    public static void deleteAuthLock(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().remove("pin_authorized")
                .apply();
    }

    public static void setAuthorized(Context context, boolean isAuthorized) {
        Timber.tag("PIN").d("set authorized: %s", isAuthorized);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("pin_authorized", isAuthorized)
                .apply();
    }

    public static boolean isAuthorized(Context context) {
        // Defaults to true when unset, so a fresh or cleared state counts as authorized and
        // isTransitToPinCode returns false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pin_authorized", true);
    }


    public static boolean hasReachedTimeLimit(Context context) {
        // Math.abs makes a timestamp in the future count as well; e.g. stored 10000 and now 10999
        // gives 999, under the limit, while now 11000 reaches it.
        return Math.abs(System.currentTimeMillis() - getTimestamp(context)) >= 1000L;
    }

    public static boolean isTransitToPinCode(Context context) {
        if (!SharedPreferencesUtils.readEnablePinCode(context)) { return false; }

        if (TextUtils.isEmpty(SharedPreferencesUtils.readPinCode(context))) {
            return false;
        }

        if (isAuthorized(context)) {
            return false;
        }

        String accountDigest = SharedPreferencesUtils.readAccountDigestPref(context);

        boolean isCardRecognized = SharedPreferencesUtils.readCardRecognizedPref(context);

        boolean isExistWallet = SharedPreferencesUtils.readExistWalletPref(context);

        if (TextUtils.isEmpty(accountDigest)
                || CommonAttribute.ACCOUNT_DIGEST_EMPTY_WALLET.equals(accountDigest)
                || !isExistWallet
                || !isCardRecognized) {
            return false;
        }

        // Reached only after every preference check passes; a null or empty list keeps the user
        // off the PIN screen.
        List<HDWallet> hdWallets = new WalletModel(context).getHDWallets();

        return hdWallets != null && hdWallets.size() > 0;
    }
}
