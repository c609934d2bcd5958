/*
 * Handles the reply to a charge transaction request. On a zero return code it stores the returned
 * transaction id on the ChargePage reached through the click listener, then calls
 * ChargePage.onTransReady, so the id is already set when that call runs. Other codes do nothing
 * here.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ChargeTransResponse;

final class ChargeSuccessCallback extends ProgressDialogCallback {
	private ChargeClickListener owner;

	ChargeSuccessCallback(ChargeClickListener owner, Activity activity, String message) {
		super(activity, message);
		this.owner = owner;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		if(response.retCode == 0) {
			ChargeTransResponse transResponse = (ChargeTransResponse) response;
			this.owner.owner.transId = transResponse.chargeTransId;
			ChargePage.onTransReady(this.owner.owner);
		}

	}
}
