/*
 * Closes the PayAlertDialog and then starts the balance payment through
 * PayActivity.payWithBalance. The dialog is dismissed first, so it is gone before the payment step
 * runs.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class DialogDismissPayListener implements View.OnClickListener {
    private PayActivity activity;
    private final PayAlertDialog dialog;

    DialogDismissPayListener(PayActivity payActivity, PayAlertDialog alertDialog) {
        this.activity = payActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        PayActivity.payWithBalance(this.activity);
    }
}
