/*
 * Stand-in for the Alipay secure-pay app's payment service (a payment service, not rebuilt).
 * Every payment answers "user cancelled" (resultStatus 6001) unless a test's own call to
 * setPaid hands it a signing key: then it answers paid (9000), signed with that key. It holds no key.
 */
package com.alipay.android.app;

import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;

public class AlixPayService extends IAlixPay.Stub {
	private PrivateKey signingKey;
	private String lastOrder;

	public void setPaid(PrivateKey key) {
		signingKey = key;
	}

	public String getLastOrder() {
		return lastOrder;
	}

	public String Pay(String orderInfo) {
		lastOrder = orderInfo;
		if (signingKey == null)
			return "resultStatus={6001};memo={cancelled};result={}";
		try {
			String content = orderInfo + "&success=\"true\"";
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(signingKey);
			signature.update(content.getBytes("UTF-8"));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void registerCallback(IRemoteServiceCallback callback) {
	}

	public void unregisterCallback(IRemoteServiceCallback callback) {
	}
}
