/*
 * Opens a HubTipsPanel in the activity's second tab layout. The panel is titled with the localized
 * pay_hub_tips string and filled with the order's cpHelpInfo, and statistics event 13 is recorded.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.statistics.Statistics;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class HubTipsClickListener implements View.OnClickListener {
    final PayActivity activity;

    HubTipsClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the service info panel first and removes its queued message 4, so the panel is
        // not left open under the help view and the delayed message does not arrive later.
        if(this.activity.cpInfoView.getVisibility() == View.VISIBLE) {
            this.activity.cpInfoView.setVisibility(View.GONE);
            this.activity.innerHandler.removeMessages(4);
        }

        Statistics.getInstance(this.activity).recordEvent(13, "");
        String title = ResourceHelper.getLocalizedString("pay_hub_tips");
        String content = this.activity.order.cpHelpInfo;
        HubTipsPanel panel = new HubTipsPanel(this, this.activity, this.activity.tab2Layout, title, content);
        panel.show();
    }
}
