/*
 * Closes the confirmation dialog captured at construction when the no-network alert's button is
 * pressed; the alert itself is closed by the standard AlertDialog button handling.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final private PayAlertDialog dialog;
    private ConfirmClickListener owner;

    DialogDismissListener(ConfirmClickListener owner, PayAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
