/*
 * Sends settings and pairing commands from native code to the JavaScript side. Each method builds
 * an optional payload, usually nesting its arguments under "data", and emits it under a fixed
 * event name through the device event emitter. None of the methods is a @ReactMethod, so
 * JavaScript cannot call them; native code calls them on an instance that holds the React context.
 * switchDevelopmentEnvironment uses the TOGGLE_ETHEREUM_CHAIN name, which ReceiveModule also
 * handles specially when JavaScript reports it back.
 */
package com.seldera.rn;

import com.seldera.attribute.RNAttribute;
import com.seldera.bean.RegisterDevice;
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

/**
 * JavaScript sees this module under the name "SettingModule".
 */
@ReactModule(name = "SettingModule")
public class SettingModule extends ReactContextBaseJavaModule {

    private ReactContext reactContext;

    public SettingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SettingModule";
    }

    public void getCardInfo() {
        // Events without arguments are emitted with a null payload.
        sendEvent(reactContext, "GET_CARD_INFO", null);
    }

    public void registerDevice(final RegisterDevice registerDevice) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap registerMap = Arguments.createMap();
        // registerDevice must be non-null; the payload is {data:{password, deviceName}}.
        registerMap.putString("password", registerDevice.getPassword());
        registerMap.putString("deviceName", registerDevice.getDeviceName());
        writableMap.putMap("data", registerMap);
        sendEvent(reactContext, "REGISTER_DEVICE", writableMap);
    }

    public void setCardId(String cardId) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap registerMap = Arguments.createMap();
        registerMap.putString("cardId", cardId);
        writableMap.putMap("data", registerMap);
        sendEvent(reactContext, "SET_CARD_ID", writableMap);
    }

    public void resetPair() {
        sendEvent(reactContext, "RESET_PAIR", null);
    }

    public void cancelAPDU() {
        sendEvent(reactContext, "CANCEL_APDU", null);
    }

    /**
     * Unlike the other commands, "data" here is the array itself, not a map. A null list throws in
     * the for-each loop, and an empty list sends an empty array.
     */
    public void updateKeyId(List<String> updateKeyIds) {
        WritableMap writableMap = Arguments.createMap();
        WritableArray rnArray = new WritableNativeArray();
        for (String keyId : updateKeyIds) {
            rnArray.pushString(keyId);
        }
        writableMap.putArray("data", rnArray);
        sendEvent(reactContext, "UPDATE_KEYID", writableMap);
    }

    public void getPairingPassword() {
        sendEvent(reactContext, "GET_PAIR_PWD", null);
    }

    public void getPairedDevices() {
        sendEvent(reactContext, "GET_PAIRED_DEVICES", null);
    }

    public void removePairedDevices(List<String> removeAppIds) {
        WritableMap writableMap = Arguments.createMap();
        WritableArray rnArray = new WritableNativeArray();
        // A null or empty list still sends an empty removeAppId array under data.
        if (removeAppIds != null && !removeAppIds.isEmpty()) {
            for (String appId : removeAppIds) {
                rnArray.pushString(appId);
            }
        }
        WritableMap removeMap = Arguments.createMap();
        removeMap.putArray("removeAppId", rnArray);
        writableMap.putMap("data", removeMap);
        sendEvent(reactContext, "REMOVE_DEVICE", writableMap);
    }

    public void resetFcmTopics() {
        sendEvent(reactContext, "RESET_FCM_TOPICS", null);
    }

    public void freezePairing() {
        sendEvent(reactContext, "FREEZE_PAIR", null);
    }

    public void unfreezePairing() {
        sendEvent(reactContext, "UNFREEZE_PAIR", null);
    }

    public void showFullAddress(boolean isShowFullAddress) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap showAddressMap = Arguments.createMap();
        showAddressMap.putBoolean("showFullAddress", isShowFullAddress);
        writableMap.putMap("data", showAddressMap);
        sendEvent(reactContext, "SHOW_FULL_ADDRESS", writableMap);
    }

    public void switchDevelopmentEnvironment(boolean isSwitchDevelopEnvironment) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap environment = Arguments.createMap();
        // true selects DEVELOP_ENVIRONMENT and false selects PRODUCTION_ENVIRONMENT. Either value
        // is sent under the TOGGLE_ETHEREUM_CHAIN event name.
        environment.putString("environment", isSwitchDevelopEnvironment ? RNAttribute.DEVELOP_ENVIRONMENT : RNAttribute.PRODUCTION_ENVIRONMENT);
        writableMap.putMap("data", environment);
        sendEvent(reactContext, "TOGGLE_ETHEREUM_CHAIN", writableMap);
    }

    /**
     * 發送 message to RN
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Emits to JavaScript listeners registered for eventName; a null params delivers the event
        // with no payload.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
