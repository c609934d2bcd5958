/*
 * Card charge payment view for a pay item. onPrepareView shows main2Container and disables
 * exit-on-back, hideLoading reverses that, and a successful payment makes the activity query the
 * result.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.card.CardPaymentView;
import com.selrovan.pay.mobile.protocol.CardChargeRequest;

// 充值支付回调
final class PaymentPanelCallback extends CardPaymentView {
	private PayItemClickListener owner;

	PaymentPanelCallback(PayItemClickListener clickListener,
                         PayActivity activity, ViewGroup layout, CardChargeRequest request) {
		super(activity, layout, request);
		owner = clickListener;
	}

	@Override
	public final void onPaymentSuccess() {
		owner.activity.queryPayResult();
	}

	@Override
	public final void onPrepareView() {
		owner.activity.exitOnBack = false;
		owner.activity.main1Container.setVisibility(View.GONE);
		owner.activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideLoading() {
		// Besides ending a loading state, this restores main1Container and exit-on-back, returning
		// the user to the main screen.
		owner.activity.exitOnBack = true;
		owner.activity.main1Container.setVisibility(View.VISIBLE);
		owner.activity.main2Container.setVisibility(View.GONE);
	}
}
