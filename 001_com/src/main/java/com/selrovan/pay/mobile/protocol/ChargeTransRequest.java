/*
 * Carries one charge transaction id. A null or empty id yields an empty body object, not a missing
 * one.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeTransRequest extends BaseRequest
{
	public String chargeTransId;

	public ChargeTransRequest()
	{
		this.commandId = 520;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.chargeTransId))
			body.put("ChargeTransID", this.chargeTransId);
		return body;
	}
}
