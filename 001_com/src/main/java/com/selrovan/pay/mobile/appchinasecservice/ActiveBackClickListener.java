/*
 * Dismisses the activation dialog when its back button is clicked. Only when the owning helper's
 * callbackEnabled flag is set does it then report success to the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class ActiveBackClickListener implements View.OnClickListener {
	private ActiveDialogHelper owner;
	private final PayAlertDialog dialog;

	ActiveBackClickListener(ActiveDialogHelper owner, PayAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (owner.callbackEnabled) {
			owner.activity.onPaySuccess();
		}
	}
}
