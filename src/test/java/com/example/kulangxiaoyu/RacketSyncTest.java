/*
 * Drives a RacketStandIn over the app's BLE path and checks what the sync stores in MainTable and
 * DetialTable, grouped by day. Before each test, RacketSteps.phone resets static state and binds
 * the BLE service. A new e-mail address built from System.nanoTime gives each test its own user,
 * so no earlier rows match. The first test queues swings before connecting, connects from the
 * device screen, returns home and waits for the rows. The second test binds the racket directly
 * and counts how often the home screen writes the unanswered D5 frame.
 */
package com.example.kulangxiaoyu;

import android.app.Application;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.idleUntil;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The racket's BLE path: found and connected from the device screen, then the home screen's sync
 * fills MainTable and DetialTable from the swings handed to the racket; a write the racket does
 * not answer is resent by RFStarBLEService's rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RacketSyncTest {
	private Application app;
	/**
	 * Set by each test and destroyed in closeScreens; it stays null if a test fails before
	 * building it.
	 */
	private ActivityController<MainActivity> home;

	@Before
	public void signedInUser() throws Exception {
		app = RacketSteps.phone();
		RacketSteps.newUserSignedIn(app, "sync" + System.nanoTime() + "@example.com");
	}

	@After
	public void closeScreens() {
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	@Test
	public void swingsHandedToTheRacketAreSyncedIntoTheTables() throws Exception {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:01", "KL-Racket", "A1");
		racket.powerOn();
		// Dividing the device time by 86400 gives the day number kept in the date column; for a
		// device time of 172800 that is day 2, and swingAt at 172800 - 86400 lands on day 1, today
		// - 1.
		long today = racket.deviceTime() / 86400;
		racket.swingAt(racket.deviceTime() - 86400, 8, 110, 150, 15);
		racket.swing(4, 180, 257, 35);
		// The first flag makes this swing's ZhengFan 1, as the "4/201/300/1" entry below shows;
		// this swing's speed of 201 is also the day's maximum.
		racket.swing(4, 201, 300, 40, true, false);
		racket.swing(7, 90, 120, 20);
		// This type 2 swing is expected only in EmptyTimes: it gets no detail row and is not part
		// of TotalTimes 3.
		racket.swing(2, 40, 10, 5);

		home = RacketSteps.home();
		ActivityController<DeviceCotroller20160729> device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());
		assertTrue(MainActivity.isConneted);
		// The battery text must end with "%", which is also what connectFirstFound waits for.
		assertText("85%", device.get(), R.id.connect_text);
		RacketSteps.backHome(device, home);
		// Back home, the header shows the racket's name.
		assertText("KL-Racket", home.get(), R.id.tv_head);

		// Rows for each day and the home screen's count arrive at different moments, so all three
		// conditions are polled together for up to 30 seconds.
		assertTrue("sync finished", idleUntil(() -> detailsOf(today).size() == 3 && detailsOf(today - 1).size() == 1
				&& "3".equals(text(home.get(), R.id.tv_total_swing_num_sport)), 30));
		MainTable day = mainOf(today);
		// The two type 4 swings are counted as smashes, and the one type 7 swing as a high clear.
		assertEquals("2", day.getSmashTimes());
		assertEquals("1", day.getHighFarTimes());
		assertEquals("1", day.getEmptyTimes());
		assertEquals("3", day.getTotalTimes());
		assertEquals("201", day.getMaxSpeed());
		List<String> hits = new ArrayList<>();
		for (DetialTable hit : detailsOf(today)) {
			hits.add(hit.getType() + "/" + hit.getSpeed() + "/" + hit.getForce() + "/" + hit.getZhengFan());
		}
		// The query order is not part of the contract, so the entries are sorted before they are
		// compared.
		Collections.sort(hits);
		assertEquals(List.of("4/180/257/0", "4/201/300/1", "7/90/120/0"), hits);
		// The swing from the day before is stored under its own date as a drive, with type 8.
		assertEquals("1", mainOf(today - 1).getDriveTimes());
		assertEquals("8", detailsOf(today - 1).get(0).getType());
		assertText("2", home.get(), R.id.tv_shaqiu_num);
		assertText("1", home.get(), R.id.tv_gaoqiu_num);
	}

	@Test
	public void aFrameTheRacketLeavesUnansweredIsWrittenFiveTimesThenGivenUp() throws Exception {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:02", "KL-Racket", "A1");
		// Binds without the device screen, so the home screen has to find and connect the racket
		// by itself.
		DeviceUtils.bindDevice(app, racket.getAddress());
		// The bind finishes asynchronously; BINDDEVICEMAC is filled in when it is done.
		assertTrue("bound", idleUntil(() -> !PreferencesUtils.getString(app, "BINDDEVICEMAC", "").isEmpty(), 10));
		racket.powerOn();
		// The home screen connects the bound racket by itself and sends the handshake D5, which
		// an A1 racket does not answer.
		home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		assertTrue("connected", idleUntil(() -> racket.framesReceived(0xD5) > 0, 10));
		assertTrue(MainActivity.isConneted);
		// The popup stays up while the app waits for an answer that never comes.
		assertTrue(home.get().mpopupWindow.isShowing());
		assertTrue("given up", idleUntil(() -> !home.get().mpopupWindow.isShowing(), 20));
		// Exactly five writes of the frame: the first write and the resends, then the app gives
		// up.
		assertEquals(5, racket.framesReceived(0xD5));
	}

	@SuppressWarnings("unchecked")
	private static List<DetialTable> detailsOf(long day) {
		// The date column holds the day number as text, so the parameter is the decimal string.
		return (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[] { Long.toString(day) });
	}

	@SuppressWarnings("unchecked")
	private static MainTable mainOf(long day) {
		List<MainTable> rows = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "date = ?", new String[] { Long.toString(day) });
		// Each day must have exactly one summary row.
		assertEquals(1, rows.size());
		return rows.get(0);
	}
}
