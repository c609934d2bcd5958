/*
 * Holds authentication fields set through setters and writes into the request body only those that
 * were supplied.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest extends BaseRequest
{
	/**
	 * Boxed so that an unset type (null) can be told apart from 0 and left out of the body.
	 */
	private Integer authType;
	private String authName;
	private String password;

	public AuthRequest()
	{
		this.commandId = 7;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (this.authType != null)
			body.put("AuthType", this.authType);
		if (!TextUtils.isEmpty(this.authName))
			body.put("AuthName", this.authName);
		// TextUtils.isEmpty treats null and "" alike, so an empty password omits the key rather
		// than sending an empty string.
		if (!TextUtils.isEmpty(this.password))
			body.put("Password", this.password);
		return body;
	}

	public final void setAuthType(int authType)
	{
		this.authType = Integer.valueOf(authType);
	}

	public final void setAuthName(String authName)
	{
		this.authName = authName;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}
}
