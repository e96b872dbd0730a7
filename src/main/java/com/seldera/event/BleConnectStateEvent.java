/*
 * Event carrying one int Bluetooth connection state, set at construction and read-only afterwards.
 */
package com.seldera.event;

public class BleConnectStateEvent {
    private int bleState;

    public BleConnectStateEvent( int bleState) {
        this.bleState = bleState;
    }

    public int getBleState() {
        return bleState;
    }
}
