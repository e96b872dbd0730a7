/*
 * Holds one row of the SHAPE_SHIFT_SUPPORT_COIN table, whose only column is the nullable primary
 * key id.
 */
package com.seldera.entity;

/**
 * Entity mapped to table "SHAPE_SHIFT_SUPPORT_COIN".
 */
public class ShapeShiftSupportCoin {

    private Long id;

    public ShapeShiftSupportCoin(Long id) {
        this.id = id;
    }

    public ShapeShiftSupportCoin() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
