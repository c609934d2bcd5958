/*
 * Dialog button handler that records statistics event 6, the same event ExitClickListener records,
 * and then finishes the activity with RESULT_CANCELED. The cancel is therefore logged before the
 * activity closes.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.selrovan.pay.statistics.Statistics;

final class PayCancelDialogListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    PayCancelDialogListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Statistics.getInstance(this.activity).recordEvent(6, "");
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
