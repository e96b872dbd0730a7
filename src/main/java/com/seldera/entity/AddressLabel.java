/*
 * Plain holder for one ADDRESS_LABEL row, tying a label to an address under a card number and coin
 * type. It has no relations and no session field, so AddressLabelDao attaches nothing to it.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "ADDRESS_LABEL".
 */
public class AddressLabel {

    private Long id;
    private String cardNo;
    private String coinType;
    private String address;
    private String label;

    public AddressLabel(Long id, String cardNo, String coinType, String address, String label) {
        this.id = id;
        this.cardNo = cardNo;
        this.coinType = coinType;
        this.address = address;
        this.label = label;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public AddressLabel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCoinType() {
        return this.coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
