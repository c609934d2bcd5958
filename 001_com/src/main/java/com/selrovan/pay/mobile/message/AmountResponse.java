/*
 * Reads one integer from the body after the base header parse, and only when retCode is 0.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8208] 获得话费余额响应
 */
public final class AmountResponse extends BaseResponse {

    /** 话费余额 */
    public int amount;

    public AmountResponse() {
        commandId = 0x8208;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // A non-zero retCode leaves amount at 0, including the default -1 that remains when
        // RetCode is missing.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        if (!body.isNull("Amount")) {
            amount = body.getInt("Amount");
        }
    }

}
