/*
 * Mutable record of an exchange between two addresses: where funds are deposited and withdrawn,
 * the amounts and fee, an expiration, a quoted rate, dt and an optional memo type and input. Every
 * value is a String, so amounts and the rate stay as text and any parsing or arithmetic happens in
 * the caller.
 */
package com.seldera.bean;

public class ShapeShiftTransaction {
    private String withdrawalAddress;
    private String withdrawalAmount;
    private String withdrawalFee;
    private String depositAddress;
    private String depositAmount;
    /**
     * expiration is text, so its format is whatever the setter was given; nothing here checks or
     * parses it.
     */
    private String expiration;
    private String quotedRate;
    private String dt;
    /**
     * Same pair of memo names as in PrepSignData, both null until set.
     */
    private String memoType;
    private String memoInput;

    /**
     * Setting each field to null matches Java's default for object fields, so a new instance is
     * all nulls either way; a field added later is null too even if not listed here.
     */
    public ShapeShiftTransaction() {
        this.withdrawalAddress = null;
        this.withdrawalAmount = null;
        this.withdrawalFee = null;
        this.depositAddress = null;
        this.depositAmount = null;
        this.expiration = null;
        this.quotedRate = null;
        this.dt = null;
        this.memoType = null;
        this.memoInput = null;
    }

    public String getWithdrawalAddress() {
        return withdrawalAddress;
    }

    public void setWithdrawalAddress(String withdrawalAddress) {
        this.withdrawalAddress = withdrawalAddress;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getWithdrawalFee() {
        return withdrawalFee;
    }

    public void setWithdrawalFee(String withdrawalFee) {
        this.withdrawalFee = withdrawalFee;
    }

    public String getDepositAddress() {
        return depositAddress;
    }

    public void setDepositAddress(String depositAddress) {
        this.depositAddress = depositAddress;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getQuotedRate() {
        return quotedRate;
    }

    public void setQuotedRate(String quotedRate) {
        this.quotedRate = quotedRate;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getMemoType() {
        return memoType;
    }

    public void setMemoType(String memoType) {
        this.memoType = memoType;
    }

    public String getMemoInput() {
        return memoInput;
    }

    public void setMemoInput(String memoInput) {
        this.memoInput = memoInput;
    }

}
