/*
 * Stand-in for the game maker's download-check server: decodes the report (form field "data",
 * base64 JSON), checks the C2S-Data-Verify and C2S-Data-Key SHA-1 headers as the game computes
 * them, keeps what it received and answers "OK", or an error.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

public final class DownloadCheckServer extends StandInServer {
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	private String reply = "OK";

	public DownloadCheckServer() throws IOException {
	}

	public String url() {
		return base() + "common/download_check/v20110419.c2s";
	}

	/** What the server answers an accepted report with. */
	public void setReply(String text) {
		reply = text;
	}

	protected byte[] answer(HttpExchange exchange, byte[] body) throws IOException {
		String form = new String(body, StandardCharsets.UTF_8);
		if (!form.startsWith("data="))
			return utf8("ERROR|no data");
		String json = new String(Base64.getDecoder().decode(URLDecoder.decode(form.substring(5), "UTF-8")), StandardCharsets.UTF_8);
		try {
			JSONObject report = new JSONObject(json);
			String key = report.getString("com2usappid") + report.getString("deviceid") + report.getString("datelocal");
			if (!hex("SHA-1", json).equals(exchange.getRequestHeaders().getFirst("C2S-Data-Verify"))
					|| !hex("SHA-1", key).equals(exchange.getRequestHeaders().getFirst("C2S-Data-Key")))
				return utf8("ERROR|verify");
			reports.add(report);
			return utf8(reply);
		} catch (org.json.JSONException e) {
			return utf8("ERROR|json");
		}
	}
}
