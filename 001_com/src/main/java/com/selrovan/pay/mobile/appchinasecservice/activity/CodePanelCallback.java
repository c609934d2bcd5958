package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.AppContext;

// 代码面板回调
final class CodePanelCallback extends AppContext {
	private PayItemClickListener owner;

	CodePanelCallback(PayItemClickListener clickListener, PayActivity activity,
                      ViewGroup layout, String phone) {
		super(activity, layout, phone);
		owner = clickListener;
	}

	@Override
	public final void showAltView() {
		owner.activity.exitOnBack = false;
		owner.activity.main1Container.setVisibility(View.GONE);
		owner.activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onCodeEntered(String chargeId) {
		owner.activity.queryId = chargeId;
		PayActivity.requeryPayResult(owner.activity);
	}

	@Override
	public final void showMainView() {
		owner.activity.exitOnBack = true;
		owner.activity.main1Container.setVisibility(View.VISIBLE);
		owner.activity.main2Container.setVisibility(View.GONE);
	}
}
