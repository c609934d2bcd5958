package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayPayBase;

// 支付宝回调
final class AlipayCallback extends AlipayPayBase {
	private PayItemClickListener owner;

	AlipayCallback(PayItemClickListener clickListener, PayActivity activity,
                   AlipayConfig alipayConfig) {
		super(activity, alipayConfig, false);
		owner = clickListener;
	}

	@Override
	public final void onFinish() {
		owner.activity.queryPayResult();
	}
}
