package com.seldera.bean;

import java.util.Map;

/**
 * Request to sign and send a transaction (DO_TRANSACTION); keyId maps each from-address to its key id.
 */
public class Transaction {
    private String coinType;
    private Map<String, String> keyId;

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public Map<String, String> getKeyId() {
        return keyId;
    }

    public void setKeyId(Map<String, String> keyId) {
        this.keyId = keyId;
    }
}
