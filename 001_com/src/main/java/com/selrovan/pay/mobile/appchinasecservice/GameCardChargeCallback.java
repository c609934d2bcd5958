/*
 * Progress-dialog callback for a game card charge request. On a zero return code it closes the
 * card dialog, reports the charge as submitted and queries its result through the owner chain
 * reached from ChargeOrderTask.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

/**
 * 游戏卡充值请求的回调处理
 * 
 */
final class GameCardChargeCallback extends ProgressDialogCallback {
	private ChargeOrderTask controller;
	private final PayAlertDialog alertDialog;

	GameCardChargeCallback(ChargeOrderTask orderTask, Activity activity, String dialogTitle, PayAlertDialog dialog) {
		super(activity, dialogTitle);
		this.controller = orderTask;
		this.alertDialog = dialog;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		// The superclass handles every response first. A non-zero code leaves the card dialog open
		// and triggers no query.
		super.onFinish(response);
		if (response.retCode == 0) {
			alertDialog.dismiss();
			controller.owner.owner.onChargeSubmitted();
			controller.owner.owner.queryChargeResult(controller.owner.owner.transId);
		}
	}
}
