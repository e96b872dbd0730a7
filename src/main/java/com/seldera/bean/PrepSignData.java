/*
 * Mutable bundle of the values a transfer needs before signing: source addresses, destination,
 * change address, fee, amount, chain key and code, and coin-specific extras such as tag, gas and
 * memo. Most fields are strings that hold null until set; two use other markers for "not set".
 */
package com.seldera.bean;

import java.util.HashMap;
import java.util.Map;

public class PrepSignData {

    /**
     * Starts as an empty map, not null; getFromAddress returns this same map, so a caller's puts
     * land here, and a second put with the same key replaces the first.
     */
    private Map<String, String> fromAddress = new HashMap<>();
    private String toAddress;
    private String changeAddress;
    private String readType;
    private String txFee;
    private String amount;
    private String chainKey;
    private String chainCode;
    /**
     * Boxed Double, so null means no tag, where a primitive would default to 0.
     */
    private Double destinationTag;
    private String gasLimit;
    private String gasPrice;
    private String memo;
    private String memoType;
    private String memoInput;
    /**
     * -1 marks that no decimal was given; any other value, 0 included, counts as set.
     */
    private int decimal = -1;

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getTxFee() {
        return txFee;
    }

    public void setTxFee(String txFee) {
        this.txFee = txFee;
    }

    public Map<String, String> getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(Map<String, String> fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(String changeAddress) {
        this.changeAddress = changeAddress;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChainKey() {
        return chainKey;
    }

    public void setChainKey(String chainKey) {
        this.chainKey = chainKey;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }

    public Double getDestinationTag() {
        return destinationTag;
    }

    public void setDestinationTag(Double destinationTag) {
        this.destinationTag = destinationTag;
    }

    public String getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(String gasLimit) {
        this.gasLimit = gasLimit;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(String gasPrice) {
        this.gasPrice = gasPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    /**
     * Returns -1 when unset, so check hasDecimal before using it as a count.
     */
    public int getDecimal() {
        return this.decimal;
    }

    /**
     * After setDecimal(8) this is true, and after setDecimal(0) also true; only setDecimal(-1) or
     * never calling the setter gives false.
     */
    public boolean hasDecimal() {
        return this.decimal != -1;
    }
}
