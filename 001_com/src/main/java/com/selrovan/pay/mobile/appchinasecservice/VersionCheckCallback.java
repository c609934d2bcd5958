/*
 * Handles the public-key reply that opens the pay flow. A reply that carries a version URL stops
 * at an update prompt. A successful reply without one wipes the key store and three preference
 * files, then stores a fresh key sequence, the client RSA keys and the server's public and modulus
 * keys. It saves these and calls startPay. A null or failed reply stops the progress display when
 * the callback is a LoadingDialog and finishes the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.ClientRsaKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.PublicKeyResponse;

final class VersionCheckCallback implements ResponseListener {
	private PayController owner;
	private final PayResultCallback callback;
	private final ClientRsaKeys config;
	private final boolean forceUpdate;

	VersionCheckCallback(PayController owner, PayResultCallback callback, ClientRsaKeys config) {
		this.owner = owner;
		this.callback = callback;
		this.config = config;
		// Set to true, so startPay is always called with true from here.
		this.forceUpdate = true;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse response) {
		if(response != null && response.retCode == 0) {
			PublicKeyResponse keyResponse = (PublicKeyResponse)response;
			String versionUrl = keyResponse.versionUrl;
			if(!TextUtils.isEmpty(versionUrl)) {
				// Service apps get the important-update dialog with no config response attached.
				// Other apps get a notice whose button is handled by ConfirmClickListener with the
				// raw response.
				if(owner.isServiceApp) {
					PayController.showUpdateDialog(owner, versionUrl, ResourceHelper.getLocalizedString("selrovan_pay_important_update"), true, this.callback, null, true);
				} else {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.activity);
					builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_update"));
					builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
					builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_is_overdue"));
					builder.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new ConfirmClickListener(this, this.callback, response));
					builder.show();
				}
			} else {
				Context context = owner.activity;
				// Old state is cleared first, so the new keys set below are saved into an emptied
				// store and fresh preference files.
				PayKeyStore.getInstance().clear();
				PayKeyStore.getInstance().deleteStoredFile(context);
				SharedPreferences.Editor editor = context.getSharedPreferences("selrovan_pay_default", Context.MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
				SharedPreferences.Editor tmpKeyEditor = context.getSharedPreferences("selrovan_pay_tmpkeyfile", Context.MODE_PRIVATE).edit();
				tmpKeyEditor.clear();
				tmpKeyEditor.commit();
				SharedPreferences.Editor helpEditor = context.getSharedPreferences("HelpInfo", Context.MODE_PRIVATE).edit();
				helpEditor.clear();
				helpEditor.commit();
				// DesProxy.initKey returns the key sequence number that is stored with the new
				// keys.
				int keySeq = DesProxy.initKey();
				PayKeyStore.getInstance().setKeySeq(keySeq);
				PayKeyStore.getInstance().setClientPrivateKey(config.getPrivateKey());
				PayKeyStore.getInstance().setClientModulusKey(config.getModulusKey());
				PayKeyStore.getInstance().setServPublicKey(keyResponse.servPublicKey);
				PayKeyStore.getInstance().setServModulusKey(keyResponse.servModKey);
				// Keys are saved to storage before startPay runs.
				PayKeyStore.getInstance().saveToStorage(owner.activity);
				owner.startPay(callback, this.forceUpdate);
			}
		} else {
			if(callback != null && callback instanceof LoadingDialog) {
				((LoadingDialog)callback).dismissProgress();
			}

			owner.activity.finish();
		}
	}
}
