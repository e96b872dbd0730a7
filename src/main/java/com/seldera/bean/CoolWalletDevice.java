package com.seldera.bean;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

/**
 * A scanned or bonded card. Two entries are equal when their Bluetooth devices are, so a card
 * seen again in a scan is not listed twice.
 */
public class CoolWalletDevice {
    private String deviceName;
    private BluetoothDevice bluetoothDevice;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoolWalletDevice)) return false;
        return Objects.equals(bluetoothDevice, ((CoolWalletDevice) o).bluetoothDevice);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bluetoothDevice);
    }
}
