/*
 * Liandong payment callback built from a channel and a pay code; when the payment reports
 * finished, it asks the activity to query the payment result.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.LiandongChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong.LiandongPayBase;

// 联动回调
final class LiandongCallback extends LiandongPayBase {
	private PayItemClickListener owner;

	LiandongCallback(PayItemClickListener clickListener, PayActivity activity,
                     LiandongChannel channel, String payCode) {
		super(activity, channel, payCode);
		owner = clickListener;
	}

	@Override
	public final void onPayFinished() {
		owner.activity.queryPayResult();
	}
}
