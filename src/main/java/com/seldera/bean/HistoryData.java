/*
 * Holds the values shown for one history row as a mutable bean; every field starts as null or 0
 * until its setter runs, and nothing here checks that a header row leaves the transaction fields
 * unset.
 */
package com.seldera.bean;

import java.math.BigDecimal;

/**
 * One row of the history list; a row with a title is a header row.
 */
public class HistoryData {
    /**
     * Set on header rows; transaction rows leave it null.
     */
    private String title;
    private String txId;
    private String date;
    /**
     * Kept as text, so it is shown as given rather than counted.
     */
    private String confirmations;
    /**
     * A BigDecimal amount, so decimal values are not rounded as they would be in a double.
     */
    private BigDecimal currency;
    private String currencyCode;
    /**
     * Number of decimal places for the coin; 0 until set.
     */
    private int coinDecimal;
    private String type;
    private String coinType;
    /**
     * Held as a string, not a boolean, so it reads as whatever text the caller stores.
     */
    private String isInTx;
    /**
     * Null unless an error was set for the row.
     */
    private String error;
    private String explorerUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConfirmations() {
        return confirmations;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    public BigDecimal getCurrency() {
        return currency;
    }

    public void setCurrency(BigDecimal currency) {
        this.currency = currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCoinDecimal() {
        return coinDecimal;
    }

    public void setCoinDecimal(int coinDecimal) {
        this.coinDecimal = coinDecimal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getIsInTx() {
        return isInTx;
    }

    public void setIsInTx(String isInTx) {
        this.isInTx = isInTx;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getExplorerUrl() {
        return explorerUrl;
    }

    public void setExplorerUrl(String explorerUrl) {
        this.explorerUrl = explorerUrl;
    }
}
