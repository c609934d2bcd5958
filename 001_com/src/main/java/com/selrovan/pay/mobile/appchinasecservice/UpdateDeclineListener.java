/*
 * Dialog button handler that continues with the stored server config response without downloading
 * anything. With forceUpdate set, it routes the response through PayController.handleInitResponse;
 * otherwise it hands the response straight to the callback. Nothing is passed on when the callback
 * or the response is null, but the dialog is always dismissed.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.message.ServerConfigResponse;

final class UpdateDeclineListener implements DialogInterface.OnClickListener {
	private PayController owner;
	private final PayResultCallback callback;
	private final ServerConfigResponse response;
	private final boolean forceUpdate;

	UpdateDeclineListener(PayController owner, PayResultCallback callback, ServerConfigResponse response, boolean forceUpdate) {
		this.owner = owner;
		this.callback = callback;
		this.response = response;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(this.callback != null && this.response != null) {
			if(this.forceUpdate) {
				PayController.handleInitResponse(owner, response, callback);
			} else {
				this.callback.onResult(this.response);
			}
		}

		dialog.dismiss();
	}
}
