/*
 * Third-party payment callback built from an OrderRequest; a reported success makes the clicked
 * item's activity query the payment result instead of finishing directly.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.thirdparty.ThirdPartyPay;
import com.selrovan.pay.mobile.protocol.OrderRequest;

// 第三方支付回调
final class ThirdPartyPayCallback extends ThirdPartyPay {
	private PayItemClickListener owner;

	ThirdPartyPayCallback(PayItemClickListener clickListener, Activity activity,
                      OrderRequest request) {
		super(activity, request);
		owner = clickListener;
	}

	@Override
	public final void onPaySuccess() {
		owner.activity.queryPayResult();
	}
}
