/*
 * Dialog button handler that resets the activity's queryRetry counter to 5 and queues message 3 on
 * its handler for 3000 ms later, so the count starts fresh when that message arrives.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class RetryTimerListener implements DialogInterface.OnClickListener {
    private QueryResultCallback owner;

    RetryTimerListener(QueryResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.queryRetry = 5;
        this.owner.activity.innerHandler.sendEmptyMessageDelayed(3, 3000L);
    }
}
