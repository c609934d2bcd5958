/*
 * Click handler that only dismisses the given PayAlertDialog and makes no change to the charge
 * page it holds.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class DismissClickListener implements View.OnClickListener {
	private ChargePage owner;
	private final PayAlertDialog dialog;

	DismissClickListener(ChargePage chargepage, PayAlertDialog payalertdialog) {
		owner = chargepage;
		dialog = payalertdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
