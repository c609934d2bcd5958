/*
 * Serializable record of one past transaction, filled field by field by PayHistoryResponse. Keys
 * missing from the reply leave null strings or 0 ints, which toString prints as they are.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class TransRecord implements Serializable {
    public String transId;
    public String cpOprId;
    public String transTime;
    public String cpName;
    public String waresName;
    public String chrPointName;
    public int price;
    public int payAccount;
    public String accountDesc;

    @Override
    public final String toString() {
        return "TransID:" + transId + " CPOprID:" + cpOprId +
        " TransTime:" + transTime + " CpName:" + cpName + " WaresName:" + waresName +
        " ChrPointName:" + chrPointName + " Price:" +price + " PayAccount:" + payAccount +
        " AccountDesc:" + accountDesc;
    }

}
