/*
 * Starts a game card charge when the confirm button is tapped. With a network available, it asks
 * the server for a charge transaction and passes a ChargeOrderTask that carries on with the card
 * payment. Without a network, it shows an alert that must be acknowledged. The amount sent is the
 * page amount times 100, so 50 becomes 5000.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.ChargeRequest;

final class NetworkCheckClickListener implements android.view.View.OnClickListener {
	final ChargePage owner;
	private final PayAlertDialog dialog;

	NetworkCheckClickListener(ChargePage chargepage, PayAlertDialog payalertdialog) {
		owner = chargepage;
		dialog = payalertdialog;
	}

	public final void onClick(View view) {
		if(DeviceInfo.isNetworkAvailable(owner.activity)) {
			ChargeRequest chargerequest = new ChargeRequest();
			chargerequest.amount = owner.amount * 100;
			// The account, charge and source types are fixed values for this flow.
			chargerequest.accountType = 7;
			chargerequest.chargeType = 8;
			chargerequest.reqSource = 3;
			PayRequestService.getInstance().sendAccountRequest(owner.activity, chargerequest, new ChargeOrderTask(this, owner.activity, ResourceHelper.getLocalizedString("selrovan_pay_getting_chr_trans_id"), dialog));
			return;
		} else {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.activity);
			builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
			builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
			builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
			// Not cancelable, so the alert can be closed only by its button, which also dismisses
			// the PayAlertDialog.
			builder.setCancelable(false);
			builder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new DismissDialogListener(this, dialog));
			builder.show();
			return;
		}

	}
}
