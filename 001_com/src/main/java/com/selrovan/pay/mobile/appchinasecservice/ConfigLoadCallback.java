/*
 * Receives the config-parameter reply during controller setup. On success it records the
 * controller's cfgVersion under CfgVersion, copies every returned entry into cfgStore, then calls
 * checkVersion with the controller's channel fields and the caller's callback. A null or failed
 * reply finishes the activity instead, and the callback is not called.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import java.util.Iterator;
import java.util.Map;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.ConfigParamResponse;

final class ConfigLoadCallback implements ResponseListener {
	private PayController owner;
	private final PayResultCallback callback;

	ConfigLoadCallback(PayController owner, PayResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish(BaseResponse response) {
		if(response != null && response.retCode == 0) {
			ConfigParamResponse paramResponse = (ConfigParamResponse)response;
			this.owner.cfgStore.putString("CfgVersion", this.owner.cfgVersion);
			Map paramMap = paramResponse.paramMap;
			if(paramMap != null && paramMap.size() > 0) {
				Iterator iterator = paramMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry mapEntry = (Map.Entry)iterator.next();
					// Keys and values are cast to String, so a non-string entry throws
					// ClassCastException.
					this.owner.cfgStore.putString((String)mapEntry.getKey(), (String)mapEntry.getValue());
				}
			}

			this.owner.checkVersion(this.owner.channelId, this.owner.subChannel, this.callback);
		} else {
			this.owner.activity.finish();
		}
	}
}
