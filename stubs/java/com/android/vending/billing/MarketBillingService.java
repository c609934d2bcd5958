/*
 * Stand-in for the Play Store's in-app billing service (a billing service, not rebuilt).
 * Billing is supported; every purchase answers "user cancelled" unless a test's own call to
 * setPurchased(true) makes it buy. It signs nothing: it holds no key.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MarketBillingService extends IMarketBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	private boolean purchased = false;
	private final List<JSONObject> owned = new ArrayList<JSONObject>();

	public void setPurchased(boolean value) {
		purchased = value;
	}

	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		String type = request.getString("BILLING_REQUEST");
		try {
			if ("REQUEST_PURCHASE".equals(type)) {
				if (!purchased) {
					response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
					return response;
				}
				JSONObject order = new JSONObject();
				order.put("orderId", "order-" + (owned.size() + 1));
				order.put("packageName", request.getString("PACKAGE_NAME"));
				order.put("productId", request.getString("ITEM_ID"));
				order.put("purchaseTime", System.currentTimeMillis());
				order.put("purchaseState", 0);
				order.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
				owned.add(order);
				putOrders(response, java.util.Collections.singletonList(order));
			} else if ("RESTORE_TRANSACTIONS".equals(type) && !owned.isEmpty()) {
				putOrders(response, owned);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		response.putInt("RESPONSE_CODE", RESULT_OK);
		return response;
	}

	private static void putOrders(Bundle response, List<JSONObject> orders) throws Exception {
		JSONObject data = new JSONObject();
		data.put("nonce", System.nanoTime());
		data.put("orders", new JSONArray(orders));
		response.putString("INAPP_SIGNED_DATA", data.toString());
		response.putString("INAPP_SIGNATURE", "");
	}
}
