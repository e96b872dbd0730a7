/*
 * Holds one unspent output's address, transaction id, output index, amount and script, all as
 * strings set through setters; nothing here parses or checks them.
 */
package com.seldera.bean;

/**
 * One unspent output; JS names outputNo and scriptHex output_no and script_hex.
 */
public class Utxo {
    private String address;
    private String txId;
    /**
     * Index of the output within its transaction, kept as text.
     */
    private String outputNo;
    /**
     * Amount kept as text, exactly as the caller gave it.
     */
    private String value;
    private String scriptHex;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getOutputNo() {
        return outputNo;
    }

    public void setOutputNo(String outputNo) {
        this.outputNo = outputNo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScriptHex() {
        return scriptHex;
    }

    public void setScriptHex(String scriptHex) {
        this.scriptHex = scriptHex;
    }
}
