/*
 * Progress-dialog callback for the charge order request started by NetworkCheckClickListener. When
 * the order succeeds, it keeps the returned transaction id on the charge page. It then sends a
 * card payment request built from the card id, password, type and amount the page holds. That
 * request is handled by a GameCardChargeCallback carrying the same alert dialog. A non-zero code
 * gets only the base class handling.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ChargeTransResponse;
import com.selrovan.pay.mobile.protocol.CardPayRequest;

final class ChargeOrderTask extends ProgressDialogCallback {
	final NetworkCheckClickListener owner;
	private final PayAlertDialog alertDialog;

	ChargeOrderTask(NetworkCheckClickListener networkcheckclicklistener,
			Activity activity, String str, PayAlertDialog payalertdialog) {
		super(activity, str);
		owner = networkcheckclicklistener;
		alertDialog = payalertdialog;
	}

	@Override
	public final void onFinish(BaseResponse result) {
		// Base class handling runs before the result is inspected.
		super.onFinish(result);
		if (result.retCode == 0) {
			ChargeTransResponse resp = (ChargeTransResponse) result;
			// Stored on the page first because it is copied into the request and later used to
			// query the charge result.
			owner.owner.transId = resp.chargeTransId;
			CardPayRequest cardPayRequest = new CardPayRequest();
			cardPayRequest.cardId = owner.owner.cardId;
			cardPayRequest.cardPwd = owner.owner.cardPwd;
			cardPayRequest.cardType = owner.owner.cardType;
			// Denomination is the whole amount while price is amount times 100, so 50 gives 5000,
			// matching the amount sent by NetworkCheckClickListener.
			cardPayRequest.denomination = owner.owner.amount;
			cardPayRequest.price = owner.owner.amount * 100;
			cardPayRequest.transId = owner.owner.transId;

			PayRequestService
					.getInstance()
					.sendAccountRequest(
							owner.owner.activity,
							cardPayRequest,
							new GameCardChargeCallback(
									this,
									owner.owner.activity,
									ResourceHelper
											.getLocalizedString("gamecard_charging"),
									alertDialog));
		}

	}
}
