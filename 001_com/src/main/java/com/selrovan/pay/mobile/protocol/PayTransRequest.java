/*
 * Serializes a payment transaction with optional transaction and fee ids. Price and PayAccount are
 * always present, and an unset one is sent as 0.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayTransRequest extends BaseRequest
{
	public String transId;
	public String feeId;
	public int price;
	public int payAccount;

	public PayTransRequest()
	{
		this.commandId = 534;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.transId))
			body.put("TransID", this.transId);
		if (!TextUtils.isEmpty(this.feeId))
			body.put("FeeID", this.feeId);
		body.put("Price", this.price);
		body.put("PayAccount", this.payAccount);
		return body;
	}
}
