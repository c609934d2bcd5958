/*
 * Dialog confirm button listener that starts activation for the pay activity through a new
 * PayVerifyCallback, whichever button index arrives.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// 确认按钮监听
final class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final PayItemClickListener owner;

	ConfirmDialogClickListener(PayItemClickListener clickListener) {
		owner = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new PayVerifyCallback(this, owner.activity).showActivation();
	}
}
