/*
 * Dialog button handler that shows managed dialog 1004 and queues message 1 on the activity's
 * handler. The message arrives 5000 ms later, after the dialog is already up.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DelayedDialogListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    DelayedDialogListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showDialog(1004);
        this.activity.innerHandler.sendEmptyMessageDelayed(1, 5000L);
    }
}
