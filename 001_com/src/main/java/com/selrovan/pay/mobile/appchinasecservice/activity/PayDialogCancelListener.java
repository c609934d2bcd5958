/*
 * Dialog button handler that cancels the clicked dialog, firing any cancel listener set on it, and
 * makes no call on the held activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class PayDialogCancelListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    PayDialogCancelListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
