/*
 * Reads the transaction outcome and an error code from the body of a successful reply.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8110] 交易结果响应
 */
public final class ResultResponse extends BaseResponse {

    /** 交易结果 */
    public int result;
    /** 错误码 */
    private int errorCode;

    public ResultResponse() {
        commandId = 0x8110;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // When retCode is non-zero, result stays 0 and the body is not examined.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        if (!body.isNull("Result")) {
            result = body.getInt("Result");
        }
        // This key is the lower-case errCode, unlike the capitalized body keys.
        if (!body.isNull("errCode")) {
            errorCode = body.getInt("errCode");
        }
    }

}
