/*
 * Extracts the recharge transaction ID string from the body once the base parse reports retCode 0;
 * a success reply without a body throws.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8216] 充值请求响应
 */
public final class PayTransResponse extends BaseResponse {

    /** 充值交易ID */
    public String payTransId;

    public PayTransResponse() {
        commandId = 0x8216;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        if (!body.isNull("PayTransID")) {
            payTransId = body.getString("PayTransID");
        }
    }

}
