/*
 * Handles the confirm button of the card confirmation dialog: with a network it copies the entered
 * card data from the page into the shared pay request and sends it, otherwise it shows a blocking
 * alert. The page fields it reads are set by SubmitClickListener before this dialog exists, and
 * GameCardPayCallback closes the dialog when the request finishes.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.app.AlertDialog;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ConfirmClickListener implements View.OnClickListener {

    final GameCardPage page;
    private final PayAlertDialog dialog;

    ConfirmClickListener(GameCardPage page, PayAlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        if (DeviceInfo.isNetworkAvailable(this.page.activity)) {

            this.page.payRequest.cardId = this.page.cardNumber;
            this.page.payRequest.cardPwd = this.page.cardPassword;
            this.page.payRequest.cardType = this.page.selectedTypeId;
            // The card's denomination is taken to be the order price, so the card value is not
            // chosen separately by the user.
            this.page.payRequest.denomination = this.page.payRequest.price;

            PayRequestService.getInstance()
                    .sendAccountRequest(
                            page.activity,
                            page.payRequest,
                            new GameCardPayCallback(this,
                                    this.page.activity,
                                    ResourceHelper.getLocalizedString("gamecard_paying"),
                                    this.dialog));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.page.activity);
            builder.setTitle(ResourceHelper
                    .getLocalizedString("selrovan_pay_client_title"));
            builder.setIcon(ResourceHelper
                    .getDrawable("selrovan_pay_title_icon"));
            builder.setMessage(ResourceHelper
                    .getLocalizedString("selrovan_pay_network_unconnent"));
            // Not cancelable, so only the button closes it; that button also dismisses the
            // confirmation dialog underneath, returning the user to the input page.
            builder.setCancelable(false);
            builder.setNegativeButton(
                    ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"),
                    new DialogDismissListener(this, this.dialog));
            builder.show();
        }
    }
}
