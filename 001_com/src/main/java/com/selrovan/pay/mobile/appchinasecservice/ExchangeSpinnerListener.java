/*
 * Keeps the charge-total label in step with the chosen denomination. Each selection stores its
 * position as the page's selectedIndex, then divides that denomination by rate. The result is
 * formatted with decimalPattern decimals, trailing zeros are stripped, and it is shown with the
 * unit in a localized template.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ExchangeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private CardTypeSelectedListener owner;
	private final String decimalPattern;
	private final float rate;
	private final String unit;
	private final TextView totalView;

	ExchangeSpinnerListener(CardTypeSelectedListener owner, String decimalPattern, float rate, String unit, TextView totalView) {
		this.owner = owner;
		this.decimalPattern = decimalPattern;
		this.rate = rate;
		this.unit = unit;
		this.totalView = totalView;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		this.owner.owner.selectedIndex = position;
		// Example: decimalPattern "2", denomination "50" and rate 10 give format "%1.2f" applied
		// to 5.0, which is "5.00". That string ends in 0, so it is passed to stripTrailingZeros.
		String formatted = String.format("%1." + this.decimalPattern + "f", (float)Integer.parseInt((String)this.owner.owner.denominations.get(this.owner.owner.selectedIndex)) / this.rate);
		String displayAmount = formatted;
		if(formatted.endsWith("0")) {
			displayAmount = PayFormatUtils.stripTrailingZeros(formatted);
		}

		formatted = String.format(ResourceHelper.getLocalizedString("selrovan_pay_chargetotal"), displayAmount + this.unit);
		this.totalView.setText(formatted);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// With nothing selected, the index falls back to the first denomination, but the label
		// keeps its old text.
		this.owner.owner.selectedIndex = 0;
	}
}
