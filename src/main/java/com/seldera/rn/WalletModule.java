/*
 * A React Native bridge module that mainly carries requests from native code to JavaScript. Each
 * public method builds a WritableMap payload, usually wrapping its fields in a "data" map, and
 * emits it under a fixed event name through sendEvent and the shared reactContext. The methods
 * marked @ReactMethod can also be called from JavaScript, and they emit events in the same way.
 * Two methods do more than copy fields: getAddressesBalance reports lists that contain null
 * addresses to error tracking before it emits, and updateBalance may merge two coin types and
 * recompute their balance through WalletModel.
 */
package com.seldera.rn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.seldera.AppInjections;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.CreateWallet;
import com.seldera.bean.FinishBackup;
import com.seldera.bean.NewAddress;
import com.seldera.bean.RecoverWallet;
import com.seldera.bean.UpdateBalance;
import com.seldera.model.WalletModel;
import com.seldera.utils.SharedPreferencesUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@ReactModule(name = WalletModule.NAME)
public class WalletModule extends ReactContextBaseJavaModule {
    private static final String TAG = "WalletModule";

    /**
     * Set once in the constructor. Every method emits through this context, so events can only go
     * out while it is alive.
     */
    private ReactContext reactContext;

    public WalletModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        return NAME;
    }

    public static final String NAME = "WalletModule";

    /**
     * Emits CREATE_WALLET with {data: {strength}}. cardProdSeed sends the same event with the same
     * payload.
     */
    public void createWallet(CreateWallet newCardEvent) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("strength", newCardEvent.getStrength());
        writableMap.putMap("data", params);

        sendEvent(reactContext, "CREATE_WALLET", writableMap);
    }

    /**
     * Emits FINISH_BACKUP with {data: {checksum}}. checkSeedSum sends the same event but takes the
     * checksum as a plain int.
     */
    public void finishBackup(FinishBackup newCardEvent) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("checksum", newCardEvent.getChecksum());
        writableMap.putMap("data", params);

        sendEvent(reactContext, "FINISH_BACKUP", writableMap);

    }

    public void recoverWallet(RecoverWallet newCardEvent) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();

        params.putString("mnemonicType", newCardEvent.getMnemonicType());
        params.putString("mnemonic", newCardEvent.getMnemonic());
        params.putBoolean("isCreate", newCardEvent.getIsCreateWallet());

        WritableArray writableArray = new WritableNativeArray();

        String[] coinCodes = newCardEvent.getCoinCodes();

        // The guard keeps a null array from throwing in the loop. In both the null and the empty
        // case, "coinCode" is still sent as an empty array.
        if(coinCodes != null && coinCodes.length > 0){
            for (String coinCode : coinCodes) {
                writableArray.pushString(coinCode);
            }
        }
        params.putArray("coinCode", writableArray);

        writableMap.putMap("data", params);
        sendEvent(reactContext, "RECOVER_WALLET", writableMap);
    }

    /**
     * The payload holds only isCreate and has no "coinCode" key. The list overload falls back to
     * this form when it has no usable codes.
     */
    public void setupAccount(boolean isCreate) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putBoolean("isCreate", isCreate);
        writableMap.putMap("data", params);

        sendEvent(reactContext, "SETUP_ACCOUNT", writableMap);

    }

    /**
     * Null or empty codes are dropped through TextUtils.isEmpty. If nothing is left, the
     * one-argument form is used, so JavaScript gets no "coinCode" key instead of an empty array.
     * For example, ["x", ""] sends ["x"], while ["", null] sends only isCreate.
     */
    public void setupAccount(List<String> coinCodes, boolean isCreate) {

        if(coinCodes == null || coinCodes.size() == 0){
            setupAccount(isCreate);
        }
        else {

            WritableMap writableMap = Arguments.createMap();
            WritableMap params = Arguments.createMap();
            WritableArray writableArray = new WritableNativeArray();

            for (String coinCode : coinCodes) {
                if(TextUtils.isEmpty(coinCode)){
                    continue;
                }

                writableArray.pushString(coinCode);
            }

            if(writableArray.size() == 0){
                setupAccount(isCreate);
            }
            else {
                params.putArray("coinCode", writableArray);
                params.putBoolean("isCreate", isCreate);

                writableMap.putMap("data", params);

                // The full payload is logged at warning level on every call that has codes.
                Log.w(TAG, "setupAccount: writableMap = " + writableMap.toString());

                sendEvent(reactContext, "SETUP_ACCOUNT", writableMap);
            }
        }
    }

    /**
     * Works in two passes over the list. The first pass maps each coin type to its address list
     * and flags any list that holds a null entry. The second pass builds the GET_BALANCE payload,
     * keeping one item per list entry in order.
     */
    public void getAddressesBalance(List<AddressBalance> newAddressList) {

        HashMap<String, List<String>> coinAddresses = new HashMap<>();
        Map<String, Object> errorExtra = new HashMap<>();
        boolean hasNullAddress = false;

        for (AddressBalance addressBalance : newAddressList) {
            // The map is keyed by coin type, so if two entries share a coin type, the report keeps
            // only the later list. The emitted payload still keeps both entries.
            coinAddresses.put(addressBalance.getCoinType(), addressBalance.getAddresses());
            if (addressBalance.getAddresses() != null && addressBalance.getAddresses().contains(null)) {
                hasNullAddress = true;
                // Only non-native frames whose class is in the app's own package are kept, each
                // written as one "class at line: n" line.
                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                StringBuilder builder = new StringBuilder();
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    if (!stackTraceElement.isNativeMethod() && stackTraceElement.getClassName().startsWith("com.seldera")) {
                        builder.append(String.format("%s at line: %s\n", stackTraceElement.getClassName(), stackTraceElement.getLineNumber()));
                    }
                }
                // The map goes into the extras as a reference, and the event is sent only after
                // the loop. The report therefore shows every coin type, not just those seen up to
                // the bad entry.
                errorExtra.put("CoinAddresses", coinAddresses);
                errorExtra.put("StackTrace", builder.toString());
            }
        }

        if (hasNullAddress) {
            // Reporting does not stop the emit: the payload below is still sent with the null
            // entries left in place.
            AppInjections.getSentryProxy().captureEvent("Error - get_balance with null address", errorExtra, WalletModule.class.getName());
        }

        WritableMap writableMap = Arguments.createMap();
        WritableArray writableArray = new WritableNativeArray();

        for (AddressBalance addressBalance : newAddressList) {
            WritableArray addressIds = new WritableNativeArray();

            List<String> addresses = addressBalance.getAddresses();

            // A null or empty list becomes an empty "addresses" array, so every item carries the
            // key.
            if(addresses != null && !addresses.isEmpty()) {
                for (String addr : addresses) {
                    addressIds.pushString(addr);
                }
            }

            WritableMap item = Arguments.createMap();
            item.putString("coinType", addressBalance.getCoinType());
            item.putArray("addresses", addressIds);

            writableArray.pushMap(item);
        }

        writableMap.putArray("data", writableArray);

        sendEvent(reactContext, "GET_BALANCE", writableMap);


    }

    /**
     * Reads the merge flag from preferences and hands off to the three-argument form. Callers that
     * already know the flag can call that form directly.
     */
    public void updateBalance(List<UpdateBalance> updateBalances, Context context) {
        boolean isActiveBchBalance = SharedPreferencesUtils.readBchBalancePref(context);
        updateBalance(updateBalances, context, isActiveBchBalance);
    }

    /**
     * Emits UPDATE_BALANCE as {data: [{coinType, balance}, ...]}, with one item per input entry in
     * input order.
     */
    public void updateBalance(List<UpdateBalance> updateBalances, Context context, boolean isActiveBchBalance) {

        WritableMap writableMap = Arguments.createMap();
        WritableArray writableArray = new WritableNativeArray();


        for (UpdateBalance updateBalance : updateBalances) {
            WritableMap item = Arguments.createMap();

            BigDecimal balance = updateBalance.getBalance();

            Timber.d("coinType: %s, balance: %s", updateBalance.getCoinType(), updateBalance.getBalance());

            // When enabled, coin types "91" and "00" are reported as "00" with the total computed for "91"
            if(isActiveBchBalance && (updateBalance.getCoinType().equals("91") || updateBalance.getCoinType().equals("00"))){
                // Both matching types come out as "00" with the same recomputed total. A list that
                // contains both "91" and "00" therefore yields two identical items.
                item.putString("coinType", "00");
                WalletModel walletModel = new WalletModel(context);
                balance = walletModel.calcTotalCurrencyByCoinType("91");
            }
            else {
                item.putString("coinType", updateBalance.getCoinType());
            }

            // toPlainString avoids exponent notation. For example, a BigDecimal parsed from "1E-8"
            // is sent as "0.00000001" and not "1E-8".
            item.putString("balance", balance.toPlainString());

            writableArray.pushMap(item);
        }

        writableMap.putArray("data", writableArray);

        sendEvent(reactContext, "UPDATE_BALANCE", writableMap);
    }

    /**
     * The expectedBalance argument goes out under the key "transferAmount", and toAddres goes out
     * under "toAddress".
     */
    public void checkRemainingBalance(String coinType, String fromAddress, String toAddres, double expectedBalance) {

        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();

        params.putString("fromAddress", fromAddress);
        params.putDouble("transferAmount", expectedBalance);
        params.putString("toAddress", toAddres);
        params.putString("coinType", coinType);

        writableMap.putMap("data", params);

        sendEvent(reactContext, "CHECK_REMAINING_BALANCE", writableMap);

    }

    public void newAddress(NewAddress newAddress) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putString("keyId", newAddress.getKeyId());
        writableMap.putMap("data", params);

        sendEvent(reactContext, "NEW_ADDRESS", writableMap);
    }

    /**
     * Unlike most events, "data" here is the array of key ids itself and not a map.
     */
    public void syncAddress(List<String> keyids) {
        WritableMap writableMap = Arguments.createMap();
        WritableArray keyIds = new WritableNativeArray();
        for (String keyid : keyids) {
            keyIds.pushString(keyid);
        }
        writableMap.putArray("data", keyIds);

        sendEvent(reactContext, "SYNC_KEYID", writableMap);
    }

    public void genMnemonic(CreateWallet newCardEvent) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("strength", newCardEvent.getStrength());
        // The mnemonic language is always "english"; only the strength comes from the caller.
        params.putString("lang", "english");
        writableMap.putMap("data", params);

        sendEvent(reactContext, "GEN_MNEMONIC", writableMap);
    }

    public void cardProdSeed(CreateWallet newCardEvent) {

        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("strength", newCardEvent.getStrength());
        writableMap.putMap("data", params);

        sendEvent(reactContext, "CREATE_WALLET", writableMap);
    }

    public void checkSeedSum(int checksum) {

        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("checksum", checksum);
        writableMap.putMap("data", params);

        sendEvent(reactContext, "FINISH_BACKUP", writableMap);

    }

    /**
     * The "data" map is sent empty, so listeners get the event with no fields.
     */
    public void getCurrencyRate() {
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        writableMap.putMap("data", params);

        sendEvent(reactContext, "GET_CURRENCIES_RATE", writableMap);
    }

    public void getRawPaymentRequest(String requestUrl) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();

        params.putString("requestUrl", requestUrl);

        writableMap.putMap("data", params);

        sendEvent(reactContext, "GET_RAW_PAYMENT_REQUEST", writableMap);
    }

    /**
     * Each coin type in the list is copied, in order, into "coinCode" for DERIVE_ACC_PUBKEYS.
     */
    public void deriveAccountExtPubKey(List<String> coinTypeList) {
        Timber.d("deriveAccountPublicKey - coinTypeList: %s", coinTypeList);
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();

        WritableArray coinCodes = new WritableNativeArray();

        for (String coinCode :
                coinTypeList) {
            coinCodes.pushString(coinCode);
        }

        params.putArray("coinCode", coinCodes);

        writableMap.putMap("data", params);

        Timber.d("deriveAccountPublicKey: %s", writableMap.toString());

        sendEvent(reactContext, "DERIVE_ACC_PUBKEYS", writableMap);
    }


    /**
     * Each Pair becomes {name: first, weight: second} in "variants", in list order, next to
     * "testName".
     */
    @ReactMethod
    public void getTestVariant(String testName, List<Pair<String, Double>> variants) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();

        WritableArray variantArray = new WritableNativeArray();
        for (Pair<String, Double> variant :
                variants) {
            WritableMap item = Arguments.createMap();
            item.putString("name", variant.first);
            item.putDouble("weight", variant.second);
            variantArray.pushMap(item);
        }

        params.putString("testName", testName);
        params.putArray("variants", variantArray);

        writableMap.putMap("data", params);
        Timber.d("getTestGroup data: %s", writableMap.toString());

        sendEvent(reactContext, "GET_AB_TESTING_VARIANT", writableMap);
    }

    /**
     * The payload is an empty map with no "data" key.
     */
    @ReactMethod
    public void subscribeToAllTopics() {
        WritableMap writableMap = Arguments.createMap();
        sendEvent(reactContext, "FCM_SUBSCRIBE_TO_ALL_TOPICS", writableMap);
    }

    @ReactMethod
    public void getLockedAmount(String address) {
        WritableMap writableMap = null;
        writableMap = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putString("address", address);
        writableMap.putMap("data", params);
        Timber.d("getLockedAmount data: %s", writableMap.toString());

        sendEvent(reactContext, "GET_DOT_LOCKED_AMOUNT", writableMap);
    }

    /**
     * The event is emitted with null params, so listeners get no payload object.
     */
    @ReactMethod
    public void getUserId() {
        sendEvent(reactContext, "GET_USER_ID", null);
    }

    /**
     * The reactContext parameter hides the field of the same name, but every caller passes the
     * field. The event goes through the RCTDeviceEventEmitter JavaScript module, where listeners
     * subscribe by event name.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

}
