/*
 * Sends a channel id set through setChannelId. If the id is never set or is empty, the body is an
 * empty JSON object, which toJsonString still attaches as Body.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelRequest extends BaseRequest
{
	private String channelId;

	public ChannelRequest()
	{
		this.commandId = 24;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.channelId))
			body.put("ChannelID", this.channelId);
		return body;
	}

	public final void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}
}
