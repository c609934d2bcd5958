/*
 * Message dispatcher for the pay screen: what 1 re-sends the query, 2 sends a charge, 3 sends a
 * transaction query, and 4 hides the info view. Other codes are ignored.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.os.Message;
import android.view.View;

import com.selrovan.pay.mobile.protocol.ChargeRequest;
import com.selrovan.pay.mobile.protocol.TransQueryRequest;

// 支付处理类
final class PayHandler extends PayActivityHandler {
	private PayActivity activity;

	PayHandler(PayActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 重新查询支付结果
			PayActivity.sendQueryRequest(activity);
			break;

		case 2: // 发送充值请求
			// Cases 2 and 3 cast the inherited payOrder, so it must hold a ChargeRequest or a
			// TransQueryRequest when the message runs.
			PayActivity.sendCharge(activity,
					(ChargeRequest) payOrder, activity.paymentCallback);
			break;

		case 3: // 支付查询
			PayActivity.sendTransQuery(activity, (TransQueryRequest) payOrder, listener);
			break;

		case 4: // 隐藏信息视图
			if (activity.cpInfoView != null) {
				activity.cpInfoView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
