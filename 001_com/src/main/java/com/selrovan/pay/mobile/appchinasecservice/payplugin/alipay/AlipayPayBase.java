package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.AlipayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

/**
 * 通过支付宝安全支付服务支付一笔订单（购买或充值），结果验签通过后回调 onPaySuccess。
 */
public abstract class AlipayPayBase implements Handler.Callback {
	protected final PayActivity activity;
	private final AlipayOrderInfo order;

	public AlipayPayBase(PayActivity activity, AlipayOrderInfo order, boolean isCharge) {
		this.activity = activity;
		this.order = order;
	}

	public final void startPay() {
		AlipayConfig config = PayConfig.getInstance(activity).getAlipayConfig();
		String orderInfo = "partner=\"" + config.partner + "\"&seller=\"" + config.seller
				+ "\"&out_trade_no=\"" + order.ext + "\"&subject=\"" + order.subject
				+ "\"&body=\"" + order.body + "\"&total_fee=\"" + order.price + "\"";
		new MobileSecurePayer().pay(orderInfo, new Handler(Looper.getMainLooper(), this), activity);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		if (result != null && new PayResultVerifier(result, activity).verifyResult() == 2) {
			onPaySuccess();
		} else {
			Toast.makeText(activity, ResourceHelper.getLocalizedString("selrovan_pay_fail"), Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	public abstract void onPaySuccess();
}
