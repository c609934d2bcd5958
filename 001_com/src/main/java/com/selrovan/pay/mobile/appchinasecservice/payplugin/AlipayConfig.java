/*
 * Holds the Alipay partner, seller and key strings that PayConfig.getAlipayConfig fills from
 * stored preferences.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class AlipayConfig {

	private PayConfig config;

	public String partner;
	public String seller;
	public String rsaPrivateKey;
	public String alipayPublicKey;

	public AlipayConfig(PayConfig config) {
		this.config = config;
	}

}
