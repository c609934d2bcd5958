/*
 * Validates the game card charge form when its button is tapped. If every field passes, it stores
 * the card id, password and amount on the owning ChargePage and asks the page to show a formatted
 * charge total. Checks run in a fixed order: amount, id, password, then the denomination check.
 * Only the first failing check shows a short Toast, and a failure leaves the page's card fields
 * unchanged.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class AmountInputClickListener implements View.OnClickListener {
	private ChargePage owner;
	private final EditText idField;
	private final EditText pwdField;
	private final EditText amountField;
	private final String decimalDigits;
	private final float ratio;
	private final String unit;

	AmountInputClickListener(ChargePage chargepage, EditText idEdit,
			EditText pwdEdit, EditText amountEdit, String digits, float ratio, String unit) {
		owner = chargepage;
		idField = idEdit;
		pwdField = pwdEdit;
		amountField = amountEdit;
		decimalDigits = digits;
		this.ratio = ratio;
		this.unit = unit;
	}

	@Override
	public final void onClick(View view) {
		// Runs before any validation, so it happens whether or not the input is accepted.
		owner.forceHide();
		String id = idField.getText().toString();
		String pwd = pwdField.getText().toString();
		String amount = amountField.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper
							.getLocalizedString("gamecard_card_amount"), 0).show();
		} else if (TextUtils.isEmpty(id)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("gamecard_id_error"), 0).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("gamecard_pwd_error"), 0).show();
		} else if (!ChargePage.isValidDenomination(amountField)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_input_correct_deno"), 0).show();
		} else {
			owner.cardId = id;
			owner.cardPwd = pwd;
			// The amount is parsed only after isValidDenomination has accepted the field.
			owner.amount = Integer.parseInt(amount);
			// Derives the displayed total as amount times 100 divided by ratio, printed with
			// decimalDigits decimals; for example amount 10, ratio 100 and digits "2" gives
			// "10.00".
			amount = String.format("%1." + decimalDigits + "f",
					((float) (owner.amount * 100) / ratio));
			// A result such as "10.00" is passed through stripTrailingZeros, while one such as
			// "10.25" is kept as it is.
			if (amount.endsWith("0")) {
				amount = PayFormatUtils.stripTrailingZeros(amount);
			}
			// The unit is appended to the number before it is inserted into the localized total
			// template.
			amount = String.format(
					ResourceHelper.getLocalizedString("selrovan_pay_chargetotal"),
					amount + unit);
			owner.showChargeTotal(amount);
		}
	}
}
