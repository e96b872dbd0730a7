package com.seldera.event;

import com.facebook.react.bridge.ReadableMap;

/**
 * One answer from JS ({event, status, data}), posted on EventBus by ReceiveModule.
 */
public class RNEvent {
    private final ReadableMap result;

    public RNEvent(ReadableMap result) {
        this.result = result;
    }

    public ReadableMap getResult() {
        return result;
    }
}
