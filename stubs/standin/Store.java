// Part of the stand-in for the app's server: the state it keeps in memory, and the data file it ships.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

	/** A sign-in identity of a user: Type 1 QQ, 2 WeChat, 3 phone, 4 e-mail, 5 Facebook, 6 Twitter. */
	static final class Bind {
		String id, type, account, name;
		boolean main;
	}

	static final class User {
		final String id, token;
		String phone = "", email = "", pwd = "";
		/** UserName, Icon, Sex, Birthday, Height, Weight, Signature, Address, Hand, Brand, SportAge. */
		final Map<String, String> prof = new LinkedHashMap<String, String>();
		boolean saved, firstLoginDone;
		final List<Bind> binds = new ArrayList<Bind>();
		final Set<String> follows = new LinkedHashSet<String>();
		/** date → day totals (flat: TotalTimes, CarolineTotal, SmashTimes …) plus "uploaded" seconds. */
		final TreeMap<String, Map<String, String>> days = new TreeMap<String, Map<String, String>>();
		/** date → swing key → swing. */
		final TreeMap<String, Map<String, Object>> details = new TreeMap<String, Map<String, Object>>();
		final List<Object> sessions = new ArrayList<Object>(), linePoints = new ArrayList<Object>();
		String lastUpload = "";
		Map<String, String> address;
		String bindMac = "";
		final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
		final List<Map<String, String>> weekTargets = new ArrayList<Map<String, String>>();
		Map<String, String> plan;
		final List<Map<String, Object>> trainHistory = new ArrayList<Map<String, Object>>();
		final Set<String> doneClasses = new LinkedHashSet<String>();
		final Map<String, Map<String, String>> courses = new TreeMap<String, Map<String, String>>();
		final List<Map<String, Object>> exams = new ArrayList<Map<String, Object>>();
		/** Score history, newest last: Type, Describe, CreateTime, Plus, Score. */
		final List<Map<String, String>> ledger = new ArrayList<Map<String, String>>();
		/** "date|task" → times done that day. */
		final Map<String, Integer> tasks = new LinkedHashMap<String, Integer>();
		final Set<String> reported = new LinkedHashSet<String>();
		final List<Map<String, String>> inbox = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
		/** Smash PK: level, wins at this level, chances used on pkDate, best speed per date. */
		int level = 1, wins = 0, pkUsed;
		String pkDate = "", pkOpponent = "", pkTaskClaimed = "", weekAward = "";
		final TreeMap<String, Integer> pkSpeeds = new TreeMap<String, Integer>();

		User(String id, String token) {
			this.id = id;
			this.token = token;
		}

		String name() {
			return prof.get("UserName");
		}

		int score() {
			int s = 0;
			for (Map<String, String> e : ledger) {
				s += ("1".equals(e.get("Plus")) ? 1 : -1) * toInt(e.get("Score"), 0);
			}
			return s;
		}
	}

	static final class Post {
		String id, subject, content, position, created;
		User user;
		final List<String> files = new ArrayList<String>();
		final List<Map<String, String>> responses = new ArrayList<Map<String, String>>();
		/** user id → time of the like */
		final Map<String, String> likes = new LinkedHashMap<String, String>();
		/** reporter id → reason (reportID) */
		final Map<String, String> reports = new LinkedHashMap<String, String>();
		int views;
		boolean deleted;
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> byToken = new LinkedHashMap<String, User>();
	final List<Post> posts = new ArrayList<Post>();
	/** liker id + "|" + liked id + "|" + date */
	final Set<String> rankLikes = new LinkedHashSet<String>();
	final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
	/** Mail the server has sent, newest last: to, subject, body. */
	final List<Map<String, String>> outbox = new ArrayList<Map<String, String>>();
	final Map<String, Object> data;
	private final SecureRandom random = new SecureRandom();
	private int nextId = 10000;

	Store(Map<String, Object> data) {
		this.data = data;
	}

	String newId() {
		return Integer.toString(++nextId);
	}

	String secret(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	int random(int bound) {
		return random.nextInt(bound);
	}

	User newUser(Req r, String name) {
		User u = new User(newId(), secret(16));
		String[][] defaults = { { "UserName", name }, { "Icon", r.url("/images/avatar/default.png") }, { "Sex", "1" },
				{ "Birthday", "" }, { "Height", "0" }, { "Weight", "0" }, { "Signature", "" }, { "Address", "" },
				{ "Hand", "1" }, { "Brand", "" }, { "SportAge", "" } };
		for (String[] d : defaults) {
			u.prof.put(d[0], d[1]);
		}
		users.put(u.id, u);
		byToken.put(u.token, u);
		return u;
	}

	Bind bind(User u, String type, String account, String name) {
		Bind b = new Bind();
		b.id = newId();
		b.type = type;
		b.account = account;
		b.name = name;
		b.main = u.binds.isEmpty();
		u.binds.add(b);
		return b;
	}

	User findBind(String type, String account) {
		for (User u : users.values()) {
			for (Bind b : u.binds) {
				if (b.type.equals(type) && b.account.equals(account)) {
					return u;
				}
			}
		}
		return null;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.isEmpty() && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id) && !p.deleted) {
				return p;
			}
		}
		return null;
	}

	// ---- points and daily tasks ----

	void earn(User u, String type, String describe, int score) {
		Map<String, String> e = new LinkedHashMap<String, String>();
		e.put("Type", type);
		e.put("Describe", describe);
		e.put("CreateTime", now());
		e.put("Plus", "1");
		e.put("Score", Integer.toString(score));
		u.ledger.add(e);
	}

	void spend(User u, String type, String describe, int score) {
		earn(u, type, describe, score);
		u.ledger.get(u.ledger.size() - 1).put("Plus", "0");
	}

	int done(User u, String task) {
		Integer n = u.tasks.get(today() + "|" + task);
		return n == null ? 0 : n;
	}

	/** Counts one more of a daily task and pays its points while the day's limit is not reached. */
	boolean task(User u, String task, int limit, int points, String describe) {
		int n = done(u, task);
		if (n >= limit) {
			return false;
		}
		u.tasks.put(today() + "|" + task, n + 1);
		earn(u, "任务", describe, points);
		return true;
	}

	/** Records one message in the inbox of the post's author (not for one's own actions). */
	void message(User to, User from, Post p, String type, String content) {
		if (to == null || to == from) {
			return;
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("ID", newId());
		m.put("MainID", p.id);
		m.put("Type", type);
		m.put("UserName", from.name());
		m.put("Icon", from.prof.get("Icon"));
		m.put("PostIcon", p.files.isEmpty() ? p.user.prof.get("Icon") : p.files.get(0));
		m.put("Content", content);
		m.put("CreateTime", now());
		m.put("State", "0");
		to.inbox.add(m);
	}

	// ---- the data file ----

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String key) {
		Object v = data.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}

	Map<String, Object> item(String key, String id) {
		for (Map<String, Object> m : list(key)) {
			if (id.equals(m.get("ID"))) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Finds data.json: the system property standin.data, the class path (standin/data.json), the
	 * working directory (stubs/standin/data.json, as in tests run from the project root), or the
	 * folders above the compiled classes.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> loadData() throws IOException {
		String prop = System.getProperty("standin.data");
		if (prop != null) {
			return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8));
		}
		InputStream in = Store.class.getResourceAsStream("data.json");
		if (in != null) {
			try {
				return (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		}
		List<File> tries = new ArrayList<File>();
		tries.add(new File("stubs/standin/data.json"));
		tries.add(new File("standin/data.json"));
		URL code = Store.class.getProtectionDomain().getCodeSource() == null ? null
				: Store.class.getProtectionDomain().getCodeSource().getLocation();
		if (code != null && "file".equals(code.getProtocol())) {
			for (File dir = new File(code.getPath()); dir != null; dir = dir.getParentFile()) {
				tries.add(new File(dir, "stubs/standin/data.json"));
			}
		}
		for (File f : tries) {
			if (f.isFile()) {
				return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
		}
		throw new IOException("standin/data.json not found (set -Dstandin.data=PATH)");
	}

	// ---- small helpers ----

	static String now() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	static String today() {
		return format("yyyy-MM-dd", new Date());
	}

	static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern, Locale.US).format(d);
	}

	static Calendar calendar(String day) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.length() > 10 ? day.substring(0, 10) : day));
		} catch (Exception e) {
			// keeps today
		}
		return c;
	}

	/** Monday of the week that holds the day, as yyyy-MM-dd. */
	static String monday(String day) {
		Calendar c = calendar(day);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return format("yyyy-MM-dd", c.getTime());
	}

	static String addDays(String day, int n) {
		Calendar c = calendar(day);
		c.add(Calendar.DAY_OF_MONTH, n);
		return format("yyyy-MM-dd", c.getTime());
	}

	/** Whether the day (yyyy-MM-dd) falls in the period: 0 this week, 1 this month, else always. */
	static boolean inPeriod(String day, int period) {
		String t = today();
		if (period == 0) {
			return day.compareTo(monday(t)) >= 0 && day.compareTo(addDays(monday(t), 7)) < 0;
		}
		if (period == 1) {
			return day.startsWith(t.substring(0, 7));
		}
		return true;
	}

	static int toInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			return (int) Math.round(Double.parseDouble(s.trim()));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** An ordered map of text from key/value pairs. */
	static Map<String, String> sm(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
