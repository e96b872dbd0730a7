/*
 * Forwards deep-link requests from native code to the JavaScript layer as device events: listing
 * accounts, signing a message, typed data or a transaction, and cancelling. Each public method
 * puts its arguments, together with the requesting url, in a map under the key "data". It then
 * logs that payload and emits it through sendEvent under a fixed event name. None of these methods
 * carry @ReactMethod, so JavaScript cannot call them; other Java code invokes them. Any answer can
 * come back only through whatever JavaScript listens for these events.
 */
package com.seldera.rn;

import android.text.TextUtils;
import android.util.Log;

import com.seldera.entity.Wallet;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

@ReactModule(name = "DeepLinkModule")
public class DeepLinkModule extends ReactContextBaseJavaModule {
    private static final String TAG = "DeepLinkModule";

    /**
     * Holds the context given to the constructor, the same one passed to super, so that sendEvent
     * can reach the JavaScript event emitter.
     */
    private ReactContext reactContext;

    public DeepLinkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Sends the url and the addresses of the given wallets as the "accounts" array, dropping any
     * wallet whose address is null or empty. For example, three wallets with addresses "a", "" and
     * "b" give ["a", "b"]. An empty wallet list still emits the event, with an empty array.
     */
    public void getAccounts(String url, List<Wallet> wallets) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        WritableArray addressArray = new WritableNativeArray();
        for (Wallet wallet : wallets) {
            String address = wallet.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addressArray.pushString(address);
            }
        }
        dataMap.putString("url", url);
        dataMap.putArray("accounts", addressArray);
        writableMap.putMap("data", dataMap);
        Log.e(TAG, "getAccounts: writableMap = " + writableMap.toString());
        sendEvent(reactContext, "DEEP_LINK_GET_ACCOUNTS", writableMap);
    }

    public void signMessage(String url, String keyId, String data, String raw) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("url", url);
        dataMap.putString("keyId", keyId);
        dataMap.putString("data", data);
        // A null or empty raw becomes an empty string, so JavaScript always finds a string under
        // "raw". The other fields are passed exactly as given.
        if (TextUtils.isEmpty(raw)) {
            dataMap.putString("raw", "");
        } else {
            dataMap.putString("raw", raw);
        }
        writableMap.putMap("data", dataMap);
        Log.e(TAG, "signMessage: writableMap = " + writableMap.toString());
        sendEvent(reactContext, "DEEP_LINK_SIGN_MESSAGE", writableMap);
    }

    /**
     * Every transaction field is forwarded as the string received, with no parsing or checking
     * here.
     */
    public void signTransaction(String url, String keyId, String to, String value, String gas,
                                String gasPrice, String data, String nonce) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("url", url);
        dataMap.putString("keyId", keyId);
        dataMap.putString("to", to);
        dataMap.putString("value", value);
        dataMap.putString("gas", gas);
        dataMap.putString("gasPrice", gasPrice);
        dataMap.putString("data", data);
        dataMap.putString("nonce", nonce);
        writableMap.putMap("data", dataMap);
        Log.e(TAG, "signTransaction: writableMap = " + writableMap.toString());
        sendEvent(reactContext, "DEEP_LINK_SIGN_TRANSACTION", writableMap);
    }

    public void cancel(String url, String code) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("url", url);
        dataMap.putString("code", code);
        writableMap.putMap("data", dataMap);
        Log.e(TAG, "cancel: writableMap = " + writableMap.toString());
        sendEvent(reactContext, "DEEP_LINK_CANCEL", writableMap);
    }

    public void signTypedData(String url, String keyId, String data) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("url", url);
        dataMap.putString("keyId", keyId);
        dataMap.putString("data", data);
        writableMap.putMap("data", dataMap);
        Log.e(TAG, "signTypedData: writableMap = " + writableMap.toString());
        sendEvent(reactContext, "DEEP_LINK_SIGN_TYPED_DATA", writableMap);
    }

    /**
     * Emits eventName with params through the RCTDeviceEventEmitter JavaScript module of the given
     * context; every public method routes through here.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
