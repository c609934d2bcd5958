/*
 * Handles the server config reply that carries the update decision. A failed reply with commandId
 * 32768 resets the stored keys and runs checkKeyAndPay again; any other failure reports an
 * ErrorResult with code -1. A successful reply that has a version URL and a qualifying update flag
 * shows an update prompt, and that prompt's listeners decide how to continue. Otherwise the
 * response goes to handleInitResponse when forceUpdate is set, or straight to the callback.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ServerConfigResponse;

final class UpdateResponseCallback implements ResponseListener {
	private PayController owner;
	private final boolean forceUpdate;
	private final PayResultCallback callback;

	UpdateResponseCallback(PayController owner, boolean forceUpdate, PayResultCallback callback) {
		this.owner = owner;
		this.forceUpdate = forceUpdate;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse response) {

		// A zero return code counts as a failure too when tokenId is null or empty.
		if(response == null || response.retCode != 0 || response.tokenId == null || "".equals(response.tokenId)) {
			// The key store, its saved file and user_id are cleared before checkKeyAndPay runs
			// again with the same callback.
			if(response != null && response.commandId == 32768) {
				PayKeyStore.getInstance().clear();
				PayKeyStore.getInstance().deleteStoredFile(owner.activity);
				owner.keyStore.remove("user_id");
				owner.checkKeyAndPay(this.callback);
			} else if(this.callback != null) {
				BaseResponse errorResult = new ErrorResult(this);
				errorResult.retCode = -1;
				this.callback.onResult(errorResult);
			}
		} else {
			ServerConfigResponse configResponse = (ServerConfigResponse)response;
			try {
				String versionUrl = configResponse.versionUrl;
				// Prompt cases: ifMust 1 always prompts, while ifMust 0 prompts only when
				// isServiceApp is true. For example, ifMust 0 in a non-service app skips the
				// prompt and falls through to the branch below.
				if(versionUrl != null && !"".equals(versionUrl) && (configResponse.ifMust == 1 || configResponse.ifMust == 0 && owner.isServiceApp)){
					int ifMust = configResponse.ifMust;
					String updateMsg;
					if (ifMust == 0 && owner.isServiceApp){
						updateMsg = ResourceHelper.getLocalizedString("selrovan_pay_confirm_update");
						PayController.showUpdateDialog(owner, versionUrl, updateMsg, false, this.callback, configResponse, this.forceUpdate);
					}else if(ifMust == 1){
						updateMsg = ResourceHelper.getLocalizedString("selrovan_pay_confirm_update");
						// Only service apps get showUpdateDialog. Other apps get a notice whose
						// single button returns the response through UpdateCancelListener.
						if (owner.isServiceApp) {
							PayController.showUpdateDialog(owner, versionUrl, updateMsg, true, this.callback, configResponse, this.forceUpdate);
						} else {
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.activity);
							builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_update"));
							builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
							builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_is_overdue"));
							builder.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new UpdateCancelListener(this, this.callback, configResponse));
							builder.show();
						}
					}
				}else{
					if(this.forceUpdate) {
						PayController.handleInitResponse(owner, configResponse, this.callback);
					} else {
						this.callback.onResult(configResponse);
					}
				}
					
			} catch (Exception e) {
				// Exceptions, such as a failed cast, are only printed, so the callback is not
				// called on that path.
				e.printStackTrace();
			}
		
		}
	}
}
