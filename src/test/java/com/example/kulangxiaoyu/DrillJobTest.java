/*
 * Walks drills and training plans through the app's screens as a signed-in user with a racket
 * connected through PracticeSteps. Each step clicks a button and reads the intent the current
 * screen started from its shadow, then builds that next screen from the intent. The first test
 * runs a free drill from setting to live counting, report and history. The second posts two past
 * drills to the server and reads a month header in the history. The third joins a training plan on
 * two weekdays and checks the class dates saved for it.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.ActionSettingActivity;
import com.example.kulangxiaoyu.activity.newactivity.ClassDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.PlanSetDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.RealTimeActivity_20160801;
import com.example.kulangxiaoyu.activity.newactivity.ToDisplayTrainReportActivity;
import com.example.kulangxiaoyu.activity.newactivity.TrainReportDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.TrainingHistoryActivity;
import com.example.kulangxiaoyu.activity.newactivity.TraningDetailActivity;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static com.example.kulangxiaoyu.PracticeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drills and training plans, from the practice tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DrillJobTest {

	@Before
	public void signedIn() {
		// Each test begins with a new user and a set-up phone, and the After method closes the app
		// again.
		PracticeSteps.newUser();
		PracticeSteps.phone();
	}

	@After
	public void appClosed() {
		PracticeSteps.appClosed();
	}

	@Test
	public void drillEndsInAReportAndTheHistory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling gives the home screen's start-up work time to finish before the practice tab is
		// chosen.
		idle(500);
		((RadioButton) main.findViewById(R.id.rb_practice)).setChecked(true);
		TextView times = main.findViewById(R.id.times_values);
		// The times value reads 0 once the tab has loaded for a user with no practice.
		waitFor("practice tab loaded", () -> "0".equals(times.getText().toString()));
		main.findViewById(R.id.iv_totrain).performClick();
		idle(1000);
		Intent setting = shadowOf(main).getNextStartedActivity();
		assertEquals(ActionSettingActivity.class.getName(), setting.getComponent().getClassName());
		ActionSettingActivity drill = Robolectric.buildActivity(ActionSettingActivity.class, setting).setup().get();
		// The racket is connected on the setting screen, since the drill started from there needs
		// it.
		RacketStandIn racket = PracticeSteps.connectRacket(drill);

		// free practice, 100 swings
		((Gallery) drill.findViewById(R.id.gallery)).setSelection(7001);
		((SeekBar) drill.findViewById(R.id.seekbar)).setProgress(0);
		idle(500);
		// With the seek bar at 0, the target shown is 100 swings.
		assertEquals("100", text(drill, R.id.progress));
		drill.findViewById(R.id.tv_starttrain).performClick();
		Intent start = shadowOf(drill).getNextStartedActivity();
		assertEquals(RealTimeActivity_20160801.class.getName(), start.getComponent().getClassName());
		RealTimeActivity_20160801 live = Robolectric.buildActivity(RealTimeActivity_20160801.class, start).setup().get();
		// The live screen switches the racket to real-time mode before swings are sent, and the
		// wait lasts until that happens.
		waitFor("racket in real-time mode", racket::isRealTime);

		// twelve swings, then stop early: back shows the finish button
		int[] speeds = {120, 135, 150, 128, 160, 142, 118, 131, 155, 149, 122, 137};
		long last = 0;
		for (int i = 0; i < speeds.length; i++) {
			// The changing value of last is copied into a local that doesn't change, so the lambda
			// can capture it.
			long previous = last;
			// the app keeps one swing per racket second
			waitFor("next second", () -> racket.deviceTime() > previous);
			last = racket.deviceTime();
			// The first argument cycles from 4 through 9 with i % 6, and the speed comes from the
			// array.
			racket.swing(4 + i % 6, speeds[i], 200 + i, 30 + i);
			idle(100);
		}
		waitFor("swings counted", () -> "12".equals(text(live, R.id.ctv_progress)));
		// Back doesn't close the live screen; it shows the finish button, and the click on that
		// button ends the drill and starts the report.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		live.findViewById(R.id.activity_common_tv_finish).performClick();
		Intent result = shadowOf(live).getNextStartedActivity();
		assertEquals(ToDisplayTrainReportActivity.class.getName(), result.getComponent().getClassName());
		ToDisplayTrainReportActivity report = Robolectric.buildActivity(ToDisplayTrainReportActivity.class, result).setup().get();
		assertEquals(report.getString(R.string.train_report_text1), text(report, R.id.tv_notif));
		report.findViewById(R.id.btn_trainreport).performClick();
		Intent detailIntent = shadowOf(report).getNextStartedActivity();
		TrainReportDetailActivity detail = Robolectric.buildActivity(TrainReportDetailActivity.class, detailIntent).setup().get();
		assertEquals("12", text(detail, R.id.tv_totalbat));
		// The top speed is 160, from the fifth swing, and 12 swings of the 100 target show as 12%.
		assertEquals("160", text(detail, R.id.tv_maxbatspeed));
		assertEquals("12%", text(detail, R.id.progress));
		// the average speed (1647 / 12)
		assertEquals("137", text(detail, R.id.tv_batnum));

		// the history lists the drill and opens it from the server with the same numbers
		main.findViewById(R.id.ib_traininghistory).performClick();
		idle(1000);
		Intent historyIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(TrainingHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
		TrainingHistoryActivity history = Robolectric.buildActivity(TrainingHistoryActivity.class, historyIntent).setup().get();
		StickyListHeadersListView list = history.findViewById(R.id.list);
		waitFor("history listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The click goes to the wrapped list inside the sticky-header view, at position 0.
		list.getWrappedList().performItemClick(null, 0, 0);
		Intent pastIntent = shadowOf(history).getNextStartedActivity();
		TrainReportDetailActivity past = Robolectric.buildActivity(TrainReportDetailActivity.class, pastIntent).setup().get();
		// The past detail is loaded from the server, so the wait lasts until its total arrives.
		// The other labels must then match the live report.
		waitFor("history detail loaded", () -> "12".equals(text(past, R.id.tv_totalbat)));
		assertEquals("160", text(past, R.id.tv_maxbatspeed));
		assertEquals("12%", text(past, R.id.progress));
		assertEquals("137", text(past, R.id.tv_batnum));
	}

	@Test
	public void aMonthsHeaderInTheHistoryTotalsThatYearOnly() throws Exception {
		// a practice this month, and one in the same month a year ago
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		String practice = "Badminton/TrainController/doneSingleTrain";
		HomeTabsTest.serverPost(practice, "typeID=1&targetAmount=50&amount=40&duration=600&maxSpeed=150&date=" + day.format(yearAgo.getTime()));
		HomeTabsTest.serverPost(practice, "typeID=1&targetAmount=50&amount=12&duration=60&maxSpeed=150&date=" + day.format(new Date()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		((RadioButton) main.findViewById(R.id.rb_practice)).setChecked(true);
		main.findViewById(R.id.ib_traininghistory).performClick();
		idle(1000);
		TrainingHistoryActivity history = Robolectric.buildActivity(TrainingHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		StickyListHeadersListView list = history.findViewById(R.id.list);
		// Each drill is its own row, so the history must list two.
		waitFor("history listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View header = ((StickyListHeadersAdapter) list.getAdapter()).getHeaderView(0, null, list);
		// The header totals only this year's drill and reads 12, not 52, which would mean both
		// years were merged into one month.
		assertEquals("12", ((TextView) header.findViewById(R.id.tv_total_bat)).getText().toString());
	}

	@Test
	public void planOnChosenWeekdaysShowsItsClasses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		((RadioButton) main.findViewById(R.id.rb_practice)).setChecked(true);
		ListView plans = main.findViewById(R.id.plan_list);
		// The list is waited on until it holds more than two rows.
		waitFor("trainings listed", () -> plans.getAdapter() != null && plans.getAdapter().getCount() > 2);
		// the first row is the list's pull-to-refresh header
		plans.performItemClick(null, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TraningDetailActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<TraningDetailActivity> detailController = Robolectric.buildActivity(TraningDetailActivity.class, open).setup();
		TraningDetailActivity detail = detailController.get();
		ListView classes = detail.findViewById(R.id.detail_list);
		// The detail shows four rows and the join label before joining. Its classes are stored in
		// the database in the background, three of them under "1".
		waitFor("classes listed", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4);
		assertEquals(detail.getString(R.string.training_detail_text3_join), text(detail, R.id.startAction));
		waitFor("classes stored", () -> DataBaseUtils.selectOfClassDetail(ClassesListData.class, "1").size() == 3);

		// join on today's weekday and the day after
		detail.findViewById(R.id.bootom).performClick();
		Intent join = shadowOf(detail).getNextStartedActivity();
		assertEquals(PlanSetDetailActivity.class.getName(), join.getComponent().getClassName());
		PlanSetDetailActivity set = Robolectric.buildActivity(PlanSetDetailActivity.class, join).setup().get();
		Calendar today = Calendar.getInstance();
		// The boxes are ordered from Sunday. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
		// so subtracting 1 gives the index. (day + 1) % 7 wraps a Saturday round to the Sunday
		// box.
		int[] boxes = {R.id.sun, R.id.mon, R.id.thu, R.id.wen, R.id.the, R.id.fri, R.id.sat};
		int day = today.get(Calendar.DAY_OF_WEEK) - 1;
		((CheckBox) set.findViewById(boxes[day])).setChecked(true);
		((CheckBox) set.findViewById(boxes[(day + 1) % 7])).setChecked(true);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String[] expected = new String[3];
		for (int i = 0; i < 3; i++) {
			Calendar date = (Calendar) today.clone();
			// The offsets are i % 2 + i / 2 * 7. For i = 0, 1 and 2 they give 0, 1 and 7 days:
			// today, tomorrow and today next week, the first three dates on the two chosen
			// weekdays.
			date.add(Calendar.DAY_OF_YEAR, i % 2 + i / 2 * 7);
			expected[i] = format.format(date.getTime());
		}
		ListView dates = set.findViewById(R.id.detail_list);
		assertEquals(4, dates.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Row 0 is skipped, and rows 1 to 3 must show the three expected dates in order.
			View row = dates.getAdapter().getView(i + 1, null, dates);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.theDate)).getText().toString());
		}
		set.findViewById(R.id.bootom).performClick();
		waitFor("plan saved", set::isFinishing);

		// back on the training: joined, its classes listed, today's class ready
		detailController.pause().resume();
		waitFor("plan shown", () -> detail.getString(R.string.training_detail_text3).equals(text(detail, R.id.startAction)));
		assertEquals(4, classes.getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.class_jindu).getVisibility());
		// The saved plan joins the class dates with commas and also ends with one.
		assertEquals(String.join(",", expected) + ",", ((TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class)).getClassDate());

		// a class opens with its demonstration
		classes.performItemClick(null, 1, 1);
		ClassDetailActivity first = Robolectric.buildActivity(ClassDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor("class shown", () -> "正手高远球".equals(text(first, R.id.name)));
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
