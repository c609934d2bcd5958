/*
 * Reads a single token string from the body of a successful reply into tpTokenId.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8220] 获取TP令牌信息响应
 */
public final class TokenResponse extends BaseResponse {

    public String tpTokenId;

    public TokenResponse() {
        commandId = 0x8220;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        // JSON keys are case-sensitive, so only the exact spelling TPtokentid fills tpTokenId;
        // otherwise it stays null.
        if (!body.isNull("TPtokentid")) {
            tpTokenId = body.getString("TPtokentid");
        }
    }

}
