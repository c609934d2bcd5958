/*
 * Stand-in for the game's receipt-verification server: takes the base64 JSON that
 * WrapperInAppPurchase posts, checks its C2S_DATA_VERIFY SHA-1 header and reads the store's
 * receipt (BillingInfo). Answers "OK" when the receipt holds orders, "FAIL|1" (send again) when
 * the header does not match, "FAIL|2" (refused) when the receipt is not one. It checks no store
 * signature: the store's stand-in signs nothing. A test's own call may set refuse: every receipt
 * is then refused.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

public final class VerifyServer extends StandInServer {
	public final List<JSONObject> received = new ArrayList<JSONObject>();
	public boolean refuse;

	public VerifyServer() throws IOException {
	}

	protected byte[] answer(HttpExchange exchange, byte[] body) throws IOException {
		String json = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
		if (!hex("SHA-1", json).equals(exchange.getRequestHeaders().getFirst("C2S_DATA_VERIFY")))
			return utf8("FAIL|1");
		try {
			JSONObject request = new JSONObject(json);
			received.add(request);
			return utf8(new JSONObject(request.getString("BillingInfo")).getJSONArray("orders").length() > 0 && !refuse ? "OK" : "FAIL|2");
		} catch (org.json.JSONException e) {
			return utf8("FAIL|2");
		}
	}
}
