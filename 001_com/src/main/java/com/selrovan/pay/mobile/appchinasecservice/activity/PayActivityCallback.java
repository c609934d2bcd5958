/*
 * Activation result hook from ActiveDialogHelper. Success shows the logged-in state through
 * PayActivity.showLoggedIn, and failure goes to PayActivity.onDeactivated, both on the clicked
 * listener's activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.ActiveDialogHelper;

// 激活结果回调
final class PayActivityCallback extends ActiveDialogHelper {
	private ActivateClickListener owner;

	PayActivityCallback(ActivateClickListener clickListener, PayActivity activity) {
		super(activity);
		owner = clickListener;
	}

	@Override
	public final void onActiveResult(boolean activeRet) {
		if (activeRet) {
			PayActivity.showLoggedIn(owner.activity);
		} else {
			PayActivity.onDeactivated(owner.activity);
		}
	}
}
