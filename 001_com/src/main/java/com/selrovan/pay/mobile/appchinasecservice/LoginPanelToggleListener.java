/*
 * Shows the first panel and hides the second; in the activation dialog this undoes
 * LoginSwitchListener.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

final class LoginPanelToggleListener implements View.OnClickListener {
	private ActiveDialogHelper owner;
	private final View shownPanel;
	private final View hiddenPanel;

	LoginPanelToggleListener(ActiveDialogHelper owner, View shownPanel, View hiddenPanel) {
		this.owner = owner;
		this.shownPanel = shownPanel;
		this.hiddenPanel = hiddenPanel;
	}

	@Override
	public final void onClick(View v) {
		// Only visibility changes here. loginState, statusText and the sure button's label stay as
		// the switch left them.
		shownPanel.setVisibility(View.VISIBLE);
		hiddenPanel.setVisibility(View.GONE);
	}

}
