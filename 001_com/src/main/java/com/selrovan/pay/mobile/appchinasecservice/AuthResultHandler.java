/*
 * Handles the server reply to a user-info request made for a PayController, then forwards the
 * outcome to a PayResultCallback. On success it may refresh the stored device credential, mark the
 * session active with today's date, and update the user name before reporting. Code 15 wipes the
 * key store and restarts the key check. Code 108 shows an error and reopens the password dialog.
 * Both of these return without calling the callback. A null reply is replaced by an empty
 * BaseResponse, so the callback never receives null.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.UserInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AuthResultHandler implements ResponseListener {
	private PayController host;
	private final PayResultCallback callback;

	AuthResultHandler(final PayController controller, final PayResultCallback resultCallback) {
		host = controller;
		callback = resultCallback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse result) {
		// The success path casts to UserInfoResponse, so a zero code is expected only on that
		// response type.
		if ((result != null) && (0 == result.retCode)) {
			UserInfoResponse resp = (UserInfoResponse) result;
			if (1 == resp.needUpdateDc) {
				// The credential is fingerprint|decrypted, or fingerprint|subscriberId|decrypted
				// when a subscriber id is present; it is then written to storage.
				String decrypted = DesProxy
						.decryptMessage(resp.userDc, PayActivity.desKey);
				String dc;
				if (TextUtils.isEmpty(DeviceInfo.getSubscriberId(host.activity))) {
					dc = DeviceInfo.getDeviceFingerprint(host.activity) + "|"
							+ decrypted;
				} else {
					dc = DeviceInfo.getDeviceFingerprint(host.activity) + "|"
							+ DeviceInfo.getSubscriberId(host.activity) + "|"
							+ decrypted;
				}
				PayKeyStore.getInstance().setDeviceDc(dc);
				PayKeyStore.getInstance().saveToStorage(host.activity);
			}
			if (1 == resp.ifActive) {
				PayActivity.isActivated = true;
				// The activation day is stored under lead_reg_time in yyyy-MM-dd form.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				String time = formatter.format(date);
				host.cfgStore.putString("lead_reg_time", time);
			}
			// Only a non-empty login name overwrites the current user name.
			if ((null != resp.loginName) && !resp.loginName.equals("")) {
				PayActivity.userName = resp.loginName;
			}
		} else if (result == null) {
			result = new BaseResponse();
		} else {
			// The keys are cleared in memory and on disk and user_id is removed before
			// checkKeyAndPay restarts the flow with the same callback.
			if (15 == result.retCode) {
				PayKeyStore.getInstance().clear();
				PayKeyStore.getInstance().deleteStoredFile(host.activity);
				host.keyStore.remove("user_id");
				host.checkKeyAndPay(callback);
				return;
			} else if (108 == result.retCode) {
				MessageDialogs
						.showMessage(host.activity,ResourceHelper.getLocalizedString("selrovan_pay_active_error_pws"));
				host.showPasswordDialog(callback);
				return;
			}
		}
		// Reached on success, on a null reply, and on any error code other than 15 or 108.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
