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
			"iVBORw0KGgoAAAANSUhEUgAAASwAAABkCAMAAAAL3/3yAAAAHlBMVEV+V8KCXMPVyev9/f6egdGultmPbsq6pt7i2fHHtuSpK6j1AAACc0lEQVR42u2Y2Y7jIBBFDbZZ/v+Hx65iKS/To0iZdkTOeUhYJXN1CwqmCQAAAAAAAAAAAAAAAAAAAAAAAAAAAD4U99pwP28sT3/0b7Puq569E7GCVH4Y3ST9TrGi6DMHqYhY6X6gk05favkrxVJnFYV+Eks7ffHWVztLF34Iw9Mu5hbrLBdcCE9/+69TnKV+OjjLHf7+YbtbnHvx2Ph0qrPmxZ2cFXLa1fEabH7u+FKt1gpRRqZ4ashhMLGqs8Qzxjyhq5PCZi8rVqobvGjhsu3Y7dTH+rHUEmfJclfrLJeMOPPmkHwUq2/wdqS/TE1DqSXOylEl6M5Sc6Ts65LXUswb0YpVVPTZJxUr68xVQnHOTy/wnaizJrVWc5YW1i2kSmlyxzyrilX6/b5buZDr1LTXg6g1krXUWaJZ0pXvkRP75hWrRrdilZFGEWmIe8nFEt3DUJw17S6IRayyncuKm9s0z6qpQxNLCtmIZU+C0eKwOEut1cIw9QT9GJoXZ5mRSjqJ5V/7no+mOkvOsFzNk3oA3YuVD2LZUEsDO6uKdUy47sLw3llmpOlZ5ToUtp+hkvgahiY9msyuXjzk62l42bNiS83O6gtDaWXEsrfEljrUUm2r514Lw5I66HNYbA2a3O9XpqcX+E6MEVJ31jUp3dQsTTkH4yx3SUp1io/rKpfLpxf4TtYu1tKdVRLKil6IW1Kw2Mc/e7tJ54bBxDLOqqvUyukiPdUA06A0d0NzkfbnqWNlDof9eOn2mMwTTX/R8ukqlozcq/sTjWtT9Y1m/b4Hws7fz7axjj0AAAAAAAAAAAAAAAAAAAAAAAAAAAAAgP/KH6QmEiZgAISdAAAAAElFTkSuQmCC");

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
