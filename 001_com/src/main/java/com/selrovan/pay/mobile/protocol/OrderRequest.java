/*
 * Serializes an order. WaresDesc and TransID are put unconditionally, and org.json's put removes
 * the key when the value is null, so a null description or id is absent from the body.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseRequest
{
	public String waresDesc;
	public int price;
	public String feeId;
	public String transId;

	public OrderRequest()
	{
		this.commandId = 544;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("WaresDesc", this.waresDesc);
		body.put("Price", this.price);
		if (!TextUtils.isEmpty(this.feeId))
			body.put("FeeID", this.feeId);
		body.put("TransID", this.transId);
		return body;
	}
}
