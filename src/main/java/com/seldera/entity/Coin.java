/*
 * Plain holder of a coin's details: type, name, symbol, image id, history URL, a decimal stored as
 * text, and a user-token flag. It declares no id field or relation, and nothing here touches the
 * database.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "COIN".
 */
public class Coin {

    private String coinType;
    private String name;
    private String symbol;
    /**
     * A primitive int, so it cannot be null and starts at 0.
     */
    private int imageResId;
    private String historyURL;
    /**
     * Kept as a String, so callers must parse it before using it as a number.
     */
    private String decimal;
    /**
     * Primitive, so a Coin built with the no-argument constructor reports false until it is set.
     */
    private boolean isUserToken;

    public Coin(String coinType, String name, String symbol, int imageResId, String historyURL, String decimal, boolean isUserToken) {
        this.coinType = coinType;
        this.name = name;
        this.symbol = symbol;
        this.imageResId = imageResId;
        this.historyURL = historyURL;
        this.decimal = decimal;
        this.isUserToken = isUserToken;
    }

    /**
     * Leaves the strings null, imageResId at 0 and isUserToken false.
     */
    public Coin() {
    }

    public String getCoinType() {
        return this.coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getHistoryURL() {
        return this.historyURL;
    }

    public void setHistoryURL(String historyURL) {
        this.historyURL = historyURL;
    }

    public String getDecimal() {
        return this.decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    /**
     * Uses the name getIsUserToken rather than isUserToken for this boolean.
     */
    public boolean getIsUserToken() {
        return this.isUserToken;
    }

    public void setIsUserToken(boolean isUserToken) {
        this.isUserToken = isUserToken;
    }

}
