/*
 * Dialog button handler that, for any button, reports the payment as failed through the activity
 * held by the owning QueryResultCallback.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private QueryResultCallback owner;

    FinishOnClickListener(QueryResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.onPayFailed();
    }
}
