/*
 * A header-only message: toJson returns null, so toJsonString sends no Body key.
 */
package com.selrovan.pay.mobile.protocol;

import org.json.JSONObject;

public final class EmptyRequest extends BaseRequest
{
	public EmptyRequest()
	{
		this.commandId = 2;
	}

	@Override
	public final JSONObject toJson()
	{
		return null;
	}
}
