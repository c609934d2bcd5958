/*
 * Reads the recharge transaction ID string from the body of a successful reply; an absent or null
 * ChargeTransID leaves chargeTransId null.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8218] 充值交易响应
 */
public final class ChargeTransResponse extends BaseResponse {

    /** 充值交易ID */
    public String chargeTransId;

    public ChargeTransResponse() {
        commandId = 0x8218;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // Failure replies return before the body check, so a missing body only throws on success.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        if (!body.isNull("ChargeTransID")) {
            chargeTransId = body.getString("ChargeTransID");
        }
    }

}
