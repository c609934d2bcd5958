/*
 * Button handler that dismisses both the owning callback's dialog and the clicked one. When built
 * with finish set to true, it then reports the payment as failed through the callback's activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private QueryResultCallback owner;
    private final boolean finishOnConfirm;

    ConfirmDialogListener(QueryResultCallback callback, boolean finish) {
        this.owner = callback;
        this.finishOnConfirm = finish;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.dismissDialog();
        dialog.dismiss();
        if(this.finishOnConfirm) {
            this.owner.activity.onPayFailed();
        }

    }
}
