/*
 * Dialog button handler that, for any button, finishes the activity reached through the owning
 * BackKeyListener with RESULT_CANCELED, recording no statistics.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private BackKeyListener owner;

    ExitConfirmListener(BackKeyListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
