/*
 * Serializes an account query into a JSON body. The account type is always written, and the
 * account id only when it is neither null nor empty.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends BaseRequest
{
	public int accountType;
	public String accountId;

	public AccountRequest()
	{
		this.commandId = 532;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("AccountType", this.accountType);
		if (!TextUtils.isEmpty(this.accountId))
			body.put("AccountID", this.accountId);
		return body;
	}
}
