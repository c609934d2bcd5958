/*
 * Closes the confirmation dialog from its cancel button, leaving the input page and the card
 * values already stored on it in place.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;

final class ViewDismissListener implements View.OnClickListener {
    private final PayAlertDialog dialog;
    private GameCardPage page;

    ViewDismissListener(GameCardPage page, PayAlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
