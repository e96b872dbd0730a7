package com.seldera.bean;

/**
 * Request for a new mnemonic or card seed; strength is the seed length.
 */
public class CreateWallet {
    private int strength;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
