/*
 * Serializes a charge with four integer fields, each always present in the body. Fields the caller
 * leaves untouched go out as 0.
 */
package com.selrovan.pay.mobile.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeRequest extends BaseRequest
{
	public int accountType;
	public int reqSource;
	public int chargeType;
	public int amount;

	public ChargeRequest()
	{
		this.commandId = 536;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("AccountType", this.accountType);
		body.put("ReqSource", this.reqSource);
		body.put("ChargeType", this.chargeType);
		body.put("Amount", this.amount);
		return body;
	}
}
