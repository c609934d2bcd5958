/*
 * Phone-bill payment task built from a HuajianPayCallback, the activity, a Unicom channel, an
 * order id and a wares id. When the payment finishes, it reports submission and queries the charge
 * result through the callback's owner.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.UnicomChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.huajian.HuajianPayment;

/**
 * 话费支付任务
 */

final class HuajianPayTask extends HuajianPayment {
	private HuajianPayCallback owner;
	
	HuajianPayTask(HuajianPayCallback huajianCallback, PayActivity activity, UnicomChannel unicomChannel, String orderId, String waresId) {
		super(activity, unicomChannel, orderId, waresId);
		this.owner = huajianCallback;
	}

	/**
	 * 话费支付成功的处理
	 * 
	 */
	@Override
	public final void onPayFinished() {
		// No outcome is checked here; submission is always reported, and the charge result is then
		// queried for the owner's transId.
		owner.owner.onChargeSubmitted();
		owner.owner.queryChargeResult(owner.owner.transId);

	}

}
