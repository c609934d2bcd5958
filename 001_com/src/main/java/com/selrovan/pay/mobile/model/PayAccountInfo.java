/*
 * Describes one payment account read from JSON, with its type code, description, amount and
 * discount. Static checks test account and discount type codes against two fixed lists.
 */
package com.selrovan.pay.mobile.model;

import com.selrovan.pay.mobile.message.InvalidBodyException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayAccountInfo implements Serializable {

    /**
     * Codes accepted by isSupportedAccountType; 6 is not in the list, so isSupportedAccountType(6)
     * returns false.
     */
    private static int[] validAccountTypes = {
        1,2,3,4,5,7,8,9
    };
    /**
     * Discount codes omit both 6 and 7, so isSupportedDiscountType(7) is false while
     * isSupportedAccountType(7) is true.
     */
    private static int[] validDiscountTypes = {
        1,2,3,4,5,8,9
    };

    /**
     * Linear scan that stops at the first match; any code not in the list, including 0 and
     * negative values, yields false.
     */
    public static boolean isSupportedAccountType(int type) {
        boolean ok = false;
        for (int i = 0; i < validAccountTypes.length; i++) {
            if (validAccountTypes[i] == type) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    public static boolean isSupportedDiscountType(int type) {
        boolean ok = false;
        for (int i = 0; i < validDiscountTypes.length; i++) {
            if (validDiscountTypes[i] == type) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    private int payAccount;
    private String payAccountDesc;
    private int amount;
    /**
     * Defaults to 100 and stays at that value when the JSON lacks Discount or holds null there.
     */
    private int discount = 100;

    public final int getPayAccount() {
        return payAccount;
    }

    /**
     * Overwrites only the fields whose keys are present and non-null, then returns this. getInt
     * throws JSONException when a value cannot be read as a number.
     */
    public final PayAccountInfo parseFrom(JSONObject jSONObject) throws JSONException {
        if (jSONObject == null) {
            throw new InvalidBodyException("JSONObject is null");
        }
        if (!jSONObject.isNull("PayAccount")) {
            payAccount = jSONObject.getInt("PayAccount");
        }
        if (!jSONObject.isNull("PayAccountDesc")) {
            payAccountDesc = jSONObject.getString("PayAccountDesc");
        }
        if (!jSONObject.isNull("Amount")) {
            amount = jSONObject.getInt("Amount");
        }
        if (!jSONObject.isNull("Discount")) {
            discount = jSONObject.getInt("Discount");
        }
        return this;
    }

    /**
     * Replaces whatever parseFrom read for Amount; no range check is applied.
     */
    public final void setAmount(int balance) {
        amount = balance;
    }

    public final String getPayAccountDesc() {
        return payAccountDesc;
    }

    public final int getDiscount() {
        return discount;
    }

    public final int getAmount() {
        return amount;
    }

    @Override
    public final String toString() {
        return " PayAccount:" + payAccount + " PayAccountDesc:" + payAccountDesc + " Amount:" + amount + " Discount:" + discount;
    }
}
