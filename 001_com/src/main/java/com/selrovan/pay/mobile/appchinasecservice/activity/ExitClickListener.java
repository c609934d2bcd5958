/*
 * Exit button handler that records statistics event 15 and then event 6, then finishes the
 * activity with RESULT_CANCELED. The events are therefore logged before the activity closes.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;

import com.selrovan.pay.statistics.Statistics;

final class ExitClickListener implements View.OnClickListener {
    private PayActivity activity;

    ExitClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(View view) {
        Statistics.getInstance(this.activity).recordEvent(15, "");
        Statistics.getInstance(this.activity).recordEvent(6, "");
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
