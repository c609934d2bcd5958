/*
 * Alipay payment task for an order already created by PayOrderHandler. On success it tells the
 * charging owner that the charge was submitted, then queries the result for the stored transaction
 * id.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayOrderInfo;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayPayBase;

final class AliPayTask extends AlipayPayBase {
	private PayOrderHandler owner;
	
	//支付调用的回调
	AliPayTask(PayOrderHandler orderCallback, PayActivity activity, AlipayOrderInfo aliPayInfo) {
		super(activity, aliPayInfo, true);
		owner = orderCallback;
	}


	//订单支付完成后的处理
	@Override
	public final void onPaySuccess() {
		// Submission is reported first, then the result is queried for the transId that
		// PayOrderHandler saved on the same owner.
		owner.controller.owner.onChargeSubmitted();
		owner.controller.owner.queryChargeResult(owner.controller.owner.transId);
	}
}
