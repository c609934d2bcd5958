/*
 * Parses the user information reply. After a successful header, seven body keys are copied, four
 * into public fields and three into private ones that are visible only through toString.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8007] 获取用户信息响应
 */
public final class UserInfoResponse extends BaseResponse {

    /** 用户类型 */
    private int userType;
    /** 是否更新DC */
    public int needUpdateDc;
    /** 是否需要上报号码 */
    private int ifGetMsisdn;
    /** 用户鉴权数据校验码 */
    public String userDc;
    /** 下游渠道商信息 */
    private String channelInfo;
    /** 用户当前状态 */
    public int ifActive;
    /** 登录名 */
    public String loginName;

    public UserInfoResponse() {
        commandId = 0x8007;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // A non-zero or missing RetCode returns here, leaving every body field at null or 0.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        if (!body.isNull("UserType")) {
            userType = body.getInt("UserType");
        }
        // NeedUpdateDc, IfGetMsisdn and IfActive are ints, so an absent key and an explicit 0 look
        // the same afterwards.
        if (!body.isNull("NeedUpdateDc")) {
            needUpdateDc = body.getInt("NeedUpdateDc");
        }
        if (!body.isNull("IfGetMsisdn")) {
            ifGetMsisdn = body.getInt("IfGetMsisdn");
        }
        if (!body.isNull("UserDC")) {
            userDc = body.getString("UserDC");
        }
        if (!body.isNull("ChannelInfo")) {
            channelInfo = body.getString("ChannelInfo");
        }
        if (!body.isNull("IfActive")) {
            ifActive = body.getInt("IfActive");
        }
        if (!body.isNull("LoginName")) {
            loginName = body.getString("LoginName");
        }
    }

    @Override
    public final String toString() {
        // Creates buffer before any append.
        super.toString();
        // Output order differs from parse order: UserDC is appended second, before NeedUpdateDc.
        buffer.append(" UserType:" + userType);
        buffer.append(" UserDC:" + userDc);
        buffer.append(" NeedUpdateDc:" + needUpdateDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" IfActive:" + ifActive);
        buffer.append(" LoginName:" + loginName);

        return buffer.toString();
    }

}
