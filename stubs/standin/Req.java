// Part of the stand-in for the app's server: one request with its parameters, files, cookies and signed-in user.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

final class Req {

	final String path;
	final String host;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final Map<String, String> cookies = new LinkedHashMap<String, String>();
	Store.User user;
	/** Cookies to send back, "name=value" each. */
	final Map<String, String> setCookies = new LinkedHashMap<String, String>();

	Req(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getRawPath();
		path = p == null ? "/" : URLDecoder.decode(p, "UTF-8");
		String h = ex.getRequestHeaders().getFirst("Host");
		if (h == null || h.isEmpty()) {
			h = ex.getRequestURI().getHost();
		}
		host = h == null ? "localhost" : h;
		form(ex.getRequestURI().getRawQuery());
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0) {
			return;
		}
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			multipart(body, type);
		} else {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** application/x-www-form-urlencoded text, or a query string; the first value of a name wins. */
	private void form(String raw) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!params.containsKey(k)) {
				params.put(k, v);
			}
		}
	}

	private void multipart(byte[] body, String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return;
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2);
			String name = attr(head, "name");
			if (name != null) {
				byte[] data = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, data, 0, data.length);
				if (attr(head, "filename") != null) {
					files.put(name, data);
				} else if (!params.containsKey(name)) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		String k = " " + key + "=\"";
		int a = head.indexOf(k);
		if (a < 0) {
			a = head.indexOf(";" + key + "=\"");
			if (a < 0) {
				return null;
			}
		}
		a += k.length();
		int e = head.indexOf('"', a);
		return e < 0 ? null : head.substring(a, e);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The parameter, trimmed; "" when absent. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	int num(String name, int def) {
		return Store.toInt(p(name), def);
	}

	/** Chinese unless the request's lang asks for another language. */
	boolean chinese() {
		String lang = p("lang").toLowerCase();
		return lang.isEmpty() || lang.startsWith("zh");
	}

	String t(String zh, String en) {
		return chinese() ? zh : en;
	}

	/** Absolute URL on the host the app asked for, so that it reaches this server through the proxy again. */
	String url(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		return "http://" + host + (path.startsWith("/") ? path : "/" + path);
	}
}
