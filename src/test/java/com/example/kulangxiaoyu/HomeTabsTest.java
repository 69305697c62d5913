/*
 * Drives a signed-in user's home screen under Robolectric against the HTTP server that
 * StandIns.startServer starts. setUp marks external storage mounted and calls signIn, which
 * registers a new e-mail account with serverPost, logs in through MyHttpUtils.Login2system and
 * waits until Utils.cookieStore is set. From then on, serverPost sends that store's cookies, so
 * the records it posts belong to the same user the app shows. Each check first seeds or reads
 * server data, then clicks tabs and menu entries and compares the started intents or the texts on
 * screen. Answers are handled on the main looper, so waitFor keeps stepping it with idle until a
 * condition holds.
 */
package com.example.kulangxiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.MyUnity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.ContuineToTrainActivity;
import com.example.kulangxiaoyu.activity.newactivity.CourseActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.activity.newactivity.RealmTimeActivityFromChild1;
import com.example.kulangxiaoyu.activity.newactivity.ScreenRecordActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.JsonParser;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/** The home screen of a signed-in user: its five tabs load their content, the "+" menu opens its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeTabsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// This is set before signIn and before any activity starts, so code that checks
		// Environment.getExternalStorageState sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This runs before each test, so every test gets a new account and a cookie store from its
		// own login.
		signIn(app);
	}

	@Test
	public void tabsLoadTheirContentAndPlusMenuOpensItsScreens() throws Exception {
		// a day this user played, synced earlier from another phone
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The record is posted before MainActivity is built, so the sport tab's first load already
		// finds today's entry. SmashTimes 40 plus HighFarTimes 60 is the 100 swings checked below,
		// and MaxSpeed 187 is the figure the wait looks for.
		serverPost("SportController/addSportRecordDailyTotal", "DailyTotal=" + URLEncoder.encode("[{\"SportDate\":\"" + today
				+ "\",\"MaxSpeed\":\"187\",\"SportDuration\":\"1800\",\"SmashTimes\":\"40\",\"HighFarTimes\":\"60\"}]", "UTF-8"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		ViewGroup content = main.findViewById(R.id.layout_content);

		// The figure appears only after the HTTP answer is handled on the main looper, so this
		// waits for it instead of asserting at once.
		waitFor(() -> "187".contentEquals(((TextView) main.findViewById(R.id.tv_max_speed_sport)).getText()));
		assertEquals("100", ((TextView) main.findViewById(R.id.tv_total_swing_num_sport)).getText().toString());
		// each figure stands beside its word
		assertEquals(" | 最大速度： | 187", NewUser.texts((View) main.findViewById(R.id.tv_max_speed_sport).getParent()));

		main.findViewById(R.id.btn_right).performClick();
		// Half a second of looper time lets a posted or delayed start run before the started
		// intent is read.
		idle(500);
		// getNextStartedActivity takes the intent off Robolectric's queue, so the next check sees
		// only what the following click starts.
		assertEquals(DeviceCotroller20160729.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.shake_share).performClick();
		idle(500);
		assertEquals(RealmTimeActivityFromChild1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Each menu entry needs the menu opened again, because choose asserts that a pick closes
		// it.
		main.findViewById(R.id.rv_add).performClick();
		choose(R.id.tv_exercise);
		Intent exercise = shadowOf(main).getNextStartedActivity();
		assertEquals(MyUnity.class.getName(), exercise.getComponent().getClassName());
		assertTrue(exercise.getBooleanExtra("isRealtime", false));
		// opened with no stroke type, its standard-demo button shows no demo
		Robolectric.buildActivity(MyUnity.class, exercise).setup().get().findViewById(R.id.button_standar_data).performClick();

		main.findViewById(R.id.rv_add).performClick();
		choose(R.id.tv_step);
		// The step entry asks for permissions instead of starting a screen. Robolectric does not
		// answer that request by itself, so the test grants the permissions on the shadow
		// application and passes the result back by hand.
		ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
		assertNotNull("camera and microphone asked for", ask);
		shadowOf(app).grantPermissions(ask.requestedPermissions);
		// The results array holds two grants, one for each of the two permissions the assertion
		// message names.
		main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(ScreenRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.rv_add).performClick();
		choose(R.id.tv_action);
		assertEquals(CourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the news tab opens on the recommended posts under the server's banners
		int banners = JsonParser.parseString(serverPost("SnsController/getPostListOf32", "page=1")).getAsJsonObject()
				.getAsJsonObject("errDesc").getAsJsonArray("banner").size();
		assertTrue(banners > 0);
		main.findViewById(R.id.rb_news).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.fl_add).getVisibility());
		waitFor(() -> {
			// The pager may be missing or have no adapter until the news tab's view is built,
			// hence the null checks inside the wait.
			ViewPager pager = main.findViewById(R.id.vedio_view);
			return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == banners;
		});

		main.findViewById(R.id.rb_achieve).performClick();
		// userName is the part of the signed-in address before '@'.
		waitFor(() -> onTop(content).contains(userName));

		// The name of the first entry in the server's TrainList is what the practice tab must show
		// once it has loaded.
		String plan = JsonParser.parseString(serverPost("Badminton/TrainController/getMainTrain", "")).getAsJsonObject()
				.getAsJsonObject("errDesc").getAsJsonArray("TrainList").get(0).getAsJsonObject().get("Name").getAsString();
		main.findViewById(R.id.rb_practice).performClick();
		waitFor(() -> onTop(content).contains(plan));

		main.findViewById(R.id.rb_personal).performClick();
		// active days and swings from the server's history of this user
		waitFor(() -> onTop(content).contains(userName) && onTop(content).contains("1 | 累计运动")
				&& onTop(content).contains("100 | 累计挥拍"));

		// back on the sport tab, it hears a sync's start again
		main.findViewById(R.id.rb_sport).performClick();
		// A start event posted on the default EventBus must show the sport tab's loading view
		// right away, with no looper step in between.
		EventBus.getDefault().post(new EventBusMark("40", EventBusMark.REQUEST_DETIALDATA_START, EventBusMark.REQUEST_DETAILDATA));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_loading_details).getVisibility());
	}

	@Test
	public void sessionLeftUnfinishedOffersToContinueIt() throws Exception {
		// A true flag stored under MyApplication.currentID makes MainActivity start
		// ContuineToTrainActivity during setup, before any click.
		PreferencesUtils.putBoolean(app, MyApplication.currentID, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		assertEquals(ContuineToTrainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static String userName;

	/** Picks an entry of the "+" menu once its ripple has run; the menu closes itself. */
	private static void choose(int entry) {
		// The ripple must finish before the dialog is read, because the menu is found only as the
		// latest dialog Robolectric has seen.
		idle(500);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(entry).performClick();
		assertFalse(menu.isShowing());
	}

	/** A new e-mail account on the server stand-in, signed in through the app's own login call. */
	static void signIn(Application app) throws Exception {
		StandIns.startServer();
		String mail = "home" + System.nanoTime() + "@mail.example";
		serverPost("BadmintonLoginController/emailRegister", "useraccount=" + mail + "&pwd=secret1");
		// The store is cleared first, so the wait below passes only once this login has stored a
		// cookie, and not on a store left from an earlier test.
		Utils.cookieStore = null;
		MyHttpUtils.Login2system(mail, "secret1", "0", app);
		waitFor(() -> Utils.cookieStore != null);
		userName = mail.substring(0, mail.indexOf('@'));
	}

	/** A form POST to the server stand-in, in the signed-in user's session when there is one. */
	static String serverPost(String path, String form) throws Exception {
		// setDoOutput, together with writing the body below, makes HttpURLConnection send a POST.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sportapp.example/" + path).openConnection();
		c.setDoOutput(true);
		if (Utils.cookieStore != null) {
			StringBuilder cookie = new StringBuilder();
			// Each cookie goes out as name=value followed by "; ": two cookies give "a=1; b=2; ".
			for (Cookie k : Utils.cookieStore.getCookies()) {
				cookie.append(k.getName()).append('=').append(k.getValue()).append("; ");
			}
			c.setRequestProperty("Cookie", cookie.toString());
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Any answer without "ret":"0" fails the test here, with the whole answer as the message.
		assertTrue(answer, answer.contains("\"ret\":\"0\""));
		return answer;
	}

	/** The texts of the tab on top: each tab opened is added to the container over the ones before. */
	private static String onTop(ViewGroup content) {
		// Tabs are added over one another in the container, so the last child is the tab opened
		// most recently.
		return texts(content.getChildAt(content.getChildCount() - 1));
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// isShown is false when the view or an ancestor is hidden or the view is detached, so
		// hidden tabs and rows add no text.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The separator goes only between texts: "a" and "b" give "a | b". NewUser.texts puts
			// it before each text, which is why its result for the sport tab starts with " | ".
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static void idle(long millis) {
		// This advances the main looper's clock by the given time and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, where the HTTP answers arrive from worker threads, until done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The limit is 15 seconds of wall-clock time. Each round gives the looper 100 ms of its
		// own time and sleeps 20 ms of real time, so worker threads can deliver their answers.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(100);
			Thread.sleep(20);
		}
	}
}
