/*
 * Holds one CURRENCY_TYPE row: a coin type with an enabled flag and an order number, plus a row id
 * that stays null until the entity is inserted and its DAO copies SQLite's row id back.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "CURRENCY_TYPE".
 */
public class CurrencyType {

    /**
     * Boxed so that null can mean no row id yet; under the no-argument constructor, enable
     * defaults to false and orderNumber to 0.
     */
    private Long id;
    private String coinType;
    private boolean enable;
    private int orderNumber;

    public CurrencyType(Long id, String coinType, boolean enable, int orderNumber) {
        this.id = id;
        this.coinType = coinType;
        this.enable = enable;
        this.orderNumber = orderNumber;
    }

    public CurrencyType() {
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

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getOrderNumber() {
        return this.orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

}
