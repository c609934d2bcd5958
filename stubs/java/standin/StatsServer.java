/*
 * Stand-in for the payment provider's statistics server: keeps the JSON reports it receives.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class StatsServer extends StandInServer {
	public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

	public StatsServer() throws IOException {
	}

	protected byte[] answer(HttpExchange exchange, byte[] body) throws IOException {
		try {
			reports.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
			return utf8("OK");
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
