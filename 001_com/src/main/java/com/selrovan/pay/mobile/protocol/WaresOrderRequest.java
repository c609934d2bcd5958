/*
 * Collects a wares order through setters and writes it as the request body. The wares id, IMSI and
 * app version appear only when present. CPOrderID and AppSign are put directly, and KeyFlag
 * depends on the signature being non-blank. ACID defaults to iApp until setAcId replaces it.
 */
package com.selrovan.pay.mobile.protocol;

import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaresOrderRequest extends BaseRequest
{
	private String waresId;
	private int price;
	private int chargePoint;
	private int quantity;
	private String cpOrderId;
	private String appSign;
	private int cacheAuthTimes;
	private String acId = "iApp";
	private int keyFlag;
	private String imsi;
	private String appVersion;

	public WaresOrderRequest()
	{
		this.commandId = 258;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException
	{
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.waresId))
			body.put("WaresID", this.waresId);
		body.put("ChargePoint", this.chargePoint);
		body.put("Quantity", this.quantity);
		body.put("Price", this.price);
		// These values are put without a check, so a null cpOrderId or appSign is dropped by
		// org.json rather than sent.
		body.put("CPOrderID", this.cpOrderId);
		body.put("AppSign", this.appSign);
		body.put("CacheAuthTimes", this.cacheAuthTimes);
		// The key flag is only sent along with an app signature.
		if (!PayFormatUtils.isBlank(this.appSign))
			body.put("KeyFlag", this.keyFlag);
		// ACID is always written. With the default value it reads iApp, while setAcId(null)
		// removes the key.
		body.put("ACID", this.acId);
		// These checks use PayFormatUtils.isBlank rather than TextUtils.isEmpty, so that helper
		// decides what counts as blank.
		if (!PayFormatUtils.isBlank(this.imsi))
			body.put("IMSI", this.imsi);
		if (!PayFormatUtils.isBlank(this.appVersion))
			body.put("AppVersion", this.appVersion);
		return body;
	}

	public final void setChargePoint(int chargePoint)
	{
		this.chargePoint = chargePoint;
	}

	public final void setWaresId(String waresId)
	{
		this.waresId = waresId;
	}

	public final void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public final void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}

	public final void setPrice(int price)
	{
		this.price = price;
	}

	public final void setAppSign(String appSign)
	{
		this.appSign = appSign;
	}

	public final void setCacheAuthTimes(int cacheAuthTimes)
	{
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public final void setAcId(String acId)
	{
		this.acId = acId;
	}

	public final void setKeyFlag(int keyFlag)
	{
		this.keyFlag = keyFlag;
	}

	public final void setImsi(String imsi)
	{
		this.imsi = imsi;
	}

	public final void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}
}
