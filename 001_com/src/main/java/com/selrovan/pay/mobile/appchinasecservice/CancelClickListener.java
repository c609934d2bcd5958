/*
 * Cancel button handler for ChargePage: it calls forceHide and then reset on the page, in that
 * order.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ChargePage owner;

	CancelClickListener(ChargePage chargepage) {
		owner = chargepage;
	}

	@Override
	public final void onClick(View view) {
		owner.forceHide();
		owner.reset();
	}
}
