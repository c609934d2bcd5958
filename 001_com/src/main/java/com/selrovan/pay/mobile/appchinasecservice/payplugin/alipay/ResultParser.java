package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把支付宝返回的 key=value 串解析为 JSON
 */
final class ResultParser {

	static JSONObject toJson(String src, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		for (String item : src.split(separator)) {
			int index = item.indexOf('=');
			if (index > 0) {
				json.put(item.substring(0, index), item.substring(index + 1));
			}
		}
		return json;
	}
}
