/*
 * Response listener for the closing request that PayController.queryOrder sends. Whatever the
 * response, on finish it sets the shared session key PayActivity.desKey to null; only startPay
 * sets a new one.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;

final class PayCleanupListener implements ResponseListener {
	private PayController controller;

	PayCleanupListener(PayController payController) {
		this.controller = payController;
	}

	@Override
	public final void onStart() {
		
	}
	@Override
	public final void onFinish(BaseResponse response) {
		PayActivity.desKey = null;
	}
}
