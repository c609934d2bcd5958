/*
 * Runs runTask on a background thread while a non-cancelable progress dialog with the given
 * message is shown. The dialog is created in onPreExecute and dismissed in onTaskFinished, both on
 * the UI thread.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

// AsyncTask异步任务实现的，执行期间显示进度条对话框
public class LoadingTask extends AsyncTask {

	/**
	 * Null until onPreExecute runs, so progress updates must not reach it earlier.
	 */
	protected ProgressDialog dialog;
	private String message;
	protected Context context;

	public LoadingTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	// 耗时操作
	protected Void runTask() {
		return null;
	}

	/**
	 * A subclass that overrides this must call super, or the dialog stays on screen.
	 */
	protected void onTaskFinished(Void result) {
		dialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Run on the UI thread after runTask
		// 需要的时候覆写 Void runTask() 或者覆写onTaskFinished(Void result)
		onTaskFinished((Void) result);
	}

	@Override
	protected void onPreExecute() {
		// 在UI线程上运行runTesk()之前执行
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}
}
