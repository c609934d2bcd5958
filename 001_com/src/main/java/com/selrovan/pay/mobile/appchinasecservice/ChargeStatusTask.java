/*
 * Progress-dialog callback for a card charge submission. After the base class handling, a zero
 * return code makes the charge page record the submission and then query the charge result with
 * the transaction id the page stores. Other codes do nothing further.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.message.BaseResponse;

final class ChargeStatusTask extends ProgressDialogCallback {
	private CardChargeCallback controller;

	ChargeStatusTask(CardChargeCallback callback, Activity activity,
			String string) {
		super(activity, string);
		controller = callback;
	}

	@Override
	public final void onFinish(BaseResponse result) {
		super.onFinish(result);
		if (result.retCode == 0) {
			controller.outer.owner
					.onChargeSubmitted();
			controller.outer.owner
					.queryChargeResult(controller.outer.owner.transId);

		}
	}
}
