/*
 * Hides the service info panel when it is visible and removes message 4 from the activity's
 * handler. That way the delayed message queued when HintPanelToggleListener showed the panel no
 * longer arrives.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

final class HintPanelHideClickListener implements View.OnClickListener {
    private PayActivity activity;

    HintPanelHideClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.cpInfoView.getVisibility() == View.VISIBLE) {
            this.activity.cpInfoView.setVisibility(View.GONE);
            this.activity.innerHandler.removeMessages(4);
        }

    }
}
