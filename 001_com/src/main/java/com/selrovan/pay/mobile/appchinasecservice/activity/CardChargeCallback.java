/*
 * Handles the response of a card charge. Success shows a toast and passes the new amount to
 * PayActivity.onCardChargeSuccess, retCode 309 shows dialog 1005, and any other outcome reopens
 * the charge page.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.AmountResponse;
import com.selrovan.pay.mobile.message.BaseResponse;

// 充值回调
final class CardChargeCallback implements ResponseListener {
	final PayActivity activity;

	CardChargeCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onFinish(BaseResponse retMsg) {
		// Dialog 1004 is removed first on every outcome, including a null response.
		activity.removeDialog(1004);
		if (retMsg != null && retMsg.retCode == 0) {
			AmountResponse rsp = (AmountResponse) retMsg;
			Toast.makeText(
					activity,
					ResourceHelper
							.getLocalizedString("selrovan_pay_card_charge_succ"),
					Toast.LENGTH_SHORT).show();
			PayActivity.onCardChargeSuccess(activity, rsp.amount);
		} else {
			if (retMsg != null && retMsg.retCode == 309) {
				activity.showDialog(1005);
				return;
			}
			// Failures other than 309 rebuild MainChargePage and restore totalAmount when a preset
			// amount was in use, so the user can try again.
			activity.chargePage = new MainChargePage(activity,
					activity.main2Container, null);
			if (activity.hasPresetAmount) {
				activity.chargePage.setAmount(activity.totalAmount);
			}
			activity.chargePage.show();
		}
	}

}
