package com.selrovan.pay.mobile.appchinasecservice.payplugin.huajian;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.UnicomChannel;
import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;

/**
 * 华建话费支付（联通/电信）：把支付代码用短信发往渠道号码，发出后回调 onPayFinished。
 */
public abstract class HuajianPayment {
	protected final PayActivity activity;
	private final UnicomChannel channel;
	private final String payCode;

	public HuajianPayment(PayActivity activity, UnicomChannel channel, String payCode, String description) {
		this.activity = activity;
		this.channel = channel;
		this.payCode = payCode;
	}

	public final void start() {
		SmsSender.sendSms(channel.channelExtra, payCode, null, null);
		onPayFinished();
	}

	public abstract void onPayFinished();
}
