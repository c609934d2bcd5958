/*
 * Stand-in for the game maker's promotion server: answers the banner list that a run or test
 * gives it (request.c2s), takes the banner reports (action.c2s, open.c2s) and serves the banner
 * images. Each request's C2S_DATA_VERIFY header must be the SHA-1 of its JSON body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeServer extends StandInServer {
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final JSONArray banners = new JSONArray();
	private int delay = 10;
	private String reportReply = "OK";
	/** "request", "action" or "open" with the JSON received, in order. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public NoticeServer() throws IOException {
	}

	/** Adds a banner with this priority; its images are served by this server. */
	public void addBanner(int pid, int bid, int priority, String downUrl) throws org.json.JSONException {
		String image = base() + "img/banner" + bid + ".png";
		banners.put(new JSONObject().put("pid", pid).put("bid", bid).put("priority", priority)
				.put("imageurl_ver", image).put("imageurl_hor", image).put("imageurl_pad", image).put("downurl", downUrl));
	}

	/** What action.c2s and open.c2s answer ("OK", "FAIL|1", ...). */
	public void setReportReply(String reply) {
		reportReply = reply;
	}

	protected byte[] answer(HttpExchange exchange, byte[] body) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/"))
			return PNG;
		String json = new String(body, StandardCharsets.UTF_8);
		if (!hex("SHA-1", json).equals(exchange.getRequestHeaders().getFirst("C2S_DATA_VERIFY")))
			return utf8("FAIL|2");
		String kind = path.substring(path.lastIndexOf('/') + 1).replace(".c2s", "");
		received.add(kind + " " + json);
		if (!kind.equals("request"))
			return utf8(reportReply);
		try {
			return utf8(new JSONObject().put("count", banners.length()).put("delay", delay).put("banner", banners).toString());
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
