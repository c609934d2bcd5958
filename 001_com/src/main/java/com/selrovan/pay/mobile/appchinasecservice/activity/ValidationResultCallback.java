/*
 * Handles a request response after the progress callback's own handling: retCode 0 reports payment
 * success, and anything else shows an error dialog and rebuilds the main view.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;

// 请求结果回调
final class ValidationResultCallback extends ProgressDialogCallback {
	private PayActivity activity;

	ValidationResultCallback(PayActivity activity, Activity context, String loadTip) {
		super(context, loadTip);
		this.activity = activity;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		if (response != null && response.retCode == 0) {
			activity.onPaySuccess();
		} else {
			// TextUtils.isEmpty covers both null and "", so a null response or a blank errorMsg
			// falls back to the localized generic error text instead of an empty message.
			String message = response != null ? response.errorMsg : null;
			message = TextUtils.isEmpty(message) ? ResourceHelper
					.getLocalizedString("selrovan_pay_error") : message;
			MessageDialogs.show(activity, message);
			PayActivity.initMainView(activity);
		}
	}
}
