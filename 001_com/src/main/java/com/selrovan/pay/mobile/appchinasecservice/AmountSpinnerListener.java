/*
 * Keeps ChargePage.amount in step with the amount spinner by parsing the selected entry of
 * amountList as an integer.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;

final class AmountSpinnerListener implements AdapterView.OnItemSelectedListener {
	private ChargePage owner;

	AmountSpinnerListener(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// An entry that is not a whole number, such as "10.5", leaves amount at its previous
		// value.
		try {
			owner.amount = Integer.parseInt((String) owner.amountList.get(position));
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
