/*
 * Opens a ConsumeHistoryPanel in the activity's second tab layout, loads its first page and
 * records statistics event 14.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.statistics.Statistics;

final class ConsumeHistoryClickListener implements View.OnClickListener {
    final PayActivity activity;

    ConsumeHistoryClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the service info panel first and removes the message 4 that
        // HintPanelToggleListener queues when showing it, so that delayed message does not arrive
        // after the panel is gone.
        if(this.activity.cpInfoView.getVisibility() == View.VISIBLE) {
            this.activity.cpInfoView.setVisibility(View.GONE);
            this.activity.innerHandler.removeMessages(4);
        }

        Statistics.getInstance(this.activity).recordEvent(14, "");
        ConsumeHistoryPanel panel = new ConsumeHistoryPanel(this, this.activity, this.activity.tab2Layout);
        panel.loadFirstPage();
    }
}
