package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;

// 充值面板：代替主界面显示，提交后查询充值结果
final class MainChargePage extends ChargePage {

	MainChargePage(PayActivity activity, ViewGroup layout, String tip) {
		super(activity, layout, tip);
	}

	@Override
	public final void onPanelShown() {
		activity.exitOnBack = false;
		activity.main1Container.setVisibility(View.GONE);
		activity.main2Container.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResult(String id) {
		activity.queryId = id;
		PayActivity.sendQueryRequest(activity);
	}

	@Override
	public final void onPanelClosed() {
		activity.exitOnBack = true;
		activity.main1Container.setVisibility(View.VISIBLE);
		activity.main2Container.setVisibility(View.GONE);
	}
}
