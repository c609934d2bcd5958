/*
 * Checks the signature on a payment result string and reports the outcome as a number: 2 when the
 * RSA signature verifies against the configured Alipay public key, 1 when it fails or the sign
 * type is not RSA, and 0 when any step throws.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.app.Activity;

import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;

public final class PayResultVerifier {
	private String result = null;
	private Activity activity = null;

	PayResultVerifier(String strRet, Activity activity) {
		this.result = strRet;
		this.activity = activity;
	}

	final int verifyResult() {
		// Any parse failure, such as a missing "result" field or a missing "&sign_type=" marker
		// (indexOf gives -1 and substring(0, -1) throws), falls to the catch and yields 0.
		try {
			// 获取支付宝返回的结果字符串
			String payResult = ResultParser.toJson(result, ";").getString(
					"result");
			// 去掉头尾引号
			payResult = payResult.substring(1, payResult.length() - 1);
			// 获取签名信息（待验证）
			String signedStr = payResult.substring(0,
					payResult.indexOf("&sign_type="));
			// 获取签名类型和签名
			JSONObject payResultJson = ResultParser.toJson(payResult, "&");
			String signType = payResultJson
					.getString("sign_type").replace("\"", "");
			String signContent = payResultJson.getString("sign").replace(
					"\"", "");
			if (signType.equalsIgnoreCase("RSA")) {
				return RsaVerifier.verify(
						signedStr,
						signContent,
						PayConfig.getInstance(activity).getAlipayConfig().alipayPublicKey) ? 2 : 1;
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
