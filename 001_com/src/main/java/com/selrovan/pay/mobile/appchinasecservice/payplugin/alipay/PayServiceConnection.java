package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * 与支付宝支付服务的连接，连上后唤醒等待中的支付任务。
 */
final class PayServiceConnection implements ServiceConnection {
	private final MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (payer) {
			payer.alixPay = IAlixPay.Stub.asInterface(service);
			payer.notify();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		payer.alixPay = null;
	}
}
