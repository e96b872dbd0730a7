/*
 * Asks the JavaScript layer to run card firmware steps by emitting device events: checking whether
 * the applet exists, checking whether an update is needed, and performing the update. Except for
 * checkAppletExist, each method puts its string arguments in a nested "data" map and hands it to
 * sendEvent with a fixed event name. No result comes back through these calls.
 */
package com.seldera.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = "FirmwareUpdateModule")
public class FirmwareUpdateModule extends ReactContextBaseJavaModule {
    private static final String TAG = "FirmwareUpdateModule";

    private ReactContext reactContext;

    public FirmwareUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public void checkAppletExist() {
        // Emits with a null payload, so listeners get the event with no data attached.
        sendEvent(reactContext, "IS_APPLET_EXIST", null);
    }

    /**
     * The version goes under the key "cardSEVersion", the same key seFirmwareUpdate uses.
     */
    public void checkSeUpdate(String cardSeVersion) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("cardSEVersion", cardSeVersion);
        writableMap.putMap("data", dataMap);
        sendEvent(reactContext, "IS_NEED_FIRMWARE_UPDATE", writableMap);
    }

    /**
     * The card id, version and OTA code are forwarded unchanged as strings.
     */
    public void seFirmwareUpdate(String cardId, String cardSeVersion, String otaCode) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("cardId", cardId);
        dataMap.putString("cardSEVersion", cardSeVersion);
        dataMap.putString("otaCode", otaCode);
        writableMap.putMap("data", dataMap);
        sendEvent(reactContext, "FIRMWARE_UPDATE", writableMap);
    }

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
