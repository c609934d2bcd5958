/*
 * Carries one name, code and id entry that PayConfig.getLiandongChannel parsed from the stored
 * channel list.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

public final class LiandongChannel {

	private PayConfig config;
	public String channelCode;
	public String channelId;
	public String channelName;

	public LiandongChannel(PayConfig config) {
		this.config = config;
	}
}
