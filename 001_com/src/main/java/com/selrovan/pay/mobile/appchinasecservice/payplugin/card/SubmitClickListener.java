/*
 * Validates the card number and password entered in the payment view and, when every check passes,
 * sends the charge request. The checks run in a fixed chain and stop at the first failure, which
 * shows one toast: empty fields, length limits, the pairing of lengths for type 0, and finally the
 * regular expressions chosen by CardTypeSelectedListener. On success the request's card fields are
 * filled, the password is DES-encrypted, and PaySubmitCallback receives the response.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SubmitClickListener implements View.OnClickListener {
	/**
	 * Package-private because PaySubmitCallback reaches the view through it.
	 */
	final CardPaymentView owner;
	
	/**
	 * @param owner the owner to set
	 */
	SubmitClickListener(CardPaymentView owner) {
		this.owner = owner;
	}
	/**
	 * Uses find, but the patterns set in CardTypeSelectedListener are anchored with ^ and $, so
	 * the whole string must match; on a mismatch a toast names the field and false is returned.
	 */
	private static boolean checkInput(CardPaymentView owner, String regex, final String card, final String name) {
		Matcher m = Pattern.compile(regex).matcher(card);
		if (!m.find()) {
			String msg = String
					.format(ResourceHelper
							.getLocalizedString("selrovan_pay_card_input_error"),
							name);

			
			Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}
	@Override
	public final void onClick(View arg0) {
		InputMethodManager imm = (InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = owner.activity.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		String cardNoStr = owner.cardNoInput.getText()
				.toString().trim();
		String cardPwdStr = owner.cardPwdInput
				.getText().toString().trim();
		// The emptiness checks, the type 0 checks and the patterns use the untrimmed text, while
		// the ranges for the other types use the trimmed text.
		String cardNoStrRaw = owner.cardNoInput.getText()
				.toString();
		String cardPwdStrRaw = owner.cardPwdInput.getText()
				.toString();
		boolean isOfficialCard = owner.payInfo.cardType == 0;
		
		
		if (TextUtils.isEmpty(cardNoStrRaw)) {
			Toast.makeText(owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_pleast_input_id"),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cardPwdStrRaw)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_pleast_input_pwd"),
					Toast.LENGTH_SHORT).show();
		} else if (!isOfficialCard && (cardNoStr.length() < owner.cardNoMin
				|| cardNoStr.length() > owner.cardNoMax)) {
			//卡号不符合要求，弹出警告。
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_error_cardno"),
					Toast.LENGTH_SHORT).show();
		} else if (!isOfficialCard && (cardPwdStr.length() < owner.cardPwdMin
				|| cardPwdStr.length() > owner.cardPwdMax)) {
			//密码不符合要求，弹出警告。
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_error_cardpassword"),
					Toast.LENGTH_SHORT).show();
		} else if (isOfficialCard && (cardNoStrRaw.length() != 10 && cardNoStrRaw.length() != 16 && cardNoStrRaw.length() != 17)) {
			// For type 0 the number must be 10, 16 or 17 characters and the password 8, 17, 18 or
			// 21 characters.
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_error_cardno"),
					Toast.LENGTH_SHORT).show();
		} else if (isOfficialCard && (cardPwdStrRaw.length() != 8 && cardPwdStrRaw.length() != 17 && cardPwdStrRaw.length() != 18 && cardPwdStrRaw.length() != 21)) {
			Toast.makeText(
					owner.activity,
					ResourceHelper.getLocalizedString("selrovan_pay_error_cardpassword"),
					Toast.LENGTH_SHORT).show();
		} else
		
		if (isOfficialCard
					&& !(
							(cardNoStrRaw.length() == 17 && cardPwdStrRaw.length() == 18)
							||
							(cardNoStrRaw.length() == 10 && cardPwdStrRaw.length() == 8)
							||
							(cardNoStrRaw.length() == 16 && cardPwdStrRaw.length() == 17)
							||
							(cardNoStrRaw.length() == 16 && cardPwdStrRaw.length() == 21)
							))
			{
				// Both lengths can be allowed yet unpaired: a 16-character number with an
				// 18-character password passes the two checks above but fails here, since 16 pairs
				// only with 17 or 21.
				Toast.makeText(
						owner.activity,
						ResourceHelper.getLocalizedString("selrovan_pay_error_pwd_to_cardno"),
						Toast.LENGTH_SHORT).show();
			}else if(
					checkInput(owner, owner.cardNoPattern, cardNoStrRaw,
							"卡号") && checkInput(owner, owner.cardPwdPattern, cardPwdStrRaw, "密码")) {
				owner.payInfo.cardId = cardNoStrRaw;
				// The number is sent as typed; only the password is DES-encrypted with
				// PayActivity.desKey before sending.
				owner.payInfo.cardPwd = DesProxy.desEncrypt(cardPwdStrRaw,
						PayActivity.desKey);
				PayRequestService.getInstance().sendAccountRequest(
						owner.activity,
						owner.payInfo,
						new PaySubmitCallback(this, owner.activity,
								ResourceHelper.getLocalizedString("gamecard_paying")));
			
		}
	}
}
