/*
 * Dialog button handler that finishes the activity reached through the AliPayClickListener's
 * owner, closing the payment screen.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

final class FinishButtonListener implements DialogInterface.OnClickListener {
	private AliPayClickListener owner;

	FinishButtonListener(AliPayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.activity.finish();
	}
}
