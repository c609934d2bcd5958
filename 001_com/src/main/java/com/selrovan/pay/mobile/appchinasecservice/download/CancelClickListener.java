/*
 * Handles the button of the download-failure alert. It reports cancellation to the task's listener
 * if one is set, finishes the task's Activity and deletes any partly written APK file.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.Activity;
import android.content.DialogInterface;

// 点确定按钮关闭当前界面和对话框
final class CancelClickListener implements DialogInterface.OnClickListener {

	private ApkDownloadTask task;

	CancelClickListener(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 下载失败，通知结果
		if (this.task.listener != null)
			this.task.listener.onCancel();
		// 提示用户失败，关闭该界面
		((Activity) task.context).finish();
		// 删除下载失败的安装包
		if (this.task.apkFile != null && this.task.apkFile.exists()) {
			this.task.apkFile.delete();
		}
	}

}
