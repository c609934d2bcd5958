package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.appchinasecservice.download.ApkDownloadTask;

final class ChargeConfirmListener implements DialogInterface.OnClickListener {
	private PayController owner;
	private final String message;
	private final PayResultCallback callback;

	ChargeConfirmListener(PayController owner, String message, PayResultCallback callback) {
		this.owner = owner;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApkDownloadTask task = new ApkDownloadTask(owner.activity, message);
		task.setListener(this.callback);
		task.execute(new Void[0]);
	}
}
