/*
 * Confirm-button listener for a dialog that passes a stored response to the pay callback and then
 * dismisses the dialog.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.message.BaseResponse;

/**
 * 确定按钮的监听器
 */

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private VersionCheckCallback handler;
	private final PayResultCallback callback;
	private final BaseResponse response;
	
	ConfirmClickListener(VersionCheckCallback handler, PayResultCallback callback,
			BaseResponse response) {
		this.handler = handler;
		this.callback = callback;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The callback runs only when both the callback and the response were given; the dialog is
		// dismissed in every case.
		if (callback != null && response != null) {
			callback.onResult(response);
		}
		dialog.dismiss();
	}

}
