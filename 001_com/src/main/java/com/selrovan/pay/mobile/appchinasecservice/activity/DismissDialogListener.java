/*
 * Dialog button handler that cancels the clicked dialog, which also triggers any cancel listener
 * registered on it, and leaves the activity as it is.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    DismissDialogListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
