/*
 * Handles a payment response after the progress callback's own onFinish: retCode 0 reports success
 * to the activity, while a null or failed response rebuilds the main view without any message.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.message.BaseResponse;

// 支付回调
final class PayResultCallback extends ProgressDialogCallback {
	private PayActivity activity;

	PayResultCallback(PayActivity activity, Activity context, String loadTip) {
		super(context, loadTip);
		this.activity = activity;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		if (response != null && response.retCode == 0) {
			activity.onPaySuccess();
		} else {
			PayActivity.initMainView(activity);
		}
	}
}
