/*
 * Dialog button handler that calls cancel on the clicked dialog, which, unlike dismiss, also fires
 * any cancel listener set on it.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    private BackKeyListener owner;

    DialogCancelListener(BackKeyListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
