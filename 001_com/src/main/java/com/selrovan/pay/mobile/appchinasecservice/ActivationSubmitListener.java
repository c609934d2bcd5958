/*
 * Validates the activation form and, when both fields pass, sends a passport activation request
 * whose password is encrypted with the session key held in PayActivity.desKey. The listener reads
 * its mode and status text from the owning ActiveDialogHelper, which ActiveModeSwitchListener sets
 * before a submit. The reply goes to a ChargeVerifyTask along with the dialog and the user name.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrovan.pay.mobile.model.LoginParams;
import com.selrovan.pay.mobile.protocol.ActivationRequest;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ActivationSubmitListener implements View.OnClickListener {
	/**
	 * Shared helper whose activity, loginState and statusText drive the prompts and the request
	 * type.
	 */
	final ActiveDialogHelper owner;
	private final EditText userNameET;
	private final EditText editPassword;
	private final PayAlertDialog dialog;

	ActivationSubmitListener(ActiveDialogHelper activeDialogHelper, EditText userNameET, EditText editPassword, PayAlertDialog dialog) {
		this.owner = activeDialogHelper;
		this.userNameET = userNameET;
		this.editPassword = editPassword;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Both values are trimmed first, so input of only spaces counts as empty, and leading or
		// trailing spaces do not count toward the length limit.
		String userName = userNameET.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure: empty name, empty password,
		// short name, then short password. Focus moves to the field that failed.
		if (TextUtils.isEmpty(userName)) {
			MessageDialogs.show(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_active_username_not_null"));	
			userNameET.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			MessageDialogs.show(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_active_pwd_not_null"));
			editPassword.requestFocus();
		}  else if (userName.length() < 6) {
			MessageDialogs.show(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_active_username_longer"));
			userNameET.requestFocus();
		} else if(password.length() < 6){
			MessageDialogs.show(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_active_pwd_longer"));
			editPassword.requestFocus();
		} else {
			ActivationRequest loginActive = new ActivationRequest();
			// The activation type comes from the owner's loginState; the mode switch sets it to 0.
			loginActive.activeType = owner.loginState;
			// Two parameters are sent: the user name and the password.
			loginActive.paramNum = 2;
			LoginParams para = new LoginParams();
			para.userName = userName;
			// Encrypted with the key that PayController.startPay stores in PayActivity.desKey, so
			// the result depends on which session key is current at click time.
			para.password = DesProxy.desEncrypt(password, PayActivity.desKey);
			loginActive.paramList = para;
			PayRequestService.getInstance().sendPassportRequest(owner.activity, loginActive, new ChargeVerifyTask(this, 
					owner.activity, owner.statusText, dialog, userName));
		}
	}

}
