/*
 * Mutable row for one coin in a wallet summary: name, symbol, image id, code, balance, a currency
 * value, an exchange rate and a failure flag.
 */
package com.seldera.bean;

import java.math.BigDecimal;

public class TotalWallet {
    private String Name;
    private String Symbol;
    /**
     * balance and currency are BigDecimal and stay null until set, so reading them before the
     * setters run gives null.
     */
    private BigDecimal balance;
    private int ImageTesId;
    private String coinType;
    private BigDecimal currency;
    /**
     * exchangeRate is a primitive double with package access and defaults to 0.0, so a missing
     * rate reads as zero, not null.
     */
    double exchangeRate;

    /**
     * Starts false; only setFailed changes it.
     */
    private boolean isFailed = false;

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public BigDecimal getBalance() {
        return balance;
    }
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getImageTesId() {
        return ImageTesId;
    }

    public void setImageTesId(int imageTesId) {
        ImageTesId = imageTesId;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public BigDecimal getCurrency() {
        return currency;
    }

    public void setCurrency(BigDecimal currency) {
        this.currency = currency;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

}
