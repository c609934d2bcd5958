/*
 * Requests configuration, sending the version set through setCfgVersion when it is non-empty and
 * an empty body otherwise.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRequest extends BaseRequest
{
	private String cfgVersion;

	public ConfigRequest()
	{
		this.commandId = 17;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.cfgVersion))
			body.put("CfgVersion", this.cfgVersion);
		return body;
	}

	public final void setCfgVersion(String cfgVersion)
	{
		this.cfgVersion = cfgVersion;
	}
}
