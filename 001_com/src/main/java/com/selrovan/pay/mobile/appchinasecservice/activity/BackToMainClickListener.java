/*
 * Dialog button listener that resets the pay screen through PayActivity.initMainView, whatever
 * button index is passed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// Action：返回主界面
final class BackToMainClickListener implements
		android.content.DialogInterface.OnClickListener {

	private PayActivity activity;

	BackToMainClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PayActivity.initMainView(activity);
	}
}
