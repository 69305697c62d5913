package com.example.kulangxiaoyu;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.standin.BleStandIn;
import com.example.kulangxiaoyu.standin.FootSensorStandIn;
import com.example.kulangxiaoyu.step.bean.ReportBean;
import com.example.kulangxiaoyu.step.pop.SearchPop;
import com.example.kulangxiaoyu.step.ui.report.ReportActivity;
import com.example.kulangxiaoyu.step.ui.step.StepActivity;
import com.example.kulangxiaoyu.step.utils.ClickUtils;
import com.mobkid.coolmove.R;
import com.xx.blelibrary.blelibrary.BleManager;
import com.xx.blelibrary.blelibrary.BluetoothLeService;
import com.xx.blelibrary.blelibrary.BluetoothLeService1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The footwork drill: StepActivity finds and connects two stand-in sensors through
 * SearchPop, runs timed rounds against them, saves a ReportBean per round, and ReportActivity
 * shows the times. The drill's countdown runs on RxJava's computation scheduler, which the test
 * replaces with a clock it moves itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FootworkJobTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TestScheduler rxClock = new TestScheduler();
	private FootSensorStandIn left, right;

	@Before
	public void phone() throws Exception {
		// a fresh process (the test JVM keeps statics): no BLE manager yet, no click before
		SearchPop.mManager = null;
		clear(BleManager.class, "instance", null);
		clear(ClickUtils.class, "lastClickTime", 0L);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BleStandIn.serve(app, BluetoothLeService.class, BluetoothLeService1.class);
		RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
		RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
		left = new FootSensorStandIn("D0:11:22:33:44:01", "Step-L");
		right = new FootSensorStandIn("D0:11:22:33:44:02", "Step-R");
		left.powerOn();
		right.powerOn();
	}

	@After
	public void reset() {
		RxJavaPlugins.reset();
	}

	@Test
	public void roundsWithTwoSensorsEndInAReport() {
		StepActivity step = connectedAndStarted();
		int[] reaction = {420, 650, 380};
		for (int round = 0; round < reaction.length; round++) {
			int target = left.getTarget();
			assertTrue("round " + round + " has a target", target >= 1 && target <= 8);
			assertEquals(target, right.getTarget());
			idle(reaction[round]);
			left.hit();
			right.hit();
			idle(500);
			left.leave();
			right.leave();
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<ReportBean> saved = saved();
		assertEquals(3, saved.size());
		int responseSum = 0;
		for (int round = 0; round < reaction.length; round++) {
			// the sensors count from the target; a redraw of the screen (a frame) may come first
			int response = saved.get(round).getResponse_time();
			assertTrue("round " + round + ": " + response, response >= reaction[round] && response < reaction[round] + 40);
			assertEquals(500, saved.get(round).getComplete_time());
			responseSum += response;
		}

		// the test time runs out and the report opens with the rounds' times
		rxClock.advanceTimeBy(MyApplication.getInstance().stepTime + 1, TimeUnit.SECONDS);
		idle(100);
		Intent report = shadowOf(step).getNextStartedActivity();
		assertNotNull(report);
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		ReportActivity shown = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
		idle(100);
		assertEquals("3", text(shown, R.id.total_times));
		assertEquals("1s500ms", text(shown, R.id.total_time));
		assertEquals(responseSum / 3 + "ms", text(shown, R.id.response_time));
		assertEquals("500ms", text(shown, R.id.complete_time));
	}

	@Test
	public void aRoundEndsWhenBothSensorsLeftTheTarget() {
		connectedAndStarted();
		int first = left.getTarget();
		idle(300);
		left.hit();
		idle(400);
		left.leave();
		shadowOf(Looper.getMainLooper()).idle();
		// one sensor is still on the target: the round goes on
		assertEquals(0, saved().size());
		assertEquals(first, right.getTarget());
		idle(100);
		right.hit();
		right.leave();
		shadowOf(Looper.getMainLooper()).idle();
		List<ReportBean> saved = saved();
		assertEquals(1, saved.size());
		// the round's times come from the sensor picked first (its hit) and the last leave
		int response = saved.get(0).getResponse_time();
		int complete = saved.get(0).getComplete_time();
		assertTrue("response " + response, response >= 300 && response < 340);
		assertTrue("complete " + complete, complete >= 500 && complete < 540);
		assertTrue(left.getTarget() >= 1 && left.getTarget() != first);
	}

	/** Opens the drill, finds and connects both sensors, starts it: the first target is set. */
	private StepActivity connectedAndStarted() {
		Intent start = new Intent(app, StepActivity.class).putExtra("mode", "0").putExtra("courseID", "-1")
				.putExtra("completeNum", "0").putExtra("targetNum", "10");
		StepActivity step = Robolectric.buildActivity(StepActivity.class, start).setup().get();
		idle(500);
		step.findViewById(R.id.tv_starttest).performClick();
		idle(1500);

		// the search lists both sensors; pick them and connect
		View search = shadowOf(app).getLatestPopupWindow().getContentView();
		ListView list = search.findViewById(R.id.blelist);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		search.findViewById(R.id.bt_link).performClick();
		idle(2000);
		assertTrue(left.isConnected() && right.isConnected());
		assertTrue(MyApplication.getInstance().isConnected && MyApplication.getInstance().isConnected1);

		// start: 3, 2, 1, then the first target goes to both sensors
		step.findViewById(R.id.tv_starttest).performClick();
		idle(4000);
		return step;
	}

	private static void clear(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static List<ReportBean> saved() {
		return MyApplication.getInstance().getDaoSession().getReportBeanDao().loadAll();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
