/*
 * Handler base holding a request and a progress callback that PayHandler reads while handling
 * messages, so callers set them before posting.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.os.Handler;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.protocol.BaseRequest;

// 界面处理类
class PayActivityHandler extends Handler {
	BaseRequest payOrder;
	ProgressDialogCallback listener;

	private PayActivity activity;

	PayActivityHandler(PayActivity activity) {
		this.activity = activity;
	}
}
