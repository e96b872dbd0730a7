/*
 * Pairs a private-key string with an int checksum; both stay null and 0 until set.
 */
package com.seldera.bean;

public class FinishBackup {
    private String appPrivKey;
    /**
     * 0 is both the default and a possible checksum value.
     */
    private int checksum;

    public String getAppPrivKey() {
        return appPrivKey;
    }

    public void setAppPrivKey(String appPrivKey) {
        this.appPrivKey = appPrivKey;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }
}
