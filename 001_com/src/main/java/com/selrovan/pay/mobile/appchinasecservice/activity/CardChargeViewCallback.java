package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;

// 充值面板回调
final class CardChargeViewCallback extends ChargePage {
	private CardChargeCallback owner;

	CardChargeViewCallback(CardChargeCallback cardChargeCallback,
			PayActivity activity, ViewGroup layout) {
		super(activity, layout, null);
		owner = cardChargeCallback;
	}

	@Override
	public final void onPanelShown() {
		owner.activity.exitOnBack = false;
		owner.activity.main1Container.setVisibility(View.GONE);
		owner.activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResult(String id) {
		owner.activity.queryId = id;
		PayActivity.sendQueryRequest(owner.activity);
	}

	@Override
	public final void onPanelClosed() {
		owner.activity.exitOnBack = true;
		owner.activity.main1Container.setVisibility(View.VISIBLE);
		owner.activity.main2Container.setVisibility(View.GONE);
	}
}
