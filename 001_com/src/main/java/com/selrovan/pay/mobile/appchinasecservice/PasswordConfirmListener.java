/*
 * Checks the password typed into a dialog. It either sends the password on for authentication or
 * reports the problem and shows the password dialog again. The trimmed text is stored in the
 * controller's password field before any check, so sendAuthRequest reads it from there.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	private PayController owner;
	private final EditText input;
	private final PayResultCallback callback;

	PasswordConfirmListener(PayController owner, EditText input, PayResultCallback callback) {
		this.owner = owner;
		this.input = input;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean validFlag = true;
		this.owner.password = this.input.getText().toString().trim();
		// Each failing check shows an error, reopens the dialog with the same callback and stops,
		// so only the first failure is reported.
		if(this.owner.password == null || "".equals(this.owner.password)) {
			MessageDialogs.showError(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_psw_empty"));
			this.owner.showPasswordDialog(this.callback);
			return;
		}

		// Length must be 6 to 20 characters inclusive, counted after trimming.
		if(this.owner.password.length() < 6 || this.owner.password.length() > 20) {
			MessageDialogs.showError(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_password2"));
			this.owner.showPasswordDialog(this.callback);
			return;
		}

		String targetStr = this.owner.password;
		int i;
		// Every character must be an ASCII digit or letter. For example, "abc12!" stops at '!' and
		// fails.
		for(i = 0; i < targetStr.length(); ++i) {
			if(!"1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(String.valueOf(targetStr.charAt(i)))) {
				validFlag = false;
				break;
			}
		}

		if(!validFlag) {
			MessageDialogs.showError(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_password4"));
			this.owner.showPasswordDialog(this.callback);
		} else {
			this.owner.sendAuthRequest(this.callback);
		}
	}
}
