/*
 * Holds one row of the TX_HISTORY table: a nullable id, a set of string fields and a primitive
 * timeStamp. TxHistoryDao maps it to and from the database. hasTxFee and clone are the only
 * members with logic of their own.
 */
package com.seldera.entity;

import android.text.TextUtils;

/**
 * Entity mapped to table "TX_HISTORY".
 */
public class TxHistory implements Cloneable {

    private Long id;
    private String coinType;
    private String address;
    private String txId;
    private String fromAddress;
    private String toAddress;
    /**
     * value, txFee and confirmations are strings stored in TEXT columns, so no numeric check is
     * applied here or when they are written.
     */
    private String value;
    private String txFee;
    private String confirmations;
    /**
     * Primitive, so it is never null and defaults to 0 in an object built with the no-argument
     * constructor; the matching column is declared NOT NULL.
     */
    private long timeStamp;
    private String isInTx;
    private String error;
    private String explorerUrl;
    private String txType;

    /**
     * Parameters follow the CREATE TABLE column order in TxHistoryDao, which readEntity relies on
     * when it calls this constructor positionally.
     */
    public TxHistory(Long id, String coinType, String address, String txId, String fromAddress, String toAddress, String value, String txFee, String confirmations, long timeStamp, String isInTx, String error, String explorerUrl, String txType) {
        this.id = id;
        this.coinType = coinType;
        this.address = address;
        this.txId = txId;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.value = value;
        this.txFee = txFee;
        this.confirmations = confirmations;
        this.timeStamp = timeStamp;
        this.isInTx = isInTx;
        this.error = error;
        this.explorerUrl = explorerUrl;
        this.txType = txType;
    }

    public TxHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoinType() {
        return this.coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTxId() {
        return this.txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getFromAddress() {
        return this.fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return this.toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTxFee() {
        return this.txFee;
    }

    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public String getConfirmations() {
        return this.confirmations;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIsInTx() {
        return this.isInTx;
    }

    public void setIsInTx(String isInTx) {
        this.isInTx = isInTx;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getExplorerUrl() {
        return this.explorerUrl;
    }

    public void setExplorerUrl(String explorerUrl) {
        this.explorerUrl = explorerUrl;
    }

    public String getTxType() {
        return this.txType;
    }

    public void setTxType(String txType) {
        this.txType = txType;
    }

    /** A missing or empty fee counts as no fee. */
    public boolean hasTxFee() {
        // TextUtils.isEmpty is true for both null and "", so a txFee of "" gives false while "0"
        // gives true.
        return !TextUtils.isEmpty(txFee);
    }

    /** Shallow copy, id included. */
    @Override
    public TxHistory clone() throws CloneNotSupportedException {
        // Object.clone copies every field, so the copy shares the same String references and the
        // same id; it points at the same key as the original until setId is called on it.
        return (TxHistory) super.clone();
    }

}
