/*
 * Dialog button handler that starts an ApkDownloadTask for updateUrl from the controller's
 * activity. The callback is registered as the task's listener before execute, and the dialog is
 * not dismissed here.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.appchinasecservice.download.ApkDownloadTask;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {
	private PayController owner;
	private final String updateUrl;
	private final PayResultCallback callback;

	UpdateDownloadListener(PayController owner, String updateUrl, PayResultCallback callback) {
		this.owner = owner;
		this.updateUrl = updateUrl;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApkDownloadTask task = new ApkDownloadTask(owner.activity, updateUrl);
		task.setListener(this.callback);
		task.execute();
	}
}
