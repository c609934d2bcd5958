/*
 * Dialog button handler that finishes the activity of the page reached through the
 * ChargeClickListener, closing the payment screen.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private ChargeClickListener owner;

	FinishOnClickListener(ChargeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.activity.finish();
	}
}
