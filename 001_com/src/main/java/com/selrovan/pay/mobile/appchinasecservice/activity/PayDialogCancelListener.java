package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class PayDialogCancelListener implements DialogInterface.OnClickListener {
    private com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity activity;

    PayDialogCancelListener(com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
