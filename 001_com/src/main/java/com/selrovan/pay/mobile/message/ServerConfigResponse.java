/*
 * Holds the server configuration reply. After the base header is parsed and retCode is 0, ten body
 * keys are copied: server time, configuration, help and key versions, the upgrade URL and flag,
 * two UI versions, and the sub-channel. An absent or null key leaves its field null, or 0 for
 * ifMust.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8001] 服务器配置参数响应
 */
public final class ServerConfigResponse extends BaseResponse {

    /** 服务器时间 */
    private String serverTime;
    /** 配置信息版本 */
    public String cfgVersion;
    /** 用户ID */
    public String userId;
    /** 帮助信息版本 */
    private String helpVersion;
    /** 版本地址 */
    public String versionUrl;
    /** 强制升级标识 */
    public int    ifMust;
    /** 密钥版本 */
    private String keyVersion;
    /** UI版本 */
    public String uiVersion;
    /** UI渠道版本 */
    public String uiChnlVersion;
    /** 子渠道 */
    public String subChannel;

    public ServerConfigResponse() {
        commandId = 0x8001;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // A reply without RetCode keeps retCode at -1 and returns here with every body field
        // unset.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        if (!body.isNull("ServerTime")) {
            serverTime = body.getString("ServerTime");
        }
        if (!body.isNull("CfgVersion")) {
            cfgVersion = body.getString("CfgVersion");
        }
        if (!body.isNull("UserID")) {
            userId = body.getString("UserID");
        }
        if (!body.isNull("HelpVersion")) {
            helpVersion = body.getString("HelpVersion");
        }
        if (!body.isNull("VersionURL")) {
            versionUrl = body.getString("VersionURL");
        }
        if (!body.isNull("IfMust")) {
            // IfMust is the only integer here; getInt also takes a numeric string, so "1" gives 1.
            ifMust = body.getInt("IfMust");
        }
        if (!body.isNull("KeyVersion")) {
            keyVersion = body.getString("KeyVersion");
        }
        // The UI keys use underscores, UI_Version and UI_Chnl_Version, unlike the other body keys.
        if (!body.isNull("UI_Version")) {
            uiVersion = body.getString("UI_Version");
        }
        if (!body.isNull("UI_Chnl_Version")) {
            uiChnlVersion = body.getString("UI_Chnl_Version");
        }
        if (!body.isNull("SubChannel")) {
            subChannel = body.getString("SubChannel");
        }
    }

    @Override
    public final String toString() {
        // super.toString() creates buffer first. SubChannel is not appended, and UI_Chnl_Version
        // is written before UI_Version.
        super.toString();
        buffer.append(" ServerTime:" + serverTime);
        buffer.append(" CfgVersion:" + cfgVersion);
        buffer.append(" UserID:" + userId);
        buffer.append(" HelpVersion:" + helpVersion);
        buffer.append(" VersionURL:" + versionUrl);
        buffer.append(" IfMust:" + ifMust);
        buffer.append(" KeyVersion:" + keyVersion);
        buffer.append(" UI_Chnl_Version:" + uiChnlVersion);
        buffer.append(" UI_Version:" + uiVersion);

        return buffer.toString();
    }

}
