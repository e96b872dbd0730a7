package com.seldera.bean;

/**
 * Request for the next address of a wallet key (NEW_ADDRESS).
 */
public class NewAddress {
    private String keyId;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
