package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.statistics.Statistics;

final class ServiceOpenClickListener implements View.OnClickListener {
    final PayActivity activity;

    ServiceOpenClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.cpInfoView.getVisibility() == View.VISIBLE) {
            this.activity.cpInfoView.setVisibility(View.GONE);
            this.activity.innerHandler.removeMessages(4);
        }

        Statistics.getInstance(this.activity).recordEvent(14, "");
        SpinnerPanelCallback panel = new SpinnerPanelCallback(this, this.activity, this.activity.tab2Layout);
        panel.loadFirstPage();
    }
}
