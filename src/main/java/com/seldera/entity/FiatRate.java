/*
 * Holds one row of the FIAT_RATE table as a plain bean with a nullable id, a name and a
 * floating-point rates value; FiatRateDao fills it from cursor rows and reads it when binding
 * statements.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "FIAT_RATE".
 */
public class FiatRate {

    private Long id;
    private String name;
    private Double rates;

    public FiatRate(Long id, String name, Double rates) {
        this.id = id;
        this.name = name;
        this.rates = rates;
    }

    public FiatRate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getRates() {
        return this.rates;
    }

    public void setRates(Double rates) {
        this.rates = rates;
    }

}
