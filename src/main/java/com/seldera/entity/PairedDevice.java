/*
 * Holds one row of the PAIRED_DEVICE table as a plain bean: a nullable id plus appId, deviceName
 * and isCurrent, all kept as text. PairedDeviceDao fills it from cursor rows and reads it when
 * binding statements.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "PAIRED_DEVICE".
 */
public class PairedDevice {

    private Long id;
    private String appId;
    private String deviceName;
    /**
     * Kept as a String in the TEXT column IS_CURRENT rather than as a boolean, and it may be null.
     */
    private String isCurrent;

    public PairedDevice(Long id, String appId, String deviceName, String isCurrent) {
        this.id = id;
        this.appId = appId;
        this.deviceName = deviceName;
        this.isCurrent = isCurrent;
    }

    public PairedDevice() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIsCurrent() {
        return this.isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

}
