/*
 * Button handler for the offline alert built by NetworkCheckClickListener: pressing the button
 * dismisses the PayAlertDialog passed in, in addition to the alert that owns the button.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private NetworkCheckClickListener owner;
	private final PayAlertDialog dialog;

	DismissDialogListener(NetworkCheckClickListener listener,
			PayAlertDialog alertDialog) {
		this.owner = listener;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}
}
