/*
 * Handles the response that supplies a payment transaction id. A response that is not a successful
 * PayTransResponse shows a generic error. Otherwise it picks a channel from PayConfig by the
 * activity's total amount and the account's pay account. It then builds a pay code and starts
 * HuajianPayCallback with the ware and charge point names joined.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.UnicomChannel;
import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.PayTransResponse;
import com.selrovan.pay.mobile.model.PayAccountInfo;

// 获取交易号回调
final class SignResultCallback extends ProgressDialogCallback {
	private final PayAccountInfo accountInfo;
	final PayItemClickListener owner;

	SignResultCallback(PayItemClickListener clickListener,
                       Activity context, String loadTip, PayAccountInfo info) {
		super(context, loadTip);
		owner = clickListener;
		accountInfo = info;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		if (!(response instanceof PayTransResponse) || response.retCode != 0) {
			MessageDialogs.showError(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error"));
			return;
		}
		PayTransResponse transResponse = (PayTransResponse) response;
		String transactionId = transResponse.payTransId;
		// 获取传递给插件的数据
		UnicomChannel channel = PayConfig.getInstance(owner.activity)
				.getChannel(owner.activity.totalAmount,
						accountInfo.getPayAccount());
		// With no matching channel nothing is started and no message is shown.
		if (channel != null) {
			// The pay code is channelName#channelCode#transactionId, for example name "a", code
			// "7" and id "T1" give "a#7#T1".
			String payCode = channel.channelName + "#" + channel.channelCode
					+ "#" + transactionId;
			String waresName = owner.activity.order.waresName
					+ owner.activity.order.chargePointName;
			new HuajianPayCallback(this, owner.activity, channel, payCode,
					waresName).start();
		}
	}
}
