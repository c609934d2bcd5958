/*
 * Shows a non-cancelable progress dialog when the callback is built with a non-null activity, and
 * closes it when onFinish gets the response; a subclass that overrides onFinish must call super or
 * dismissDialog, or the dialog stays open.
 */
package com.selrovan.pay.mobile.appchinasecservice.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.selrovan.pay.mobile.message.BaseResponse;

public abstract class ProgressDialogCallback implements ResponseListener {
	// 记录进度条对话框的创建，与关闭
	private ProgressDialog dialog;

	private Activity activity;

	public ProgressDialogCallback(Activity activity, String message) {
		if (activity != null) {
			this.activity = activity;
			dialog = new ProgressDialog(this.activity);
			// 对话框不能用“取消”按钮关闭
			dialog.setCancelable(false);
			// 设置对话框显示的内容
			dialog.setMessage(message);
			// 让对话框显示
			dialog.show();

		}
	}

	@Override
	public final void onStart() {
	}

	@Override
	public void onFinish(BaseResponse response) {
		dismissDialog();
	}

	public final void dismissDialog() {
		// The dialog is null when the constructor got a null activity, so nothing is dismissed
		// then.
		if (dialog != null)
			dialog.dismiss();
	}
}
