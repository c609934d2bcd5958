package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;

// 余额不足时的充值面板
final class ShortfallChargePage extends ChargePage {
	private PayItemClickListener owner;

	ShortfallChargePage(PayItemClickListener clickListener, PayActivity activity,
                      ViewGroup layout, String phone) {
		super(activity, layout, phone);
		owner = clickListener;
	}

	@Override
	public final void onPanelShown() {
		owner.activity.exitOnBack = false;
		owner.activity.main1Container.setVisibility(View.GONE);
		owner.activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResult(String chargeId) {
		owner.activity.queryId = chargeId;
		PayActivity.sendQueryRequest(owner.activity);
	}

	@Override
	public final void onPanelClosed() {
		owner.activity.exitOnBack = true;
		owner.activity.main1Container.setVisibility(View.VISIBLE);
		owner.activity.main2Container.setVisibility(View.GONE);
	}
}
