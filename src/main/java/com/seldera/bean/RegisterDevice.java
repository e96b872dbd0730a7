package com.seldera.bean;

/**
 * Request to pair this phone with the card under a device name (REGISTER_DEVICE).
 */
public class RegisterDevice {
    private String deviceName;
    private String password;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
