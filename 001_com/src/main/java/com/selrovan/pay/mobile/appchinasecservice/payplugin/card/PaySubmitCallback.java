/*
 * Finishes a card charge request. After the base progress-dialog handling it ends the view's
 * loading state and, only when retCode is 0, reports success to the view.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.card;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.message.BaseResponse;

/**
 * 话费卡支付请求的回调。
 */
final class PaySubmitCallback extends ProgressDialogCallback {
	private SubmitClickListener owner;
	/**
	 * @param owner the owner to set
	 */
	PaySubmitCallback(SubmitClickListener owner, Activity activity, String msg) {
		super(activity, msg);
		this.owner = owner;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		// hideLoading runs whatever the result, so the loading state also ends on failure.
		owner.owner.hideLoading();
		if (response.retCode == 0) {
			owner.owner.onPaymentSuccess();
		}	
	}
	
}
