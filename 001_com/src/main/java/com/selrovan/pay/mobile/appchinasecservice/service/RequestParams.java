/*
 * Bundles what one request needs (context, service name, outgoing request, response parser and
 * listener) so a single object can travel from PayRequestService into a PayRequestTask.
 */
package com.selrovan.pay.mobile.appchinasecservice.service;

import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.protocol.BaseRequest;
import com.selrovan.pay.mobile.message.BaseResponse;

/**
 * 
 * *功能描述：接口请求参数
 */
final class RequestParams {
	/**
	 * 上下文环境
	 */
	public Context context;

	/**
	 * 服务类型
	 */
	public String serviceType;

	/**
	 * 请求接口参数
	 */
	public BaseRequest request;

	/**
	 * 请求返回数据解析
	 */
	public BaseResponse parser;

	/**
	 * 请求返回异步处理callback
	 */
	public ResponseListener callback;

	/**
	 * Plain assignment: the fields share the caller's objects rather than copies, and no argument
	 * is checked for null.
	 */
	public RequestParams(Context context, String serviceType,
			BaseRequest request, BaseResponse parser, ResponseListener callback) {
		this.context = context;
		this.serviceType = serviceType;
		this.request = request;
		this.parser = parser;
		this.callback = callback;
	}

}
