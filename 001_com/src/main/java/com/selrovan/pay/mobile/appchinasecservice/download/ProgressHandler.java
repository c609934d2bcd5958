/*
 * Turns what=1 messages into percentage text on the task's dialog, capped at 100; for example,
 * 268036 of 536072 bytes gives 50%.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	private ApkDownloadTask task;

	ProgressHandler(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 进度条增加
			int i = (int) ((float) task.downloadedBytes / task.totalBytes * 100);
			if (i > 100) {
				i = 100;
			}
			this.task.dialog.setMessage("已下载 " + i + "%");
			break;
		default:
		}
	}

}
