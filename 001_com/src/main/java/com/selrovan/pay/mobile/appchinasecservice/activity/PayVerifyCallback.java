/*
 * Receives the activation result and reaches the activity through the owner of the
 * ConfirmDialogClickListener it was built with. True calls onVerifySuccess and false calls
 * onVerifyFailed, the same split AgreementVerifyCallback uses.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.ActiveDialogHelper;

final class PayVerifyCallback extends ActiveDialogHelper {
    private ConfirmDialogClickListener parent;

    PayVerifyCallback(ConfirmDialogClickListener listener, PayActivity activity) {
        super(activity);
        this.parent = listener;
    }

    @Override
    public final void onActiveResult(boolean activated) {
        if(activated) {
            this.parent.owner.activity.onVerifySuccess();
        } else {
            this.parent.owner.activity.onVerifyFailed();
        }

    }
}
