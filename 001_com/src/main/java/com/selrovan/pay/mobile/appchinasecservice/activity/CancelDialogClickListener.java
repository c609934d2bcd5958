/*
 * Dialog button listener for pay item flows that cancels the dialog, so any cancel listener set on
 * that dialog also runs.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// 取消对话框
final class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
	private PayItemClickListener owner;

	CancelDialogClickListener(PayItemClickListener clickListener) {
		owner = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
