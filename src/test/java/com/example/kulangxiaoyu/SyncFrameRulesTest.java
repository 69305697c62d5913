/*
 * Feeds hand-built frames straight into a MyDataHandler on the main looper, then reads back what
 * it saved through DataBaseUtils. Each test uses its own day number, because saved rows outlive a
 * test. summary07 and detail lay out the 07 and 05 frames field by field. summaryOf and
 * olderDaysAndEnd send the sequence that precedes details: the 03 opening frame, today's summary
 * pair, nine older days, then two 20 frames. A listener on a fresh EventBus records the
 * detail-progress marks in order.
 */
package com.example.kulangxiaoyu;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.service.MyDataHandler;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.example.kulangxiaoyu.standin.RacketStandIn.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync's frame rules in MyDataHandler: daily summaries 07/08 into MainTable, detail frames 05
 * into DetialTable with the progress it posts, and the sessions it counts from the details.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFrameRulesTest {
	/** Days since 1970; each test syncs a day of its own, as the app's database outlives a test. */
	private int day;
	/**
	 * Seconds since 1970 at midday of the test's day; detail timestamps start from it.
	 */
	private long noon;

	private MyDataHandler handler;
	/**
	 * Each REQUEST_DETAILDATA mark as "what:msg", in the order the handler posts them.
	 */
	private final List<String> progress = new ArrayList<>();

	@Before
	public void handlerOnTheMainLooper() throws ReflectiveOperationException {
		StandIns.startServer();
		// Clears the static default bus, so screens left registered by earlier tests in this JVM
		// do not receive these marks.
		SportSteps.freshEventBus();
		// AsyncTasks run on the calling thread, so the saves they do are finished when
		// handleMessage returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		handler = new MyDataHandler(Looper.getMainLooper());
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers to this method by its onEvent name once the test is registered.
	 */
	public void onEvent(EventBusMark mark) {
		if (mark.type == EventBusMark.REQUEST_DETAILDATA) {
			progress.add(mark.what + ":" + mark.msg);
		}
	}

	@Test
	public void summaryFillsTheDayAndBadFramesAreIgnored() {
		day(19849);
		Application app = RuntimeEnvironment.getApplication();
		// The profile the calorie expectation reads: sex 0, age 25, 70 kg.
		PreferencesUtils.putInt(app, "sex", 0);
		PreferencesUtils.putInt(app, "age", 25);
		PreferencesUtils.putInt(app, "weight", 70);
		receive(frame(0x03, 0x02));
		byte[] corrupt = summary07(day + 1, 30, 1);
		// Raising byte 19 spoils the frame, and the handler must ignore it; the assertion that no
		// row exists for day + 1 checks this.
		corrupt[19]++;
		receive(corrupt);
		receive(summary07(day, 95, 3));
		// smash 10, block 5, lift 3, 9 misses, 201 km/h, clear 7, drive 4, net shot 1
		receive(frame(0x08, 0, 10, 0, 5, 0, 3, 0, 9, 0, 201, 0, 7, 0, 4, 0, 1));
		// The summary is complete only after the nine older days and the two end frames.
		olderDaysAndEnd();

		MainTable row = (MainTable) DataBaseUtils.select(MainTable.class, Integer.toString(day));
		assertEquals("2024-05-06", row.getSportDate());
		// 10 + 5 + 3 + 7 + 4 + 1 = 30 counted strokes; the 9 misses are stored apart and not
		// added.
		assertEquals("30", row.getTotalTimes());
		assertEquals("9", row.getEmptyTimes());
		assertEquals("10", row.getSmashTimes());
		assertEquals("7", row.getHighFarTimes());
		assertEquals("201", row.getMaxSpeed());
		assertEquals("95", row.getSportDuration());
		assertEquals("3", row.getSession());
		// Calories are computed from the 95 minutes of the 07 frame with the profile above.
		assertEquals(Integer.toString(CaculateCalory.CaculateCaloie(0, 25, 70, 95, 0.4f)), row.getCarolineTotal());
		assertFalse(DataBaseUtils.isExistsDate(MainTable.class, Integer.toString(day + 1)));
		// the tenth and oldest day of the summary is saved too
		assertTrue(DataBaseUtils.isExistsDate(MainTable.class, Integer.toString(day - 9)));
	}

	@Test
	public void detailsKeepHandAndHeightAndDropImpossibleSpeeds() {
		day(19900);
		summaryOf(3);
		receive(detail(0, 4, 180, noon, 0));
		// bits 5 (backhand) and 4 (underhand)
		receive(detail(1, 6, 95, noon + 3, 0x30));
		// A speed of 302 is dropped, so only two rows remain below.
		receive(detail(2, 4, 302, noon + 6, 0));
		receive(frame(0x22));
		// Two 22 frames close the detail transfer before anything is read back.
		receive(frame(0x22));

		List<DetialTable> rows = details();
		assertEquals(2, rows.size());
		// The row order is not relied on; the lift is picked by its type "6".
		DetialTable lift = rows.get(0).getType().equals("6") ? rows.get(0) : rows.get(1);
		assertEquals("1", lift.getZhengFan());
		assertEquals("1", lift.getShangXia());
		assertEquals("0", lift.getIsEmpty());
		assertEquals("95", lift.getSpeed());
		assertEquals("2024-06-26", lift.getSportDate());
		// The announced 3 comes first, then one mark per detail frame, including the dropped 302
		// one, then the closing mark.
		assertEquals(Arrays.asList("13:3", "12:1", "12:2", "12:3", "14:"), progress);
		// After the details arrive, the day's refresh flag reads "0".
		assertEquals("0", ((MainTable) DataBaseUtils.select(MainTable.class, Integer.toString(day))).getIsNeedRefreshDetial());
	}

	@Test
	public void aSessionEndsAfterAGapOfMoreThanTwoMinutesAndNeedsFiftySwings() {
		day(19950);
		// 60 swings (a gap of exactly 120 s stays in the session), 121 s, 50 swings, 121 s, 49 swings
		List<Long> times = new ArrayList<>();
		long t = noon;
		for (int i = 0; i < 159; i++) {
			times.add(t);
			// The gap after index 49 is 120 s and stays inside the session; the gaps after 59 and
			// 109 are 121 s. That splits the swings into 60, 50 and 49.
			t += i == 49 ? 120 : i == 59 || i == 109 ? 121 : 2;
		}
		summaryOf(times.size());
		for (int i = 0; i < times.size(); i++) {
			// Index 70 alone is a type 4 swing at 250, the smash speed expected; the rest are type
			// 7 at 120.
			receive(detail(i, i == 70 ? 4 : 7, i == 70 ? 250 : 120, times.get(i), 0));
		}
		receive(frame(0x22));
		receive(frame(0x22));

		MainTable row = (MainTable) DataBaseUtils.select(MainTable.class, Integer.toString(day));
		// Only the 60- and 50-swing runs reach fifty swings, so 2 sessions, yet all 159 details
		// are stored.
		assertEquals("2", row.getSession());
		assertEquals("250", row.getSmashSpeed());
		assertEquals(159, details().size());
	}

	private void day(int day) {
		this.day = day;
		// For day 19900: 19900 * 86400 + 43200 seconds.
		noon = day * 86400L + 12 * 3600;
	}

	/** The summary of the day with this many clears, then the older days, ready for its details. */
	private void summaryOf(int clears) {
		receive(frame(0x03, 0x02));
		receive(summary07(day, 20, 1));
		// The clear count is the twelfth field, sent as high then low byte; 159 gives 0, 159.
		receive(frame(0x08, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, clears >> 8, clears));
		olderDaysAndEnd();
		receive(frame(0x04, 0x01, 0, clears));
	}

	private void olderDaysAndEnd() {
		// k runs 1 to 9, so day - 9 is the tenth and oldest day of the summary.
		for (int k = 1; k < 10; k++) {
			receive(summary07(day - k, 0, 0));
			receive(frame(0x08));
		}
		receive(frame(0x20));
		receive(frame(0x20));
		// Runs whatever the handler posted to the main looper while taking the frames.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] summary07(int day, int minutes, int sessions) {
		// Day, minutes and sessions each go as two bytes, high first; 95 minutes is 0, 95.
		return frame(0x07, day >> 8, day, 0, 0, 0, 0, minutes >> 8, minutes, sessions >> 8, sessions);
	}

	private static byte[] detail(int index, int type, int speed, long time, int flags) {
		// Speed as two bytes, the timestamp's four bytes high first, the flags in the fourteenth
		// field, and the index as two bytes at the end.
		return frame(0x05, type, speed >> 8, speed, 0, 200, 0, 30,
				(int) (time >> 24), (int) (time >> 16), (int) (time >> 8), (int) time, 0, flags, 0, index >> 8, index);
	}

	private void receive(byte[] frame) {
		// The frame travels as the message's obj and is handled synchronously, without queueing.
		handler.handleMessage(Message.obtain(handler, 0, frame));
	}

	@SuppressWarnings("unchecked")
	private List<DetialTable> details() {
		// Detail rows whose date column holds this test's day number as text.
		return (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[] { Integer.toString(day) });
	}
}
