/*
 * Progress-dialog callback for the order-creation reply. On a zero return code it stores the
 * charge transaction id on the owner reached through AliPayClickListener and starts payment by the
 * chosen type. Type 1 builds Alipay order info and runs AliPayTask, type 2 builds an OrderRequest
 * and runs PluginPayCallback, and any other type only stores the id. Both tasks refer back to this
 * handler to report submission and query the result.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ChargeTransResponse;
import com.selrovan.pay.mobile.protocol.OrderRequest;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayOrderInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

/**
 * 生成订单以后的回调处理
 * 
 */
final class PayOrderHandler extends ProgressDialogCallback {
	/**
	 * Click listener whose owner holds the price, transId and activity; the payment tasks reach
	 * that owner through this field.
	 */
	final AliPayClickListener controller;

	/**
	 * 支付方式
	 */
	private final int payType;

	PayOrderHandler(AliPayClickListener okCallback, Activity activity, String dialogTitle, int payType) {
		super(activity, dialogTitle);
		this.controller = okCallback;
		this.payType = payType;
	}


	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		// A non-zero code does nothing beyond the base handling. A success reply is cast to
		// ChargeTransResponse.
		if (response.retCode == 0) {				
			ChargeTransResponse transResp = (ChargeTransResponse)response;
			controller.owner.transId = transResp.chargeTransId;
			if (payType == 1) {
				AlipayOrderInfo aliPayInfo = new AlipayOrderInfo();
				aliPayInfo.subject = ResourceHelper.getLocalizedString("selrovan_pay_subjectHint");
				aliPayInfo.body = ResourceHelper.getLocalizedString("selrovan_pay_bodyHint");
				// The price is stored in cents and formatted with two decimals in the US locale,
				// so a dot is always the separator. For example, 1250 becomes "12.50" and 5
				// becomes "0.05".
				aliPayInfo.price = String.format(java.util.Locale.US, "%2.2f", controller.owner.price / 100.0);
				// The transaction id travels in the ext field.
				aliPayInfo.ext = controller.owner.transId;
				AliPayTask alitask = new AliPayTask(this, controller.owner.activity, aliPayInfo);
				alitask.startPay();
			} else if (payType == 2) {
				OrderRequest payTaskInfo = new OrderRequest();
				payTaskInfo.price = controller.owner.price;
				payTaskInfo.transId = controller.owner.transId;
				// The description joins the wares name and the charge point name with one space.
				payTaskInfo.waresDesc = controller.owner.activity.getOrder().waresName + " " + controller.owner.activity.getOrder().chargePointName;
				PluginPayCallback pluginCallback = new PluginPayCallback(this, controller.owner.activity, payTaskInfo);
				pluginCallback.pay();
				}
			}
		}
}
