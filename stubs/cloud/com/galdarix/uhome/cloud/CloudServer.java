// Stand-in for the app's cloud account/device API (api.example ports 9080, 6000 and 6080) and the analytics
// log server (logserver.example:6050), which cannot be reached here. stubs/hosts maps those names to 127.0.0.1.
// In memory: users, verification codes, bound appliances, feedback, the latest app version, received log reports.
package com.galdarix.uhome.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class CloudServer {

	private static final String HOST = "127.0.0.1";
	private static final int LOG_PORT = 6050;
	private static final int GATEWAY_PORT = 56815;
	private static final String PACKAGE_PATH = "/packages/healthykitchen.apk";
	private static final String OK = "00000", INVALID = "22100", NO_PHONE = "22101", BAD_CODE = "22102",
			BAD_LOGIN = "22109", EXISTS = "22115", BOUND_ELSEWHERE = "22120";

	/** One log report as received: the body and the request headers (names in lower case). */
	public static class Report {
		public final String body;
		public final Map<String, String> headers;

		Report(String body, Map<String, String> headers) {
			this.body = body;
			this.headers = headers;
		}
	}

	private static class User {
		String id, mobile, password, status, token, code, transactionId;
		final Set<String> macs = new LinkedHashSet<String>();
		final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
	}

	private static CloudServer running;

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Map<String, Object>> devices = new HashMap<String, Map<String, Object>>();
	private final List<Report> reports = new ArrayList<Report>();
	private final Random random = new Random();
	private int lastId = 100000;
	private String latestVersion = "1";
	private HttpServer logServer;
	private final Object logLock = new Object();

	/** Starts the four listeners once per JVM and returns the running server. */
	public static synchronized CloudServer start() {
		if (running == null) {
			CloudServer server = new CloudServer();
			for (int port : new int[] {9080, 6000, 6080}) {
				server.listen(port);
			}
			server.setLogServerUp(true);
			running = server;
		}
		return running;
	}

	private HttpServer listen(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
			server.createContext("/", this::handle);
			server.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException("cloud stand-in: port " + port, e);
		}
	}

	/** Stops the log server's listener (the report upload then fails to connect) or starts it again. */
	public void setLogServerUp(boolean up) {
		// Not under this server's lock: stop() waits for the listener's thread, which may be waiting for that lock.
		synchronized (logLock) {
			if (!up && logServer != null) {
				logServer.stop(0);
				logServer = null;
			} else if (up && logServer == null) {
				logServer = listen(LOG_PORT);
			}
		}
	}

	/** Forgets users, appliances, feedback and reports, and brings the log server back up. */
	public void reset() {
		synchronized (this) {
			users.clear();
			devices.clear();
			reports.clear();
			latestVersion = "1";
		}
		setLogServerUp(true);
	}

	/** An active account, as register and verify leave it, with appliances bound: pairs of mac and typeIdentifier. */
	public synchronized void addUser(String mobile, String password, String... macAndType) {
		User user = new User();
		user.id = String.valueOf(++lastId);
		user.mobile = mobile;
		user.password = password;
		user.status = "0";
		users.put(user.id, user);
		for (int i = 0; i + 1 < macAndType.length; i += 2) {
			devices.put(macAndType[i], obj("mac", macAndType[i], "name", macAndType[i],
					"type", obj("typeIdentifier", macAndType[i + 1]), "status", obj("online", Boolean.TRUE),
					"version", obj("smartlink", obj("smartLinkSoftwareVersion", "1", "smartLinkPlatform", "1"))));
			user.macs.add(macAndType[i]);
		}
	}

	/** The verification code last issued for this phone and not yet used, or null. */
	public synchronized String code(String mobile) {
		User user = byMobile(mobile);
		return user == null ? null : user.code;
	}

	/** The appliances bound to this phone's account, as stored (the bind body plus status.online). */
	public synchronized List<Map<String, Object>> devices(String mobile) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		User user = byMobile(mobile);
		if (user != null) {
			for (String mac : user.macs) {
				list.add(devices.get(mac));
			}
		}
		return list;
	}

	/** The feedback this phone's account has posted, with its replies. */
	public synchronized List<Map<String, Object>> feedbacks(String mobile) {
		User user = byMobile(mobile);
		return user == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(user.feedbacks);
	}

	/** Adds a reply to the latest feedback of this phone's account; false if it has posted none. */
	public synchronized boolean addReply(String mobile, String content) {
		User user = byMobile(mobile);
		if (user == null || user.feedbacks.isEmpty()) {
			return false;
		}
		@SuppressWarnings("unchecked")
		List<Object> replys = (List<Object>) user.feedbacks.get(user.feedbacks.size() - 1).get("replys");
		replys.add(obj("content", content, "replyDate", now()));
		return true;
	}

	/** The version code the latest-version endpoint answers (default "1"); its package is served here. Null makes
	 *  that endpoint fail (HTTP 404), a server failure. */
	public synchronized void setLatestVersion(String version) {
		latestVersion = version;
	}

	public synchronized List<Report> reports() {
		return new ArrayList<Report>(reports);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Object reply;
		int status = 200;
		try {
			synchronized (this) {
				reply = answer(ex, body);
			}
			if (reply == null) {
				status = 404;
				reply = "not found";
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = "bad request: " + e;
		}
		byte[] out;
		if (reply instanceof byte[]) {
			out = (byte[]) reply;
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		} else if (reply instanceof String) {
			out = ((String) reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
		} else {
			StringBuilder text = new StringBuilder();
			write(text, reply);
			out = text.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The reply for one request: a map sent as JSON, a String as text, bytes as a file; null for 404. */
	private Object answer(HttpExchange ex, String raw) {
		String path = ex.getRequestURI().getPath();
		String route = ex.getLocalAddress().getPort() + " " + ex.getRequestMethod() + " " + path;
		String[] seg = path.split("/");
		Map<String, String> query = new HashMap<String, String>();
		if (ex.getRequestURI().getRawQuery() != null) {
			for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				query.put(eq < 0 ? pair : pair.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (route.equals("6050 POST /logserver/sdklog")) {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			reports.add(new Report(raw, headers));
			return "OK";
		}
		Object body = raw.trim().isEmpty() ? null : new Json(raw).value();
		if (route.equals("9080 POST /security/userlogin")) {
			User user = byMobile(text(get(body, "loginId")));
			if (user == null || !user.password.equals(text(get(body, "password")))) {
				return obj("retCode", BAD_LOGIN);
			}
			user.token = UUID.randomUUID().toString().replace("-", "");
			ex.getResponseHeaders().set("accessToken", user.token);
			return obj("retCode", OK, "userId", user.id);
		}
		if (route.equals("9080 POST /security/userlogout")) {
			String token = ex.getRequestHeaders().getFirst("accessToken");
			for (User user : users.values()) {
				if (user.token != null && user.token.equals(token)) {
					user.token = null;
					return obj("retCode", OK);
				}
			}
			return obj("retCode", INVALID);
		}
		if (route.equals("6080 POST /pms/userag/assign")) {
			return obj("retCode", users.containsKey(text(get(body, "userId"))) ? OK : INVALID,
					"agAddr", "tcp://" + HOST + ":" + GATEWAY_PORT);
		}
		if (route.equals("6000 GET " + PACKAGE_PATH)) {
			return ("healthykitchen package, version " + latestVersion).getBytes(StandardCharsets.UTF_8);
		}
		if (route.equals("6000 POST /commonapp/users/register")) {
			String mobile = text(get(body, "registeruser", "userBase", "mobile"));
			String password = text(get(body, "password"));
			if (mobile == null || !mobile.matches("\\d{11}") || password == null || password.isEmpty()) {
				return obj("retCode", INVALID);
			}
			if (byMobile(mobile) != null) {
				return obj("retCode", EXISTS);
			}
			User user = new User();
			user.id = String.valueOf(++lastId);
			user.mobile = mobile;
			user.password = password;
			String status = text(get(body, "registeruser", "userBase", "status"));
			user.status = status == null ? "1" : status;
			users.put(user.id, user);
			issueCode(user);
			return obj("retCode", OK);
		}
		if (route.equals("6000 POST /commonapp/uvcs")) {
			User user = byMobile(text(get(body, "loginName")));
			if (user == null) {
				return obj("retCode", NO_PHONE);
			}
			issueCode(user);
			return obj("retCode", OK, "transactionId", user.transactionId);
		}
		if (route.matches("6000 POST /commonapp/uvcs/[^/]+/verify")) {
			User user = byMobile(text(get(body, "loginName")));
			String tid = text(get(body, "transactionId"));
			if (user == null) {
				return obj("retCode", NO_PHONE);
			}
			if (!seg[3].equals(user.code) || (tid != null && !tid.isEmpty() && !tid.equals(user.transactionId))) {
				return obj("retCode", BAD_CODE);
			}
			user.status = "0";
			user.code = null;
			return obj("retCode", OK);
		}
		if (route.matches("6000 GET /commonapp/appVersion/[^/]+/latest")) {
			return latestVersion == null ? null
					: obj("retCode", OK, "version", latestVersion, "resId", "http://api.example:6000" + PACKAGE_PATH);
		}
		if (route.matches("6000 POST /commonapp/apps/[^/]+/feedbacks")) {
			Object feedback = get(body, "feedback");
			User user = users.get(text(get(feedback, "creator")));
			if (user == null || text(get(feedback, "content")) == null) {
				return obj("retCode", INVALID);
			}
			user.feedbacks.add(obj("creator", user.id, "title", text(get(feedback, "title")),
					"content", text(get(feedback, "content")), "createTime", now(), "replys", new ArrayList<Object>()));
			return obj("retCode", OK);
		}
		// The rest name a user in the path: /commonapp/users/{id}/... or /commonapp/apps/{app}/feedbacks/{id}/info
		boolean feedbackList = route.matches("6000 GET /commonapp/apps/[^/]+/feedbacks/[^/]+/info");
		User user = seg.length > 3 ? users.get(seg[feedbackList ? 5 : 3]) : null;
		if (feedbackList) {
			return user == null ? obj("retCode", INVALID) : obj("retCode", OK, "feedbacks", user.feedbacks);
		}
		if (!route.matches("6000 \\w+ /commonapp/users/[^/]+(/devices(/[^/]+(/name)?)?)?")) {
			return null;
		}
		if (user == null) {
			return obj("retCode", INVALID);
		}
		if (route.matches("6000 GET /commonapp/users/[^/]+")) {
			return obj("retCode", OK, "user", obj("id", user.id, "userBase",
					obj("loginName", user.mobile, "mobile", user.mobile, "accType", "0", "status", user.status)));
		}
		if (route.matches("6000 GET /commonapp/users/[^/]+/devices")) {
			String type = query.get("typeIdentifier");
			List<Object> list = new ArrayList<Object>();
			for (String mac : user.macs) {
				Map<String, Object> device = devices.get(mac);
				if (type == null || type.isEmpty() || type.equals(text(get(device, "type", "typeIdentifier")))) {
					list.add(device);
				}
			}
			return obj("retCode", OK, "devices", list);
		}
		if (route.matches("6000 POST /commonapp/users/[^/]+/devices") && get(body, "devices") instanceof List) {
			for (Object posted : (List<?>) get(body, "devices")) {
				String mac = text(get(posted, "mac"));
				if (mac == null || mac.isEmpty()) {
					return obj("retCode", INVALID);
				}
				for (User other : users.values()) {
					if (other != user && other.macs.contains(mac)) {
						return obj("retCode", BOUND_ELSEWHERE); // an appliance bound to another account
					}
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> device = new LinkedHashMap<String, Object>((Map<String, Object>) posted);
				device.put("status", obj("online", Boolean.TRUE));
				devices.put(mac, device);
				user.macs.add(mac);
			}
			return obj("retCode", OK);
		}
		if (route.matches("6000 DELETE /commonapp/users/[^/]+/devices/[^/]+")) {
			return obj("retCode", user.macs.remove(seg[5]) ? OK : INVALID);
		}
		if (route.matches("6000 PUT /commonapp/users/[^/]+/devices/[^/]+/name") && user.macs.contains(seg[5])) {
			devices.get(seg[5]).put("name", text(get(body, "name")));
			return obj("retCode", OK);
		}
		return obj("retCode", INVALID);
	}

	private void issueCode(User user) {
		user.code = String.format("%06d", random.nextInt(1000000));
		user.transactionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		System.out.println("cloud stand-in: SMS to " + user.mobile + ": verification code " + user.code);
	}

	private User byMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The value at this key path in parsed JSON, or null where a step is missing. */
	private static Object get(Object json, String... keys) {
		for (String key : keys) {
			json = json instanceof Map ? ((Map<?, ?>) json).get(key) : null;
		}
		return json;
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map || value instanceof List) {
			boolean map = value instanceof Map;
			out.append(map ? '{' : '[');
			String comma = "";
			for (Object item : map ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
				out.append(comma);
				comma = ",";
				if (map) {
					write(out, ((Map.Entry<?, ?>) item).getKey());
					out.append(':');
					item = ((Map.Entry<?, ?>) item).getValue();
				}
				write(out, item);
			}
			out.append(map ? '}' : ']');
		} else if (value instanceof String) {
			out.append('"');
			for (char c : ((String) value).toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}

	/** Reads JSON text into maps, lists, strings, numbers, booleans and null. */
	private static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		private char next() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return s.charAt(i);
		}

		Object value() {
			char c = next();
			if (c == '{' || c == '[') {
				boolean isMap = c == '{';
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				List<Object> list = new ArrayList<Object>();
				i++;
				if (next() == (isMap ? '}' : ']')) {
					i++;
				} else {
					char separator;
					do {
						if (isMap) {
							String key = (String) value();
							if (next() != ':') {
								throw new IllegalArgumentException("':' expected at " + i);
							}
							i++;
							map.put(key, value());
						} else {
							list.add(value());
						}
						separator = next();
						i++;
					} while (separator == ',');
				}
				return isMap ? map : list;
			}
			if (c == '"') {
				StringBuilder text = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0) {
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
						}
					}
					text.append(c);
				}
				return text.toString();
			}
			int start = i;
			while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word)
					: new BigDecimal(word);
		}
	}
}
