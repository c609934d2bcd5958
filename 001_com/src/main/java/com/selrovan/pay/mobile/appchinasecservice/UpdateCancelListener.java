/*
 * Dialog button handler that hands the stored server config response back to the callback when
 * both are present, then dismisses the dialog in every case.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.message.ServerConfigResponse;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	private UpdateResponseCallback owner;
	private final PayResultCallback callback;
	private final ServerConfigResponse response;

	UpdateCancelListener(UpdateResponseCallback owner, PayResultCallback callback, ServerConfigResponse response) {
		this.owner = owner;
		this.callback = callback;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(this.callback != null && this.response != null) {
			this.callback.onResult(this.response);
		}

		dialog.dismiss();
	}
}
