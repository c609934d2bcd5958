/*
 * Alipay payment callback tied to a pay item click; a reported success does not end the flow but
 * makes the activity query the payment result.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayOrderInfo;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayPayBase;

// 支付宝回调
final class AlipayCallback extends AlipayPayBase {
	private PayItemClickListener owner;

	AlipayCallback(PayItemClickListener clickListener, PayActivity activity,
                   AlipayOrderInfo alipayOrder) {
		super(activity, alipayOrder, false);
		owner = clickListener;
	}

	@Override
	public final void onPaySuccess() {
		owner.activity.queryPayResult();
	}
}
