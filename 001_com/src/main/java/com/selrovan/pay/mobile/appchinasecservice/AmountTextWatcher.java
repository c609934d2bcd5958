/*
 * Recomputes the displayed charge total whenever the amount field changes. It scales the typed
 * value and writes it, with a unit suffix, into the localized selrovan_pay_chargetotal template.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class AmountTextWatcher implements TextWatcher {
	private ChargePage owner;
	private final EditText inputField;
	private final String decimalPlaces;
	private final float divisor;
	private final String unitSuffix;
	private final TextView totalView;

	AmountTextWatcher(ChargePage owner, EditText inputField, String decimalPlaces, float divisor, String unitSuffix, TextView totalView) {
		this.owner = owner;
		this.inputField = inputField;
		this.decimalPlaces = decimalPlaces;
		this.divisor = divisor;
		this.unitSuffix = unitSuffix;
		this.totalView = totalView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String v = inputField.getText().toString();
		try {
			// Example: input "5" with divisor 10 and decimalPlaces "2" gives 500, then 50.0.
			// "%1.2f" formats that as "50.00", which ends in 0 and so goes through
			// stripTrailingZeros.
			float num = Float.parseFloat(v) * 100;
			num /= divisor;
			v = String.format("%1." + decimalPlaces + "f", num);
			if (v.endsWith("0")) v = PayFormatUtils.stripTrailingZeros(v);
			String value = String.format(ResourceHelper.getLocalizedString("selrovan_pay_chargetotal"), v + unitSuffix);
			totalView.setText(value);
		} catch (Exception e) {
			totalView.setText("");
		}
	}
}
