/*
 * Parses the user authentication reply. After the base header, the user ID, check code,
 * IfGetMsisdn flag, channel info and third-party account ID are read from the body, and toString
 * appends all five.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8006] 用户认证响应
 */
public final class UserAuthResponse extends BaseResponse {

    /** 用户ID */
    public String userId;
    /** 用户鉴权数据校验码 */
    public String userDc;
    /** 获取手机号码标志 */
    private int ifGetMsisdn;
    /** 下游渠道商信息 */
    private String channelInfo;
    /** 第三方账户标识 */
    private String exAccountId;

    public UserAuthResponse() {
        commandId = 0x8006;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // Only retCode 0 reaches the body; otherwise userId and userDc stay null.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        if (!body.isNull("UserID")) {
            userId = body.getString("UserID");
        }
        if (!body.isNull("UserDC")) {
            userDc = body.getString("UserDC");
        }
        // Read as an int; an absent or null key leaves ifGetMsisdn at 0.
        if (!body.isNull("IfGetMsisdn")) {
            ifGetMsisdn = body.getInt("IfGetMsisdn");
        }
        if (!body.isNull("ChannelInfo")) {
            channelInfo = body.getString("ChannelInfo");
        }
        if (!body.isNull("ExAccountID")) {
            exAccountId = body.getString("ExAccountID");
        }
    }

    @Override
    public final String toString() {
        // Must run first, because it creates buffer.
        super.toString();
        buffer.append(" UserID:" + userId);
        buffer.append(" UserDC:" + userDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" ExAccountID:" + exAccountId);

        return buffer.toString();
    }

}
