/*
 * Game card payment page for a pay item. Building it swaps main1Container for main2Container and
 * turns off exit-on-back, cancelling restores both, and success makes the activity query the
 * payment result.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard.GameCardPage;
import com.selrovan.pay.mobile.protocol.CardPayRequest;

// 支付卡支付回调
final class PayPluginCallback extends GameCardPage {
	private PayItemClickListener owner;

	PayPluginCallback(PayItemClickListener clickListener, PayActivity activity,
                      ViewGroup layout, CardPayRequest request) {
		super(activity, layout, request);
		owner = clickListener;
	}

	@Override
	public final void onBuildStart() {
		// onBuildStart and onCancel must stay mirror images, or back handling and the visible
		// container fall out of step.
		owner.activity.exitOnBack = false;
		owner.activity.main1Container.setVisibility(View.GONE);
		owner.activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onCancel() {
		owner.activity.exitOnBack = true;
		owner.activity.main1Container.setVisibility(View.VISIBLE);
		owner.activity.main2Container.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess() {
		owner.activity.queryPayResult();
	}
}
