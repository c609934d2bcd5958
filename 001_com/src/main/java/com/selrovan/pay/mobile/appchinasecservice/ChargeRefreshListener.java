/*
 * Hides the keyboard and then asks ChargePage to refresh its page when the refresh view is
 * clicked.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

final class ChargeRefreshListener implements View.OnClickListener {
	private ChargePage owner;

	ChargeRefreshListener(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		ChargePage.hideKeyboard(owner);
		owner.refreshPage();
	}
}
