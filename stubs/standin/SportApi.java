// Part of the stand-in for the app's server: sport records uploaded and served back, ranks across users, and the smash-speed PK.
package standin;

import static standin.AppServer.err;
import static standin.AppServer.m;
import static standin.AppServer.ok;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.User;

final class SportApi {

	private static final String[] TYPES = { "SmashTimes", "HighFarTimes", "DriveTimes", "ParryTimes", "PickTimes",
			"CutTimes", "EmptyTimes" };
	private static final String[] TOTALS = { "TotalTimes", "QuantityTotal", "CarolineTotal", "MaxSpeed", "SportDuration",
			"Session" };
	/** Swings of a detail record of this type are smashes (as the app's own DataHandler counts them). */
	private static final String SMASH = "4";
	private static final int PK_PER_DAY = 5, TOP = 50;

	private final Store s;

	SportApi(AppServer a) {
		s = a.store;
		a.on("SportController/addSportRecordDailyTotal", this::addDays);
		a.on("SportController/getUserUploadTime", r -> ok(m("LastUploadTime", r.user.lastUpload)));
		a.on("SportController/getData", r -> days(r, -1));
		a.on("SportController/newGetData", r -> days(r, r.num("page", 0)));
		a.on("SportController/addSportDetailTotal", this::addDetails);
		a.on("SportController/newAddSportDetailTotal", this::addDetails);
		a.on("SportController/getSportDetailTotal", r -> {
			String date = r.p("date");
			List<Object> list = new ArrayList<Object>();
			if (r.user.details.containsKey(date)) {
				list.add(m("Date", date, "Data", swings(r.user, date)));
			}
			return ok(list);
		});
		a.on("SportController/getDaySportDetail", r -> ok(m("Date", r.p("date"), "Data", swings(r.user, r.p("date")))));
		a.on("SportController/getWeekAndTotalCaroline", r -> {
			String monday = Store.monday(r.p("date").isEmpty() ? Store.today() : r.p("date"));
			int week = 0;
			for (Map.Entry<String, Map<String, String>> d : r.user.days.entrySet()) {
				if (d.getKey().compareTo(monday) >= 0 && d.getKey().compareTo(Store.addDays(monday, 7)) < 0) {
					week += val(d.getValue(), "CarolineTotal");
				}
			}
			return ok(m("CarolineWeek", week, "CarolineTotal", total(r.user, 2, "CarolineTotal")));
		});
		a.on("SportController/getWeekSportDurationHistory", this::history);
		a.on("SportController/getRankByType", r -> rank(r, r.num("type", 0), r.num("class", 2), true));
		a.on("SportController/getRanking", r -> rank(r, r.num("type", 0), 2, false));
		a.on("SportController/getSmashSpeedRank", this::smashRank);
		a.on("SportController/addRankLike", r -> {
			if (s.users.get(r.p("likeuid")) == null) {
				return err("-10001", r.t("没有这个用户", "No such user"));
			}
			s.rankLikes.add(r.user.id + "|" + r.p("likeuid") + "|" + Store.today());
			s.task(r.user, "Rank", 1, 15, r.t("排行榜点赞", "Liked on the ranking"));
			return ok("");
		});
		a.on("SportController/PK30Day", this::compare);
		a.on("SportTimesController/addSportTimes", r -> keep(r, r.user.sessions, "Data"));
		a.on("PracticeController/addPracticeLinePoint", r -> keep(r, r.user.linePoints, "LinePointInfo"));

		a.on("SmashRankController/getTask", r -> ok(pkState(r)));
		a.on("SmashRankController/getPKUser", this::pkUser);
		a.on("SmashRankController/addSpeed", this::addSpeed);
		a.on("SmashRankController/getTaskScore", this::taskScore);
		a.on("SmashRankController/getWeekDiffNo", this::weekDiff);
	}

	static int val(Map<String, ?> m, String key) {
		return m == null ? 0 : Store.toInt(Store.str(m.get(key)), 0);
	}

	private Object keep(Req r, List<Object> into, String param) {
		List<Object> list = Json.list(r.p(param));
		if (list == null) {
			return err("-10001", r.t("数据格式不正确", "Bad data"));
		}
		into.addAll(list);
		return ok("");
	}

	// ---- daily totals and details ----

	@SuppressWarnings("unchecked")
	private Object addDays(Req r) {
		List<Object> list = Json.list(r.p("DailyTotal"));
		if (list == null) {
			return err("-10001", r.t("数据格式不正确", "Bad data"));
		}
		User u = r.user;
		String stamp = Long.toString(System.currentTimeMillis() / 1000);
		for (Object o : list) {
			if (!(o instanceof Map)) {
				continue;
			}
			Map<String, Object> e = (Map<String, Object>) o;
			Map<String, Object> d = e.get("data") instanceof Map ? (Map<String, Object>) e.get("data") : e;
			String date = Store.str(d.get("SportDate")).isEmpty() ? Store.str(e.get("date")) : Store.str(d.get("SportDate"));
			if (date.length() < 10) {
				continue;
			}
			date = date.substring(0, 10);
			Map<String, String> day = new LinkedHashMap<String, String>();
			for (String k : TOTALS) {
				day.put(k, Integer.toString(val(d, k)));
			}
			Map<String, Object> types = d.get("SportTypeAmount") instanceof Map ? (Map<String, Object>) d.get("SportTypeAmount") : d;
			int sum = 0;
			for (String k : TYPES) {
				day.put(k, Integer.toString(val(types, k)));
				sum += val(types, k);
			}
			if (val(day, "TotalTimes") == 0) {
				day.put("TotalTimes", Integer.toString(val(day, "QuantityTotal") > 0 ? val(day, "QuantityTotal") : sum));
			}
			day.put("uploaded", stamp);
			u.days.put(date, day);
		}
		u.lastUpload = stamp;
		// The daily swing task: one point for each 50 swings of the day, up to 20.
		int units = Math.min(20, val(u.days.get(Store.today()), "TotalTimes") / 50);
		while (s.done(u, "BattingTimes") < units) {
			s.task(u, "BattingTimes", 20, 1, r.t("每日挥拍", "Daily swings"));
		}
		return ok(m("LastUploadTime", stamp));
	}

	private List<Object> swings(User u, String date) {
		Map<String, Object> d = u.details.get(date);
		return d == null ? new ArrayList<Object>() : new ArrayList<Object>(d.values());
	}

	@SuppressWarnings("unchecked")
	private Object addDetails(Req r) {
		List<Object> list = Json.list(r.p("data"));
		if (list == null) {
			return err("-10001", r.t("数据格式不正确", "Bad data"));
		}
		for (Object o : list) {
			if (!(o instanceof Map) || !(((Map<String, Object>) o).get("Data") instanceof List)) {
				continue;
			}
			String date = Store.str(((Map<String, Object>) o).get("Date"));
			Map<String, Object> day = r.user.details.get(date);
			if (day == null) {
				day = new LinkedHashMap<String, Object>();
				r.user.details.put(date, day);
			}
			for (Object sw : (List<Object>) ((Map<String, Object>) o).get("Data")) {
				if (sw instanceof Map) {
					Map<String, Object> m = (Map<String, Object>) sw;
					day.put(Store.str(m.get("Time")) + "|" + Store.str(m.get("Subscript")), m);
				}
			}
		}
		return ok("");
	}

	/** Days uploaded after the caller's LastUploadTime; page -1 gives them all, else 20 a page from 0. */
	private Object days(Req r, int page) {
		long since = Store.toInt(r.p("LastUploadTime"), 0);
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Map<String, String>> e : r.user.days.entrySet()) {
			if (Long.parseLong(e.getValue().get("uploaded")) > since) {
				out.add(day(r.user, e.getKey(), e.getValue()));
			}
		}
		if (page >= 0) {
			out = out.subList(Math.min(out.size(), page * 20), Math.min(out.size(), page * 20 + 20));
		}
		if (out.isEmpty()) {
			return ok(new ArrayList<Object>());
		}
		return ok(m("LastUploadTime", r.user.lastUpload, "Data", out));
	}

	private Map<String, Object> day(User u, String date, Map<String, String> d) {
		Map<String, Object> types = new LinkedHashMap<String, Object>();
		for (String k : TYPES) {
			types.put(k, d.get(k));
		}
		return m("SportDate", date, "CarolineTotal", d.get("CarolineTotal"), "MaxSpeed", d.get("MaxSpeed"),
				"BattingTimes", d.get("TotalTimes"), "Session", d.get("Session"), "SportDuration", d.get("SportDuration"),
				"SmashSpeed", smash(u, date, date), "SportTypeAmount", types, "DetailData", swings(u, date));
	}

	/** Sum of a day total over the period (0 this week, 1 this month, 2 all). */
	private static int total(User u, int period, String key) {
		int n = 0;
		for (Map.Entry<String, Map<String, String>> d : u.days.entrySet()) {
			if (Store.inPeriod(d.getKey(), period)) {
				n += val(d.getValue(), key);
			}
		}
		return n;
	}

	/** Best smash speed between two days (inclusive): detail swings of the smash type and PK swings. */
	private static int smash(User u, String from, String to) {
		int best = 0;
		for (Map.Entry<String, Map<String, Object>> d : u.details.subMap(from, true, to, true).entrySet()) {
			for (Object o : d.getValue().values()) {
				Map<?, ?> sw = (Map<?, ?>) o;
				if (SMASH.equals(Store.str(sw.get("Type")))) {
					best = Math.max(best, Store.toInt(Store.str(sw.get("Speed")), 0));
				}
			}
		}
		for (int v : u.pkSpeeds.subMap(from, true, to, true).values()) {
			best = Math.max(best, v);
		}
		return best;
	}

	private static String[] range(int period) {
		String t = Store.today();
		if (period == 0) {
			return new String[] { Store.monday(t), Store.addDays(Store.monday(t), 6) };
		}
		if (period == 1) {
			return new String[] { t.substring(0, 8) + "01", t.substring(0, 8) + "31" };
		}
		return new String[] { "0000-00-00", "9999-99-99" };
	}

	private static String hours(int seconds) {
		return String.format(java.util.Locale.US, "%.1f", seconds / 3600.0);
	}

	// ---- personal history ----

	private Object history(Req r) {
		User u = r.params.containsKey("userID") ? s.users.get(r.p("userID")) : r.user;
		if (u == null) {
			return err("-10001", r.t("没有这个用户", "No such user"));
		}
		List<Object> list = new ArrayList<Object>();
		for (String date : u.days.descendingKeySet()) {
			Map<String, String> d = u.days.get(date);
			Calendar c = Store.calendar(date);
			int weekSeconds = 0;
			String monday = Store.monday(date);
			for (Map<String, String> w : u.days.subMap(monday, true, Store.addDays(monday, 6), true).values()) {
				weekSeconds += val(w, "SportDuration");
			}
			double target = weekTarget(u, monday);
			double percent = target <= 0 ? 0 : Math.min(1, weekSeconds / 3600.0 / target);
			list.add(m("SportDate", date, "Year", c.getWeekYear(), "YearWeek", c.get(Calendar.WEEK_OF_YEAR),
					"BattingTimes", d.get("TotalTimes"), "SportDuration", d.get("SportDuration"), "DS", d.get("SportDuration"),
					"MaxSpeed", d.get("MaxSpeed"), "CarolineTotal", d.get("CarolineTotal"),
					"Percent", String.format(java.util.Locale.US, "%.2f", percent)));
		}
		int page = r.num("page", 0);
		int count = list.size();
		if (page > 0) {
			list = new ArrayList<Object>(list.subList(Math.min(count, (page - 1) * 50), Math.min(count, page * 50)));
		}
		int posts = 0;
		for (Store.Post p : s.posts) {
			posts += p.user == u && !p.deleted ? 1 : 0;
		}
		Map<String, String> p = u.prof;
		return ok(m("UserInfo", m("UserName", p.get("UserName"), "Icon", p.get("Icon"), "Address", p.get("Address"),
				"Sex", p.get("Sex"), "SportAge", startYear(p.get("SportAge"))), "historyCount", count, "PostCount", posts,
				"DurationTotal", String.format(java.util.Locale.US, "%.2f", total(u, 2, "SportDuration") / 3600.0),
				"BattingTimes", total(u, 2, "TotalTimes"), "Score", u.score(), "history", list));
	}

	/** The year play began, as this path gives it: kept as such, or from the years played (under four digits), or this year when unknown. */
	private static String startYear(String sportAge) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		if (sportAge == null || sportAge.isEmpty()) {
			return Integer.toString(year);
		}
		return sportAge.length() < 4 ? Integer.toString(year - Store.toInt(sportAge, 0)) : sportAge;
	}

		/** The hours aimed at for the week of that Monday: the last target set before the week ended. */
	private static double weekTarget(User u, String monday) {
		double h = 0;
		for (Map<String, String> t : u.weekTargets) {
			if (t.get("CreateTime").substring(0, 10).compareTo(Store.addDays(monday, 6)) <= 0) {
				h = Double.parseDouble(t.get("Duration"));
			}
		}
		return h;
	}

	// ---- ranks ----

	private int likes(String id) {
		int n = 0;
		for (String l : s.rankLikes) {
			n += l.split("\\|")[1].equals(id) ? 1 : 0;
		}
		return n;
	}

	private String liked(User by, String id) {
		return s.rankLikes.contains(by.id + "|" + id + "|" + Store.today()) ? "1" : "0";
	}

	private Map<String, Object> rankInfo(Req r, User u, int swings, int cal, int secs) {
		Map<String, String> p = u.prof;
		return m("ID", u.id, "UserID", u.id, "Icon", p.get("Icon"), "UserName", p.get("UserName"),
				"Signature", p.get("Signature"), "Address", p.get("Address"), "BattingTimes", swings, "TotalBatting", swings,
				"Caroline", cal, "Duration", hours(secs), "Likes", likes(u.id), "isLike", liked(r.user, u.id));
	}

	/**
	 * Ranks all users by swings (type 0), calories (1) or sport time (2) over the period. The app
	 * cuts this answer apart as text: the entries come as keys "0", "1", … and the caller's own
	 * place comes last under "my", so its order must stay as written here.
	 */
	private Object rank(Req r, int type, int period, boolean withAll) {
		String key = type == 1 ? "CarolineTotal" : type == 2 ? "SportDuration" : "TotalTimes";
		List<User> ranked = new ArrayList<User>();
		for (User u : s.users.values()) {
			if (total(u, period, key) > 0) {
				ranked.add(u);
			}
		}
		Collections.sort(ranked, (x, y) -> total(y, period, key) - total(x, period, key));
		Map<String, Object> desc = new LinkedHashMap<String, Object>();
		for (int i = 0; i < ranked.size() && i < TOP; i++) {
			User u = ranked.get(i);
			desc.put(Integer.toString(i), rankInfo(r, u, total(u, period, "TotalTimes"), total(u, period, "CarolineTotal"),
					total(u, period, "SportDuration")));
		}
		int mine = ranked.indexOf(r.user) + 1;
		Map<String, Object> my = m("rank", mine == 0 ? "0" : Integer.toString(mine), "reRank", mine,
				"info", rankInfo(r, r.user, total(r.user, period, "TotalTimes"), total(r.user, period, "CarolineTotal"),
						total(r.user, period, "SportDuration")));
		if (withAll) {
			my.put("allRankMember", ranked.size());
		}
		desc.put("my", my);
		return ok(desc);
	}

	private Object smashRank(Req r) {
		String[] range = range(r.num("class", 2));
		List<User> ranked = new ArrayList<User>();
		for (User u : s.users.values()) {
			if (smash(u, range[0], range[1]) > 0) {
				ranked.add(u);
			}
		}
		Collections.sort(ranked, (x, y) -> smash(y, range[0], range[1]) - smash(x, range[0], range[1]));
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ranked.size() && i < TOP; i++) {
			list.add(smashEntry(r, ranked.get(i), i + 1, range));
		}
		return ok(m("my", smashEntry(r, r.user, ranked.indexOf(r.user) + 1, range), "rankList", list));
	}

	private Map<String, Object> smashEntry(Req r, User u, int no, String[] range) {
		Map<String, String> p = u.prof;
		return m("UserID", u.id, "No", no, "UserName", p.get("UserName"), "Icon", p.get("Icon"),
				"Signature", p.get("Signature"), "Address", p.get("Address"), "SmashSpeed", smash(u, range[0], range[1]),
				"Likes", likes(u.id), "isLike", liked(r.user, u.id));
	}

	/** Thirty days side by side: the caller and the other user, keyed by user ID. */
	private Object compare(Req r) {
		User other = s.users.get(r.p("PKUserID"));
		if (other == null) {
			return err("-10001", r.t("没有这个用户", "No such user"));
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (User u : new User[] { r.user, other }) {
			Map<String, Object> dates = new LinkedHashMap<String, Object>();
			int swings = 0, secs = 0, max = 0, speed = 0, cal = 0, attack = 0, defend = 0;
			for (int i = 29; i >= 0; i--) {
				String date = Store.addDays(Store.today(), -i);
				Map<String, String> d = u.days.get(date);
				dates.put(date, val(d, "TotalTimes"));
				swings += val(d, "TotalTimes");
				secs += val(d, "SportDuration");
				cal += val(d, "CarolineTotal");
				max = Math.max(max, val(d, "TotalTimes"));
				speed = Math.max(speed, val(d, "MaxSpeed"));
				attack += val(d, "SmashTimes") + val(d, "HighFarTimes");
				defend += val(d, "PickTimes") + val(d, "ParryTimes") + val(d, "CutTimes") + val(d, "DriveTimes");
			}
			String style = attack + defend == 0 ? "" : attack >= 0.6 * (attack + defend) ? r.t("进攻型", "Attacking")
					: defend >= 0.6 * (attack + defend) ? r.t("防守型", "Defending") : r.t("攻守兼备", "All-round");
			out.put(u.id, m("UserID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"), "Style", style,
					"BattingTimes", swings, "Duration", hours(secs), "MaxBattingTimes", max, "MaxSpeed", speed,
					"CarolineTotal", cal, "DateData", dates));
		}
		return ok(out);
	}

	// ---- smash-speed PK ----

	private static int need(int level) {
		return level + 2;
	}

	private void newDay(User u) {
		if (!Store.today().equals(u.pkDate)) {
			u.pkDate = Store.today();
			u.pkUsed = 0;
		}
	}

	/** Today's task from the data file's rotation, with its state: 0 open, 1 reached, 2 paid. */
	private Map<String, Object> pkTask(User u) {
		List<Map<String, Object>> tasks = s.list("pkTasks");
		Map<String, Object> t = tasks.get(Store.calendar(Store.today()).get(Calendar.DAY_OF_YEAR) % tasks.size());
		String type = Store.str(t.get("Task"));
		int value = Store.toInt(Store.str(t.get("Value")), 1);
		int progress = "1".equals(type) ? u.pkUsed : "2".equals(type) ? s.done(u, "pkWin")
				: "4".equals(type) ? val(u.days.get(Store.today()), "TotalTimes")
				: smash(u, Store.today(), Store.today());
		String state = Store.today().equals(u.pkTaskClaimed) ? "2" : progress >= value ? "1" : "0";
		return m("Date", Store.today(), "State", state, "Task", type, "Value", value, "TaskScore", t.get("TaskScore"));
	}

	private Map<String, Object> pkState(Req r) {
		newDay(r.user);
		return m("Score", r.user.score(), "DateSmashTimes", PK_PER_DAY - r.user.pkUsed, "Level", r.user.level,
				"Times", r.user.wins, "LevelUpTotalTimes", need(r.user.level), "Task", pkTask(r.user));
	}

	private int pkBest(User u) {
		int best = 0;
		for (int v : u.pkSpeeds.values()) {
			best = Math.max(best, v);
		}
		return best;
	}

	/** The opponent: another user who has played, nearest in level, else a sparring partner from the data file. */
	private Map<String, Object> opponent(User me, String id) {
		User pick = s.users.get(id);
		Map<String, Object> bot = s.item("pkPartners", id);
		if (pick == null && bot == null) {
			for (User u : s.users.values()) {
				if (u != me && pkBest(u) > 0 && (pick == null || Math.abs(u.level - me.level) < Math.abs(pick.level - me.level))) {
					pick = u;
				}
			}
		}
		if (pick != null) {
			return m("UserID", pick.id, "UserName", pick.name(), "Icon", pick.prof.get("Icon"), "Speed", pkBest(pick),
					"Level", pick.level);
		}
		if (bot == null) {
			for (Map<String, Object> b : s.list("pkPartners")) {
				int lv = Store.toInt(Store.str(b.get("Level")), 1);
				if (bot == null || Math.abs(lv - me.level) < Math.abs(Store.toInt(Store.str(bot.get("Level")), 1) - me.level)) {
					bot = b;
				}
			}
		}
		return m("UserID", bot.get("ID"), "UserName", bot.get("UserName"), "Icon", bot.get("Icon"), "Speed", bot.get("Speed"),
				"Level", bot.get("Level"));
	}

	private Object pkUser(Req r) {
		Map<String, Object> o = opponent(r.user, "");
		r.user.pkOpponent = Store.str(o.get("UserID"));
		return ok(m("UserName", o.get("UserName"), "Icon", r.url(Store.str(o.get("Icon"))), "Level", o.get("Level")));
	}

	private Object addSpeed(Req r) {
		User u = r.user;
		newDay(u);
		if (u.pkUsed >= PK_PER_DAY) {
			return err("-1", r.t("今天的PK次数已用完", "No PK left today"));
		}
		int speed = r.num("speed", 0);
		String taskBefore = Store.str(pkTask(u).get("State"));
		u.pkUsed++;
		Integer best = u.pkSpeeds.get(Store.today());
		u.pkSpeeds.put(Store.today(), Math.max(speed, best == null ? 0 : best));
		Map<String, Object> o = opponent(u, u.pkOpponent);
		o.put("Icon", r.url(Store.str(o.get("Icon"))));
		boolean win = speed > Store.toInt(Store.str(o.get("Speed")), 0);
		String levelUp = "0";
		if (win) {
			u.tasks.put(Store.today() + "|pkWin", s.done(u, "pkWin") + 1);
			u.wins++;
			if (u.wins >= need(u.level) && u.level < 9) {
				u.level++;
				u.wins = 0;
				levelUp = "1";
			}
		}
		int at = 0;
		for (User x : s.users.values()) {
			at += x.level >= u.level ? 1 : 0;
		}
		String taskNow = Store.str(pkTask(u).get("State"));
		return ok(m("DateSmashTimes", PK_PER_DAY - u.pkUsed, "MySpeed", speed, "Level", u.level, "Times", u.wins,
				"LevelUp", levelUp, "LevelUpNo", at, "TaskFinished", "0".equals(taskBefore) && "1".equals(taskNow) ? "1" : "0",
				"Result", win ? "1" : "0", "PKUser", o));
	}

	private Object taskScore(Req r) {
		Map<String, Object> t = pkTask(r.user);
		if (!"1".equals(t.get("State"))) {
			return err("-1", r.t("任务还没有完成", "The task is not done yet"));
		}
		r.user.pkTaskClaimed = Store.today();
		s.earn(r.user, r.t("任务", "Task"), r.t("PK每日任务", "Daily PK task"), Store.toInt(Store.str(t.get("TaskScore")), 0));
		return ok("");
	}

	/** This user's place by best PK speed in the week starting on that Monday; 0 when not played. */
	private int weekPlace(User me, String monday) {
		String sunday = Store.addDays(monday, 6);
		int mine = 0;
		for (int v : me.pkSpeeds.subMap(monday, true, sunday, true).values()) {
			mine = Math.max(mine, v);
		}
		if (mine == 0) {
			return 0;
		}
		int place = 1;
		for (User u : s.users.values()) {
			for (int v : u.pkSpeeds.subMap(monday, true, sunday, true).values()) {
				if (v > mine) {
					place++;
					break;
				}
			}
		}
		return place;
	}

	/** Last week's PK place against the week before; the top 20 earn points once a week. */
	private Object weekDiff(Req r) {
		String thisMonday = Store.monday(Store.today());
		int cur = weekPlace(r.user, Store.addDays(thisMonday, -7));
		int pre = weekPlace(r.user, Store.addDays(thisMonday, -14));
		if (cur == 0) {
			return err("-1", r.t("上周没有PK记录", "No PK last week"));
		}
		int score = 0;
		if (cur < 20 && !thisMonday.equals(r.user.weekAward)) {
			r.user.weekAward = thisMonday;
			score = (21 - cur) * 5;
			s.earn(r.user, r.t("奖励", "Reward"), r.t("PK周排名奖励", "Weekly PK place"), score);
		}
		String state = pre == 0 || cur <= pre ? "0" : "1";
		return ok(m("State", state, "CurNumber", cur, "PreNumber", pre, "Diff", Math.abs(pre - cur), "Score", score));
	}
}
