/*
 * Continues a charge after the order step, once the progress callback finishes. A successful
 * PayTransResponse leads to a channel lookup and a HuajianPayTask, while any other reply shows a
 * generic error.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.UnicomChannel;
import com.selrovan.pay.mobile.appchinasecservice.ui.MessageDialogs;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.PayTransResponse;

final class HuajianPayCallback extends ProgressDialogCallback {
	final ChargePage owner;

	HuajianPayCallback(ChargePage owner, Activity activity, String loadingMessage) {
		super(activity, loadingMessage);
		this.owner = owner;
	}

	@Override
	public final void onFinish(BaseResponse baseResponse) {
		super.onFinish(baseResponse);
		// A null response also fails the instanceof test and so reports the error.
		if (!(baseResponse instanceof PayTransResponse) || baseResponse.retCode != 0) {
			MessageDialogs.showError(owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_error"));
			return;
		}
		PayTransResponse response = (PayTransResponse) baseResponse;
		String payTransId = response.payTransId; // 支付流水号
		UnicomChannel channel = PayConfig.getInstance(owner.activity).getChannel(owner.amount, owner.chargeType);
		// With no channel for this amount and charge type, the method ends silently, without an
		// error dialog.
		if (channel != null) {
			// Example: channel name "A", code "12" and trans id "T9" give "A#12#T9". A null
			// channel name becomes the text "null".
			String channelParams = new StringBuilder(String.valueOf(channel.channelName)).append("#").append(channel.channelCode).append("#").append(payTransId).toString();
			// 获取计费点。。。
			String gettingMessage = ResourceHelper.getLocalizedString("selrovan_pay_huajian_getting_product");

			HuajianPayTask task = new HuajianPayTask(this, owner.activity, channel, channelParams, gettingMessage);
			task.start();
		}
	}

}
