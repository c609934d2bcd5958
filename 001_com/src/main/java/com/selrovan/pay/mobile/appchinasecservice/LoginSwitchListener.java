/*
 * Moves the activation dialog from its first panel to the login panel and resets the inputs and
 * labels that go with it.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class LoginSwitchListener implements View.OnClickListener {
	private ActiveDialogHelper owner;
	private final View activePanel;
	private final View loginPanel;
	private final Button actionButton;
	private final EditText usernameInput;
	private final EditText passwordInput;

	LoginSwitchListener(ActiveDialogHelper owner, View activePanel, View loginPanel, Button actionButton, EditText usernameInput, EditText passwordInput) {
		this.owner = owner;
		this.activePanel = activePanel;
		this.loginPanel = loginPanel;
		this.actionButton = actionButton;
		this.usernameInput = usernameInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(View v) {
		activePanel.setVisibility(View.GONE);
		loginPanel.setVisibility(View.VISIBLE);
		// Records login mode on the shared helper as loginState 1, and stores the localized status
		// text there.
		owner.loginState = 1;
		owner.statusText = ResourceHelper.getLocalizedString("selrovan_pay_active_activing");
		// The button passed in is the dialog's sure button, now labeled with the localized "login"
		// string.
		actionButton.setText(ResourceHelper.getLocalizedString("login"));
		// Both inputs are emptied, so nothing typed before the switch stays in the login fields.
		usernameInput.setText("");
		passwordInput.setText("");
	}

}
