package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.os.Binder;
import android.os.IBinder;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 注册给支付宝支付服务的回调。
 */
final class PayServiceCallback extends Binder implements IRemoteServiceCallback {
	PayServiceCallback(MobileSecurePayer payer) {
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}
}
