/*
 * Empty BaseResponse subtype that UpdateResponseCallback sets to return code -1 to report a
 * failure.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.message.BaseResponse;

final class ErrorResult extends BaseResponse {
	private UpdateResponseCallback owner;

	ErrorResult(UpdateResponseCallback owner) {
		super();
		this.owner = owner;
	}
}
