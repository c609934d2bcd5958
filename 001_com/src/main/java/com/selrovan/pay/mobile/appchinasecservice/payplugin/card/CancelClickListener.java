/*
 * Handles the cancel button of the card payment form: it closes the soft keyboard and then lets
 * the owning view end its loading state through hideLoading.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.card;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CancelClickListener implements View.OnClickListener {

	
	private CardPaymentView owner;
	/**
	 * @param owner the owner to set
	 */
	CancelClickListener(CardPaymentView owner) {
		this.owner = owner;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		InputMethodManager imm = (InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = owner.activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard step is skipped.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		owner.hideLoading();
	}

}
