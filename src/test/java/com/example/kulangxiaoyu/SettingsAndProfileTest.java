/*
 * Drives the settings screen reached from the Personal tab under Robolectric, as a freshly
 * signed-in user. It checks that profile edits and the week target reach the server and come back
 * on reload, that logout empties the cookie store, and that empty feedback is not sent. settings()
 * builds the home screen and stores its controller in home, so closeHome can tear it down. Screens
 * opened from settings are built by hand from the intents the app recorded, found by next().
 * Pop-ups are driven by waiting for the newest dialog of a type, then dragging its wheels with
 * synthetic touch events and pumping the looper.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.FeedBackActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PersonaldataActivity;
import com.example.kulangxiaoyu.activity.SettingActivity2;
import com.example.kulangxiaoyu.activity.WeekTargetActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.dialog.NickPopu;
import com.example.kulangxiaoyu.dialog.RollSelectorPopu;
import com.example.kulangxiaoyu.dialog.SelectAddressPopu;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.LeftTips;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.kulangxiaoyu.NewUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, the week target, feedback and logout, from the Personal tab's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsAndProfileTest {
	/**
	 * The user signed in before each test; the test posts to the server in that session and reads
	 * back what the app saved.
	 */
	private NewUser me;
	/**
	 * Stays null until a test calls settings(), so closeHome only tears down a home screen that
	 * was actually built.
	 */
	private ActivityController<MainActivity> home;

	@Before
	public void signIn() throws Exception {
		RacketSteps.phone();
		me = NewUser.signIn();
	}

	@After
	public void closeHome() {
		if (home != null) {
			// Takes the home screen through the rest of its lifecycle after each test.
			home.pause().stop().destroy();
		}
	}

	/** The settings screen as the Personal tab's settings button opens it. */
	private SettingActivity2 settings() throws InterruptedException {
		home = RacketSteps.home();
		MainActivity main = home.get();
		// Robolectric only records the intent the settings text starts; nothing is launched until
		// the next line builds it.
		main.findViewById(R.id.rb_personal).performClick();
		main.findViewById(R.id.frag_personage_tv_setting).performClick();
		return Robolectric.buildActivity(SettingActivity2.class, next(main, SettingActivity2.class)).setup().get();
	}

	private static Intent next(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Skips recorded intents for other screens until one names type; when the queue runs dry
		// getNextStartedActivity answers null and getComponent throws, failing the test.
		while (!intent.getComponent().getClassName().equals(type.getName())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	private static <T extends Activity> T open(SettingActivity2 settings, int list, int row, Class<T> type) {
		ListView rows = (ListView) settings.findViewById(list);
		// getView builds a fresh row to pass as the clicked view; position and id are both row, so
		// a listener reading either sees the same index.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		return Robolectric.buildActivity(type, next(settings, type)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger drag on a view, from its centre, by dy pixels. */
	private static void drag(View view, float fromY, float dy) {
		long t = SystemClock.uptimeMillis();
		// All three events share the centre x, so the gesture is purely vertical; from fromY 300
		// with dy -100, the move and up events land at 200.
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, fromY + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, fromY + dy, 0));
		// Gives the view half a second of looper time to finish reacting before the caller reads
		// its value.
		NewUser.idle(500);
	}

	/** Draws the screen once, as the display does after a change (some views compute what they show while drawing). */
	private static void frame(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps a window not yet laid out from making createBitmap throw, since
		// both sizes must be positive.
		screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	private static <T extends Dialog> T popup(Class<T> type) throws InterruptedException {
		// Waits until the newest dialog is of the wanted type, then idles a further 200 ms before
		// handing it back.
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
		NewUser.idle(200);
		return type.cast(ShadowDialog.getLatestDialog());
	}

	@Test
	public void profileAndWeekTargetAreSavedAndLogoutNeedsANewSignIn() throws Exception {
		// The birthday is set straight on the server, so the final check shows the save from the
		// screen keeps it.
		me.post("MemberController/SaveUserNew", "birthday=1985-03-02");
		SettingActivity2 settings = settings();
		PersonaldataActivity profile = open(settings, R.id.activity_setting2_listview1, 0, PersonaldataActivity.class);
		// The profile has loaded from the server once the height text ends in cm.
		waitFor(() -> text(profile, R.id.tv_height).endsWith("cm"));

		profile.findViewById(R.id.tv_name).performClick();
		NickPopu nick = popup(NickPopu.class);
		((EditText) nick.findViewById(R.id.et_nick)).setText(" ");
		nick.findViewById(R.id.tv_confirm).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.tv_name).performClick();
		nick = popup(NickPopu.class);
		((EditText) nick.findViewById(R.id.et_nick)).setText("羽球达人");
		nick.findViewById(R.id.tv_confirm).performClick();

		// height: 0 for a new user; the wheel is dragged up 178 rows
		profile.findViewById(R.id.rl_height).performClick();
		RollSelectorPopu height = popup(RollSelectorPopu.class);
		View wheel = height.findViewById(R.id.picklerview);
		// A row step derived from the wheel's height: for a 400-pixel wheel, 400 / 4 * 1.6 = 160,
		// so the drag below is -(178 * 160 + 40) = -28520 pixels.
		float row = wheel.getHeight() / 4f * 1.6f;
		drag(wheel, wheel.getHeight() / 2f, -(178 * row + row / 4));
		height.findViewById(R.id.tv_confirm).performClick();
		assertEquals("178  cm", text(profile, R.id.tv_height));

		// area: China, Beijing, then the fourth district of the city wheel
		profile.findViewById(R.id.rl_address).performClick();
		SelectAddressPopu area = popup(SelectAddressPopu.class);
		View cities = area.findViewById(R.id.pv_city);
		assertTrue(cities.getHeight() > 0);
		// Three fifths of the wheel's height plus 2 pixels upward: a 500-pixel wheel is dragged by
		// -302.
		drag(cities, cities.getHeight() / 2f, -3 * cities.getHeight() / 5f - 2);
		area.findViewById(R.id.tv_confirm).performClick();
		assertEquals("中国 北京 海淀区", text(profile, R.id.tv_address));

		// Clears the nickname toast so the wait below can only end on the save's toast.
		ShadowToast.reset();
		profile.findViewById(R.id.ib_right).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(profile.getString(R.string.dialog_save), ShadowToast.getTextOfLatestToast());
		String saved = me.post("MemberController/getUserInfoOfNew", "");
		// The full reply is the failure message, so a mismatch shows what the server stored.
		assertTrue(saved, saved.contains("\"UserName\":\"羽球达人\"") && saved.contains("\"Height\":\"178\"")
				&& saved.contains("\"Address\":\"中国 北京 海淀区\"") && saved.contains("\"Birthday\":\"1985-03-02\""));
		// Pausing and resuming home must refresh the name shown on the Personal tab.
		home.pause().resume();
		waitFor(() -> "羽球达人".equals(text(home.get(), R.id.frag_personage_tv_name)));

		WeekTargetActivity target = open(settings, R.id.activity_setting2_listview1, 1, WeekTargetActivity.class);
		// the screen has loaded this week's target: none yet
		waitFor(() -> "0.5".equals(PreferencesUtils.getString(target, "target_time")));
		View bar = target.findViewById(R.id.psk);
		// a third of the bar up: 3.2 hours, shown in half hours
		drag(bar, bar.getHeight() - 1, -0.33f * bar.getHeight());
		// LeftTips' value is read only after a draw.
		frame(target);
		assertEquals(3.5f, ((LeftTips) target.findViewById(R.id.left)).getValue(), 0);
		target.findViewById(R.id.activity_weektarget_btn_sure).performClick();
		waitFor(() -> "3.5".equals(PreferencesUtils.getString(target, "target_time")));
		assertTrue(me.post("UserConfigController/getWeekTarget", "").contains("\"Duration\":\"3.5\""));
		// With the stored target cleared, the second screen can only get 3.5 from the server.
		PreferencesUtils.putString(target, "target_time", "");
		WeekTargetActivity again = open(settings, R.id.activity_setting2_listview1, 1, WeekTargetActivity.class);
		waitFor(() -> "3.5".equals(PreferencesUtils.getString(again, "target_time")));
		NewUser.idle(1000);
		frame(again);
		assertEquals(3.5f, ((LeftTips) again.findViewById(R.id.left)).getValue(), 0);

		settings.findViewById(R.id.activity_setting2_btn_exit).performClick();
		// next() already matches on class name, so this mostly fails by throwing if logout started
		// no welcome screen.
		assertEquals(WelcomActivity.class.getName(), next(settings, WelcomActivity.class).getComponent().getClassName());
		assertTrue(new PreferencesCookieStore(settings).getCookies().isEmpty());
		// the app starts again: the welcome screen stays, no one is signed in
		WelcomActivity restart = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// Three seconds of looper time with no screen started: the welcome screen does not move on
		// without a session.
		NewUser.idle(3000);
		assertNull(shadowOf(restart).getNextStartedActivity());
	}

	@Test
	public void feedbackIsStoredButAnEmptyOneIsNotSent() throws Exception {
		SettingActivity2 settings = settings();
		// The fourth row of the fourth list opens feedback.
		FeedBackActivity feedback = open(settings, R.id.activity_setting2_listview4, 3, FeedBackActivity.class);
		feedback.findViewById(R.id.bt_sure).performClick();
		NewUser.idle(1000);
		// With the advice box empty, the screen is still open after a second.
		assertTrue(!feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.et_advice)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.bt_sure).performClick();
		waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.activity_help_text2), ShadowToast.getTextOfLatestToast());
		// The server returned by StandIns.startServer() must hold the text that was sent.
		assertTrue(StandIns.startServer().feedback().contains("希望增加夜间模式"));
	}
}
