/*
 * Toggles the service info panel. When the panel is hidden, it records event 12 and copies the
 * order's phone, email and time into their rows, making each non-empty one visible. The panel is
 * shown, and message 4 is queued on the activity's handler for 5000 ms later, only if at least one
 * row was filled. When the panel is visible, a click simply hides it.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.TextUtils;
import android.view.View;

import com.selrovan.pay.statistics.Statistics;

final class HintPanelToggleListener implements View.OnClickListener {
    private PayActivity activity;

    HintPanelToggleListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.cpInfoView.getVisibility() == View.GONE) {
            Statistics.getInstance(this.activity).recordEvent(12, "");
            String phone = this.activity.order.cpServiceNo;
            String email = this.activity.order.cpServiceEmail;
            String time = this.activity.order.cpServiceTime;
            // Stays true only when all three values are null or empty. In that case the panel
            // stays hidden and no message is queued, so the click has no visible effect beyond the
            // statistics event.
            boolean nothingToShow = true;
            if(!TextUtils.isEmpty(phone)) {
                this.activity.cpPhoneView.setVisibility(View.VISIBLE);
                this.activity.cpPhoneText.setText(phone);
                nothingToShow = false;
            }

            if(!TextUtils.isEmpty(email)) {
                this.activity.cpEmailView.setVisibility(View.VISIBLE);
                this.activity.cpEmailText.setText(email);
                nothingToShow = false;
            }

            if(!TextUtils.isEmpty(time)) {
                this.activity.cpTimeView.setVisibility(View.VISIBLE);
                this.activity.cpTimeText.setText(time);
                nothingToShow = false;
            }

            if(!nothingToShow) {
                this.activity.cpInfoView.setVisibility(View.VISIBLE);
                this.activity.innerHandler.sendEmptyMessageDelayed(4, 5000L);
            }
        } else {
            this.activity.cpInfoView.setVisibility(View.GONE);
        }

    }
}
