/*
 * Carries key-exchange parameters, set all at once through the full constructor or, for signKeySeq
 * only, through its public field. The body always writes the three sequence numbers and writes the
 * string fields when non-empty.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyExchangeRequest extends BaseRequest
{
	private String terminalId;
	public int signKeySeq;
	private int keyBegSeq;
	private int keyEndSeq;
	private String clientPublicKey;
	private String clientModKey;
	private String clientVersion;

	/**
	 * With this constructor only signKeySeq can be assigned afterwards, because the other fields
	 * are private and have no setters. The body then holds just the three sequence numbers, two of
	 * them 0.
	 */
	public KeyExchangeRequest()
	{
		this.commandId = 769;
	}

	public KeyExchangeRequest(String terminalId, int signKeySeq, int keyBegSeq, int keyEndSeq, String clientPublicKey, String clientModKey, String clientVersion)
	{
		this.commandId = 769;
		this.terminalId = terminalId;
		this.signKeySeq = signKeySeq;
		this.keyBegSeq = keyBegSeq;
		this.keyEndSeq = keyEndSeq;
		this.clientPublicKey = clientPublicKey;
		this.clientModKey = clientModKey;
		this.clientVersion = clientVersion;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.terminalId))
			body.put("TerminalID", this.terminalId);
		body.put("SignKeySeq", this.signKeySeq);
		body.put("KeyBegSeq", this.keyBegSeq);
		body.put("KeyEndSeq", this.keyEndSeq);
		if (!TextUtils.isEmpty(this.clientPublicKey))
			body.put("ClientPublicKey", this.clientPublicKey);
		if (!TextUtils.isEmpty(this.clientModKey))
			body.put("ClientModKey", this.clientModKey);
		if (!TextUtils.isEmpty(this.clientVersion))
			body.put("ClientVersion", this.clientVersion);
		return body;
	}
}
