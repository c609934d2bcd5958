/*
 * Handles the user authentication reply. On success it stores the user id and decrypts userDc with
 * the shared DES key. It then joins the decrypted value with device identifiers and saves the
 * result to PayKeyStore. The callback always receives a response: a null reply is replaced by a
 * new BaseResponse, and a failed reply is shown in a toast first.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.TextUtils;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.UserAuthResponse;

final class UserInfoCallback implements ResponseListener {
	private PayController owner;
	private final PayResultCallback callback;

	UserInfoCallback(PayController owner, PayResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse response) {
		if (response != null && response.retCode == 0) {
			UserAuthResponse authResponse = (UserAuthResponse)response;
			this.owner.keyStore.putString("user_id", authResponse.userId);

			String decryptedDc = DesProxy.decryptMessage(authResponse.userDc, PayActivity.desKey);
			String deviceDc;
			// The stored string is fingerprint|subscriber id|decrypted value, or
			// fingerprint|decrypted value when the subscriber id is empty.
			if (!TextUtils.isEmpty(DeviceInfo.getSubscriberId(this.owner.activity))) {
				deviceDc = String.valueOf(DeviceInfo.getDeviceFingerprint(this.owner.activity)) + "|" + DeviceInfo.getSubscriberId(this.owner.activity) + "|" + decryptedDc;
			} else {
				deviceDc = String.valueOf(DeviceInfo.getDeviceFingerprint(this.owner.activity)) + "|" + decryptedDc;
			}

			PayKeyStore.getInstance().setDeviceDc(deviceDc);
			PayKeyStore.getInstance().saveToStorage(this.owner.activity);
		} else if (response == null) {
			// Replacing null means the callback below never receives a null response.
			response = new BaseResponse();
		} else {
			Toast.makeText(this.owner.activity, response.errorMsg, Toast.LENGTH_SHORT).show();
		}

		if (this.callback != null) {
			this.callback.onResult(response);
		}
	}
}
