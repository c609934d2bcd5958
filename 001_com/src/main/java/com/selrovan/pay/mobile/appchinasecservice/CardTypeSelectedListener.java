/*
 * Reacts to the card type spinner on the charge page. It loads that type's denomination list from
 * PayConfig, sets the page's length limits and input patterns, and rebuilds the denomination
 * spinner. The units list is shared with the new adapter and is refilled on each selection. A new
 * ExchangeSpinnerListener carrying the type code, rate, unit label and amount view is attached
 * every time.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.ArrayList;

final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final ChargePage owner;
	private final ArrayList units;
	private final Spinner spinner;
	private final String typeCode;
	private final float rate;
	private final String unitLabel;
	private final TextView amountView;

	CardTypeSelectedListener(ChargePage chargepage, ArrayList units,
			Spinner spinner, String typeCode, float rate, String unitLabel, TextView amountView) {
		owner = chargepage;
		this.units = units;
		this.spinner = spinner;
		this.typeCode = typeCode;
		this.rate = rate;
		this.unitLabel = unitLabel;
		this.amountView = amountView;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int position, long l) {
		owner.cardTypeIndex = position;
		units.clear();
		owner.denominations.clear();
		// Positions 0, 1 and 2 each map to their own config key. Any other position leaves the
		// denomination list empty and keeps the previous limits and patterns.
		if (position == 0) {
			owner.denominations = PayConfig.getInstance(
					owner.activity).getStringList(
					"shenzhoufu_pay_szx");
			owner.idLength = 10;
			owner.pwdLength = 17;
			owner.denominationLength = 8;
			owner.amountLength = 21;
			owner.idPattern = "^[0-9]+$";
			owner.pwdPattern = "^[0-9]+$";
		} else if (position == 1) {
			owner.denominations = PayConfig.getInstance(
					owner.activity).getStringList(
					"shenzhoufu_pay_unicom");
			owner.idLength = 15;
			owner.pwdLength = 15;
			owner.denominationLength = 19;
			owner.amountLength = 19;
			owner.idPattern = "^[0-9]+$";
			owner.pwdPattern = "^[0-9]+$";
		} else if (position == 2) {
			owner.denominations = PayConfig.getInstance(
					owner.activity).getStringList(
					"shenzhoufu_pay_telecom");
			owner.idLength = 19;
			owner.pwdLength = 19;
			owner.denominationLength = 18;
			owner.amountLength = 18;
			owner.idPattern = "^[A-Za-z0-9]+$";
			owner.pwdPattern = "^[0-9]+$";
		}
		units.clear();
		// Each denomination string is parsed and divided by 100 using integer division, so "5000"
		// shows as 50 and "550" as 5, followed by the localized unit. A non-numeric entry throws
		// NumberFormatException.
		for (String s : (ArrayList<String>) owner.denominations) {
			units.add(Integer.parseInt(s) / 100
					+ ResourceHelper.getLocalizedString("selrovan_pay_unit"));
		}

		// The adapter uses a custom layout for the selected row and the platform dropdown layout
		// for the list.
		ArrayAdapter arrayadapter = new ArrayAdapter(owner.activity,
				ResourceHelper.getResourceId(
						owner.activity, "layout",
						"selrovan_pay_spinner_selected_view"), units);
		arrayadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayadapter);
		spinner.setOnItemSelectedListener(new ExchangeSpinnerListener(this,
				typeCode, rate, unitLabel, amountView));
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
