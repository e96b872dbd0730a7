/*
 * Reads and writes the app's small persisted settings: device identity, wallet and card flags,
 * version numbers, firmware check state, display options, PIN settings, shown coins and A/B test
 * variants. Each setting lives in its own private SharedPreferences file under a fixed key, and
 * each read/restore pair must use the same file name and key to see the same data. Reads return a
 * fixed default when nothing is stored, such as an empty string, false, 0 or "USD". Writes use
 * apply(), which updates the in-memory copy at once and saves to disk in the background, so a
 * later read in the same process already sees the new value.
 */
package com.seldera.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.seldera.bean.CardInfo;

import java.util.Set;

public class SharedPreferencesUtils {
    /**
     * Each of these three names serves as both the file name and the key inside that file. They
     * are package-private, so other classes in this package can reach the same entries.
     */
    final static String PREF_COIN_USER_ORDER = "PREF_COIN_USER_ORDER";
    final static String LOCAL_CURRENCY = "LOCAL_CURRENCY";
    final static String PREF_VERSION_NAME = "PREF_VERSION_NAME";
    /**
     * These two keys live in the PREF_CONNECT_DEVICE file and are shared by readConnectDevicePref
     * and restoreConnectDevicePref.
     */
    final static String PREF_KEY_CONNECT_DEVICE_NAME = "connectDeviceName";
    final static String PREF_KEY_CONNECT_DEVICE_ADDRESS = "connectDeviceAddress";

    /**
     * Returns an empty string until restoreUserDeviceNamePref has stored a name.
     */
    public static String readUserDeviceNamePref(Context context) {
        return context.getSharedPreferences("PREF_USER_DEVICE_NAME"
                , Context.MODE_PRIVATE).getString("userDeviceName", "");
    }

    public static void restoreUserDeviceNamePref(Context context, String userDeviceName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_USER_DEVICE_NAME"
                , Context.MODE_PRIVATE).edit();
        editor.putString("userDeviceName", userDeviceName);
        editor.apply();
    }

    public static String readAccountDigestPref(Context context) {
        return context.getSharedPreferences("PREF_ACCOUNT_DIGEST"
                , Context.MODE_PRIVATE).getString("accountDigest", "");
    }

    public static void restoreAccountDigestPref(Context context, String accountDigest) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_ACCOUNT_DIGEST"
                , Context.MODE_PRIVATE).edit();
        // Null and empty input both store an empty string, so a cleared digest reads back the same
        // as one that was never set.
        if (accountDigest != null && accountDigest.length() > 0) {
            editor.putString("accountDigest", accountDigest);
        } else {
            editor.putString("accountDigest", "");
        }

        editor.apply();
    }

    /**
     * Always returns a new CardInfo, never null. With nothing stored, both name and address are
     * empty strings.
     */
    public static CardInfo readConnectDevicePref(Context context) {
        CardInfo cardInfo = new CardInfo();

        SharedPreferences pref = context.getSharedPreferences("PREF_CONNECT_DEVICE"
                , Context.MODE_PRIVATE);

        String name = pref.getString(PREF_KEY_CONNECT_DEVICE_NAME, "");
        String address = pref.getString(PREF_KEY_CONNECT_DEVICE_ADDRESS, "");

        cardInfo.setName(name);
        cardInfo.setAddress(address);

        return cardInfo;
    }

    /**
     * Judges the model from the stored device, not from a live connection, so the answer reflects
     * whatever restoreConnectDevicePref saved last.
     */
    public static boolean isCoolWalletS(Context context) {
        CardInfo cardInfo = readConnectDevicePref(context);
        return CardInfoUtils.isCoolWalletS(cardInfo);
    }

    public static void restoreConnectDevicePref(Context context, BluetoothDevice device) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_CONNECT_DEVICE"
                , Context.MODE_PRIVATE).edit();

        if (device != null) {
            // The name passes through StringUtils.formatCoolWalletName before saving, so reads
            // return that formatted form rather than the raw Bluetooth name.
            editor.putString(PREF_KEY_CONNECT_DEVICE_NAME, StringUtils.formatCoolWalletName(device.getName()));
            editor.putString(PREF_KEY_CONNECT_DEVICE_ADDRESS, device.getAddress());
        } else {
            editor.putString(PREF_KEY_CONNECT_DEVICE_NAME, "");
            editor.putString(PREF_KEY_CONNECT_DEVICE_ADDRESS, "");
        }

        editor.apply();
    }

    public static String readPhoneDevicePref(Context context) {
        return context.getSharedPreferences("PREF_PHONE_DEVICE"
                , Context.MODE_PRIVATE).getString("phoneName", "");
    }

    public static void restorePhoneDevicePref(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_PHONE_DEVICE"
                , Context.MODE_PRIVATE).edit();
        // Stores Build.MODEL. Since there is no parameter, the value always describes the current
        // phone at the time of the call.
        editor.putString("phoneName", Build.MODEL);
        editor.apply();
    }

    public static Boolean readExistWalletPref(Context context) {
        return context.getSharedPreferences("PREF_EXIST_WALLET"
                , Context.MODE_PRIVATE).getBoolean("isExistWallet", false);
    }

    public static void restoreExistWalletPref(Context context, boolean isExistWallet) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_EXIST_WALLET"
                , Context.MODE_PRIVATE).edit();
        editor.putBoolean("isExistWallet", isExistWallet);
        editor.apply();
    }

    public static Boolean readCardRecognizedPref(Context context) {
        return context.getSharedPreferences("PREF_CARD_RECOGNIZED"
                , Context.MODE_PRIVATE).getBoolean("isCardRecognized", false);
    }

    public static void restoreCardRecognizedPref(Context context, boolean isCardRecognized) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_CARD_RECOGNIZED"
                , Context.MODE_PRIVATE).edit();
        editor.putBoolean("isCardRecognized", isCardRecognized);
        editor.apply();
    }

    /**
     * 0 means no SE version has been stored yet.
     */
    public static int readSeVersionPref(Context context) {
        return context.getSharedPreferences("PREF_SE_VERSION"
                , Context.MODE_PRIVATE).getInt("seVersion", 0);
    }

    public static void restoreSeVersionPref(Context context, int seVersion) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_SE_VERSION"
                , Context.MODE_PRIVATE).edit();
        editor.putInt("seVersion", seVersion);
        editor.apply();
    }

    public static String readMcuVersionPref(Context context) {
        return context.getSharedPreferences("PREF_MCU_VERSION", Context.MODE_PRIVATE).getString("mcuVersion", "");
    }

    public static void restoreMcuVersionPref(Context context, String mcuVersion) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_MCU_VERSION", Context.MODE_PRIVATE).edit();
        editor.putString("mcuVersion", mcuVersion);
        editor.apply();
    }

    public static Boolean readBchBalancePref(Context context) {
        return context.getSharedPreferences("PREF_BCH_BALANCE"
                , Context.MODE_PRIVATE).getBoolean("isBchBalance", false);
    }

    public static void restoreBchBalancePref(Context context, boolean isBchBalance) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_BCH_BALANCE"
                , Context.MODE_PRIVATE).edit();
        editor.putBoolean("isBchBalance", isBchBalance);
        editor.apply();
    }

    /**
     * When the flag is unset, its default comes from the device's current biometric availability,
     * so before the first restoreFingerPrintPref the answer follows hardware and enrolment. Once a
     * value is written, the stored value wins. The availability check still runs on every call.
     */
    public static Boolean readFingerPrintPref(Context context) {
        BiometricUtils biometricUtils = new BiometricUtils();
        boolean hasBiometricData = biometricUtils.checkBiometricAvailability(context);

        return context.getSharedPreferences("PREF_FINGER_PRINT"
                , Context.MODE_PRIVATE).getBoolean("isFingerPrint", hasBiometricData);
    }

    public static void restoreFingerPrintPref(Context context, boolean isBchBalance) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_FINGER_PRINT"
                , Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFingerPrint", isBchBalance);
        editor.apply();
    }

    /**
     * The stamp is kept exactly as the string given to restoreFirmwareCheckStampPref; empty means
     * no check has been recorded.
     */
    public static String readFirmwareCheckStampPref(Context context) {
        return context.getSharedPreferences("PREF_FirmwareCheckStamp", Context.MODE_PRIVATE).getString("FirmwareCheckStamp",
                                                                                               "");
    }

    public static void restoreFirmwareCheckStampPref(Context context, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_FirmwareCheckStamp", Context.MODE_PRIVATE).edit();
        editor.putString("FirmwareCheckStamp", date);
        editor.apply();
    }

    public static Boolean readIsNeedFirmwareUpdatePref(Context context) {
        return context.getSharedPreferences("PREF_IsNeedFirmwareUpdate",
                                            Context.MODE_PRIVATE).getBoolean("IsNeedFirmwareUpdate", false);
    }

    public static void restoreIsNeedFirmwareUpdatePref(Context context, boolean isneed) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_IsNeedFirmwareUpdate", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IsNeedFirmwareUpdate", isneed);
        editor.apply();
    }

    public static Boolean readShowFullAddress( Context context ){
        return context.getSharedPreferences( "PREF_SHOW_FULL_ADDRESS",
                                             Context.MODE_PRIVATE ).getBoolean("isShowFullAddress", false);
    }

    public static void restoreShowFullAddress( Context context, boolean isShow ){
        SharedPreferences.Editor editor = context.getSharedPreferences( "PREF_SHOW_FULL_ADDRESS",
                                                                        Context.MODE_PRIVATE ).edit();
        editor.putBoolean("isShowFullAddress", isShow);
        editor.apply();
    }

    /**
     * PREF_VERSION and PREF_FEATURE_VERSION are separate files and keys, so they change
     * independently, and both default to 0.
     */
    public static int readVersionPref(Context context) {
        return context.getSharedPreferences("PREF_VERSION", Context.MODE_PRIVATE).getInt("PREF_VERSION", 0);
    }
    public static void restoreVersionPref(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_VERSION" , Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_VERSION", version);
        editor.apply();
    }
    public static String readVersionNamePref(Context context) {
        // The same constant names the file and the key, so restoreVersionNamePref must use it for
        // both as well.
        return context.getSharedPreferences(PREF_VERSION_NAME, Context.MODE_PRIVATE).getString(PREF_VERSION_NAME, "");
    }

    public static void restoreVersionNamePref(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_VERSION_NAME , Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VERSION_NAME, version);
        editor.apply();
    }

    public static int readFeatureVersionPref(Context context) {
        return context.getSharedPreferences("PREF_FEATURE_VERSION", Context.MODE_PRIVATE).getInt("PREF_FEATURE_VERSION", 0);
    }

    public static void restoreFeatureVersionPref(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_FEATURE_VERSION" , Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_FEATURE_VERSION", version);
        editor.apply();
    }

    public static Boolean readDevEnvironmentPref(Context context) {
        return context.getSharedPreferences("PREF_DEV_ENVIRONMENT",
                                            Context.MODE_PRIVATE).getBoolean("isDevEnvironment", false);
    }

    public static void restoreDevEnvironmentPref(Context context, boolean isDevelopEnvironment) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_DEV_ENVIRONMENT", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDevEnvironment", isDevelopEnvironment);
        editor.apply();
    }


    public static String readUserOrderPref(Context context) {
        return context.getSharedPreferences( PREF_COIN_USER_ORDER, Context.MODE_PRIVATE).getString(PREF_COIN_USER_ORDER, "");
    }
    public static void restoreUserOrderPref(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_COIN_USER_ORDER , Context.MODE_PRIVATE).edit();
        editor.putString(PREF_COIN_USER_ORDER, version);
        editor.apply();
    }

    /**
     * Defaults to "USD" when no currency has been stored, unlike the other string reads here,
     * which default to an empty string.
     */
    public static String readLocalCurrencyPref(Context context) {
        return context.getSharedPreferences( LOCAL_CURRENCY, Context.MODE_PRIVATE).getString(LOCAL_CURRENCY, "USD");
    }
    public static void restoreLocalCurrencyPref(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCAL_CURRENCY , Context.MODE_PRIVATE).edit();
        editor.putString(LOCAL_CURRENCY, version);
        editor.apply();
    }

    public static Boolean readDisableShowXrpAlert(Context context) {
        return context.getSharedPreferences("PREF_DISABLE_SHOW_XRP_ALERT",  Context.MODE_PRIVATE).getBoolean("disableShowXrpAlert", false);
    }

    public static void restoreDisableShowXrpAlert(Context context, boolean disableShowXrpAlert) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_DISABLE_SHOW_XRP_ALERT", Context.MODE_PRIVATE).edit();
        editor.putBoolean("disableShowXrpAlert", disableShowXrpAlert);
        editor.apply();
    }

    public static Boolean readDisableShowWalletConnectTutorial(Context context) {
        return context.getSharedPreferences("PREF_DISABLE_SHOW_WALLET_CONNECT_TUTORIAL",  Context.MODE_PRIVATE).getBoolean("disableShowWalletConnectTutorial", false);
    }

    /**
     * Pairs with readDisableShowWalletConnectTutorial: both use the
     * PREF_DISABLE_SHOW_WALLET_CONNECT_TUTORIAL file and the disableShowWalletConnectTutorial key.
     */
    public static void restoreDisableWalletConnectTutorial(Context context, boolean isDisableWalletConnectTutorial) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_DISABLE_SHOW_WALLET_CONNECT_TUTORIAL", Context.MODE_PRIVATE).edit();
        editor.putBoolean("disableShowWalletConnectTutorial", isDisableWalletConnectTutorial);
        editor.apply();
    }

    /**
     * PREF_ENABLE_PIN_CODE holds only the on/off switch, while the code itself lives in the
     * separate PREF_PIN_CODE file. Turning the switch off therefore does not erase the stored
     * code.
     */
    public static void restoreEnablePinCode(Context context, boolean enablePinCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_ENABLE_PIN_CODE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enablePinCode", enablePinCode);
        editor.apply();
    }

    public static Boolean readEnablePinCode(Context context) {
        return context.getSharedPreferences( "PREF_ENABLE_PIN_CODE",  Context.MODE_PRIVATE).getBoolean("enablePinCode", false);
    }

    public static void restorePinCode(Context context, String pinCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_PIN_CODE", Context.MODE_PRIVATE).edit();
        editor.putString("pinCode", pinCode);
        editor.apply();
    }

    /**
     * Returns an empty string when no code has been stored.
     */
    public static String readPinCode(Context context) {
        return context.getSharedPreferences("PREF_PIN_CODE", Context.MODE_PRIVATE).getString("pinCode", "");
    }

    /**
     * With a single editor, clear() is applied before the puts whatever the call order, so the
     * file ends up holding only this set. A null set leaves the key absent.
     */
    public static void restoreShownCoin(Context context, Set<String> coins) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_SHOWN_COIN_TYPE",  Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putStringSet("shownCoinTypesKey",coins);
        editor.apply();
    }

    /**
     * The test name itself is the key, so each test keeps one variant and a second write for the
     * same test overwrites it.
     */
    public static void restoreABTestingVariant(Context context, String testName, String testVariant) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_AB_TESTING", Context.MODE_PRIVATE).edit();
        editor.putString(testName, testVariant);
        editor.apply();
    }

    /**
     * A test with no stored variant reads back as an empty string.
     */
    public static String readABTestingVariant(Context context, String testName) {
        return context.getSharedPreferences("PREF_AB_TESTING", Context.MODE_PRIVATE).getString(testName, "");
    }
}
