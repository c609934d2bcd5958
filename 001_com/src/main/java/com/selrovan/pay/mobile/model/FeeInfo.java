/*
 * Serializable fee description with id, url, tip, type, price, count and unit. The no-argument
 * constructor sets feeType to 1, while the byte overload ignores its argument.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class FeeInfo implements Serializable {
    public String feeId;
    public String feeUrl;
    public String feeTip;
    public int feeType;

    public int price;
    public int count;
    public int unit;

    public FeeInfo() {
        feeType = 1;
    }

    // Leaves feeType at 0.
    public FeeInfo(byte unused) {}

    @Override
    public final String toString() {
        return "FeeID:" + feeId + " FeeUrl:" + feeUrl + " FeeTip:" + feeTip
                + " FeeType:" + feeType + " Price:" + price + " Count:" + count
                + " Unit:" + unit;
    }
}
