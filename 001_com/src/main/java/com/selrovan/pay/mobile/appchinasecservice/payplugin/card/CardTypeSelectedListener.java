/*
 * Applies the input rules of the selected card type to the payment view. It stores the type ID in
 * the request and sets the number and password length ranges and patterns that SubmitClickListener
 * checks.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.card;

import android.view.View;
import android.widget.AdapterView;

final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	private CardPaymentView owner;
	/**
	 * @param owner the owner to set
	 */
	CardTypeSelectedListener(CardPaymentView owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(
			AdapterView parent, View view, int position, long id) {
		// The position indexes cardTypeIds, which showView filled in the same order as the spinner
		// entries.
		owner.payInfo.cardType = owner.cardTypeIds.get(position);
		// 根据卡类型设置相应的卡号和密码限制。
		if (owner.payInfo.cardType == 0) {
			// For type 0 the ranges are set, but SubmitClickListener checks fixed length pairs
			// instead.
			owner.cardNoMin = 10;
			owner.cardNoMax = 17;
			owner.cardPwdMin = 8;
			owner.cardPwdMax = 21;
			owner.cardNoPattern = "^[0-9]+$";
			owner.cardPwdPattern= "^[0-9]+$";
			return;
		}
		// Type 1 needs a 15-digit number and a 19-digit password; type 2 needs a 19-character
		// letter-or-digit number and an 18-digit password. Any other type leaves the previous
		// limits and patterns in place.
		if (owner.payInfo.cardType == 1) {
			owner.cardNoMin = 15;
			owner.cardNoMax = 15;
			owner.cardPwdMin= 19;
			owner.cardPwdMax = 19;
			owner.cardNoPattern = "^[0-9]+$";
			owner.cardPwdPattern= "^[0-9]+$";
		} else if (owner.payInfo.cardType == 2) {
			owner.cardNoMin= 19;
			owner.cardNoMax = 19;
			owner.cardPwdMin = 18;
			owner.cardPwdMax = 18;
			owner.cardNoPattern = "^[A-Za-z0-9]+$";
			owner.cardPwdPattern = "^[0-9]+$";
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
		
	}

}
