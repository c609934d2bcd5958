/*
 * Holds a response body and an optional signature, and checks the signature in one of three ways
 * chosen by mode. Mode 32769 decrypts the signature with the server key pair from PayKeyStore and
 * compares it with the MD5 hex of the body. Mode 33537 decrypts it using the signKeySeq parsed
 * from the body and makes the same comparison. Any other mode, including the default 0, compares
 * the trimmed signature with the MD5 of the token, the body and the token again.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.net.ParseException;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.message.PublicKeyResponse;

import org.json.JSONException;

/**
 * 带签名的响应
 * 
 */
public final class SignedResponse {
	private String sign;
	private String body;
	private int mode = 0;

	public SignedResponse(String body) {
		this.body = body;
	}

	public SignedResponse(String originalSign, String body) {
		// The stored signature always ends with one space; the default verify branch trims it off
		// again.
		if (originalSign.endsWith(" ")) {
			this.sign = originalSign;
		} else {
			StringBuilder builder = new StringBuilder(originalSign);
			// 签名字符串末尾补一个空格
			builder.append(" ");
			this.sign = builder.toString();
		}
		this.body = body;

	}

	public final String getBody() {
		return body;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final boolean verify(String tokenString) {
		// 系统返回码
		if (32769 == mode) {
			String md5String = DesProxy.md5Hex(this.body);
			String pubKeyEM = PayKeyStore.getInstance().getServPublicKey();
			String pubkeyModulus = PayKeyStore.getInstance().getServModulusKey();
			// 解密签名
			String decryptSignBeginMessage = DesProxy.rawDecryptSignBeginMessage(sign,
					pubKeyEM, pubkeyModulus);
			return md5String.equals(decryptSignBeginMessage);
			// 系统返回码,
		} else if (33537 == mode) {
			PublicKeyResponse parseInBody = new PublicKeyResponse();
			try {
				parseInBody.parse(body);
				int signKeySeq = parseInBody.signKeySeq;
				// 解密签名
				String decryptInitMessage = DesProxy.decryptInitMessage(sign, signKeySeq);
				String md5String = DesProxy.md5Hex(this.body);
				// An empty digest fails verification instead of being compared.
				if (TextUtils.isEmpty(md5String)) {
					return false;
				}
				return md5String.equals(decryptInitMessage);
			} catch (ParseException e) {
				e.toString();
			} catch (JSONException e) {
				e.toString();
			}
			// A body that cannot be parsed fails verification.
			return false;
		} else {
			// For example, token "t" and body "{}" hash "t{}t"; a null token adds the text "null"
			// on both sides.
			StringBuilder builder = new StringBuilder(String.valueOf(tokenString));
			builder.append(body);
			builder.append(tokenString);
			String md5 = DesProxy.md5Hex(builder.toString());
			return md5.equals(sign.trim());
		}
	}
}
