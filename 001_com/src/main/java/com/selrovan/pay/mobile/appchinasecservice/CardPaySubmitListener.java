/*
 * Checks the card number and password typed into a card payment form. If they pass, it starts a
 * charge by requesting a transaction id, and CardChargeCallback sends the follow-up card request
 * using the raw inputs and the chosen amount. Checks run in a fixed order, and only the first
 * failure is reported, as a short toast. Length bounds and patterns come from fields on the
 * ChargePage owner, and card type index 0 switches to a fixed table of accepted lengths.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.ChargeRequest;

final class CardPaySubmitListener implements View.OnClickListener {
	final ChargePage owner;
	private final EditText passwordInput;
	private final EditText cardNoInput;

	CardPaySubmitListener(ChargePage owner, EditText passwordInput, EditText cardNoInput) {
		this.owner = owner;
		this.passwordInput = passwordInput;
		this.cardNoInput = cardNoInput;
	}

	@Override
	public final void onClick(View v) {
		ChargePage.resetErrors(this.owner);
		String trimmedPwd = this.passwordInput.getText().toString().trim();
		String trimmedCardNo = this.cardNoInput.getText().toString().trim();
		// The emptiness checks and the type-0 length table use the untrimmed text, while the
		// owner-configured bounds use trimmed text, so surrounding spaces count only in the
		// former.
		String rawCardNo = this.cardNoInput.getText().toString();
		String rawPwd = this.passwordInput.getText().toString();
		boolean isMonternetCard = (this.owner.cardTypeIndex == 0);
		if(TextUtils.isEmpty(rawCardNo)) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(rawPwd)) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
		} else if((trimmedCardNo.length() < this.owner.idLength || trimmedCardNo.length() > this.owner.pwdLength) && !isMonternetCard) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_cardno"), Toast.LENGTH_SHORT).show();
		} else if((trimmedPwd.length() < this.owner.denominationLength || trimmedPwd.length() > this.owner.amountLength) && !isMonternetCard) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
		} else if(isMonternetCard && rawCardNo.length() != 10 && rawCardNo.length() != 16 && rawCardNo.length() != 17) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_cardno"), Toast.LENGTH_SHORT).show();
		} else if(isMonternetCard && rawPwd.length() != 8 && rawPwd.length() != 17 && rawPwd.length() != 18 && rawPwd.length() != 21) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
		} else if(isMonternetCard && !(rawCardNo.length() == 17 && rawPwd.length() == 18 || rawCardNo.length() == 10 && rawPwd.length() == 8 || rawCardNo.length() == 16 && rawPwd.length() == 17 || rawCardNo.length() == 16 && rawPwd.length() == 21)) {
			Toast.makeText(this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
		} else if(ChargePage.validateField(this.owner, this.owner.idPattern, rawCardNo, ResourceHelper.getLocalizedString("szfcard_card_tip")) && ChargePage.validateField(this.owner, this.owner.pwdPattern, rawPwd, ResourceHelper.getLocalizedString("szfcard_psw_tip"))) {
			// The amount is the denominations entry at owner.selectedIndex parsed as an integer,
			// so a non-numeric entry throws NumberFormatException.
			int selectedAmount = Integer.valueOf((String) this.owner.denominations.get(this.owner.selectedIndex)).intValue();
			ChargeRequest chargeRequest = new ChargeRequest();
			chargeRequest.amount = selectedAmount;
			chargeRequest.reqSource = 3;
			chargeRequest.accountType = 7;
			chargeRequest.chargeType = 2;
			PayRequestService.getInstance().sendAccountRequest(this.owner.activity, chargeRequest, new CardChargeCallback(this, this.owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_getting_chr_trans_id"), rawCardNo, rawPwd, selectedAmount));
		}
	}
}
