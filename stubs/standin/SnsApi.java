// Part of the stand-in for the app's server: posts with photos, replies, likes, reports, friends and messages.
package standin;

import static standin.AppServer.err;
import static standin.AppServer.html;
import static standin.AppServer.m;
import static standin.AppServer.ok;
import static standin.AppServer.esc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Store.Post;
import standin.Store.User;

final class SnsApi {

	private static final int PAGE = 10;

	private final Store s;

	SnsApi(AppServer a) {
		s = a.store;
		a.on("SnsController/addPostMultiPhotoForAndroid", this::addPost);
		a.on("SnsController/getPostListOfNew", r -> ok(page(r, posts(r, null, null))));
		a.on("SnsController/getPostListOf32", r -> {
			List<Post> list = posts(r, null, null);
			Collections.sort(list, (x, y) -> (y.likes.size() + y.responses.size()) - (x.likes.size() + x.responses.size()));
			return ok(m("banner", abs(r, s.list("postBanners")), "postList", page(r, list)));
		});
		a.on("SnsController/getMemberPostList", r -> {
			User u = r.p("userID").isEmpty() ? r.user : s.users.get(r.p("userID"));
			return u == null ? err("-10001", r.t("没有这个用户", "No such user")) : ok(page(r, posts(r, u, null)));
		});
		a.on("SnsController/getMyPostList", r -> ok(page(r, posts(r, r.user, null))));
		a.on("SnsController/getPostListByTopic", r -> {
			List<Object> banner = new ArrayList<Object>();
			for (Map<String, Object> t : s.list("topics")) {
				if (r.p("topic").equals(t.get("TopicName"))) {
					banner.add(m("BannerID", t.get("ID"), "Icon", r.url(Store.str(t.get("NewsIcon"))), "Title", t.get("TopicName")));
				}
			}
			return ok(m("bannerInfo", banner, "postList", page(r, posts(r, null, r.p("topic")))));
		});
		a.on("SnsController/getPostOf32", this::detail);
		a.open("SnsController/getTopicNews", r -> ok(pageOf(r, abs(r, s.list("topics")))));
		a.open("SnsController/getActiveByID", r -> {
			Map<String, Object> t = s.item("topics", r.p("ID"));
			return t == null ? null : html(Store.str(t.get("TopicName")), "<p>" + esc(Store.str(t.get("Content"))) + "</p>");
		});
		a.open("Share/post/", r -> {
			Post p = s.post(r.path.substring(r.path.lastIndexOf('/') + 1));
			if (p == null) {
				return null;
			}
			StringBuilder b = new StringBuilder("<p>" + esc(p.content) + "</p>");
			for (String f : p.files) {
				b.append("<img src=\"").append(esc(f)).append("\" width=\"100%\">");
			}
			return html(p.user.name(), b.toString());
		});
		a.on("SnsController/addResponse", this::respond);
		a.on("SnsController/deleteLike", r -> {
			Post p = s.post(r.p("postID"));
			if (p == null) {
				return err("-10001", r.t("帖子不存在", "No such post"));
			}
			p.likes.remove(r.user.id);
			return ok("");
		});
		a.on("SnsController/delMyPost", r -> {
			Post p = s.post(r.p("ID"));
			if (p == null || p.user != r.user) {
				return err("-10001", r.t("只能删除自己的帖子", "You can only delete your own posts"));
			}
			p.deleted = true;
			return ok(r.t("删除成功", "Deleted"));
		});
		a.on("SnsController/reportPostBlack", r -> {
			Post p = s.post(r.p("postID"));
			if (p == null) {
				return err("-10001", r.t("帖子不存在", "No such post"));
			}
			p.reports.put(r.user.id, r.p("reportID"));
			r.user.reported.add(p.id);
			return ok(r.t("举报成功", "Reported"));
		});
		a.on("SnsController/getLikeListByPostID", r -> {
			Post p = s.post(r.p("postID"));
			List<Object> list = new ArrayList<Object>();
			if (p != null) {
				for (Map.Entry<String, String> l : p.likes.entrySet()) {
					User u = s.users.get(l.getKey());
					list.add(m("UserID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"), "CreateTime", l.getValue()));
				}
			}
			return ok(pageOf(r, list));
		});
		a.on("SnsController/addFriend", r -> {
			if (!s.users.containsKey(r.p("userID")) || r.user.id.equals(r.p("userID"))) {
				return err("-10001", r.t("不能关注这个用户", "You cannot follow this user"));
			}
			r.user.follows.add(r.p("userID"));
			return ok(r.t("关注成功", "Following"));
		});
		a.on("SnsController/delFriend", r -> {
			r.user.follows.remove(r.p("userID"));
			return ok(r.t("已取消关注", "Unfollowed"));
		});
		a.on("SnsController/getMyFriend", r -> {
			List<Object> list = new ArrayList<Object>();
			for (String id : r.user.follows) {
				User u = s.users.get(id);
				list.add(m("FriendID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"), "Signature", u.prof.get("Signature")));
			}
			return ok(list);
		});
		a.on("SnsController/getBeFriend", r -> {
			List<Object> list = new ArrayList<Object>();
			for (User u : s.users.values()) {
				if (u.follows.contains(r.user.id)) {
					list.add(m("UserID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"), "Signature", u.prof.get("Signature")));
				}
			}
			return ok(list);
		});
		a.on("SnsController/searchFriend", r -> {
			String q = r.p("nickName").toLowerCase();
			List<Object> list = new ArrayList<Object>();
			for (User u : s.users.values()) {
				if (u != r.user && !q.isEmpty() && (u.name().toLowerCase().contains(q) || u.id.equals(q))) {
					list.add(m("ID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"), "Signature", u.prof.get("Signature"),
							"Sex", u.prof.get("Sex")));
				}
			}
			return ok(list);
		});
		a.on("SnsController/getUserSnsInfo", this::snsInfo);
		a.on("SnsController/getMessage", r -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = r.user.inbox.size() - 1; i >= 0; i--) {
				Map<String, String> msg = r.user.inbox.get(i);
				if ((!"0".equals(r.p("state")) || "0".equals(msg.get("State")))
						&& (r.p("type").isEmpty() || "0".equals(r.p("type")) || r.p("type").equals(msg.get("Type")))) {
					list.add(msg);
				}
			}
			return ok(pageOf(r, list));
		});
		a.on("SnsController/readMessage", r -> {
			for (Map<String, String> msg : r.user.inbox) {
				if (msg.get("ID").equals(r.p("id"))) {
					msg.put("State", "1");
					return ok("");
				}
			}
			return err("-10001", r.t("没有这条消息", "No such message"));
		});
		a.on("SnsController/share", r -> {
			s.task(r.user, "Share", 2, 8, r.t("分享", "Share"));
			return ok("");
		});
	}

	/** Data-file entries with their picture paths made absolute on the caller's host. */
	static List<Object> abs(Req r, List<Map<String, Object>> items) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> item : items) {
			Map<String, Object> c = m();
			for (Map.Entry<String, Object> e : item.entrySet()) {
				Object v = e.getValue();
				c.put(e.getKey(), v instanceof String && ((String) v).startsWith("/") ? r.url((String) v) : v);
			}
			out.add(c);
		}
		return out;
	}

	/** The page asked for ("page", from 1) of a list, ten to a page. */
	static List<Object> pageOf(Req r, List<Object> all) {
		int page = Math.max(1, r.num("page", 1));
		return new ArrayList<Object>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
	}

	/** Visible posts, newest first: of one user, of one topic, or all. */
	private List<Post> posts(Req r, User of, String topic) {
		List<Post> list = new ArrayList<Post>();
		for (int i = s.posts.size() - 1; i >= 0; i--) {
			Post p = s.posts.get(i);
			if (!p.deleted && !r.user.reported.contains(p.id) && (of == null || p.user == of)
					&& (topic == null || topic.equals(p.subject))) {
				list.add(p);
			}
		}
		return list;
	}

	private List<Object> page(Req r, List<Post> posts) {
		List<Object> out = new ArrayList<Object>();
		for (Post p : posts) {
			out.add(entry(r, p));
		}
		return pageOf(r, out);
	}

	private Map<String, Object> entry(Req r, Post p) {
		Map<String, String> u = p.user.prof;
		return m("ID", p.id, "UserID", p.user.id, "UserName", u.get("UserName"), "Icon", u.get("Icon"), "Brand", u.get("Brand"),
				"brand", u.get("Brand"), "Position", p.position, "CreateTime", p.created, "Content", p.content,
				"Subject", p.subject, "File", p.files, "responseTotal", p.responses.size(), "responseLike", p.likes.size(),
				"isLike", p.likes.containsKey(r.user.id) ? "1" : "0", "ViewTimes", p.views);
	}

	private Object addPost(Req r) {
		if (r.p("content").isEmpty() && r.files.isEmpty()) {
			return err("-10001", r.t("内容不能为空", "Write something or add a picture"));
		}
		Post p = new Post();
		p.id = s.newId();
		p.user = r.user;
		p.subject = r.p("subject");
		p.content = r.p("content");
		p.position = r.p("position");
		p.created = Store.now();
		int n = 0;
		for (byte[] f : r.files.values()) {
			String name = "upload/post-" + p.id + "-" + (++n) + ".jpg";
			s.uploads.put(name, f);
			p.files.add(r.url("/" + name) + size(f));
		}
		s.posts.add(p);
		s.task(r.user, "AddTalk", 2, 8, r.t("发布动态", "New post"));
		return ok(m("ID", p.id));
	}

	/** The picture's size as the app reads it from a post's file address: "?width=W&height=H" (square when unreadable). */
	private static String size(byte[] picture) {
		int w = 1000, h = 1000;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(picture));
			if (img != null) {
				w = img.getWidth();
				h = img.getHeight();
			}
		} catch (IOException e) {
			// keeps the square
		}
		return "?width=" + w + "&height=" + h;
	}

	private Object detail(Req r) {
		Post p = s.post(r.p("postID"));
		if (p == null) {
			return err("-10001", r.t("帖子不存在", "No such post"));
		}
		p.views++;
		List<Object> likes = new ArrayList<Object>();
		for (String id : p.likes.keySet()) {
			likes.add(m("UserID", id, "UserName", s.users.get(id).name(), "Icon", s.users.get(id).prof.get("Icon")));
		}
		List<Object> responses = new ArrayList<Object>();
		for (Map<String, String> re : p.responses) {
			User u = s.users.get(re.get("UserID"));
			Map<String, Object> o = m("ID", re.get("ID"), "UserID", u.id, "UserName", u.name(), "Icon", u.prof.get("Icon"),
					"Content", re.get("Content"), "CreateTime", re.get("CreateTime"), "Quote", m());
			for (Map<String, String> q : p.responses) {
				if (q.get("ID").equals(re.get("ParentID"))) {
					o.put("Quote", m("ID", q.get("ID"), "UserName", s.users.get(q.get("UserID")).name(), "Content", q.get("Content")));
				}
			}
			responses.add(o);
		}
		Map<String, Object> post = entry(r, p);
		String friend = p.user == r.user ? "3" : r.user.follows.contains(p.user.id) ? "1" : "0";
		return ok(m("isFriend", friend, "isLike", p.likes.containsKey(r.user.id) ? "1" : "0", "likeCount", p.likes.size(),
				"responseCount", p.responses.size(), "postDetail", post, "likeList", likes, "responseList", responses));
	}

	/** type 1 (or like 1) is a like; otherwise a reply, quoting parentID when given. */
	private Object respond(Req r) {
		Post p = s.post(r.p("postID"));
		if (p == null) {
			return err("-10001", r.t("帖子不存在", "No such post"));
		}
		if ("1".equals(r.p("type")) || "1".equals(r.p("like"))) {
			if (!p.likes.containsKey(r.user.id)) {
				p.likes.put(r.user.id, Store.now());
				s.message(p.user, r.user, p, "3", "");
				s.task(r.user, "AddResponse", 5, 2, r.t("点赞评论", "Like or reply"));
			}
			return ok("");
		}
		if (r.p("content").isEmpty()) {
			return err("-10001", r.t("内容不能为空", "Write something"));
		}
		Map<String, String> re = Store.sm("ID", s.newId(), "UserID", r.user.id, "Content", r.p("content"),
				"CreateTime", Store.now(), "ParentID", r.p("parentID"));
		p.responses.add(re);
		s.message(p.user, r.user, p, "6", r.p("content"));
		for (Map<String, String> q : p.responses) {
			User quoted = s.users.get(q.get("UserID"));
			if (q.get("ID").equals(r.p("parentID")) && quoted != p.user) {
				s.message(quoted, r.user, p, "4", r.p("content"));
			}
		}
		s.task(r.user, "AddResponse", 5, 2, r.t("点赞评论", "Like or reply"));
		return ok(m("ID", re.get("ID")));
	}

	private Object snsInfo(Req r) {
		User u = s.users.get(r.p("userId"));
		if (u == null) {
			for (User x : s.users.values()) {
				if (x.name().equals(r.p("UserName"))) {
					u = x;
				}
			}
		}
		if (u == null) {
			return err("-10001", r.t("没有这个用户", "No such user"));
		}
		int posts = 0, fans = 0, week = 0, cal = 0, swings = 0;
		for (Post p : s.posts) {
			posts += p.user == u && !p.deleted ? 1 : 0;
		}
		for (User x : s.users.values()) {
			fans += x.follows.contains(u.id) ? 1 : 0;
		}
		for (Map.Entry<String, Map<String, String>> d : u.days.entrySet()) {
			week += Store.inPeriod(d.getKey(), 0) ? SportApi.val(d.getValue(), "TotalTimes") : 0;
			cal += SportApi.val(d.getValue(), "CarolineTotal");
			swings += SportApi.val(d.getValue(), "TotalTimes");
		}
		Map<String, String> p = u.prof;
		return ok(m("ID", u.id, "UserName", p.get("UserName"), "Icon", p.get("Icon"), "Sex", p.get("Sex"),
				"Address", p.get("Address"), "Signature", p.get("Signature"), "PostCount", posts, "FriendCount", u.follows.size(),
				"BeFriendCount", fans, "WeekSportTimes", week, "CarolineTotal", cal, "BattingCount", swings,
				"IsFriend", r.user.follows.contains(u.id) ? "1" : "0"));
	}
}
