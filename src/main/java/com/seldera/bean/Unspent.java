/*
 * Plain mutable holder: the read type and the from-address list both start null and are set
 * through the setters before the request is read.
 */
package com.seldera.bean;

import java.util.List;

/**
 * Request for the unspent outputs of a coin's addresses (GET_UTXO).
 */
public class Unspent {
    private String readType;
    private List<String> fromAddress;

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public List<String> getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(List<String> fromAddress) {
        this.fromAddress = fromAddress;
    }
}
