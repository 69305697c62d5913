// Stand-in for the app's server: answers the API paths the app calls on its placeholder hosts, on loopback, with state kept in memory.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app reaches this server without any host in its code changed: the JVM's http.proxyHost and
 * http.proxyPort point here, so each request arrives with an absolute URI and the placeholder
 * Host header. Requests are dispatched on their path alone; the host only goes into the URLs the
 * server hands out (avatars, pictures, firmware), so those come back the same way.
 * Answers are the app's usual {"ret":"0","errDesc":…} JSON, with "ret" other than "0" for errors;
 * the session is the "uid" cookie set at sign-in (with "id", the user's ID, beside it).
 */
public class AppServer {

	interface Handler {
		Object on(Req r) throws Exception;
	}

	/** An answer that is not JSON: bytes with their content type. */
	static final class Raw {
		final byte[] body;
		final String type;

		Raw(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	private static final class Route {
		final Handler handler;
		final boolean login;

		Route(Handler handler, boolean login) {
			this.handler = handler;
			this.login = login;
		}
	}

	/** Codes the SMS service has sent, "zone|phone" → code; the SMS sign-in paths check against them. */
	private static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();

	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQm3MDK2IYWhIAqqBogTJWWuYAAAAASUVORK5CYII=");

	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	final Store store;
	private final HttpServer server;
	private final ExecutorService pool;

	private AppServer(int port) throws IOException {
		store = new Store(Store.loadData());
		new AccountApi(this);
		new SportApi(this);
		new SnsApi(this);
		new ContentApi(this);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AppServer start(int port) {
		try {
			return new AppServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Told by the SMS service stand-in which code it sent to a phone. */
	public static void smsCodeSent(String zone, String phone, String code) {
		SMS.put(zone + "|" + phone, code);
	}

	/** The last mail this server sent to the address (the codes for a new password), or null. */
	public String lastMail(String to) {
		synchronized (store) {
			for (int i = store.outbox.size() - 1; i >= 0; i--) {
				if (store.outbox.get(i).get("to").equalsIgnoreCase(to)) {
					return store.outbox.get(i).get("body");
				}
			}
			return null;
		}
	}

	/** The feedback texts received, oldest first. */
	public java.util.List<String> feedback() {
		synchronized (store) {
			java.util.List<String> out = new java.util.ArrayList<String>();
			for (Map<String, String> f : store.feedback) {
				out.add(f.get("Remark"));
			}
			return out;
		}
	}

	/** A post as stored (UserID, Content, Files, Replies, Likes, Reports: reporter → reason), or null once deleted. */
	public Map<String, Object> post(String id) {
		synchronized (store) {
			Store.Post p = store.post(id);
			if (p == null) {
				return null;
			}
			java.util.List<String> replies = new java.util.ArrayList<String>();
			for (Map<String, String> re : p.responses) {
				replies.add(re.get("Content"));
			}
			return m("UserID", p.user.id, "Content", p.content, "Files", new java.util.ArrayList<String>(p.files), "Replies", replies,
					"Likes", new java.util.ArrayList<String>(p.likes.keySet()), "Reports", new LinkedHashMap<String, String>(p.reports));
		}
	}

	static boolean smsCodeValid(String zone, String phone, String code) {
		String sent = SMS.get((zone.isEmpty() ? "86" : zone) + "|" + phone);
		return sent != null && !code.isEmpty() && sent.equals(code);
	}

	/** Runs the server alone: java standin.AppServer [port]; prints the port it listens on. */
	public static void main(String[] args) {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.port());
		System.err.println("stand-in server on 127.0.0.1:" + s.port()
				+ "; try: curl -x http://127.0.0.1:" + s.port() + " http://api.sportapp.example/NewsController/getNewsList");
	}

	// ---- routing ----

	/** A path that needs a signed-in user. */
	void on(String path, Handler h) {
		routes.put(path, new Route(h, true));
	}

	/** A path anyone may call. */
	void open(String path, Handler h) {
		routes.put(path, new Route(h, false));
	}

	private Route find(String key) {
		Route r = routes.get(key);
		if (r != null) {
			return r;
		}
		// Paths that carry an ID or a file name after a fixed part: "Share/post/12", "images/…".
		String best = null;
		for (String k : routes.keySet()) {
			if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) {
				best = k;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private void handle(HttpExchange ex) throws IOException {
		Object out;
		Req r = null;
		try {
			r = new Req(ex);
			String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
			Route route = find(key);
			synchronized (store) {
				r.user = store.byToken.get(r.cookies.get("uid"));
				if (route == null) {
					out = null;
				} else if (route.login && r.user == null) {
					out = err("-10003", r.t("登录已失效，请重新登录", "Please sign in again"));
				} else {
					out = route.handler.on(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (Map.Entry<String, String> c : r.setCookies.entrySet()) {
			ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/" + domain(r.host));
		}
		if (out == null) {
			send(ex, 404, "application/json; charset=UTF-8",
					Json.write(err("-404", "no such path: " + r.path)).getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof Raw) {
			send(ex, 200, ((Raw) out).type, ((Raw) out).body);
		} else {
			send(ex, 200, "application/json; charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The cookie domain: the placeholder hosts differ per call site but share their last label. */
	private static String domain(String host) {
		String h = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
		int dot = h.lastIndexOf('.');
		if (dot <= 0 || h.matches("[0-9.]+")) {
			return "";
		}
		return "; Domain=" + h.substring(dot);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- answers ----

	/** A JSON object from key/value pairs, in order. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object errDesc) {
		return m("ret", "0", "errDesc", errDesc);
	}

	static Map<String, Object> err(String code, String message) {
		return m("ret", code, "errDesc", message);
	}

	static Raw html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
