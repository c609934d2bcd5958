package com.android.vending.billing;

import android.app.Activity;

/**
 * Receives what BillingService learns from the store.
 */
public abstract class BillingHandler {
	protected final Activity activity;

	public BillingHandler(Activity activity) {
		this.activity = activity;
	}

	public abstract void onCheckBillingSupportedResponse(int response);

	public abstract void onRestoreTransactionResponse(int response);

	public abstract void onError(int value, int code);

	public abstract void onPurchaseStateChange();
}
