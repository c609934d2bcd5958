/*
 * Handles a parameter-list reply. On success with a non-empty map, it saves every entry through
 * PayPreferences, then passes three of the values, with the page key and callback, to
 * PayController.saveChannelConfig. A null or failed reply finishes the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayPreferences;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ParamListResponse;

import java.util.ArrayList;
import java.util.Map;

final class ConfigMapCallback implements ResponseListener {
	private PayController owner;
	private final String pageKey;
	private final PayResultCallback callback;

	ConfigMapCallback(PayController owner, String pageKey, PayResultCallback callback) {
		this.owner = owner;
		this.pageKey = pageKey;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse response) {

		if(response != null && response.retCode == 0){
			ParamListResponse listResponse = (ParamListResponse)response;
			Map paramMap = listResponse.paramMap;
			// A successful reply with a null or empty map stops here: the activity is not finished
			// and saveChannelConfig is not called.
			if(paramMap != null && paramMap.size() > 0) {
				PayPreferences.saveAll(paramMap);
				ArrayList paramList = new ArrayList();
				// saveChannelConfig receives the list in the order type_7, title_icon, title; a
				// missing key adds a null entry.
				paramList.add((String)paramMap.get("selrovan_pay_type_7"));
				paramList.add((String)paramMap.get("selrovan_pay_title_icon"));
				paramList.add((String)paramMap.get("selrovan_pay_title"));
				PayController.saveChannelConfig(this.owner, this.pageKey, this.callback, paramList);
			}

		} else {
			this.owner.activity.finish();
		}
	}
}
