/*
 * View click listener that restarts payment confirmation by calling PayActivity.startConfirmPay
 * for the stored activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

// Action：重试
final class RetryClickListener implements android.view.View.OnClickListener {
	private PayActivity activity;

	RetryClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayActivity.startConfirmPay(activity);
	}
}
