/*
 * Toggles a pair of detail panels on each click. The activity's shared detailExpanded flag decides
 * the direction: expanding shows both panels and sets the up arrow, collapsing hides them and sets
 * the down arrow. The flag is flipped so the next click does the opposite.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.ImageView;

import com.selrovan.pay.statistics.Statistics;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class DetailExpandClickListener implements View.OnClickListener {
    private PayActivity activity;
    private final View detailPanel;
    private final View extraPanel;
    private final ImageView arrowImage;

    DetailExpandClickListener(PayActivity payActivity, View detail, View extra, ImageView arrow) {
        this.activity = payActivity;
        this.detailPanel = detail;
        this.extraPanel = extra;
        this.arrowImage = arrow;
    }

    @Override
    public final void onClick(View view) {
        // The flag is read from the activity rather than from this listener, so any other code
        // that sets detailExpanded changes what the next click does.
        if(this.activity.detailExpanded) {
            this.activity.detailExpanded = false;
            this.detailPanel.setVisibility(View.GONE);
            this.extraPanel.setVisibility(View.GONE);
            // Arrow drawables are looked up by resource name through ResourceHelper on every click
            // rather than cached.
            this.arrowImage.setImageResource(ResourceHelper.getResourceId(this.activity, "drawable", "selrovan_pay_arrow_down"));
        } else {
            // Statistics event 10 is recorded only when expanding, never when collapsing.
            Statistics.getInstance(this.activity).recordEvent(10, "");
            this.activity.detailExpanded = true;
            this.detailPanel.setVisibility(View.VISIBLE);
            this.extraPanel.setVisibility(View.VISIBLE);
            this.arrowImage.setImageResource(ResourceHelper.getResourceId(this.activity, "drawable", "selrovan_pay_arrow_up"));
        }

    }
}
