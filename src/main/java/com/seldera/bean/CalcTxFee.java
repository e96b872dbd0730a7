/*
 * Mutable holder of fee-calculation inputs: rate and amount as text, a max flag, a read type and a
 * list of Utxo.
 */
package com.seldera.bean;

import java.util.LinkedList;
import java.util.List;

public class CalcTxFee {
    private String feeRate;
    private String amount;
    private boolean isMax;
    private String readType;
    /**
     * Starts as an empty list, not null; the getter hands out this same list, so callers adding to
     * it change this object.
     */
    private List<Utxo> utxoses = new LinkedList<>();

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    public List<Utxo> getUtxoses() {
        return utxoses;
    }

    public void setUtxoses(List<Utxo> utxoses) {
        this.utxoses = utxoses;
    }
}
