package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// Action：退出
final class RetryPayClickListener implements
		android.content.DialogInterface.OnClickListener {

	private PayActivity activity;

	RetryPayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PayActivity.initMainView(activity);
	}
}
