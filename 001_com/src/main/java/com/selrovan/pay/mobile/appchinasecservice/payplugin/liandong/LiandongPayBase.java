package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LiandongChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;

/**
 * 联动短信支付：把计费代码用短信发往联动的号码，发出后回调 onPayFinished。
 */
public abstract class LiandongPayBase {
	protected final PayActivity activity;
	private final String payCode;

	public LiandongPayBase(PayActivity activity, LiandongChannel channel, String payCode) {
		this.activity = activity;
		this.payCode = payCode;
	}

	public final void startPay() {
		SmsSender.sendSms(PayConfig.getInstance(activity).getLiandongSendNum(), payCode, null, null);
		onPayFinished();
	}

	public abstract void onPayFinished();
}
