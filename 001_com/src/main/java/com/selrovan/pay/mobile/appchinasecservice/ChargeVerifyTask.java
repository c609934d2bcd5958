/*
 * Handles the reply to an activation request made through ActivationSubmitListener. On a zero
 * return code it dismisses the dialog, may refresh the stored device credential, marks the session
 * active, and takes the login name passed in as the user name. It then tells the listener's owner
 * whether the credential was updated. Non-zero codes leave the dialog open and change nothing.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.UserDcResponse;

final class ChargeVerifyTask extends ProgressDialogCallback {
	private ActivationSubmitListener state;
	private final PayAlertDialog dialog;
	private final String passTicket;

	ChargeVerifyTask(ActivationSubmitListener owner, Activity activity, String str,
			PayAlertDialog alertDialog, String loginName) {
		super(activity, str);
		state = owner;
		dialog = alertDialog;
		passTicket = loginName;
	}

	@Override
	public final void onFinish(BaseResponse result) {
		super.onFinish(result);
		boolean active = false;
		if (result.retCode == 0) {
			dialog.dismiss();
			UserDcResponse resp = (UserDcResponse) result;
			// The flag reported to onActiveResult is true only when needUpdateDc is 1. It reflects
			// the credential refresh, not activation itself, which is set regardless.
			if (1 == resp.needUpdateDc) {
				active = true;
			}
			if (true == active) {
				String decrypted = DesProxy.decryptMessage(
						resp.userDc, PayActivity.desKey);
				String dc = null;

				// Builds fingerprint|decrypted, or fingerprint|subscriberId|decrypted when a
				// subscriber id is present, and saves it to storage.
				if (TextUtils.isEmpty(DeviceInfo
						.getSubscriberId(state.owner.activity))) {
					dc = DeviceInfo
							.getDeviceFingerprint(state.owner.activity)
							+ "|" + decrypted;
				} else {
					dc = DeviceInfo
							.getDeviceFingerprint(state.owner.activity)
							+ "|"
							+ DeviceInfo
									.getSubscriberId(state.owner.activity)
							+ "|" + decrypted;
				}
				PayKeyStore.getInstance().setDeviceDc(dc);
				PayKeyStore.getInstance().saveToStorage(
						state.owner.activity);
			}
			PayActivity.isActivated = true;
			PayActivity.userName = passTicket;
			state.owner.onActiveResult(active);
		}
	}
}
