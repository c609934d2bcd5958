/*
 * Queries one transaction by id. With a null transId, org.json drops the key and the body is an
 * empty object.
 */
package com.selrovan.pay.mobile.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransQueryRequest extends BaseRequest
{
	public String transId;

	public TransQueryRequest()
	{
		this.commandId = 272;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("TransID", this.transId);
		return body;
	}
}
