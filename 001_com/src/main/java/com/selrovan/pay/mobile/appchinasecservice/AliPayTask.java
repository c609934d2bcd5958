package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AliPayInfo;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AliPayProcessor;

final class AliPayTask extends AliPayProcessor {
	private PayOrderHandler owner;
	
	//支付调用的回调
	AliPayTask(PayOrderHandler orderCallback, PayActivity activity, AliPayInfo aliPayInfo) {
		super(activity, aliPayInfo, true);
		owner = orderCallback;
	}


	//订单支付完成后的处理
	@Override
	public final void onPaySuccess() {
		owner.controller.owner.onPaySuccess();
		owner.controller.owner.finishWithTransId(owner.controller.owner.transId);
	}
}
