/*
 * Hides the keyboard, then sends a charge request for the amount and charge type currently held by
 * ChargePage. When offline it shows a network alert instead.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.AlertDialog;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.ChargeRequest;

final class ChargeClickListener implements View.OnClickListener {
	final ChargePage owner;

	ChargeClickListener(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ChargePage.hideKeyboard(owner);
		if (DeviceInfo.isNetworkAvailable(owner.activity)) {

			ChargeRequest request = new ChargeRequest();
			// owner.amount, which AmountSpinnerListener updates from the spinner, is sent as is;
			// no validation runs first.
			request.amount = owner.amount; //应充值总额度
			// Account type 7 and request source 3 match the values AliPayClickListener sends.
			request.accountType = 7;
			request.chargeType = owner.chargeType;
			request.reqSource = 3;

			PayRequestService.getInstance().sendAccountRequest(owner.activity, request,
					new ChargeSuccessCallback(this, owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_getting_chr_trans_id")));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
			builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
			builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
			builder.setCancelable(false);
			builder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new FinishOnClickListener(this));
			// The alert is created only while the activity is not finishing, since a window cannot
			// be added for one that is going away.
			if (!owner.activity.isFinishing()) {
				builder.create().show();
			}
		}
	}
}
