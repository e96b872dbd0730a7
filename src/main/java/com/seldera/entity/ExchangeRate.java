/*
 * Holds one EXCHANGE_RATE row: a coin type with its rate, plus a row id that is null until the row
 * is stored. rates is a boxed Double, so it may also be null.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "EXCHANGE_RATE".
 */
public class ExchangeRate {

    private Long id;
    private String coinType;
    private Double rates;

    public ExchangeRate(Long id, String coinType, Double rates) {
        this.id = id;
        this.coinType = coinType;
        this.rates = rates;
    }

    public ExchangeRate() {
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

    public Double getRates() {
        return this.rates;
    }

    public void setRates(Double rates) {
        this.rates = rates;
    }

}
