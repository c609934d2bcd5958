/*
 * Handles a click on the charge option that carries an index. After hiding the keyboard and
 * checking the amount through ChargePage.validateAmount, it either sends a charge request or, when
 * offline, shows a network alert.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.ChargeRequest;

final class AliPayClickListener implements View.OnClickListener {
	final ChargePage owner;
	private final EditText input;
	private final int index;

	AliPayClickListener(ChargePage owner, EditText input, int index) {
		this.owner = owner;
		this.input = input;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		ChargePage.hideKeyboard(owner);
		if(!owner.validateAmount(input)) {
			return ;
		}
		if (DeviceInfo.isNetworkAvailable(owner.activity)) {

			ChargeRequest request = new ChargeRequest();
			// The amount sent is owner.aliAmount and is not parsed from input here. Unlike
			// ChargeClickListener, chargeType is fixed at 1 rather than taken from the page.
			request.amount = owner.aliAmount; //应充值总额度
			request.accountType = 7;
			request.chargeType = 1;
			request.reqSource = 3;

			// The response goes to PayOrderHandler, which is built with this listener, the loading
			// text and the index given at construction.
			PayRequestService.getInstance().sendAccountRequest(owner.activity, request,
					new PayOrderHandler(this, owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_getting_chr_trans_id"), index));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
			builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
			builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
			builder.setCancelable(false);
			builder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new FinishButtonListener(this));
			// Showing a dialog for an activity that is finishing can fail with a bad window token,
			// so the alert is skipped in that case.
			if (!owner.activity.isFinishing()) {
				builder.create().show();
			}
		}
	}
}
