/*
 * Reads the recharge transaction ID and the post-recharge account value from a successful reply's
 * body, and adds both to the base toString text.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8201] 充值交易状态响应
 */
public final class PayStatusResponse extends BaseResponse {

    /** 充值交易ID */
    private String payTransId;
    /** 充值后账户余额 */
    private int payAccount;

    public PayStatusResponse() {
        commandId = 0x8201;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // Any non-zero retCode leaves payTransId null and payAccount 0.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        if (!body.isNull("PayTransID")) {
            payTransId = body.getString("PayTransID");
        }
        if (!body.isNull("PayAccount")) {
            payAccount = body.getInt("PayAccount");
        }
    }

    @Override
    public final String toString() {
        // Creates buffer, so it must precede the appends.
        super.toString();
        buffer.append(" PayTransID:" + payTransId);
        buffer.append(" PayAccount:" + payAccount);
        return buffer.toString();
    }

}
