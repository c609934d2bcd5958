/*
 * Carries one name, code, id and extra entry that PayConfig.getChannel parsed for a matching
 * amount.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class UnicomChannel {

	private PayConfig config;
	public String channelCode;
	public String channelId;
	public String channelName;
	public String channelExtra;

	public UnicomChannel(PayConfig config) {
		this.config = config;
	}

}
