/*
 * Closes the charge page's panel through ChargePage.closePanel when the back view is clicked.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

final class ChargeBackClickListener implements View.OnClickListener {
	private ChargePage owner;

	ChargeBackClickListener(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.closePanel();
	}
}
