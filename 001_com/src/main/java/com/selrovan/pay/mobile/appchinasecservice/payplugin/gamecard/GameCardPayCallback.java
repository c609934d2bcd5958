/*
 * Progress callback for the card payment request: when it finishes it closes the confirmation
 * dialog and, on return code 0, cancels the page and then reports success.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.message.BaseResponse;

final class GameCardPayCallback extends ProgressDialogCallback {
	private final PayAlertDialog alertDialog;
	private ConfirmClickListener owner;
	
	GameCardPayCallback(ConfirmClickListener owner, Activity activity, String msg, PayAlertDialog dialog) {
		super(activity, msg);
		this.owner = owner;
		this.alertDialog = dialog;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);

		this.alertDialog.dismiss();
		int state = response.retCode;
		// Any non-zero code leaves the input page as it is.
		if (state == 0) {
			owner.page.onCancel();
			owner.page.onSuccess();
		}
	}
}
