/*
 * Common base for protocol messages. Each subclass sets its own commandId in its constructor and
 * supplies a body through toJson. toJsonString merges that body with the header fields held here
 * into one JSON string.
 */
package com.selrovan.pay.mobile.protocol;

import java.io.Serializable;

import com.selrovan.pay.mobile.json.JsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest
	implements JsonProvider, Serializable
{
	public int commandId;
	public int msgId;
	private int nodeType;
	public String nodeId;
	private String version;
	public String tokenId;
	private int retCode;
	private String reserved;
	private JSONObject json;

	public BaseRequest()
	{
		this.commandId = 1;
		this.msgId = 0;
		this.nodeType = 0;
		this.nodeId = "absc";
		this.version = "3.1.30";
		this.tokenId = "";
		this.retCode = 0;
		this.reserved = "";
		// The header object is a field, so repeated toJsonString calls write into the same
		// JSONObject.
		this.json = new JSONObject();
	}

	// Builds the whole message: header fields plus the request body from toJson().
	public final String toJsonString()
		throws JSONException
	{
		this.json.put("CommandID", this.commandId);
		this.json.put("MsgID", this.msgId);
		this.json.put("NodeType", this.nodeType);
		this.json.put("RetCode", this.retCode);
		// NodeID and TokenID are skipped when null or empty. With the default empty tokenId, no
		// TokenID key is sent until a caller assigns one.
		if ((this.nodeId != null) && (!"".equals(this.nodeId)))
			this.json.put("NodeID", this.nodeId);
		this.json.put("Version", this.version);
		if ((this.tokenId != null) && (!"".equals(this.tokenId)))
			this.json.put("TokenID", this.tokenId);
		JSONObject body = toJson();
		// A null body, as EmptyRequest returns, leaves the Body key out entirely.
		if (body != null)
			this.json.put("Body", body);
		return this.json.toString();
	}
}
