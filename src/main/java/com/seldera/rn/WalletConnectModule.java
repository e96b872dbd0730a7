/*
 * Sends wallet-connect commands from native code to the JavaScript side. Each method wraps its
 * arguments in a map, nests that map under "data", and emits it under a fixed event name through
 * the sendEvent it inherits from CommonModule. The React context comes from the constructor and is
 * used for every send.
 */
package com.seldera.rn;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class WalletConnectModule extends CommonModule {

    private static final String TAG = "WalletConnectModule";

    private ReactContext reactContext;

    public WalletConnectModule(ReactContext reactContext) {
        // The context is kept only in this field; every send uses it.
        this.reactContext = reactContext;
    }

    public void setWalletConnectConnector(String connector) {
        WritableMap writableMap = Arguments.createMap();
        // Payload shape: {data:{uri}}.
        writableMap.putString("uri", connector);
        WritableMap writableMapData = Arguments.createMap();
        writableMapData.putMap("data", writableMap);
        sendEvent(reactContext, "WALLET_CONNECT_SET_CONNECTOR", writableMapData);
    }

    public void sendWalletConnectShareAddress(String address, int chainId) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("address", address);
        writableMap.putInt("chainId", chainId);
        WritableMap writableMapData = Arguments.createMap();
        writableMapData.putMap("data", writableMap);

        // Logs the full payload, address included, at warn level.
        Log.w(TAG, "sendWalletConnectShareAddress: writableMap " + writableMapData.toString());

        sendEvent(reactContext, "WALLET_CONNECT_SHARE_ADDR", writableMapData);
    }

    /**
     * toSignData must contain a "data" map and a "signType". The payload nests twice:
     * {data:{data:{…copied signing data}, signType, inputsInfo:[keyId]}}. The one-element
     * inputsInfo array holds only the given keyId.
     */
    public void sendWalletConnectConfirm(ReadableMap toSignData, String keyId) {
        Log.w(TAG, "sendWalletConnectConfirm: toSignData " + toSignData.toString());

        WritableMap writableMap = Arguments.createMap();
        ReadableMap data = toSignData.getMap("data");
        WritableMap writableMapMessageData = Arguments.createMap();
        writableMapMessageData.merge(data);
        writableMap.putMap("data", writableMapMessageData);
        writableMap.putString("signType", toSignData.getString("signType"));
        WritableArray inputsInfo = Arguments.createArray();
        inputsInfo.pushString(keyId);
        writableMap.putArray("inputsInfo", inputsInfo);

        // to rn
        WritableMap writableMapData = Arguments.createMap();
        writableMapData.putMap("data", writableMap);
        Log.w(TAG, "sendWalletConnectConfirm: writableMap " + writableMapData.toString());

        sendEvent(reactContext, "WALLET_CONNECT_CONFIRM", writableMapData);
    }

    public void sendWalletConnectReject() {
        WritableMap writableMap = Arguments.createMap();
        // Reject and kill send an empty map rather than null, so listeners always receive an
        // object.
        sendEvent(reactContext, "WALLET_CONNECT_REJECT_REQUEST", writableMap);
    }

    public void killWalletConnectSession() {
        WritableMap writableMap = Arguments.createMap();
        sendEvent(reactContext, "WALLET_CONNECT_KILL_SESSION", writableMap);
    }
}
