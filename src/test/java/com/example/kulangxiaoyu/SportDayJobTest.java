package com.example.kulangxiaoyu;

import android.app.Activity;

import com.example.kulangxiaoyu.activity.ChangNote;
import com.example.kulangxiaoyu.activity.CheckHistoryActivityNew;
import com.example.kulangxiaoyu.activity.DetialActivity;
import com.example.kulangxiaoyu.activity.TrainningReportActivity;
import com.example.kulangxiaoyu.activity.newactivity.DayDetailActivity;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.idleUntil;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's day of play: the swings handed to the racket are synced, the Sport tab shows their
 * count, the day detail their types and calories, and the week views and report the same totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SportDayJobTest {
	/**
	 * Owns the screens opened through homeWithRacket and open, so closeScreens can pause, stop and
	 * destroy them after each test.
	 */
	private final SportSteps steps = new SportSteps();

	@After
	public void closeScreens() {
		steps.close();
	}

	@Test
	public void daySyncedFromTheRacketShowsInDayAndWeekViews() throws Exception {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:15", "KL-Racket", "A1");
		// 56 hits two seconds apart from 00:01:00 today: one session over two minutes of play.
		long start = racket.deviceTime() / 86400 * 86400 + 60;
		// Four groups, 30 + 12 + 8 + 6 = 56 swings; the last lands 110 s after the first, inside
		// one session.
		for (int i = 0; i < 56; i++) {
			long t = start + 2 * i;
			if (i < 30) {
				// Speeds 150 to 179: the thirty type 4 swings give the smash count 30, the top
				// speed 179, and the first shot's 150 checked at the end.
				racket.swingAt(t, 4, 150 + i, 250, 30, false, false);
			} else if (i < 42) {
				racket.swingAt(t, 7, 100, 180, 40, true, false);
			} else if (i < 50) {
				racket.swingAt(t, 8, 90, 120, 10, false, false);
			} else {
				racket.swingAt(t, 6, 70, 90, 60, false, true);
			}
		}
		// The same calorie utility the app uses, for sex 1, age 30, 60 kg, 2 minutes and intensity
		// 0.4; every calorie view below is compared with it.
		int kcal = CaculateCalory.CaculateCaloie(1, 30, 60, 2, 0.4f);

		Activity main = steps.homeWithRacket(racket).get();
		// Runs the app's loopers for up to 30 s of real time; fails with "synced" if the total
		// never reads 56.
		assertTrue("synced", SportSteps.syncUntil(() -> "56".equals(text(main, R.id.tv_total_swing_num_sport)), 30));
		assertText("30", main, R.id.tv_shaqiu_num);
		assertText("179", main, R.id.tv_max_speed_sport);

		main.findViewById(R.id.ll_hexagon).performClick();
		// open asserts that the started intent targets this class before it builds the screen.
		Activity day = steps.open(shadowOf(main).getNextStartedActivity(), DayDetailActivity.class);
		assertText("56", day, R.id.times_num);
		assertText(Integer.toString(kcal), day, R.id.tv_calori);
		assertText("1", day, R.id.tv_changci_num);
		assertText("进攻型", day, R.id.sport_stype);
		assertText("杀球 179km/h", day, R.id.tv_01);
		// The twelve type 7 swings carry the first flag, shown as backhand overhand at their speed
		// of 100.
		assertText("反手上手\n100km/h", day, R.id.tv_03);
		assertText("正手下手\n70km/h", day, R.id.tv_04);

		day.findViewById(R.id.ll_calorie).performClick();
		// A second of the phone's time runs before the started intent is read, so whatever the
		// click scheduled has happened.
		SportSteps.run(1000);
		Activity note = steps.open(shadowOf(day).getNextStartedActivity(), ChangNote.class);
		assertText(Integer.toString(kcal), note, R.id.tv_week_calori);
		// With only one day of data, the week and the overall totals both equal that day's
		// calories.
		assertText(Integer.toString(kcal), note, R.id.tv_total_calori);

		day.findViewById(R.id.rv_share).performClick();
		SportSteps.run(1000);
		Activity week = steps.open(shadowOf(day).getNextStartedActivity(), CheckHistoryActivityNew.class);
		// Measuring and drawing at 1080x1920 lets the charts pick the bar under the centre before
		// their texts are read.
		SportSteps.draw(week);
		String weekTexts = NewUser.texts(week.getWindow().getDecorView());
		// The collected texts are joined with " | ", so value, label and unit must appear together
		// in that order.
		assertTrue(weekTexts, weekTexts.contains(" | 56 | 总挥拍次数 | 次"));
		assertTrue(weekTexts, weekTexts.contains(" | 179 | 最大挥拍速度 | km/h"));

		week.findViewById(R.id.tv_share).performClick();
		Activity report = steps.open(shadowOf(week).getNextStartedActivity(), TrainningReportActivity.class);
		assertText("56", report, R.id.tv_num);
		assertText(Integer.toString(kcal), report, R.id.tv_deplete);
		assertText("179", report, R.id.tv_maxspeed);

		// Zooming in needs a redraw and a second of looper time before the detail button leads to
		// the day's shots.
		week.findViewById(R.id.zoomIn).performClick();
		SportSteps.draw(week);
		SportSteps.run(1000);
		week.findViewById(R.id.btn_todetial).performClick();
		Activity shots = steps.open(shadowOf(week).getNextStartedActivity(), DetialActivity.class);
		// Waits up to 10 s for the shot list; its first shot is swing 0 at 150 km/h, a type 4
		// forehand overhand smash.
		assertTrue("day's shots from the server", idleUntil(() -> "150".equals(text(shots, R.id.speed_num)), 10));
		assertText("正手-上手-杀球", shots, R.id.check_type2);
	}
}
