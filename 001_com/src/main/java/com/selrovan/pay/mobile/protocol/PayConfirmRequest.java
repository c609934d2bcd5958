/*
 * Serializes a payment confirmation. Five string fields are added only when non-empty, and five
 * integer fields are always written.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayConfirmRequest extends BaseRequest
{
	public String payPwd;
	public String transId;
	public String feeId;
	public String acId;
	public String cpOrderId;
	public int fee;
	public int ifSmsNotify;
	public int payAccount;
	public int payMode;
	public int confirmFlag;

	public PayConfirmRequest()
	{
		this.commandId = 513;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.payPwd))
			body.put("PayPwd", this.payPwd);
		if (!TextUtils.isEmpty(this.transId))
			body.put("TransID", this.transId);
		if (!TextUtils.isEmpty(this.feeId))
			body.put("FeeID", this.feeId);
		if (!TextUtils.isEmpty(this.acId))
			body.put("ACID", this.acId);
		if (!TextUtils.isEmpty(this.cpOrderId))
			body.put("CPOrderID", this.cpOrderId);
		body.put("Fee", this.fee);
		// The key is written as ifSmsNotify, with a lower-case first letter unlike its neighbours,
		// so renaming it changes the wire format.
		body.put("ifSmsNotify", this.ifSmsNotify);
		body.put("PayAccount", this.payAccount);
		body.put("PayMode", this.payMode);
		body.put("ConfirmFlag", this.confirmFlag);
		return body;
	}
}
