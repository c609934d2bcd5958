/*
 * Builds the client initialisation body from a client name, client DC, temporary key and an
 * optional DeviceInfo parameter list. Each string key is included only when non-empty.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import com.selrovan.pay.mobile.model.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInitRequest extends BaseRequest
{
	private String clientName;
	private String clientDc;
	private String tempKey;
	private DeviceInfo params;
	private int paramNum;

	public ClientInitRequest()
	{
		// The name defaults to a fixed non-empty placeholder, so ClientName is sent even when
		// setClientName is never called. Passing null or "" to the setter drops the key.
		this.clientName = "000000000000000";
		this.clientDc = "";
		this.tempKey = "";
		this.paramNum = 2;
		this.commandId = 1;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.clientName))
			body.put("ClientName", this.clientName);
		if (!TextUtils.isEmpty(this.clientDc))
			body.put("ClientDC", this.clientDc);
		if (!TextUtils.isEmpty(this.tempKey))
			body.put("TempKey", this.tempKey);
		if (this.params != null)
			body.put("ParamList", this.params.toParamArray());
		if (this.params != null)
		{
			// Whatever setParamNum stored, including the constructor's 2, is replaced here. The
			// count comes from DeviceInfo, or is 0 when there is none.
			this.paramNum = this.params.getParamCount();
			body.put("ParamNum", this.paramNum);
			return body;
		}
		this.paramNum = 0;
		body.put("ParamNum", this.paramNum);
		return body;
	}

	public final void setParamNum(int paramNum)
	{
		this.paramNum = paramNum;
	}

	public final void setParams(DeviceInfo params)
	{
		this.params = params;
	}

	public final void setTempKey(String tempKey)
	{
		this.tempKey = tempKey;
	}

	public final void setClientName(String clientName)
	{
		this.clientName = clientName;
	}
}
