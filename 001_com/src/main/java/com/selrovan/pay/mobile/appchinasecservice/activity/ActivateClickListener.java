/*
 * Dialog button handler that, for any button, builds a PayActivityCallback from itself and the
 * activity and starts activation through showActivation.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ActivateClickListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    ActivateClickListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayActivityCallback callback = new PayActivityCallback(this, this.activity);
        callback.showActivation();
    }
}
