/*
 * Builds a user-type body from the public userType and an optional RegisterParams list, deriving
 * ParamNum from the list on each call.
 */
package com.selrovan.pay.mobile.protocol;

import com.selrovan.pay.mobile.model.RegisterParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserTypeRequest extends BaseRequest
{
	public int userType;
	public RegisterParams params;
	private int paramNum;

	public UserTypeRequest()
	{
		this.commandId = 6;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("UserType", this.userType);
		if (this.params != null)
			body.put("ParamList", this.params.toParamArray());
		if (this.params != null)
		{
			this.paramNum = this.params.getParamCount();
			body.put("ParamNum", this.paramNum);
			return body;
		}
		this.paramNum = 0;
		body.put("ParamNum", this.paramNum);
		return body;
	}

	public final void resetUserType()
	{
		this.userType = 0;
	}

	/**
	 * This method only clears the field. toJson recomputes paramNum anyway, so the reset does not
	 * reach the body.
	 */
	public final void resetParamNum()
	{
		this.paramNum = 0;
	}
}
