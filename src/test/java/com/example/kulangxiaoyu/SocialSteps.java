package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.Utils;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the social tests share: users signed up and in through the app's own calls, and waiting for HTTP answers. */
final class SocialSteps {
	private static final AtomicInteger SEQ = new AtomicInteger();

	static AppServer start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return StandIns.startServer();
	}

	/** A new e-mail account, registered and signed in as the app does; answers its address. */
	static String newUser(String name) {
		String email = name + SEQ.incrementAndGet() + "x" + System.nanoTime() % 100000 + "@example.com";
		Marks marks = new Marks();
		EventBus.getDefault().register(marks);
		MyHttpUtils.emailLogin(email, "secret1");
		waitFor("sign-up of " + email, () -> marks.of(EventBusMark.REGISTEN) != null);
		EventBus.getDefault().unregister(marks);
		assertEquals(EventBusMark.REQUESTSUEECCD, marks.of(EventBusMark.REGISTEN).what);
		signIn(email);
		return email;
	}

	static void signIn(String email) {
		Utils.cookieStore = null;
		MyHttpUtils.Login2system(email, "secret1", "0", RuntimeEnvironment.getApplication());
		waitFor("sign-in of " + email, () -> Utils.cookieStore != null);
	}

	/** The app's EventBusMark events as they reach the main thread, by type. */
	public static final class Marks {
		private final Map<Integer, EventBusMark> last = new HashMap<Integer, EventBusMark>();

		public void onEventMainThread(EventBusMark mark) {
			last.put(mark.type, mark);
		}

		EventBusMark of(int type) {
			return last.get(type);
		}
	}

	/** A screen started as Android starts it: created, shown, and given the window focus (some screens build their loading popup then). */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	static String myId() {
		return MyApplication.currentID;
	}

	/** Posts text through the app's HTTP helper, as the signed-in user; answers the post's ID. */
	static String post(String text) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("content", text);
		final AtomicReference<String> id = new AtomicReference<String>();
		HttpHandle.httpPost("http://appserv.example/SnsController/addPostMultiPhotoForAndroid", params, new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String json) {
				id.set(json.replaceAll(".*\"ID\":\"([0-9]+)\".*", "$1"));
			}
		});
		waitFor("post", () -> id.get() != null);
		return id.get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper for that much real time, so that timers and HTTP threads can answer. */
	static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle(100);
			pause();
		}
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs the main looper, with short pauses for the HTTP threads, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle(100);
			pause();
		}
	}
}
