/*
 * Activity-bound progress dialog that also serves as a PayResultCallback. It shows a
 * non-cancelable message when created and hides it on a result or a cancel.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.app.ProgressDialog;

import com.selrovan.pay.mobile.message.BaseResponse;

public class LoadingDialog implements PayResultCallback {
	private Activity activity;
	private ProgressDialog progressDialog;

	public LoadingDialog(Activity activity, String title) {
		// A null activity leaves both fields null and shows nothing.
		if (activity != null) {
			this.activity = activity;
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMessage(title);
			// The dialog is built but not shown when the activity is already finishing.
			if (this.activity.isFinishing() == false) {
				this.progressDialog.show();
			}
			return;
		}
	}


	public final void dismissProgress() {
		// Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(BaseResponse response) {
		if (activity.isFinishing() == false) {
			dismissProgress();
		}
	}
	
	@Override
	public final void onCancel() {
		if (activity.isFinishing() == false) {
			dismissProgress();
		}
	}
}
