/*
 * Receives the activation result from ActiveDialogHelper and passes it to the activity reached
 * through the owning AgreementSpanClickListener. True calls onVerifySuccess and false calls
 * onVerifyFailed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.ActiveDialogHelper;

final class AgreementVerifyCallback extends ActiveDialogHelper {
    private AgreementSpanClickListener owner;

    AgreementVerifyCallback(AgreementSpanClickListener listener, PayActivity activity) {
        super(activity);
        this.owner = listener;
    }

    @Override
    public final void onActiveResult(boolean activated) {
        if(activated) {
            this.owner.activity.onVerifySuccess();
        } else {
            this.owner.activity.onVerifyFailed();
        }

    }
}
