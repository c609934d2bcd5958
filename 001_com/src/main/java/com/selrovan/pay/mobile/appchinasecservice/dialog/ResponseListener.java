/*
 * Two callbacks: a start hook, and a finish hook that takes a BaseResponse.
 */
package com.selrovan.pay.mobile.appchinasecservice.dialog;

import com.selrovan.pay.mobile.message.BaseResponse;

public interface ResponseListener {

	void onStart();

	void onFinish(BaseResponse response);
}
