/*
 * Quick charge button handler that shows the warning dialog when activation is missing. Otherwise
 * it records event 9, clears hasPresetAmount and opens a new MainChargePage in main2Container with
 * no message, replacing whatever chargePage held.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.statistics.Statistics;

final class QuickChargeClickListener implements View.OnClickListener {
    final PayActivity activity;

    QuickChargeClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        if(!PayActivity.isActivated) {
            PayActivity.showYydWarnDialog(this.activity);
        } else {
            Statistics.getInstance(this.activity).recordEvent(9, "");
            this.activity.hasPresetAmount = false;
            this.activity.chargePage = new MainChargePage(this.activity, this.activity.main2Container, null);
            this.activity.chargePage.show();
        }

    }
}
