package com.seldera.bean;

/**
 * Scanned or typed transfer text to decode (GET_TRANSFER_INFO).
 */
public class TransferAddress {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
