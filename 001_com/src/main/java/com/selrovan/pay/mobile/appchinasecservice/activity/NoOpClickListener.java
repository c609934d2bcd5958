/*
 * Dialog button listener whose click does nothing, so pressing its button only closes the dialog
 * through the platform's default button handling.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
	private PayActivity activity;

	NoOpClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
