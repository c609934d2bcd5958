/*
 * Queries records by start sequence and count. Both integers are always sent, so an untouched
 * request asks with 0 and 0.
 */
package com.selrovan.pay.mobile.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordQueryRequest extends BaseRequest
{
	public int startSequence;
	public int recordNum;

	public RecordQueryRequest()
	{
		this.commandId = 262;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		body.put("StartSequence", this.startSequence);
		body.put("RecordNum", this.recordNum);
		return body;
	}
}
