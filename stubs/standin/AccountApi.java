// Part of the stand-in for the app's server: accounts, sign-in, profile, addresses, devices and user settings.
package standin;

import static standin.AppServer.err;
import static standin.AppServer.m;
import static standin.AppServer.ok;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.Store.Bind;
import standin.Store.User;

final class AccountApi {

	private static final String[][] PROFILE = { { "username", "UserName" }, { "icon", "Icon" }, { "sex", "Sex" },
			{ "birthday", "Birthday" }, { "height", "Height" }, { "weight", "Weight" }, { "signature", "Signature" },
			{ "address", "Address" }, { "hand", "Hand" }, { "brand", "Brand" }, { "sportAge", "SportAge" } };

	private final Store s;
	/** e-mail address → the last code mailed to it */
	private final Map<String, String> emailCodes = new java.util.HashMap<String, String>();

	AccountApi(AppServer a) {
		s = a.store;
		a.open("BadmintonLoginController/accountLogin", r -> login(r, r.p("account"), r.p("pwd")));
		a.open("MemberController/Login", r -> login(r, r.p("username"), r.p("password")));
		a.open("BadmintonLoginController/emailRegister", this::emailRegister);
		a.open("Register", this::emailRegister);
		a.open("BadmintonLoginController/checkPhoneRegistered", r -> s.byPhone(r.p("phone")) != null
				? err("-10011", r.t("该手机号已注册", "This number is already registered"))
				: err("-10002", r.t("该帐号尚未注册", "This account is not registered")));
		a.open("BadmintonLoginController/phoneVerify", this::phoneVerify);
		a.open("BadmintonLoginController/getPwdByPhoneCode", this::pwdByPhoneCode);
		a.open("AccountUserManagerController/getMyEmailCode", this::emailCode);
		a.open("BadmintonLoginController/qqLoginCallBack", this::platformLogin);
		a.open("BadmintonLoginController/facebookLogin", this::platformLogin);
		a.on("BadmintonLoginController/refreshLogin", r -> ok(""));

		a.on("MemberController/getUserInfo", this::profile);
		a.on("MemberController/getUserInfoOfNew", this::profile);
		a.on("MemberController/SaveUserNew", this::saveProfile);
		a.on("MemberController/uploadUserHeadIcon", this::avatar);
		a.on("MemberController/do_upload", this::avatar);
		a.on("MemberController/registerPwd", r -> setPwd(r, r.user));
		a.on("MemberController/changePwd", r -> hash(r.p("oldPwd")).equals(r.user.pwd) ? setPwd(r, r.user)
				: err("-10004", r.t("原密码错误", "The old password is wrong")));
		a.on("MemberController/getAddress", r -> ok(r.user.address == null ? new ArrayList<Object>() : List.of(r.user.address)));
		a.on("MemberController/addAddress", r -> ok(m("AddressID", address(r).get("ID"))));
		a.on("MemberController/updateAddress", r -> ok(address(r).get("ID")));

		a.on("AccountMngController/getMyAccount", this::accounts);
		a.on("AccountMngController/bindPhone", this::bindPhone);
		a.on("AccountMngController/bindQQorWX", this::bindPlatform);
		a.on("AccountMngController/unbind", this::unbindAccount);

		a.on("HardwareController/bindUserOemType", this::device);
		a.on("HardwareController/bindHardware", this::bindMac);
		a.on("HardwareController/unbind", r -> {
			r.user.bindMac = "";
			return ok(r.t("解绑成功", "Unbound"));
		});
		a.on("HardwareController/checkMacBind", r -> {
			String mac = mac(r.p("mac"));
			User owner = macOwner(mac);
			return ok(m("Mac", mac, "isBind", owner == null ? "0" : "1", "isMine", owner == r.user ? "1" : "0"));
		});
		a.on("HardwareController/getMyDeviceList", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> d : r.user.devices.values()) {
				list.add(m("DeviceName", d.get("DeviceName"), "Brand", d.get("Brand"), "Mac", d.get("Mac"),
						"Icon", r.url(d.get("Icon")), "OemType", d.get("OemType")));
			}
			return ok(list);
		});

		a.on("UserConfigController/getUserConfig", r -> ok(m("BindMac", m("Mac", r.user.bindMac), "UserName", r.user.name(),
				"Icon", r.user.prof.get("Icon"), "InviteQrUrl", r.url("/InviteController/showInvitePage?uid=" + r.user.id))));
		a.on("UserConfigController/setWeekTarget", this::setWeekTarget);
		a.on("UserConfigController/getWeekTarget", r -> r.user.weekTargets.isEmpty() ? ok(new ArrayList<Object>())
				: ok(r.user.weekTargets.get(r.user.weekTargets.size() - 1)));
		a.on("WxSportController/getQr", r -> ok(m("qrticket", "ticket-" + r.user.id + "-" + s.secret(6))));
	}

	// ---- sign-in ----

	/** Starts the session: the "uid" cookie identifies the user, "id" carries the user's ID. */
	private Map<String, Object> signIn(Req r, User u, boolean first) {
		r.setCookies.put("uid", u.token);
		r.setCookies.put("id", u.id);
		if (!u.firstLoginDone) {
			u.firstLoginDone = true;
			s.task(u, "FirstLogin", 1, 50, r.t("首次登录", "First sign-in"));
		}
		return ok(m("ID", u.id, "IsFirstLogin", first ? "1" : "0"));
	}

	private String hash(String pwd) {
		if (pwd.isEmpty()) {
			return "";
		}
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(("standin:" + pwd).getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object login(Req r, String account, String pwd) {
		User u = account.contains("@") ? s.byEmail(account) : s.byPhone(account);
		if (u == null) {
			return err("-10002", r.t("该帐号尚未注册", "This account is not registered"));
		}
		if (u.pwd.isEmpty() || !u.pwd.equals(hash(pwd))) {
			return err("-10004", r.t("密码错误", "Wrong password"));
		}
		return signIn(r, u, !u.saved);
	}

	private Object emailRegister(Req r) {
		String email = r.p("useraccount");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.p("pwd").length() < 6) {
			return err("-10001", r.t("邮箱或密码格式不正确", "Check the e-mail address and the password"));
		}
		if (s.byEmail(email) != null) {
			return err("-11001", r.t("该邮箱已注册", "This e-mail address is already registered"));
		}
		User u = s.newUser(r, email.substring(0, email.indexOf('@')));
		u.email = email;
		u.pwd = hash(r.p("pwd"));
		s.bind(u, "4", email, u.name());
		return signIn(r, u, true);
	}

	private Object phoneVerify(Req r) {
		String phone = r.p("phone");
		if (!AppServer.smsCodeValid(r.p("zone"), phone, r.p("code"))) {
			return err("-20005", r.t("验证码错误", "Wrong verification code"));
		}
		User u = s.byPhone(phone);
		boolean register = r.params.containsKey("pwd");
		if (register && u != null) {
			return err("-10011", r.t("该手机号已注册", "This number is already registered"));
		}
		if (u == null) {
			u = s.newUser(r, r.t("用户", "User") + phone.substring(Math.max(0, phone.length() - 4)));
			u.phone = phone;
			u.pwd = hash(r.p("pwd"));
			s.bind(u, "3", phone, u.name());
			return signIn(r, u, true);
		}
		return signIn(r, u, u.pwd.isEmpty());
	}

	/** A new password for the account ("phone" holds a phone number or an e-mail address) with the code sent to it. */
	private Object pwdByPhoneCode(Req r) {
		String account = r.p("phone");
		boolean mail = account.contains("@");
		if (mail ? !r.p("code").equals(emailCodes.get(account.toLowerCase()))
				: !AppServer.smsCodeValid(r.p("zone"), account, r.p("code"))) {
			return err("-20005", r.t("验证码错误", "Wrong verification code"));
		}
		User u = mail ? s.byEmail(account) : s.byPhone(account);
		if (u == null) {
			return err("-10002", r.t("该帐号尚未注册", "This account is not registered"));
		}
		Object out = setPwd(r, u);
		if (out != null && "0".equals(((Map<?, ?>) out).get("ret"))) {
			r.setCookies.put("uid", u.token);
			r.setCookies.put("id", u.id);
		}
		return out;
	}

	private Object setPwd(Req r, User u) {
		if (r.p("pwd").length() < 6) {
			return err("-10001", r.t("密码至少6位", "The password needs at least 6 characters"));
		}
		u.pwd = hash(r.p("pwd"));
		return ok(r.t("密码设置成功", "Password set"));
	}

	/** Mails a code to a registered address; with it getPwdByPhoneCode sets a new password, as with an SMS code. */
	private Object emailCode(Req r) {
		User u = s.byEmail(r.p("email"));
		if (u == null) {
			return err("-10002", r.t("该帐号尚未注册", "This account is not registered"));
		}
		String code = String.format("%06d", s.random(1000000));
		emailCodes.put(u.email.toLowerCase(), code);
		String body = r.t("您的验证码：", "Your verification code: ") + code;
		s.outbox.add(Store.sm("to", u.email, "subject", r.t("找回密码", "Password reset"), "body", body));
		System.out.println("[standin mail] to " + u.email + ": " + body);
		return ok(r.t("验证码已发送到您的邮箱", "A code has been sent to your e-mail"));
	}

	/** The login types the app sends: 1 QQ, 3 WeChat, 5 Facebook, 6 Twitter; kept as account types 1, 2, 5, 6. */
	private static String platformType(String loginType) {
		return "3".equals(loginType) ? "2" : loginType;
	}

	private Object platformLogin(Req r) {
		String openId = r.p("openId");
		String type = platformType(r.p("type"));
		if (openId.isEmpty() || type.isEmpty()) {
			return err("-10001", r.t("授权信息不完整", "The sign-in data is incomplete"));
		}
		User u = s.findBind(type, openId);
		if (u != null) {
			return signIn(r, u, !u.saved);
		}
		String[] names = { "", "QQ", "微信", "", "", "Facebook", "Twitter" };
		int t = Store.toInt(type, 0);
		String name = r.p("userName").isEmpty() ? (t < names.length ? names[t] : "") + r.t("用户", "User")
				+ openId.substring(Math.max(0, openId.length() - 4)) : r.p("userName");
		u = s.newUser(r, name);
		if (r.p("icon").startsWith("http")) {
			u.prof.put("Icon", r.p("icon"));
		}
		if (r.params.containsKey("sex")) {
			u.prof.put("Sex", r.p("sex").toLowerCase().startsWith("f") || "0".equals(r.p("sex")) ? "0" : "1");
		}
		s.bind(u, type, openId, name);
		return signIn(r, u, true);
	}

	// ---- profile ----

	private Object profile(Req r) {
		Map<String, Object> p = m("ID", r.user.id);
		p.putAll(r.user.prof);
		p.put("Phone", r.user.phone);
		p.put("Email", r.user.email);
		return ok(p);
	}

	private Object saveProfile(Req r) {
		for (String[] f : PROFILE) {
			if (!r.params.containsKey(f[0]) || ("icon".equals(f[0]) && r.p(f[0]).isEmpty())) {
				continue;
			}
			String v = r.p(f[0]);
			if (("Height".equals(f[1]) || "Weight".equals(f[1])) && v.matches("[0-9.]+")) {
				v = Integer.toString(Store.toInt(v, 0));
			}
			r.user.prof.put(f[1], v);
		}
		String first = r.user.saved ? "0" : "1";
		r.user.saved = true;
		return ok(m("firstSave", first, "ID", r.user.id));
	}

	private Object avatar(Req r) {
		byte[] file = r.files.get("userfile");
		if (file == null && !r.files.isEmpty()) {
			file = r.files.values().iterator().next();
		}
		if (file == null || file.length == 0) {
			return err("-10001", r.t("没有收到图片", "No picture received"));
		}
		String name = "upload/avatar-" + r.user.id + "-" + s.newId() + ".jpg";
		s.uploads.put(name, file);
		r.user.prof.put("Icon", r.url("/" + name));
		return ok(r.user.prof.get("Icon"));
	}

	private Map<String, String> address(Req r) {
		if (r.user.address == null) {
			r.user.address = Store.sm("ID", s.newId());
		}
		r.user.address.put("Name", r.p("name"));
		r.user.address.put("Phone", r.p("phone"));
		r.user.address.put("Address", r.p("address"));
		return r.user.address;
	}

	// ---- bound accounts ----

	private Object accounts(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Bind b : r.user.binds) {
			list.add(m("ID", b.id, "UserID", b.account, "Type", b.type, "MainAccount", b.main ? "1" : "0", "UserName", b.name));
		}
		return ok(list);
	}

	private Object bindPhone(Req r) {
		String phone = r.p("phone");
		if (!AppServer.smsCodeValid(r.p("zone"), phone, r.p("code"))) {
			return err("-20005", r.t("验证码错误", "Wrong verification code"));
		}
		User other = s.byPhone(phone);
		if (other != null && other != r.user) {
			return err("-10011", r.t("该手机号已绑定其他帐号", "This number belongs to another account"));
		}
		if (other == null) {
			r.user.phone = phone;
			s.bind(r.user, "3", phone, r.user.name());
		}
		if (!r.p("pwd").isEmpty()) {
			Object out = setPwd(r, r.user);
			if (!"0".equals(((Map<?, ?>) out).get("ret"))) {
				return out;
			}
		}
		return ok(r.t("绑定成功", "Bound"));
	}

	private Object bindPlatform(Req r) {
		String type = r.p("type");
		String openId = r.p("openId");
		if (openId.isEmpty()) {
			return err("-10001", r.t("授权信息不完整", "The sign-in data is incomplete"));
		}
		User other = s.findBind(type, openId);
		if (other != null && other != r.user) {
			return err("-10011", r.t("该账号已绑定其他用户", "This account belongs to another user"));
		}
		if (other == null) {
			s.bind(r.user, type, openId, r.user.name());
		}
		return ok(r.t("绑定成功", "Bound"));
	}

	private Object unbindAccount(Req r) {
		for (Bind b : r.user.binds) {
			if (b.id.equals(r.p("userID"))) {
				if (r.user.binds.size() == 1) {
					return err("-10012", r.t("至少保留一种登录方式", "Keep at least one way to sign in"));
				}
				r.user.binds.remove(b);
				if ("3".equals(b.type)) {
					r.user.phone = "";
				}
				return ok(r.t("解绑成功", "Unbound"));
			}
		}
		return err("-10001", r.t("没有这个绑定", "No such binding"));
	}

	// ---- devices and settings ----

	private static String mac(String mac) {
		return mac.replace(":", "").toUpperCase();
	}

	private User macOwner(String mac) {
		for (User u : s.users.values()) {
			if (!mac.isEmpty() && mac.equalsIgnoreCase(u.bindMac)) {
				return u;
			}
		}
		return null;
	}

	private Map<String, String> deviceEntry(Req r, String mac) {
		Map<String, String> d = r.user.devices.get(mac);
		if (d == null) {
			d = Store.sm("Mac", mac, "DeviceName", "", "OemType", "", "Brand", "", "Icon", "/images/device/default.png");
			r.user.devices.put(mac, d);
		}
		return d;
	}

	/** The app sends the racket's PID as "oemType", or under an empty name. */
	private Object device(Req r) {
		String mac = mac(r.p("mac"));
		if (mac.isEmpty()) {
			return err("-10001", r.t("缺少设备地址", "The device address is missing"));
		}
		String oem = r.p("oemType").isEmpty() ? r.p("") : r.p("oemType");
		Map<String, String> d = deviceEntry(r, mac);
		d.put("DeviceName", r.p("deviceName"));
		d.put("OemType", oem);
		Map<String, Object> brand = s.item("brands", oem);
		if (brand == null) {
			brand = s.item("brands", "");
		}
		if (brand != null) {
			d.put("Brand", Store.str(brand.get("Brand")));
			d.put("Icon", Store.str(brand.get("Icon")));
		}
		return ok(r.t("设备已记录", "Device saved"));
	}

	private Object bindMac(Req r) {
		String mac = mac(r.p("mac"));
		User owner = macOwner(mac);
		if (mac.isEmpty()) {
			return err("-10001", r.t("缺少设备地址", "The device address is missing"));
		}
		if (owner != null && owner != r.user) {
			return err("-1", r.t("该设备已被其他账号绑定", "This racket is bound to another account"));
		}
		r.user.bindMac = mac;
		deviceEntry(r, mac);
		return ok(r.t("绑定成功", "Bound"));
	}

	private Object setWeekTarget(Req r) {
		String hour = r.p("hour");
		if (!hour.matches("[0-9]+(\\.[0-9]+)?")) {
			return err("-10001", r.t("目标时间不正确", "Wrong target"));
		}
		double h = Double.parseDouble(hour);
		String duration = h == Math.rint(h) ? Integer.toString((int) h) : Double.toString(h);
		Calendar c = Store.calendar(Store.today());
		r.user.weekTargets.add(Store.sm("Duration", duration, "Week", Integer.toString(c.get(Calendar.WEEK_OF_YEAR)),
				"CreateTime", Store.now()));
		return ok(r.t("设置成功", "Saved"));
	}
}
