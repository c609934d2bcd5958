/*
 * Serializable holder for one account's id, type, description, status and amount; nothing here
 * parses it, and toString labels every field.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class AccountInfo implements Serializable {
    public String accountId;
    public int accountType;
    public String accountDesc;
    public String status;

    public int amount;

    @Override
    public final String toString() {
        return "AccountID:" + accountId + " Status:" + status +
        " AccountDesc:" + accountDesc + " AccountType:" +accountType + " Amount:" + amount;
    }
}
