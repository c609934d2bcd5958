/*
 * Sends the second step of a card charge. When the first request returns a transaction id, it
 * builds a card charge request with that id and sends it with a ChargeStatusTask. It stores the id
 * on the ChargePage reached through the submitting listener. It also keeps the card number,
 * password and amount that were captured when the form was submitted.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ChargeTransResponse;
import com.selrovan.pay.mobile.protocol.CardChargeRequest;

final class CardChargeCallback extends ProgressDialogCallback {
	final CardPaySubmitListener outer;

	private final String cardNo;

	private final String cardPwd;

	private final int amount;

	CardChargeCallback(CardPaySubmitListener outer, Activity activity, String message, String cardNo, String cardPwd, int amount) {
		super(activity, message);
		this.outer = outer;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
		this.amount = amount;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);
		// Only a zero return code continues. The response is then cast to ChargeTransResponse, so
		// the request that created this callback must produce that type. Any other code sends
		// nothing further.
		if(response.retCode == 0) {
			ChargeTransResponse transResponse = (ChargeTransResponse) response;
			this.outer.owner.transId = transResponse.chargeTransId;
			CardChargeRequest cardRequest = new CardChargeRequest();
			cardRequest.transId = this.outer.owner.transId;
			// Only the password is DES-encrypted with the shared key; the card number is sent as
			// entered.
			cardRequest.cardPwd = DesProxy.desEncrypt(this.cardPwd, PayActivity.desKey);
			cardRequest.cardType = this.outer.owner.cardTypeIndex;
			// Denomination and fee both carry the same selected amount.
			cardRequest.denomination = amount;
			cardRequest.fee = amount;
			cardRequest.cardId = cardNo;
			PayRequestService.getInstance().sendAccountRequest(this.outer.owner.activity, cardRequest, new ChargeStatusTask(this, this.outer.owner.activity, ResourceHelper.getLocalizedString("szfcard_charging")));
		}
	}
}
