package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;

final class PayStatusCallback extends ChargePage {
    private PayEntryClickListener owner;

    PayStatusCallback(PayEntryClickListener listener, PayActivity activity, ViewGroup container) {
        super(activity, container, (String)null);
        this.owner = listener;
    }

    @Override
    public final void onPanelShown() {
        PayActivity payActivity = this.owner.activity;
        payActivity.exitOnBack = false;
        payActivity.main1Container.setVisibility(View.GONE);
        payActivity.main2Container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResult(String queryId) {
        PayActivity payActivity = this.owner.activity;
        payActivity.queryId = queryId;
        PayActivity.sendQueryRequest(this.owner.activity);
    }

    @Override
    public final void onPanelClosed() {
        PayActivity payActivity = this.owner.activity;
        payActivity.exitOnBack = true;
        payActivity.main1Container.setVisibility(View.VISIBLE);
        payActivity.main2Container.setVisibility(View.GONE);
    }
}
