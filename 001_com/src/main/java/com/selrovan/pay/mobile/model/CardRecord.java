/*
 * Serializable record of one card charge. Only cardType, chargeTime, status and pAmount are
 * public. Nothing in this class assigns the private fields, so toString shows them as null or 0
 * unless deserialization restored values.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class CardRecord implements Serializable {
    public String cardType;
    private String cardNo;
    public String chargeTime;
    private String cpOprId;
    public String status;
    private String errCode;
    private int reqSource;
    private int chargeType;
    private int ilAmount;
    private int payFee;
    private int balance;
    public int pAmount;

    @Override
    public final String toString() {
        return "CardType:" + cardType + " CPOprID:" + cpOprId +
        " CardNo:" + cardNo + " ChargeTime:" + chargeTime + " CPOprID:" + cpOprId +
        " Status:" + status + " ErrCode:" + errCode + " ReqSource:" + reqSource +
        " ChargeType:" + chargeType + " IlAmount:" + ilAmount + " PayFee:" + payFee +
        " Balance:" + balance + " PAmount:" + pAmount;
    }
}
