/*
 * Plain mutable holder: the coin type and the address list both start null and are set through the
 * setters before the request is read.
 */
package com.seldera.bean;

import java.util.List;

/**
 * Request for the transaction history of a coin's addresses (GET_TX_HISTORY).
 */
public class TxHistoryData {
    private String coinType;
    private List<String> addresses;

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<String> addresses) {
        this.addresses = addresses;
    }
}
