package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;

final class QuickChargePage extends ChargePage {
    private QuickChargeClickListener owner;

    QuickChargePage(QuickChargeClickListener listener, PayActivity activity, ViewGroup container) {
        super(activity, container, null);
        this.owner = listener;
    }

    @Override
    public final void onPanelShown() {
        this.owner.activity.exitOnBack = false;
        this.owner.activity.main1Container.setVisibility(View.GONE);
        this.owner.activity.main2Container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResult(String queryId) {
        this.owner.activity.queryId = queryId;
        PayActivity.sendQueryRequest(this.owner.activity);
    }

    @Override
    public final void onPanelClosed() {
        this.owner.activity.exitOnBack = true;
        this.owner.activity.main1Container.setVisibility(View.VISIBLE);
        this.owner.activity.main2Container.setVisibility(View.GONE);
    }
}
