/*
 * Callback for a payment flow, told either a response or a cancellation.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.message.BaseResponse;

/**
 * 支付结果解析接口
 * 
 * 
 */
public interface PayResultCallback {

	void onResult(BaseResponse result);

	void onCancel();

}
