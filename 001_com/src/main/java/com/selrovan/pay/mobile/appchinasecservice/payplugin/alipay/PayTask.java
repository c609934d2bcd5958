package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

/**
 * 等待支付服务连上后调用支付，把结果字符串交给 Handler。
 */
final class PayTask implements Runnable {
	private static final long CONNECT_TIMEOUT = 10000;

	private final MobileSecurePayer payer;
	private final String orderInfo;
	private final Handler handler;

	PayTask(MobileSecurePayer payer, String orderInfo, Handler handler) {
		this.payer = payer;
		this.orderInfo = orderInfo;
		this.handler = handler;
	}

	@Override
	public final void run() {
		String result = null;
		try {
			synchronized (payer) {
				if (payer.alixPay == null)
					payer.wait(CONNECT_TIMEOUT);
			}
			payer.alixPay.registerCallback(payer.serviceCallback);
			result = payer.alixPay.Pay(orderInfo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (payer.alixPay != null)
				payer.disconnect();
			payer.isPaying = false;
		}
		handler.sendMessage(Message.obtain(handler, 1, result));
	}
}
