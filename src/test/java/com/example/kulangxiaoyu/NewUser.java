package com.example.kulangxiaoyu;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user for the screens that need one: an e-mail account registered on the server stand-in,
 * then signed in through the app's own login call (MyHttpUtils.Login2system), which keeps the
 * session cookie where every screen reads it. Other users act on the server directly, outside the
 * app. Also waits for the HTTP callbacks, which arrive on the main looper from worker threads.
 */
final class NewUser {
	private static final String PASSWORD = "secret1";
	private static final String SERVER = "http://api.sportapp.example/";
	private static final AtomicInteger COUNT = new AtomicInteger();

	final String id;
	/** The session cookie "uid". */
	final String token;

	private NewUser(String id, String token) {
		this.id = id;
		this.token = token;
	}

	private static String newEmail() {
		return "user" + System.nanoTime() + "-" + COUNT.incrementAndGet() + "@example.com";
	}

	/** A new user signed in in the app. */
	static NewUser signIn() throws Exception {
		StandIns.startServer();
		String email = newEmail();
		new NewUser("", "").post("BadmintonLoginController/emailRegister", "useraccount=" + email + "&pwd=" + PASSWORD);
		MyApplication.currentID = null;
		MyHttpUtils.Login2system(email, PASSWORD, "0", RuntimeEnvironment.getApplication());
		waitFor(() -> MyApplication.currentID != null);
		// DataBaseUtils takes its database and user once, when its class is loaded, as a new process
		// would after this sign-in; the tests share the class loader, so they are set here.
		DataBaseUtils.db = MyApplication.getInstance().nHelper.getWritableDatabase();
		DataBaseUtils.UserId = Utils.token;
		return new NewUser(MyApplication.currentID, Utils.uid);
	}

	/** Another user, on another phone: registered and named on the server, not in this app. */
	static NewUser other(String name) throws Exception {
		StandIns.startServer();
		HttpURLConnection c = open("BadmintonLoginController/emailRegister", "",
				"useraccount=" + newEmail() + "&pwd=" + PASSWORD);
		String token = null;
		for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
			if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie") && c.getHeaderField(i).startsWith("uid=")) {
				token = c.getHeaderField(i).substring(4, c.getHeaderField(i).indexOf(';'));
			}
		}
		String id = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"ID\":\"([0-9]+)\".*", "$1");
		NewUser user = new NewUser(id, token);
		user.post("MemberController/SaveUserNew", "username=" + URLEncoder.encode(name, "UTF-8"));
		return user;
	}

	/** A form POST to the stand-in as this user, outside the app. */
	String post(String path, String form) throws Exception {
		return new String(open(path, token, form).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A day of sport as the app uploads it after reading the racket. */
	void upload(String date, int swings, int seconds, int calories) throws Exception {
		post("SportController/addSportRecordDailyTotal", "DailyTotal=" + URLEncoder.encode("[{\"SportDate\":\"" + date
				+ "\",\"TotalTimes\":" + swings + ",\"SportDuration\":" + seconds + ",\"CarolineTotal\":" + calories
				+ ",\"SmashTimes\":" + swings / 4 + "}]", "UTF-8"));
	}

	private static HttpURLConnection open(String path, String token, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (!token.isEmpty()) {
			c.setRequestProperty("Cookie", "uid=" + token);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return c;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			idle(100);
			Thread.sleep(20);
		}
	}

	/**
	 * Taps a view where it is drawn, as a finger would, after scrolling it into view where it lies in
	 * a scrolling view: the touch goes to its window at the centre of the view's drawn part, so a
	 * control drawn with no size, outside its window or under another view is not reached.
	 */
	static void tap(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		idle(0);
		Rect drawn = new Rect();
		assertTrue("drawn with a size", view.isShown() && view.getGlobalVisibleRect(drawn) && !drawn.isEmpty());
		long now = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, drawn.exactCenterX(), drawn.exactCenterY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, drawn.exactCenterX(), drawn.exactCenterY(), 0));
		idle(0);
	}

	/** The texts a screen shows, in order, joined with " | ". */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
