/*
 * Holds twenty-four String values that together describe one order record: maker and taker
 * addresses, amounts, fees, asset data and coin types, plus salt, signature, expiry, creation date
 * and time, status and an address index. Every value is kept as text exactly as given, with no
 * parsing, range check or null check anywhere in the class. An object is filled either all at once
 * by the full constructor, or field by field through the setters after the empty constructor. Each
 * getter returns the stored reference.
 */
package com.seldera.entity;

public class F2fSignOrder {
    //24
    private String exchangeAddress;
    /**
     * Kept as text, so any numeric or time comparison needs parsing by the caller, which must also
     * handle null or non-numeric values.
     */
    private String expirationTimeSeconds;
    private String feeRecipientAddress;
    private String makerAddress;
    /**
     * Amounts and fees are strings, so values of any size pass through unchanged; nothing here
     * checks that they are numbers.
     */
    private String makerAssetAmount;
    private String makerAssetData;
    private String makerFee;
    private String salt;
    private String senderAddress;
    private String signature;
    private String takerAddress;
    private String takerAssetAmount;
    private String takerAssetData;
    private String takerFee;
    /**
     * An index held as text, so any arithmetic or comparison on it needs parsing first.
     */
    private String addressIndex;
    private String createdDate;
    private String createdTime;
    private String makerTokenAmount;
    private String makerTokenName;
    /**
     * Any string is accepted; this class enforces no set of allowed values.
     */
    private String status;
    private String takerTokenAmount;
    private String takerTokenName;
    private String makerCoinType;
    private String takerCoinType;

    /**
     * Arguments are taken in the same order as the fields are declared. Because every parameter is
     * a String, swapping two of them still compiles and silently stores values in the wrong
     * fields, so callers must match this order exactly.
     */
    public F2fSignOrder(String exchangeAddress, String expirationTimeSeconds, String feeRecipientAddress, String makerAddress, String makerAssetAmount, String makerAssetData, String makerFee, String salt, String senderAddress, String signature, String takerAddress, String takerAssetAmount, String takerAssetData, String takerFee, String addressIndex, String createdDate, String createdTime, String makerTokenAmount, String makerTokenName, String status, String takerTokenAmount, String takerTokenName, String makerCoinType, String takerCoinType) {
        this.exchangeAddress = exchangeAddress;
        this.expirationTimeSeconds = expirationTimeSeconds;
        this.feeRecipientAddress = feeRecipientAddress;
        this.makerAddress = makerAddress;
        this.makerAssetAmount = makerAssetAmount;
        this.makerAssetData = makerAssetData;
        this.makerFee = makerFee;
        this.salt = salt;
        this.senderAddress = senderAddress;
        this.signature = signature;
        this.takerAddress = takerAddress;
        this.takerAssetAmount = takerAssetAmount;
        this.takerAssetData = takerAssetData;
        this.takerFee = takerFee;
        this.addressIndex = addressIndex;
        this.createdDate = createdDate;
        this.createdTime = createdTime;
        this.makerTokenAmount = makerTokenAmount;
        this.makerTokenName = makerTokenName;
        this.status = status;
        this.takerTokenAmount = takerTokenAmount;
        this.takerTokenName = takerTokenName;
        this.makerCoinType = makerCoinType;
        this.takerCoinType = takerCoinType;
    }

    /**
     * Leaves all twenty-four fields null until the setters fill them; a getter called before its
     * setter returns null.
     */
    public F2fSignOrder() {
    }

    /**
     * Each getter returns the stored value as it is, or null if it was never set.
     */
    public String getExchangeAddress() {
        return exchangeAddress;
    }

    public void setExchangeAddress(String exchangeAddress) {
        this.exchangeAddress = exchangeAddress;
    }

    public String getExpirationTimeSeconds() {
        return expirationTimeSeconds;
    }

    /**
     * Stores the text without checking that it is a number of seconds.
     */
    public void setExpirationTimeSeconds(String expirationTimeSeconds) {
        this.expirationTimeSeconds = expirationTimeSeconds;
    }

    public String getFeeRecipientAddress() {
        return feeRecipientAddress;
    }

    public void setFeeRecipientAddress(String feeRecipientAddress) {
        this.feeRecipientAddress = feeRecipientAddress;
    }

    public String getMakerAddress() {
        return makerAddress;
    }

    public void setMakerAddress(String makerAddress) {
        this.makerAddress = makerAddress;
    }

    public String getMakerAssetAmount() {
        return makerAssetAmount;
    }

    public void setMakerAssetAmount(String makerAssetAmount) {
        this.makerAssetAmount = makerAssetAmount;
    }

    public String getMakerAssetData() {
        return makerAssetData;
    }

    public void setMakerAssetData(String makerAssetData) {
        this.makerAssetData = makerAssetData;
    }

    public String getMakerFee() {
        return makerFee;
    }

    public void setMakerFee(String makerFee) {
        this.makerFee = makerFee;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Each setter replaces a single field and touches no other.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTakerAddress() {
        return takerAddress;
    }

    public void setTakerAddress(String takerAddress) {
        this.takerAddress = takerAddress;
    }

    public String getTakerAssetAmount() {
        return takerAssetAmount;
    }

    public void setTakerAssetAmount(String takerAssetAmount) {
        this.takerAssetAmount = takerAssetAmount;
    }

    public String getTakerAssetData() {
        return takerAssetData;
    }

    public void setTakerAssetData(String takerAssetData) {
        this.takerAssetData = takerAssetData;
    }

    public String getTakerFee() {
        return takerFee;
    }

    public void setTakerFee(String takerFee) {
        this.takerFee = takerFee;
    }

    public String getAddressIndex() {
        return addressIndex;
    }

    public void setAddressIndex(String addressIndex) {
        this.addressIndex = addressIndex;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getMakerTokenAmount() {
        return makerTokenAmount;
    }

    public void setMakerTokenAmount(String makerTokenAmount) {
        this.makerTokenAmount = makerTokenAmount;
    }

    public String getMakerTokenName() {
        return makerTokenName;
    }

    public void setMakerTokenName(String makerTokenName) {
        this.makerTokenName = makerTokenName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status can be changed freely after construction; no transition between values is checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTakerTokenAmount() {
        return takerTokenAmount;
    }

    public void setTakerTokenAmount(String takerTokenAmount) {
        this.takerTokenAmount = takerTokenAmount;
    }

    public String getTakerTokenName() {
        return takerTokenName;
    }

    public void setTakerTokenName(String takerTokenName) {
        this.takerTokenName = takerTokenName;
    }

    public String getMakerCoinType() {
        return makerCoinType;
    }

    public void setMakerCoinType(String makerCoinType) {
        this.makerCoinType = makerCoinType;
    }

    public String getTakerCoinType() {
        return takerCoinType;
    }

    /**
     * As with every setter here, null is accepted and stored.
     */
    public void setTakerCoinType(String takerCoinType) {
        this.takerCoinType = takerCoinType;
    }
}
