/*
 * Hides the keyboard, empties the given amount field, then calls ChargePage.refreshPage so the
 * page is rebuilt after the clear.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.EditText;

final class ClearInputListener implements View.OnClickListener {
	private ChargePage owner;
	private final EditText input;

	ClearInputListener(ChargePage owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		ChargePage.hideKeyboard(owner);
		input.setText("");
		owner.refreshPage();
	}
}
