/*
 * HuajianPayment subclass created with a SignResultCallback as owner. When the payment finishes,
 * it reaches the activity through the callback's own owner and starts the result query with
 * queryPayResult.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.UnicomChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.huajian.HuajianPayment;

final class HuajianPayCallback extends HuajianPayment {
    private SignResultCallback owner;

    HuajianPayCallback(SignResultCallback callback, PayActivity activity, UnicomChannel channel, String first, String second) {
        super(activity, channel, first, second);
        this.owner = callback;
    }

    @Override
    public final void onPayFinished() {
        this.owner.owner.activity.queryPayResult();
    }
}
