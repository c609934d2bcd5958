/*
 * LoadingDialog subclass whose onResult first lets the base class handle the response. It then
 * calls onVerifySuccess on the activity when retCode is 0 and onPayFailed for any other code.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.LoadingDialog;
import com.selrovan.pay.mobile.message.BaseResponse;

final class KeyCheckCallback extends LoadingDialog {
    private PayActivity activity;

    KeyCheckCallback(PayActivity payActivity, Activity hostActivity, String message) {
        super(hostActivity, message);
        this.activity = payActivity;
    }

    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if(response.retCode == 0) {
            this.activity.onVerifySuccess();
        } else {
            this.activity.onPayFailed();
        }

    }
}
