/*
 * Handles a payment result query with retries driven by the activity's queryRetry counter and
 * innerHandler message 3. Result 99 and retCode -1 or -2 schedule another query after 3 seconds
 * while retries remain, then show a time-out dialog. Result 0 reports success, and other results
 * show the server's error text. The progress dialog stays up during retries and is closed only
 * where dismissDialog is called.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ResultResponse;

// 支付查询回调
final class QueryResultCallback extends ProgressDialogCallback {
	/**
	 * autoRetry is fixed to true in the constructor and is only handed to the cancel listener of
	 * the result-99 time-out dialog.
	 */
	private final boolean autoRetry;
	final PayActivity activity;

	QueryResultCallback(PayActivity activity, Activity context, String loadTip) {
		super(context, loadTip);
		this.activity = activity;
		autoRetry = true;
	}

	@Override
	public final void onFinish(BaseResponse response) {

		if (response.retCode == 0) {
			ResultResponse transResponse = (ResultResponse) response;
			int resultCode = transResponse.result;

			if (resultCode == 99) {
				// Each retry decrements queryRetry and posts message 3 after 3000 ms; with
				// queryRetry at 5, up to five more queries run before the time-out dialog appears.
				if (activity.queryRetry > 0) {
					--activity.queryRetry;
					activity.innerHandler.sendEmptyMessageDelayed(
							3, 3000L);
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(
									ResourceHelper
											.getLocalizedString("selrovan_pay_client_title"))
							.setIcon(
									ResourceHelper
											.getDrawable("selrovan_pay_title_icon"))
							.setMessage(
									ResourceHelper
											.getLocalizedString("selrovan_pay_query_payresult_time_out"))
							.setPositiveButton(
									ResourceHelper
											.getLocalizedString("selrovan_pay_btn_sure"),
									new RetryTimerListener(this))
							.setNegativeButton(
									ResourceHelper
											.getLocalizedString("selrovan_pay_btn_cancel"),
									new ConfirmDialogListener(this, autoRetry))
							.show();
				}
			} else if (resultCode == 0) { // 支付成功,返回游戏
				// The progress dialog is closed before success is reported.
				dismissDialog();
				activity.onPaySuccess();
			} else { // 处理失败
				// Results other than 0 and 99 are final failures; the alert cannot be cancelled,
				// so the user must press sure, which FinishOnClickListener handles.
				dismissDialog();
				String message = transResponse.errorMsg;
				new AlertDialog.Builder(activity)
						.setTitle(
								ResourceHelper
										.getLocalizedString("selrovan_pay_client_title"))
						.setIcon(
								ResourceHelper
										.getDrawable("selrovan_pay_title_icon"))
						.setMessage(message)
						.setPositiveButton(
								ResourceHelper
										.getLocalizedString("selrovan_pay_btn_sure"),
								new FinishOnClickListener(this))
						.setCancelable(false).show();
			}
		} else if (response.retCode == -2
				|| response.retCode == -1) {
			// retCode -1 or -2 uses the same retry budget as result 99, but its time-out dialog
			// offers RetryQueryClickListener, which resets the budget to 5, and
			// DismissDialogClickListener.
			if (activity.queryRetry > 0) {
				--activity.queryRetry;
				activity.innerHandler.sendEmptyMessageDelayed(
						3, 3000L);
			} else {
				new AlertDialog.Builder(activity)
						.setTitle(
								ResourceHelper
										.getLocalizedString("selrovan_pay_client_title"))
						.setIcon(
								ResourceHelper
										.getDrawable("selrovan_pay_title_icon"))
						.setMessage(
								ResourceHelper
										.getLocalizedString("selrovan_pay_query_payresult_time_out"))
						.setPositiveButton(
								ResourceHelper
										.getLocalizedString("selrovan_pay_btn_sure"),
								new RetryQueryClickListener(this))
						.setNegativeButton(
								ResourceHelper
										.getLocalizedString("selrovan_pay_btn_cancel"),
								new DismissDialogClickListener(this)).show();
			}
		}
	}

}
