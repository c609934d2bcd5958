/*
 * Copies a key sequence number and three strings, the public key, the modulus and a version URL,
 * out of a successful reply's body.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

/**
 * [CommandID=0x8301] 交易协商密钥（RSA）响应
 */
public final class PublicKeyResponse extends BaseResponse {

    /** 签名公钥、模数的密钥序列号 */
    public int signKeySeq;
    /** 公钥 */
    public String servPublicKey;
    /** 模数 */
    public String servModKey;
    /** 软件地址 */
    public String versionUrl;

    /**
     * Without a toString override, only the base header fields appear in this object's text.
     */
    public PublicKeyResponse() {
        commandId = 0x8301;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        if (!body.isNull("SignKeySeq")) {
            signKeySeq = body.getInt("SignKeySeq");
        }
        // The key and modulus stay as the received strings; no numeric conversion happens here.
        if (!body.isNull("ServPublicKey")) {
            servPublicKey = body.getString("ServPublicKey");
        }
        if (!body.isNull("ServModKey")) {
            servModKey = body.getString("ServModKey");
        }
        if (!body.isNull("VersionURL")) {
            versionUrl = body.getString("VersionURL");
        }
    }
}
