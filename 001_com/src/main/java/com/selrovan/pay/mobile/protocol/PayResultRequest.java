/*
 * Reports a payment result. feeId, transId, payTransId, acId and cpOrderId go into the body only
 * when non-empty. Price, account and result follow and are always present.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultRequest extends BaseRequest
{
	/**
	 * transId and payTransId map to separate keys, TransID and PayTransID, and either may be
	 * omitted independently of the other.
	 */
	public String transId;
	public String payTransId;
	public String feeId;
	public String acId;
	public String cpOrderId;
	public int price;
	public int payAccount;
	public int payResult;

	public PayResultRequest()
	{
		this.commandId = 259;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.feeId))
			body.put("FeeID", this.feeId);
		if (!TextUtils.isEmpty(this.transId))
			body.put("TransID", this.transId);
		if (!TextUtils.isEmpty(this.payTransId))
			body.put("PayTransID", this.payTransId);
		if (!TextUtils.isEmpty(this.acId))
			body.put("ACID", this.acId);
		if (!TextUtils.isEmpty(this.cpOrderId))
			body.put("CPOrderID", this.cpOrderId);
		body.put("Price", this.price);
		body.put("PayAccount", this.payAccount);
		body.put("PayResult", this.payResult);
		return body;
	}
}
