package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.kulangxiaoyu.activity.ChangNote;
import com.example.kulangxiaoyu.activity.CheckHistoryActivityNew;
import com.example.kulangxiaoyu.activity.DetialActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.TrainningReportActivity;
import com.example.kulangxiaoyu.activity.newactivity.DayDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.idleUntil;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's day of play: the swings handed to the racket are synced, the Sport tab shows their
 * count, the day detail their types and calories, and the week views and report the same totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SportDayJobTest {
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void daySyncedFromTheRacketShowsInDayAndWeekViews() throws Exception {
		// The phone stores each detail frame as fast as the racket sends them (on the racket's
		// link they come apart), so the day is complete when the sync uploads it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		RacketSteps.newUserSignedIn(RacketSteps.phone(), "day" + System.nanoTime() + "@example.com");
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:15", "KL-Racket", "A1");
		racket.powerOn();
		// 56 hits two seconds apart from 00:01:00 today: one session over two minutes of play.
		long start = racket.deviceTime() / 86400 * 86400 + 60;
		for (int i = 0; i < 56; i++) {
			long t = start + 2 * i;
			if (i < 30) {
				racket.swingAt(t, 4, 150 + i, 250, 30, false, false);
			} else if (i < 42) {
				racket.swingAt(t, 7, 100, 180, 40, true, false);
			} else if (i < 50) {
				racket.swingAt(t, 8, 90, 120, 10, false, false);
			} else {
				racket.swingAt(t, 6, 70, 90, 60, false, true);
			}
		}
		int kcal = CaculateCalory.CaculateCaloie(1, 30, 60, 2, 0.4f);

		ActivityController<MainActivity> home = RacketSteps.home();
		screens.add(home);
		ActivityController<DeviceCotroller20160729> device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());
		RacketSteps.backHome(device, home);
		MainActivity main = home.get();
		assertTrue("synced", idleUntil(() -> "56".equals(text(main, R.id.tv_total_swing_num_sport)), 30));
		assertText("30", main, R.id.tv_shaqiu_num);
		assertText("179", main, R.id.tv_max_speed_sport);

		main.findViewById(R.id.ll_hexagon).performClick();
		Activity day = open(shadowOf(main).getNextStartedActivity(), DayDetailActivity.class);
		assertText("56", day, R.id.times_num);
		assertText(Integer.toString(kcal), day, R.id.tv_calori);
		assertText("1", day, R.id.tv_changci_num);
		assertText("进攻型", day, R.id.sport_stype);
		assertText("杀球 179km/h", day, R.id.tv_01);
		assertText("反手上手\n100km/h", day, R.id.tv_03);
		assertText("正手下手\n70km/h", day, R.id.tv_04);

		day.findViewById(R.id.ll_calorie).performClick();
		idleUntil(() -> false, 1);
		Activity note = open(shadowOf(day).getNextStartedActivity(), ChangNote.class);
		assertText(Integer.toString(kcal), note, R.id.circleView);
		assertText(Integer.toString(kcal), note, R.id.tv_week_calori);

		day.findViewById(R.id.rv_share).performClick();
		idleUntil(() -> false, 1);
		Activity week = open(shadowOf(day).getNextStartedActivity(), CheckHistoryActivityNew.class);
		draw(week);
		String weekTexts = NewUser.texts(week.getWindow().getDecorView());
		assertTrue(weekTexts, weekTexts.contains(" | 56 | " + week.getString(R.string.total_pick_time)));

		week.findViewById(R.id.tv_share).performClick();
		Activity report = open(shadowOf(week).getNextStartedActivity(), TrainningReportActivity.class);
		assertText("56", report, R.id.tv_num);
		assertText(Integer.toString(kcal), report, R.id.tv_deplete);
		assertText("179", report, R.id.tv_maxspeed);

		week.findViewById(R.id.zoomIn).performClick();
		draw(week);
		idleUntil(() -> false, 1);
		week.findViewById(R.id.btn_todetial).performClick();
		Activity shots = open(shadowOf(week).getNextStartedActivity(), DetialActivity.class);
		assertTrue("day's shots from the server", idleUntil(() -> "150".equals(text(shots, R.id.speed_num)), 10));
		assertText("正手-上手-杀球", shots, R.id.check_type2);
	}

	/** Starts the screen from the intent the app sent, as Android would, and lets it load. */
	private Activity open(Intent intent, Class<? extends Activity> expected) throws InterruptedException {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
		screen.windowFocusChanged(true);
		screens.add(screen);
		idleUntil(() -> false, 3);
		return screen.get();
	}

	/** One frame of the screen: the charts pick the bar under the screen's centre as they draw. */
	private static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
		idleUntil0();
	}

	private static void idleUntil0() {
		NewUser.idle(300);
	}
}
