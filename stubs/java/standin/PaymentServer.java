/*
 * Stand-in for the payment provider's server (passport, account, charge), a billing service that
 * is not rebuilt. It speaks the SDK's protocol: the JSON envelope, response CommandID 0x8000|request,
 * Body-Sign in the three modes the SDK checks (init key for 0x8301, its own RSA key for 0x8001,
 * md5(session key + body + session key) else), the session key that ClientInit carries under its
 * RSA key, and the DES-encrypted fields, all through the SDK's crypto library (libusedes).
 * Every payment is unpaid (pricing hands a TransID, the transaction query answers failed, a balance
 * payment is refused, each with an ErrorMsg; a free item's confirm costs nothing) unless a test's
 * own call to setPaid(true) makes it paid. It signs pay results with a merchant key of its own, which
 * the game's shipped keys do not accept, unless a test hands it one with setMerchantKey. It keeps its
 * users (activation registers or logs in; authentication answers the device's user and checks a
 * password sent with it) and the consume history of the transactions paid.
 */
package standin;

import com.selrovan.pay.mobile.appchinasecservice.utils.ClientRsaKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentServer extends StandInServer {
	/** A 200x40 PNG, the size of the bundled title placeholder, served for the channel's title image. */
	private static final byte[] TITLE_PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAMgAAAAoAQMAAACB0idfAAAAA1BMVEUmpppzPWa9AAAAEklEQVQ4y2NgGAWjYBSMAggAAAQQAAGFP6pyAAAAAElFTkSuQmCC");
	/** A 32x32 PNG, the size of the bundled title icon, served for the channel's title icon. */
	private static final byte[] TITLE_ICON_PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAACAAAAAgBAMAAACBVGfHAAAAIVBMVEUAAACrR7yrR7yrR7yrR7yrR7yrR7yrR7yrR7yrR7yrR7wbiV1nAAAACnRSTlMAASJfpNz7CE0PToHdOQAAAJJJREFUKM9jYAABIZOwVGdFBjgozloFBMvMYXyOVVDQAOGze8EElhSABaaugoNIsIIohMBSkBKWVUjAASjQhSywAqhjFQooYGBGFTBgEEMVSGTQQhVYxGCFKrCYwQtVYAlDFKrAUoYsVIFlmAIYWjAMxbAWw2EYTsfwHIb3MQIIMwgxAhkjGjAjCiMqMSMbJTkAAGAMByrVfAKbAAAAAElFTkSuQmCC");
	/** A 48x48 PNG, the size of the bundled pay-method placeholders, served for the pay-method image. */
	private static final byte[] PAY_TYPE_PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAAA1BMVEUArMFJqzwZAAAADUlEQVQY02NgGAXUBAABUAABp+LaFgAAAABJRU5ErkJggg==");

	private final ClientRsaKeys serverKey = DesProxy.getClientRsa();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> config = new LinkedHashMap<String, String>();
	/** CommandIDs of the requests received, in order. */
	public final List<Integer> commands = new ArrayList<Integer>();
	/** Request bodies received, by CommandID (the last of each). */
	public final Map<Integer, JSONObject> bodies = new HashMap<Integer, JSONObject>();

	private boolean paid;
	/** The users it keeps (name and password), and the one this device is activated for (null: none). */
	private final Map<String, String> users = new HashMap<String, String>();
	private String deviceUser = "player1";
	private boolean passwordChanged;
	private int balance = 100000;
	private final ClientRsaKeys ownMerchantKey = DesProxy.getClientRsa();
	private String merchantPrivateKey = ownMerchantKey.getPrivateKey();
	private String merchantModulus = ownMerchantKey.getModulusKey();
	private int nextRetCode;
	private int failCommand;
	private boolean badSignature;
	private int transactions;
	private int pending;
	private int feeType;
	private int[] payTypes = { 7, 1 };
	private final JSONArray activities = new JSONArray();
	/** Priced transactions not yet paid (TransID and price), the pay account of those billed by phone, and the paid ones, oldest first. */
	private final Map<String, Integer> priced = new HashMap<String, Integer>();
	private final Map<String, Integer> payAccounts = new HashMap<String, Integer>();
	private final JSONArray history = new JSONArray();
	private String versionUrl = "";
	private int ifMust;

	public PaymentServer() throws IOException {
		config.put("yingyongdou_rate", "10");
		users.put("player1", "secret1");
	}

	public void setPaid(boolean value) {
		paid = value;
	}

	/** A configuration parameter that ClientInit's new configuration version carries. */
	public void setConfig(String name, String value) {
		config.put(name, value);
	}

	/** The pay methods that pricing offers (PayAccount types). */
	public void setPayTypes(int... types) {
		payTypes = types;
	}

	/** An activity (announcement) that pricing lists. */
	public void addActivity(String title, String url) throws org.json.JSONException {
		activities.put(new JSONObject().put("Title", title).put("Detail", title).put("Url", url));
	}

	/** ClientInit announces a new client version: 1 must update, 0 may. */
	public void setNewVersion(String url, int mustUpdate) {
		versionUrl = url;
		ifMust = mustUpdate;
	}

	public void setBalance(int value) {
		balance = value;
	}

	/** Pricing answers: this fee type (0 priced, 5 owned, 100 free trial); owned items get no TransID. */
	public void setFeeType(int value) {
		feeType = value;
	}

	public void setActivated(boolean value) {
		deviceUser = value ? "player1" : null;
	}

	/** The user's password changes elsewhere: the device's login is refused (108) until it is entered. */
	public void changePassword(String name, String password) {
		users.put(name, password);
		passwordChanged = true;
	}

	/** The merchant's response key (private exponent and modulus) that signs pay results. */
	public void setMerchantKey(String privateExponent, String modulus) {
		merchantPrivateKey = privateExponent;
		merchantModulus = modulus;
	}

	/** The next n transaction queries answer pending (99). */
	public void setPending(int n) {
		pending = n;
	}

	/** The next response to this command carries this RetCode (15 re-key, 108 wrong password, ...). */
	public void failOn(int command, int retCode) {
		failCommand = command;
		nextRetCode = retCode;
	}

	/** The next response carries a Body-Sign that does not match. */
	public void signNextWrongly() {
		badSignature = true;
	}

	protected synchronized byte[] answer(HttpExchange exchange, byte[] raw) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			return path.startsWith("/img/selrovan_pay_type_") ? PAY_TYPE_PNG
					: path.startsWith("/img/selrovan_pay_title_icon") ? TITLE_ICON_PNG : TITLE_PNG;
		}
		String text = new String(raw, StandardCharsets.UTF_8);
		try {
			JSONObject request = new JSONObject(text);
			int command = request.getInt("CommandID");
			JSONObject body = request.optJSONObject("Body");
			if (body == null)
				body = new JSONObject();
			bodies.put(command, body);
			commands.add(command);

			String token = request.optString("TokenID", "");
			String desKey = command == 1 ? DesProxy.decryptSignBeginMessage(body.getString("TempKey"), serverKey.getPrivateKey(), serverKey.getModulusKey())
					: sessions.containsKey(token) ? sessions.get(token) : "";
			boolean signed = desKey != null && DesProxy.md5Hex(desKey + text + desKey).equals(exchange.getRequestHeaders().getFirst("Body-Sign"));
			if (command == 1 && !signed)
				return unsigned(exchange, 15); // a session key under a key it does not hold: re-key
			if (!signed)
				return reply(exchange, command, 1, "Body-Sign", token, null, desKey);
			if (command == 1) {
				token = "T" + Long.toHexString(System.nanoTime());
				sessions.put(token, desKey);
			}
			if (nextRetCode != 0 && command == failCommand) {
				int code = nextRetCode;
				nextRetCode = 0;
				if (code == 15)
					return unsigned(exchange, code);
				return reply(exchange, command, code, "error " + code, token, null, desKey);
			}
			JSONObject result;
			try {
				result = handle(command, body, desKey);
			} catch (Refused refused) {
				return reply(exchange, command, refused.code, refused.getMessage(), token, null, desKey);
			}
			String message = result.optString("ErrorMsg");
			result.remove("ErrorMsg");
			return reply(exchange, command, 0, message, token, result, desKey);
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private JSONObject handle(int command, JSONObject in, String desKey) throws org.json.JSONException {
		JSONObject out = new JSONObject();
		switch (command) {
		case 769: // key exchange
			out.put("SignKeySeq", in.getInt("SignKeySeq"));
			out.put("ServPublicKey", serverKey.getPublicKey());
			out.put("ServModKey", serverKey.getModulusKey());
			return out;
		case 1: // client init
			out.put("CfgVersion", "2.0");
			out.put("UserID", "user-1");
			out.put("VersionURL", versionUrl);
			out.put("IfMust", ifMust);
			out.put("UI_Chnl_Version", "1");
			return out;
		case 17: // configuration
			return paramList(config);
		case 24: { // channel UI
			Map<String, String> images = new LinkedHashMap<String, String>();
			for (String name : new String[] { "selrovan_pay_type_7", "selrovan_pay_title_icon", "selrovan_pay_title" })
				images.put(name, base() + "img/" + name + ".png");
			return paramList(images);
		}
		case 6: // user type
			out.put("UserID", "user-1");
			return out;
		case 7: { // authentication of the device's user; a Password, when sent, is checked
			String password = in.has("Password") ? DesProxy.decryptMessage(in.getString("Password"), desKey) : null;
			if (deviceUser != null && (password == null ? passwordChanged : !password.equals(users.get(deviceUser))))
				throw new Refused(108, "密码错误");
			if (password != null)
				passwordChanged = false;
			out.put("UserType", 1);
			out.put("NeedUpdateDc", 1);
			out.put("UserDC", DesProxy.desEncrypt("dc-user-1", desKey));
			out.put("IfActive", deviceUser != null ? 1 : 0);
			out.put("LoginName", deviceUser != null ? deviceUser : "");
			return out;
		}
		case 258: { // pricing
			out.put("TransID", feeType == 5 ? "" : "trans-" + (++transactions));
			priced.put(out.getString("TransID"), in.getInt("Price"));
			out.put("FeeType", feeType);
			out.put("CpName", "DaldaVel");
			out.put("WaresName", "Gems");
			out.put("ChargePointName", "Gem pack");
			out.put("CpServiceNo", "400-000-0000");
			out.put("CpServiceEmail", "help@daldavel.example");
			out.put("FeeinfoList", new JSONArray().put(new JSONObject().put("FeeID", "fee-1").put("FeeType", feeType)
					.put("Price", in.getInt("Price")).put("FeeTip", "Gems")));
			JSONArray types = new JSONArray();
			for (int type : payTypes)
				types.put(new JSONObject().put("PayAccount", type).put("PayAccountDesc", "type " + type).put("Amount", type == 7 ? balance : 0).put("Discount", 100));
			out.put("PaytypeNum", types.length());
			out.put("PaytypeList", types);
			out.put("AppRespKey", DesProxy.desEncrypt(merchantPrivateKey, desKey));
			out.put("AppModKey", DesProxy.desEncrypt(merchantModulus, desKey));
			out.put("ActivityNum", activities.length());
			out.put("ActivityList", activities);
			out.put("SyncRespFlag", 1);
			return out;
		}
		case 513: // balance payment; a free item's confirm costs nothing
			if (!paid && !(in.getInt("ConfirmFlag") == 1 && in.getInt("Fee") == 0))
				throw new Refused(2001, "余额不足");
			recordPaid(in.getString("TransID"), in.getInt("PayAccount"));
			out.put("PayTransID", "pay-" + transactions);
			out.put("PayAccount", 7);
			return out;
		case 272: // transaction query: 0 paid, 99 pending, else failed
			out.put("Result", pending-- > 0 ? 99 : paid ? 0 : 1);
			if (out.getInt("Result") == 0)
				recordPaid(in.getString("TransID"), payAccounts.getOrDefault(in.getString("TransID"), 0));
			return out.getInt("Result") == 1 ? out.put("ErrorMsg", "支付未成功") : out;
		case 2: // end of session
			return out;
		case 23: { // activation: register (ActiveType 0) or log in
			Map<String, String> params = new HashMap<String, String>();
			JSONArray list = in.getJSONArray("ParamList");
			for (int i = 0; i < list.length(); i++)
				params.put(list.getJSONObject(i).getString("ParamName"), list.getJSONObject(i).getString("ParamValue"));
			String name = params.get("UserName");
			String password = DesProxy.decryptMessage(params.get("Password"), desKey);
			if (in.getInt("ActiveType") == 0 && users.containsKey(name))
				throw new Refused(2003, "用户名已存在");
			if (in.getInt("ActiveType") != 0 && !password.equals(users.get(name)))
				throw new Refused(2004, "用户名或密码错误");
			users.put(name, password);
			deviceUser = name;
			out.put("NeedUpdateDc", 1);
			out.put("UserDC", DesProxy.desEncrypt("dc-" + name, desKey));
			return out;
		}
		case 262: { // consume history: the paid transactions, RecordNum of them from StartSequence
			JSONArray list = new JSONArray();
			for (int i = in.getInt("StartSequence"); i < Math.min(in.getInt("StartSequence") + in.getInt("RecordNum"), history.length()); i++)
				list.put(history.get(i));
			return out.put("RecordNum", list.length()).put("TotalNum", history.length()).put("SubHisList", list);
		}
		case 536: // top-up order
			return out.put("ChargeTransID", "charge-" + (++transactions));
		case 520: // top-up result: 309 while the charge has not come through
			if (!paid)
				throw new Refused(309, "充值状态未知");
			return out.put("Amount", balance);
		case 533: // phone card top-up submitted
		case 259: // pay result report
			return out;
		case 534: // pay by phone bill: the transaction to bill
			payAccounts.put(in.optString("TransID"), in.getInt("PayAccount"));
			return out.put("PayTransID", "pay-" + (++transactions));
		case 537: // game point card payment
			if (!paid)
				throw new Refused(2002, "点卡无效");
			recordPaid(in.optString("TransID"), 8);
			return out;
		case 544: // third-party order: its token
			return out.put("TPtokentid", "token-" + (++transactions));
		default:
			throw new Refused(9999, "unsupported command " + command);
		}
	}

	/** A priced transaction is paid: it enters the consume history once. */
	private void recordPaid(String transId, int account) throws org.json.JSONException {
		Integer price = priced.remove(transId);
		if (price == null)
			return;
		history.put(new JSONObject().put("TransID", transId).put("TransTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()))
				.put("CpName", "DaldaVel").put("WaresName", "Gems").put("ChrPointName", "Gem pack").put("Price", price)
				.put("PayAccount", account).put("AccountDesc", "type " + account));
	}

	private static JSONObject paramList(Map<String, String> params) throws org.json.JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> e : params.entrySet())
			list.put(new JSONObject().put("ParamName", e.getKey()).put("ParamValue", e.getValue()));
		return new JSONObject().put("ParamNum", list.length()).put("ParamList", list);
	}

	private byte[] reply(HttpExchange exchange, int command, int retCode, String message, String token, JSONObject body, String desKey)
			throws org.json.JSONException {
		JSONObject out = new JSONObject();
		out.put("CommandID", 0x8000 | command);
		out.put("MsgID", 0);
		out.put("NodeType", 0);
		out.put("NodeID", "standin");
		out.put("Version", "3.1.30");
		out.put("RetCode", retCode);
		out.put("ErrorMsg", message);
		out.put("TokenID", token);
		if (body != null)
			out.put("Body", body);
		String text = out.toString();
		String md5 = DesProxy.md5Hex(text);
		String sign;
		if (command == 769)
			sign = DesProxy.signInitMessage(md5, bodies.get(769).getInt("SignKeySeq"));
		else if (command == 1)
			sign = DesProxy.signBeginMessage(md5, serverKey.getPrivateKey(), serverKey.getModulusKey());
		else
			sign = DesProxy.md5Hex(desKey + text + desKey);
		if (badSignature) {
			badSignature = false;
			sign = DesProxy.md5Hex("wrong" + text);
		}
		exchange.getResponseHeaders().set("Body-Sign", sign);
		return utf8(text);
	}

	private byte[] unsigned(HttpExchange exchange, int retCode) throws org.json.JSONException {
		return utf8(new JSONObject().put("CommandID", 32768).put("RetCode", retCode).put("ErrorMsg", "re-key").toString());
	}

	/** A refusal: the reply's RetCode and ErrorMsg. */
	private static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
