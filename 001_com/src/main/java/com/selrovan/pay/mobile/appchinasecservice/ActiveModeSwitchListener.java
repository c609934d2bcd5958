/*
 * Switches the activation dialog from its choice panel to the entry form in registration mode. It
 * hides the panel, shows the form, sets the owner's loginState to 0 and its status text, relabels
 * the submit button and empties both fields. ActivationSubmitListener later reads loginState and
 * statusText from the same owner.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ActiveModeSwitchListener implements View.OnClickListener {
	private ActiveDialogHelper owner;
	private final Button btn;
	private final View panelView;
	private final View formView;
	private final EditText editUserName;
	private final EditText editPassword;

	ActiveModeSwitchListener(ActiveDialogHelper activeDialogHelper, View panelView, View formView,
			Button btn, EditText editUserName, EditText editPassword) {
		this.owner = activeDialogHelper;
		this.panelView = panelView;
		this.formView = formView;
		this.btn = btn;
		this.editUserName = editUserName;
		this.editPassword = editPassword;
	}

	@Override
	public final void onClick(View v) {
		panelView.setVisibility(View.GONE);
		formView.setVisibility(View.VISIBLE);
		// Zero is the value that ActivationSubmitListener copies into the request's activeType.
		owner.loginState = 0;
		owner.statusText = ResourceHelper.getLocalizedString("selrovan_pay_active_reging");
		btn.setText(ResourceHelper.getLocalizedString("selrovan_pay_active_reg"));
		// Both fields are cleared so that text from an earlier attempt is not submitted again.
		editUserName.setText("");
		editPassword.setText("");
	}
}
