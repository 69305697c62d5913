// Part of the stand-in for the app's server: news, live streams, guides, prizes and orders, tasks and points, training, firmware, files and pages.
package standin;

import static standin.AppServer.err;
import static standin.AppServer.esc;
import static standin.AppServer.html;
import static standin.AppServer.m;
import static standin.AppServer.ok;
import static standin.SnsApi.abs;
import static standin.SnsApi.pageOf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.AppServer.Raw;
import standin.Store.User;

final class ContentApi {

	private final Store s;

	ContentApi(AppServer a) {
		s = a.store;
		// news, live streams, guides
		a.open("NewsController/getNewsList", this::news);
		a.open("NewsController/getNewsListByType", this::news);
		a.open("NewsController/newsDetail", r -> newsPage(r, r.p("ID")));
		a.open("NewsController/shareNews/", r -> newsPage(r, r.path.substring(r.path.lastIndexOf('/') + 1)));
		a.open("BadmintonLiveController/getLiveStreamList", r -> ok(pageOf(r, abs(r, s.list("lives")))));
		a.open("BadmintonLiveController/viewTimes", r -> {
			Map<String, Object> live = s.item("lives", r.p("ID"));
			if (live == null) {
				return err("-10001", r.t("没有这个直播", "No such live stream"));
			}
			live.put("ViewTimes", Integer.toString(Store.toInt(Store.str(live.get("ViewTimes")), 0) + 1));
			return ok("");
		});
		a.open("BadmintonLiveController/getLiveList", r -> {
			StringBuilder b = new StringBuilder("<ul>");
			for (Map<String, Object> l : s.list("lives")) {
				b.append("<li><a href=\"").append(esc(Store.str(l.get("Url")))).append("\">").append(esc(Store.str(l.get("Title"))))
						.append("</a> ").append(esc(Store.str(l.get("Date")))).append("</li>");
			}
			return html(r.t("直播", "Live"), b + "</ul>");
		});
		a.open("SnsController/getSportNewsList", r -> ok(pageOf(r, abs(r, s.list("guides")))));
		a.open("SnsController/getSportNewsByID", r -> page(s.item("guides", r.p("ID"))));

		// points, tasks, prizes and orders
		a.on("MemberController/signIn", r -> s.task(r.user, "SignIn", 1, 5, r.t("签到", "Sign-in"))
				? ok(r.t("签到成功，汗滴+5", "Signed in, +5 points")) : err("-1", r.t("今天已经签到过了", "Already signed in today")));
		a.on("ScoreController/getMemberTaskFinished", r -> {
			User u = r.user;
			return ok(m("SignIn", s.done(u, "SignIn"), "BattingTimes", s.done(u, "BattingTimes"), "Share", s.done(u, "Share"),
					"AddTalk", s.done(u, "AddTalk"), "AddResponse", s.done(u, "AddResponse"), "Rank", s.done(u, "Rank"),
					"Invite", s.done(u, "Invite"), "FirstLogin", u.firstLoginDone ? 1 : 0));
		});
		a.on("ScoreController/getScoreHistory", r -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = r.user.ledger.size() - 1; i >= 0; i--) {
				list.add(r.user.ledger.get(i));
			}
			return ok(pageOf(r, list));
		});
		a.on("PrizeController/getPrizes", this::prizes);
		a.on("PrizeController/getExchangePrizes", this::prizes);
		a.on("OrderController/exchange", this::exchange);
		a.on("OrderController/getOrders", r -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = r.user.orders.size() - 1; i >= 0; i--) {
				Map<String, String> o = r.user.orders.get(i);
				list.add(m("ID", o.get("ID"), "PrizeName", o.get("PrizeName"), "PrizeIcon", r.url(o.get("PrizeIcon")),
						"Price", o.get("Price"), "CreateTime", o.get("CreateTime"), "State", o.get("State")));
			}
			return ok(m("ExchangeList", list, "LotteryList", new ArrayList<Object>()));
		});
		a.on("OrderController/getOrderByID", r -> {
			for (Map<String, String> o : r.user.orders) {
				if (o.get("ID").equals(r.p("ID"))) {
					return ok(m("Price", o.get("Price"), "Name", o.get("Name"), "Phone", o.get("Phone"), "Address", o.get("Address"),
							"State", o.get("State"), "PrizeName", o.get("PrizeName")));
				}
			}
			return err("-10001", r.t("没有这个订单", "No such order"));
		});

		// training plans, classes, history, swing courses
		a.on("Badminton/TrainController/getMainTrain", this::mainTrain);
		a.on("Badminton/TrainController/getTrainDetail", this::trainDetail);
		a.on("Badminton/TrainController/getClass", r -> {
			Map<String, Object> c = classById(r.p("ID"));
			return c == null ? err("-10001", r.t("没有这节课", "No such class")) : ok(absOne(r, c));
		});
		a.on("Badminton/TrainController/getPlan", r -> r.user.plan == null
				? err("-1", r.t("还没有设置训练计划", "No training plan yet")) : ok(r.user.plan));
		a.on("Badminton/TrainController/addPlan", this::addPlan);
		a.on("Badminton/TrainController/deletePlan", r -> {
			if (r.user.plan == null || !r.user.plan.get("ID").equals(r.p("planID"))) {
				return err("-1", r.t("没有这个训练计划", "No such plan"));
			}
			r.user.plan = null;
			return ok("");
		});
		a.on("Badminton/TrainController/doneClass", r -> done(r, r.p("classID"), true));
		a.on("Badminton/TrainController/doneSingleTrain", r -> done(r, r.p("typeID"), false));
		a.on("Badminton/TrainController/getActivePracticeList", r -> ok(s.list("actions")));
		a.on("Badminton/TrainController/getTrainHistory", r -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = r.user.trainHistory.size() - 1; i >= 0; i--) {
				Map<String, Object> h = r.user.trainHistory.get(i);
				list.add(m("ID", h.get("ID"), "ClassID", h.get("ClassID"), "Type", h.get("Type"), "Title", h.get("Title"),
						"Date", h.get("Date"), "MaxSpeed", h.get("MaxSpeed"), "Amount", h.get("Amount"), "Duration", h.get("Duration")));
			}
			int page = Math.max(1, r.num("page", 1));
			return ok(new ArrayList<Object>(list.subList(Math.min(list.size(), (page - 1) * 20), Math.min(list.size(), page * 20))));
		});
		a.on("Badminton/TrainController/getTrainHistoryDetailByID", r -> {
			for (Map<String, Object> h : r.user.trainHistory) {
				if (h.get("ID").equals(r.p("ID"))) {
					return ok(h);
				}
			}
			return err("-10001", r.t("没有这条记录", "No such record"));
		});
		a.on("Badminton/TrainClass/addUserTrainClassInfo", r -> {
			course(r.user, r.p("courseIndex"), r.num("completeNum", 0), r.num("score", 0));
			return ok(courses(r.user));
		});
		a.on("Badminton/TrainClass/addClassExam", r -> {
			Map<String, Object> exam = m("ClassNo", classNo(r.p("ClassNo")), "AvgScore", r.p("AvgScore"), "AvgSpeed", r.p("AvgSpeed"),
					"AvgStrength", r.p("AvgStrength"), "AvgRadian", r.p("AvgRadian"), "CreateTime", Store.now(),
					"UesrDataList", Json.list(r.p("UesrDataList")), "AllScore", Json.list(r.p("AllScore")));
			// the exam is kept as it is; the app itself raises the course's score on a pass that beats it
			r.user.exams.add(exam);
			return ok(courses(r.user));
		});
		a.on("Badminton/TrainClass/getUserTrainClassList", r -> ok(courses(r.user)));
		a.on("Badminton/TrainClass/getUserTrainClassListNew", r -> ok(courses(r.user)));

		// firmware, feedback, logs
		a.open("VersionController/getLastVersion", r -> {
			String oem = r.p("oemType").isEmpty() ? r.p("") : r.p("oemType");
			Map<String, Object> f = s.item("firmware", oem);
			if (f == null) {
				f = s.item("firmware", "");
			}
			return ok(m("Version", f.get("Version"), "Path", r.url("/firmware/" + f.get("File")), "ForceUpdate", f.get("ForceUpdate")));
		});
		a.open("FeedbackController/addRemark", r -> {
			if (r.p("remark").isEmpty()) {
				return err("-10001", r.t("内容不能为空", "Write something"));
			}
			s.feedback.add(Store.sm("UserID", r.user == null ? "" : r.user.id, "Remark", r.p("remark"), "CreateTime", Store.now()));
			return ok(r.t("感谢您的反馈", "Thank you for your feedback"));
		});
		a.open("LogController/addLog", r -> {
			byte[] f = r.files.get("userfile");
			s.logs.add(Store.sm("UserID", r.user == null ? "" : r.user.id, "Bytes", Integer.toString(f == null ? 0 : f.length),
					"softVersion", r.p("softVersion"), "hardwareVersion", r.p("hardwareVersion"), "phoneType", r.p("phoneType"),
					"CreateTime", Store.now()));
			return ok("");
		});

		// files
		a.open("images/", r -> new Raw(AppServer.PNG, "image/png"));
		a.open("upload/", r -> {
			byte[] b = s.uploads.get(r.path.substring(1));
			return b == null ? null : new Raw(b, r.path.endsWith(".png") ? "image/png" : "image/jpeg");
		});
		a.open("firmware/", r -> new Raw(("standin firmware " + r.path.substring(r.path.lastIndexOf('/') + 1) + "\n")
				.getBytes(StandardCharsets.UTF_8), "application/octet-stream"));
		a.open("video/", r -> new Raw(("standin video " + r.path + "\n").getBytes(StandardCharsets.UTF_8), "video/mp4"));

		// web pages the app opens in its WebViews
		for (Map<String, Object> p : s.list("pages")) {
			a.open(Store.str(p.get("Path")), r -> page(p));
		}
		a.open("", r -> html(r.t("羽毛球运动", "Badminton"), "<p>" + esc(r.host) + "</p>"));
	}

	private static Raw page(Map<String, Object> p) {
		return p == null ? null : html(Store.str(p.get("Title")), "<p>" + esc(Store.str(p.get("Body"))) + "</p>");
	}

	private static Map<String, Object> absOne(Req r, Map<String, Object> item) {
		@SuppressWarnings("unchecked")
		Map<String, Object> c = (Map<String, Object>) abs(r, List.of(item)).get(0);
		return c;
	}

	// ---- news ----

	private List<Object> newsOf(Req r, String type) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : abs(r, s.list("news"))) {
			if (type.equals(((Map<?, ?>) o).get("Type"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** Banners on the first page, the live stream on show, and the news of the type asked for (news and stars without one). */
	private Object news(Req r) {
		boolean first = r.num("page", 1) <= 1;
		List<Object> lives = abs(r, s.list("lives"));
		Object live = lives.isEmpty() ? m() : lives.get(0);
		if (r.p("type").isEmpty()) {
			return ok(m("bannerInfo", first ? abs(r, s.list("newsBanners")) : new ArrayList<Object>(), "liveBanner", live,
					"newsList", pageOf(r, newsOf(r, "0")), "starNews", pageOf(r, newsOf(r, "1"))));
		}
		List<Object> banners = new ArrayList<Object>();
		for (Object b : abs(r, s.list("newsBanners"))) {
			if (first && r.p("type").equals(((Map<?, ?>) b).get("Type"))) {
				banners.add(b);
			}
		}
		return ok(m("bannerInfo", banners, "liveBanner", live, "newsList", pageOf(r, newsOf(r, r.p("type"))),
				"starNews", new ArrayList<Object>()));
	}

	private Object newsPage(Req r, String id) {
		Map<String, Object> n = s.item("news", id);
		if (n == null) {
			n = s.item("newsBanners", id);
		}
		if (n == null) {
			return null;
		}
		n.put("Times", Integer.toString(Store.toInt(Store.str(n.get("Times")), 0) + 1));
		return html(Store.str(n.get("Title")), "<p>" + esc(Store.str(n.get("From"))) + " " + esc(Store.str(n.get("PublishTime")))
				+ "</p><img src=\"" + esc(r.url(Store.str(n.get(n.containsKey("NewsIcon") ? "NewsIcon" : "Icon"))))
				+ "\" width=\"100%\"><p>" + esc(Store.str(n.get("Body"))) + "</p>");
	}

	// ---- prizes and orders ----

	private Object prizes(Req r) {
		return ok(m("Score", r.user.score(), "bannerInfo", abs(r, s.list("prizeBanners")), "Prizes", abs(r, s.list("prizes"))));
	}

	/** Spends points on a prize: refused without the prize, stock, points or an address. */
	private Object exchange(Req r) {
		Map<String, Object> prize = s.item("prizes", r.p("prizeID"));
		if (prize == null) {
			return err("-18001", r.t("没有这个奖品", "No such prize"));
		}
		int stock = Store.toInt(Store.str(prize.get("Amount")), 0);
		if (stock <= 0) {
			return err("-18002", r.t("奖品已兑完", "Sold out"));
		}
		int price = Store.toInt(Store.str(prize.get("Price")), 0);
		if (r.user.score() < price) {
			return err("-18003", r.t("汗滴不足", "Not enough points"));
		}
		Map<String, String> addr = r.user.address;
		if (addr == null || !addr.get("ID").equals(r.p("addressID"))) {
			return err("-18004", r.t("请先填写收货地址", "Add a delivery address first"));
		}
		prize.put("Amount", Integer.toString(stock - 1));
		s.spend(r.user, r.t("兑换", "Exchange"), Store.str(prize.get("Name")), price);
		Map<String, String> order = Store.sm("ID", s.newId(), "PrizeID", r.p("prizeID"), "PrizeName", Store.str(prize.get("Name")),
				"PrizeIcon", Store.str(prize.get("Icon")), "Price", Integer.toString(price), "CreateTime", Store.now(), "State", "0",
				"Name", addr.get("Name"), "Phone", addr.get("Phone"), "Address", addr.get("Address"));
		r.user.orders.add(order);
		return ok(m("OrderID", order.get("ID"), "Score", r.user.score()));
	}

	// ---- training ----

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> listIn(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}

	private Map<String, Object> classById(String id) {
		for (Map<String, Object> t : s.list("trainings")) {
			for (Map<String, Object> c : listIn(t, "Classes")) {
				if (id.equals(c.get("ID"))) {
					return c;
				}
			}
		}
		return null;
	}

	private int finished(User u, Map<String, Object> training) {
		int n = 0;
		for (Map<String, Object> c : listIn(training, "Classes")) {
			n += u.doneClasses.contains(Store.str(c.get("ID"))) ? 1 : 0;
		}
		return n;
	}

	private Object mainTrain(Req r) {
		User u = r.user;
		int seconds = 0;
		for (Map<String, Object> h : u.trainHistory) {
			seconds += Store.toInt(Store.str(h.get("Duration")), 0);
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> t : s.list("trainings")) {
			String id = Store.str(t.get("ID"));
			int total = listIn(t, "Classes").size(), done = finished(u, t), times = 0, members = 0;
			for (Map<String, Object> h : u.trainHistory) {
				times += id.equals(h.get("TrainID")) ? 1 : 0;
			}
			for (User x : s.users.values()) {
				members += x.plan != null && id.equals(x.plan.get("TrainID")) ? 1 : 0;
			}
			boolean mine = u.plan != null && id.equals(u.plan.get("TrainID"));
			list.add(m("ID", id, "Name", t.get("Name"), "Level", t.get("Level"), "Describe", t.get("Describe"),
					"State", mine ? "1" : "0", "Banner", r.url(Store.str(t.get("Banner"))), "Charge", t.get("Charge"),
					"CurClass", Math.min(total, done + 1), "TotalClass", total, "FinishedTimes", times, "JoinMember", members,
					"Percent", total == 0 ? 0 : done * 100 / total));
		}
		String planId = u.plan == null ? "" : u.plan.get("ID");
		return ok(m("Finished", u.plan == null ? "0" : u.plan.get("Finished"), "Duration", seconds, "Times", u.trainHistory.size(),
				"PlanID", planId, "ClassDate", u.plan == null ? "" : u.plan.get("ClassDate"), "TrainList", list));
	}

	private Object trainDetail(Req r) {
		Map<String, Object> t = s.item("trainings", r.p("ID"));
		if (t == null) {
			return err("-10001", r.t("没有这个训练", "No such training"));
		}
		User u = r.user;
		String id = r.p("ID");
		boolean mine = u.plan != null && id.equals(u.plan.get("TrainID"));
		String[] dates = mine ? u.plan.get("ClassDate").split(",") : new String[0];
		List<Object> classes = new ArrayList<Object>();
		int i = 0, swings = 0, times = 0;
		for (Map<String, Object> c : listIn(t, "Classes")) {
			String cid = Store.str(c.get("ID"));
			int amount = 0;
			for (Map<String, Object> h : u.trainHistory) {
				amount += cid.equals(h.get("ClassID")) && id.equals(h.get("TrainID")) ? Store.toInt(Store.str(h.get("Amount")), 0) : 0;
			}
			classes.add(m("ClassID", cid, "TrainID", id, "Title", c.get("Title"), "Describe", c.get("Describe"),
					"VideoUrl", r.url(Store.str(c.get("VideoUrl"))), "Amount", c.get("Amount"), "TypeID", c.get("TypeID"),
					"vedioValume", c.get("vedioValume"), "week", mine ? u.plan.get("Week") : "", "ClassDate", i < dates.length ? dates[i] : "",
					"Finished", u.doneClasses.contains(cid) ? "1" : "0", "FinishedAmount", amount));
			i++;
		}
		java.util.Set<String> days = new java.util.HashSet<String>();
		for (Map<String, Object> h : u.trainHistory) {
			if (id.equals(h.get("TrainID"))) {
				swings += Store.toInt(Store.str(h.get("Amount")), 0);
				times++;
				days.add(Store.str(h.get("Date")).length() >= 10 ? Store.str(h.get("Date")).substring(0, 10) : Store.str(h.get("Date")));
			}
		}
		int total = classes.size();
		return ok(m("PlanState", mine ? "1" : "0", "Percent", total == 0 ? 0 : finished(u, t) * 100 / total, "BattingTimes", swings,
				"TrainTimes", times, "TrainDays", days.size(), "Classes", classes, "VideoList", abs(r, listIn(t, "Videos"))));
	}

	/** A plan on chosen weekdays (1 Monday … 7 Sunday): each class of the training gets the next such day from today. */
	private Object addPlan(Req r) {
		Map<String, Object> t = s.item("trainings", r.p("trainID"));
		List<String> week = new ArrayList<String>();
		for (String d : r.p("week").split(",")) {
			if (d.trim().matches("[1-7]")) {
				week.add(d.trim());
			}
		}
		if (t == null || week.isEmpty()) {
			return err("-10001", r.t("请选择训练和训练日", "Choose a training and its days"));
		}
		StringBuilder dates = new StringBuilder();
		String day = Store.today();
		for (int i = 0; i < listIn(t, "Classes").size(); i++) {
			while (!week.contains(Integer.toString((Store.calendar(day).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1))) {
				day = Store.addDays(day, 1);
			}
			dates.append(i == 0 ? "" : ",").append(day);
			day = Store.addDays(day, 1);
		}
		String now = Store.now();
		r.user.plan = Store.sm("ID", s.newId(), "StartDate", Store.today(), "UserID", r.user.id, "Week", String.join(",", week),
				"TrainID", r.p("trainID"), "CreateTime", now, "UpdateTime", now, "ClassDate", dates.toString(),
				"Finished", Integer.toString(finished(r.user, t)));
		return ok(m("ID", r.user.plan.get("ID")));
	}

	/** A finished class (classID) or single practice (typeID) goes into the training history. */
	private Object done(Req r, String id, boolean isClass) {
		Map<String, Object> c = isClass ? classById(id) : null;
		String title = "";
		String trainId = "";
		if (isClass) {
			if (c == null) {
				return err("-10001", r.t("没有这节课", "No such class"));
			}
			title = Store.str(c.get("Title"));
			for (Map<String, Object> t : s.list("trainings")) {
				if (listIn(t, "Classes").contains(c)) {
					trainId = Store.str(t.get("ID"));
				}
			}
		} else {
			for (Map<String, Object> group : s.list("actions")) {
				for (Map<String, Object> act : listIn(group, "List")) {
					title = id.equals(act.get("ID")) ? Store.str(act.get("Name")) : title;
				}
			}
		}
		List<Object> detail = Json.list(r.p("detail"));
		String hid = s.newId();
		String target = isClass ? Store.str(c.get("Amount")) : r.p("targetAmount");
		r.user.trainHistory.add(m("ID", hid, "ClassID", isClass ? id : "1", "Type", isClass ? "train" : id, "TrainID", trainId,
				"Title", title, "Date", r.p("date"), "MaxSpeed", r.num("maxSpeed", 0), "TargetAmount", Math.max(1, Store.toInt(target, 1)),
				"Amount", r.num("amount", 0), "Duration", r.p("duration").isEmpty() ? "0" : r.p("duration"),
				"Finished", r.num("amount", 0) >= Store.toInt(target, 1) ? "1" : "0", "UpdateTime", Store.now(),
				"Detail", detail == null ? new ArrayList<Object>() : detail));
		if (isClass && r.num("amount", 0) >= Store.toInt(target, 1)) {
			r.user.doneClasses.add(id);
			if (r.user.plan != null && trainId.equals(r.user.plan.get("TrainID"))) {
				r.user.plan.put("Finished", Integer.toString(finished(r.user, s.item("trainings", trainId))));
				r.user.plan.put("UpdateTime", Store.now());
			}
		}
		return ok(m("ID", hid));
	}

	/**
	 * An exam names its course by the index from 0 (ClassNo); the course list's ClassNo, like the
	 * courseIndex the app sends with a course's progress, is that index plus one.
	 */
	private static String classNo(String courseIndex) {
		return Integer.toString(Store.toInt(courseIndex, 0) + 1);
	}

	/** Swing courses: the most swings done and the best score of each course. */
	private static void course(User u, String classNo, int swings, int score) {
		Map<String, String> c = u.courses.get(classNo);
		String now = Store.now();
		if (c == null) {
			c = Store.sm("UserID", u.id, "ClassNo", classNo, "TotalBattingTimes", "0", "Score", "0", "CreateTime", now);
			u.courses.put(classNo, c);
		}
		c.put("TotalBattingTimes", Integer.toString(Math.max(swings, Store.toInt(c.get("TotalBattingTimes"), 0))));
		c.put("Score", Integer.toString(Math.max(score, Store.toInt(c.get("Score"), 0))));
		c.put("UpdateTime", now);
	}

	private static List<Object> courses(User u) {
		return new ArrayList<Object>(u.courses.values());
	}
}
