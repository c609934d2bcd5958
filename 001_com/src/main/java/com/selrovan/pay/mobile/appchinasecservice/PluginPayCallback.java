/*
 * Third-party plug-in payment for an order built by PayOrderHandler. On success it reports the
 * charge as submitted, then queries the result for the owner's transId, the same follow-up that
 * AliPayTask performs.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.protocol.OrderRequest;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.thirdparty.ThirdPartyPay;

/**
 * 使用插件支付，用于支付完成的跳转
 * 
 */
final class PluginPayCallback extends ThirdPartyPay {
	private PayOrderHandler owner;
	
	PluginPayCallback(PayOrderHandler orderCallback, final Activity activity, final OrderRequest order) {
		super(activity, order);
		owner = orderCallback;
	}

	@Override
	public final void onPaySuccess() {
		owner.controller.owner.onChargeSubmitted();
		owner.controller.owner.queryChargeResult(owner.controller.owner.transId);
	}

}
