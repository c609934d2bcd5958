/*
 * Handles the order creation response after the progress callback's own handling. On success it
 * stores the order and saves both keys, decrypted with PayActivity.desKey, into keyPrefs. An empty
 * transId is treated as already paid: usage data is cached, then the activity finishes or shows
 * tip dialog 1001. A non-empty transId clears that cache and rebuilds the main view. Any failure
 * calls onPayFailed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.PayInfoResponse;

// 生成定单回调
final class OrderResultCallback extends ProgressDialogCallback {
	private PayActivity activity;

	OrderResultCallback(PayActivity activity, Activity owner, String loadTip) {
		super(owner, loadTip);
		this.activity = activity;
	}

	@Override
	public final void onFinish(BaseResponse response) {
		super.onFinish(response);

		if (response != null && response.retCode == 0) {
			activity.order = (PayInfoResponse) response;
			String transId = activity.order.transId;
			String appRespKey = DesProxy.decryptMessage(activity.order.appRespKey, PayActivity.desKey);
			String appModKey = DesProxy.decryptMessage(activity.order.appModKey, PayActivity.desKey);
			activity.keyPrefs.putString("AppRespKey", appRespKey);
			activity.keyPrefs.putString("AppModKey", appModKey);
			// The cache key is wareId|chargePoint, for example wareId "12" and chargePoint "3"
			// give "12|3". The value is feeType|freeuseCount|endTime|0|date tag.
			if (transId == null || "".equals(transId)) {
				// 支付成功,返回游戏
				String key = activity.wareId + "|" + activity.chargePoint;
				activity.cardPeriodType = activity.order.feeType;
				// cardTimes is one more than freeuseCount, for example freeuseCount 2 gives 3.
				activity.cardTimes = activity.order.freeuseCount + 1;
				activity.cardInfo = activity.order.endTime;
				String val = activity.order.feeType + "|"
						+ activity.order.freeuseCount + "|"
						+ activity.order.endTime + "|" + 0 + "|"
						+ PayFormatUtils.getCurrentDateTag();
				activity.prefs.putString(key, val);
				// TipCheckClickListener sets the "tip" flag; once it is true, dialog 1001 is
				// skipped and the activity finishes at once.
				boolean tip = activity.prefs.getBoolean("tip");
				if (!tip) {
					activity.showDialog(1001);
				} else {
					activity.finishWithResult(Activity.RESULT_OK);
				}
			} else {
				String key = activity.wareId + "|" + activity.chargePoint;
				activity.prefs.remove(key);
				PayActivity.initMainView(activity);
			}

		} else {
			activity.onPayFailed();
		}
	}

}
