/*
 * Body handling matches the amount reply, but the value is private and visible only through
 * toString.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8214] 获取余额信息响应
 */
public final class BalanceResponse extends BaseResponse {

    /** 可用余额 */
    private int amount;

    public BalanceResponse() {
        commandId = 0x8214;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        if (!body.isNull("Amount")) {
            amount = body.getInt("Amount");
        }
    }

    @Override
    public final String toString() {
        // super.toString() allocates buffer, so it must come first or the append below
        // dereferences null.
        super.toString();
        buffer.append(" Amount:" + amount);
        return buffer.toString();
    }
}
