/*
 * Cancel button for the query time-out dialog: it lets the owning QueryResultCallback run
 * dismissDialog, then dismisses the clicked alert itself.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// Action：关闭
final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
	private QueryResultCallback owner;

	DismissDialogClickListener(QueryResultCallback queryResultCallback) {
		owner = queryResultCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dismissDialog();
		dialog.dismiss();
	}
}
