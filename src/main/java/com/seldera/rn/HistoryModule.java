/*
 * Builds transaction-history requests for the JavaScript layer and emits them as device events.
 * getTxHistory turns each TxHistoryData into one entry holding its coin type and one request per
 * address, each with the fixed from/to strings. getEthInternalTxFee sends a single transaction id.
 * Both log the payload with Timber before sending.
 */
package com.seldera.rn;

import com.seldera.bean.TxHistoryData;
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

import timber.log.Timber;

@ReactModule(name = "HistoryModule")
public class HistoryModule extends ReactContextBaseJavaModule {
    private ReactContext reactContext;

    public HistoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "HistoryModule";
    }

    /**
     * These fixed strings are sent as "from" and "to" in every address request, so changing them
     * changes every request JavaScript receives.
     */
    private static final String GRAPHQL_FROM_ITEM = "0";
    private static final String GRAPHQL_TO_ITEM = "50";

    /**
     * Produces {data: [{coinType, requestData: [{address, from, to}, ...]}, ...]}, with one entry
     * per list element in list order. An element with null or empty addresses still appears, with
     * an empty requestData. For example, two coins with two and zero addresses give two entries
     * holding two and zero requests.
     */
    public void getTxHistory(List<TxHistoryData> txHistoryData) {
        WritableArray arrayAll = new WritableNativeArray();
        for (TxHistoryData data : txHistoryData) {
            WritableArray array = new WritableNativeArray();
            List<String> addresses = data.getAddresses();
            if (addresses != null && !addresses.isEmpty()) {
                for (String address : addresses) {
                    WritableMap txHistoryMap = Arguments.createMap();
                    txHistoryMap.putString("address", address);
                    txHistoryMap.putString("from", GRAPHQL_FROM_ITEM);
                    txHistoryMap.putString("to", GRAPHQL_TO_ITEM);
                    array.pushMap(txHistoryMap);
                }
            }
            WritableMap dataMap = Arguments.createMap();
            dataMap.putString("coinType", data.getCoinType());
            dataMap.putArray("requestData", array);
            arrayAll.pushMap(dataMap);
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("data", arrayAll);
        Timber.d("getTxHistory: writableMap %s", writableMap.toString());
        sendEvent(reactContext, "GET_TX_HISTORY", writableMap);
    }

    public void getEthInternalTxFee(String txId) {
        WritableMap writableMap = Arguments.createMap();
        // Unlike the other events here, "data" holds the plain id string rather than a nested map.
        writableMap.putString("data", txId);
        Timber.d("getEthInternalTxFee: writableMap %s", writableMap.toString());
        sendEvent(reactContext, "GET_ETHEREUM_INTERNAL_TX_FEE", writableMap);
    }

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
