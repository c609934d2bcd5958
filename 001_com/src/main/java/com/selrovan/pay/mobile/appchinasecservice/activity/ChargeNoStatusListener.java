/*
 * Dialog button handler that, whichever button was pressed, asks the activity to show its managed
 * dialog with id 1005 through Activity.showDialog.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ChargeNoStatusListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    ChargeNoStatusListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showDialog(1005);
    }
}
