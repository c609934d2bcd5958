/*
 * Builds the body of an activation request from an activation type and an optional LoginParams
 * list. BaseRequest.toJsonString wraps this body in the shared header.
 */
package com.selrovan.pay.mobile.protocol;

import com.selrovan.pay.mobile.model.LoginParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationRequest extends BaseRequest
{
	public int activeType;
	public LoginParams paramList;
	public int paramNum;

	public ActivationRequest()
	{
		this.commandId = 23;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("ActiveType", this.activeType);
		if (this.paramList != null)
			body.put("ParamList", this.paramList.toParamArray());
		if (this.paramList != null)
		{
			// ParamNum is recomputed from the list on every call, so any value assigned to
			// paramNum beforehand is overwritten. Without a list it becomes 0.
			this.paramNum = this.paramList.getParamCount();
			body.put("ParamNum", this.paramNum);
			return body;
		}
		this.paramNum = 0;
		body.put("ParamNum", this.paramNum);
		return body;
	}
}
