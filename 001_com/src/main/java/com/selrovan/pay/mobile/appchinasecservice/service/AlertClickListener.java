/*
 * Dialog button handler that, whatever button is pressed, passes the pending task's response
 * parser to that task's callback.
 */
package com.selrovan.pay.mobile.appchinasecservice.service;

import android.content.DialogInterface;

/**
 * 
 * *功能描述：AlertDialog
 */
final class AlertClickListener implements DialogInterface.OnClickListener {
	
	private PayRequestTask task;

	AlertClickListener(PayRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.holder.callback.onFinish(task.holder.parser);
	}

}
