/*
 * Serializes a card-based charge. String identifiers are included only when non-empty, while fee,
 * card type and denomination are always written as numbers.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardChargeRequest extends BaseRequest
{
	public String transId;
	public String feeId;
	public int fee;
	public int cardType;
	public int denomination;
	public String cardId;
	public String cardPwd;

	public CardChargeRequest()
	{
		this.commandId = 533;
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
		// Numeric fields have no unset state, so an int left at its default is sent as 0, for
		// example Fee: 0.
		body.put("Fee", this.fee);
		body.put("CardType", this.cardType);
		body.put("Denomination", this.denomination);
		if (!TextUtils.isEmpty(this.cardId))
			body.put("CardID", this.cardId);
		if (!TextUtils.isEmpty(this.cardPwd))
			body.put("CardPwd", this.cardPwd);
		return body;
	}
}
