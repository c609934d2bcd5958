package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.LoadingDialog;
import com.selrovan.pay.mobile.message.BaseResponse;

final class PayResultCallback2 extends LoadingDialog {
    private PayActivity activity;

    PayResultCallback2(PayActivity payActivity, Activity hostActivity, String message) {
        super(hostActivity, message);
        this.activity = payActivity;
    }

    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if(response.retCode == 0) {
            PayActivity payActivity = this.activity;
            payActivity.onVerifySuccess();
        } else {
            this.activity.onPayFailed();
        }

    }
}
