/*
 * Keeps the charge page's selected card type in step with a spinner. The selected position indexes
 * two parallel lists: names supplies cardType and values supplies cardTypeName. Both lists must
 * match the spinner's items in order and length.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class UnitSelectedListener implements AdapterView.OnItemSelectedListener {
	private ChargePage owner;
	private final ArrayList names;
	private final ArrayList values;

	UnitSelectedListener(ChargePage chargepage, ArrayList names,
			ArrayList values) {
		owner = chargepage;
		this.names = names;
		this.values = values;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int position, long l) {
		owner.cardType = (String) names.get(position);
		owner.cardTypeName = (String) values.get(position);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
