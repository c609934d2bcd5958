/*
 * Dialog button handler that, for any button, finishes the activity with RESULT_CANCELED without
 * recording statistics, unlike PayCancelDialogListener.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class PayCancelListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    PayCancelListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
