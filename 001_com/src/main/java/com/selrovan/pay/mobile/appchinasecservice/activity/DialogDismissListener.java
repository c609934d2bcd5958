/*
 * View click handler for a button inside a PayAlertDialog that only closes that dialog. Unlike
 * DialogDismissPayListener, it starts no payment afterwards.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class DialogDismissListener implements View.OnClickListener {
    private PayActivity activity;
    private final PayAlertDialog dialog;

    DialogDismissListener(PayActivity payActivity, PayAlertDialog alertDialog) {
        this.activity = payActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
