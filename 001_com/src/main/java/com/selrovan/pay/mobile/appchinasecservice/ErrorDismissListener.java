/*
 * Dialog button handler that ends the payment screen. It dismisses a dialog built from the stored
 * builder, stops the progress display when the callback is a LoadingDialog, and finishes the
 * controller's activity.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
	private PayController owner;
	private final AlertDialog.Builder dialogBuilder;
	private final PayResultCallback callback;

	ErrorDismissListener(PayController owner, AlertDialog.Builder dialogBuilder, PayResultCallback callback) {
		this.owner = owner;
		this.dialogBuilder = dialogBuilder;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialogBuilder.create().dismiss();
		if(this.callback != null && this.callback instanceof LoadingDialog) {
			((LoadingDialog)this.callback).dismissProgress();
		}

		owner.activity.finish();
	}
}
