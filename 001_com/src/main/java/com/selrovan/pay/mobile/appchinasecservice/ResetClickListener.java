/*
 * Reset button handler: calls forceHide, resets the charge page, then puts the current titleView
 * back to the default title. This means a channel form must already have set titleView.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ResetClickListener implements View.OnClickListener {
	private ChargePage owner;

	ResetClickListener(ChargePage chargepage) {
		owner = chargepage;
	}

	@Override
	public final void onClick(View view) {
		owner.forceHide();
		owner.reset();
		owner.titleView.setText(ResourceHelper
				.getLocalizedString("selrovan_pay_title_default"));
	}
}
