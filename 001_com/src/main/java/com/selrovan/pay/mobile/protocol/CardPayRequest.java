/*
 * Serializes a card payment. Card type, card id, card password, fee id and transaction id are
 * written only when non-empty, and denomination and price are always written.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardPayRequest extends BaseRequest
{
	/**
	 * Here the card type is a string, unlike the int in CardChargeRequest, so it is omitted when
	 * empty instead of being sent as 0.
	 */
	public String cardType;
	public String cardId;
	public String cardPwd;
	public String feeId;
	public String transId;
	public int denomination;
	public int price;

	public CardPayRequest()
	{
		this.commandId = 537;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.cardType))
			body.put("CardType", this.cardType);
		if (!TextUtils.isEmpty(this.cardId))
			body.put("CardID", this.cardId);
		if (!TextUtils.isEmpty(this.cardPwd))
			body.put("CardPwd", this.cardPwd);
		if (!TextUtils.isEmpty(this.feeId))
			body.put("FeeID", this.feeId);
		if (!TextUtils.isEmpty(this.transId))
			body.put("TransID", this.transId);
		body.put("Denomination", this.denomination);
		body.put("Price", this.price);
		return body;
	}
}
