package com.seldera.bean;

import java.math.BigDecimal;

/**
 * Balance of one coin to write to the card display (UPDATE_BALANCE).
 */
public class UpdateBalance {
    private String coinType;
    private BigDecimal balance;

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
