/*
 * Checks the drill rules from one live free drill that the Before method starts on a connected
 * racket. Each test sends swings through swingsInNewSeconds, which waits for the racket's clock to
 * move on before each swing, then reads the live count. Results are checked in the local database
 * or on the server. finish ends the drill the way a user would. historyOnServer asks the server
 * through the same request the history screen uses and counts the drills in the answer.
 */
package com.example.kulangxiaoyu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.ActionSettingActivity;
import com.example.kulangxiaoyu.activity.newactivity.BatUnEnoughActivity;
import com.example.kulangxiaoyu.activity.newactivity.ContuineToTrainActivity;
import com.example.kulangxiaoyu.activity.newactivity.RealTimeActivity_20160801;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.TrainHistoryBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.FailUpDateActionAndTrainTable;
import com.example.kulangxiaoyu.model.TrainTable;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static com.example.kulangxiaoyu.PracticeSteps.app;
import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static com.example.kulangxiaoyu.PracticeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules a drill rests on: one swing per racket second, at least ten swings for a result, a
 * result made offline kept and uploaded once the home screen is back online, and a drill left
 * open offered again with its swings at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DrillRulesTest {
	/**
	 * Both are set in the Before method. live is replaced when a test resumes a drill on a new
	 * live screen.
	 */
	private RacketStandIn racket;
	private RealTimeActivity_20160801 live;

	@Before
	public void freeDrill() {
		PracticeSteps.newUser();
		PracticeSteps.phone();
		ActionSettingActivity setting = Robolectric.buildActivity(ActionSettingActivity.class).setup().get();
		racket = PracticeSteps.connectRacket(setting);
		((Gallery) setting.findViewById(R.id.gallery)).setSelection(7001);
		((SeekBar) setting.findViewById(R.id.seekbar)).setProgress(0);
		idle(500);
		setting.findViewById(R.id.tv_starttrain).performClick();
		live = Robolectric.buildActivity(RealTimeActivity_20160801.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		waitFor("racket in real-time mode", racket::isRealTime);
	}

	@After
	public void appClosed() {
		PracticeSteps.appClosed();
	}

	@Test
	public void swingsInTheSameRacketSecondCountOnce() {
		swingsInNewSeconds(1);
		// This swing is sent right after the loop's swing, within the same racket second, so the
		// count stays at 1 until a swing lands in a new second.
		racket.swing(7, 120, 180, 40);
		idle(500);
		assertEquals("1", count());
		swingsInNewSeconds(1);
		assertEquals("2", count());
	}

	@Test
	public void fewerThanTenSwingsEndWithoutAResult() {
		// Three swings are below the ten needed for a result, so finishing opens the not-enough
		// tip while the live screen stays open.
		swingsInNewSeconds(3);
		finish();
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(BatUnEnoughActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(live.isFinishing());
		BatUnEnoughActivity tip = Robolectric.buildActivity(BatUnEnoughActivity.class, next).setup().get();
		tip.findViewById(R.id.btn_give_up).performClick();
		// Giving up closes the live screen and keeps the drill both out of the local table and off
		// the server.
		assertTrue(live.isFinishing());
		assertFalse(DataBaseUtils.isExistsHistoryID(TrainTable.class, live.HistoryID));
		assertEquals(0, historyOnServer());
	}

	@Test
	public void aDrillDoneOfflineIsUploadedBackOnline() {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved before it is cleared, so it can be restored later.
		NetworkInfo wifi = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		// Ten swings are the fewest that still give a result. Offline, that result is kept in the
		// failed-upload table as an action row with an amount of 10.
		swingsInNewSeconds(10);
		finish();
		List<?> kept = (List<?>) DataBaseUtils.selectOfWhere(FailUpDateActionAndTrainTable.class, "Type=?", new String[]{"action"});
		assertEquals(1, kept.size());
		assertEquals("10", ((FailUpDateActionAndTrainTable) kept.get(0)).getAmount());

		// The network comes back either as the saved info or, if there was none, as a new
		// connected Wi-Fi network.
		shadowOf(network).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Building the home screen again starts the upload. It succeeds once the server holds one
		// drill and the kept row is gone.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("uploaded", () -> historyOnServer() == 1);
		assertFalse(DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action"));
	}

	@Test
	public void aDrillLeftOpenIsResumedWithItsSwings() {
		swingsInNewSeconds(3);
		assertEquals("3", count());
		// the app is gone before the drill ended; its next start offers to go on with it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first screen home starts is the offer to continue, which shows the drill's name
		// between ” and “.
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals(ContuineToTrainActivity.class.getName(), ask.getComponent().getClassName());
		ContuineToTrainActivity offer = Robolectric.buildActivity(ContuineToTrainActivity.class, ask).setup().get();
		assertEquals("”" + offer.getString(R.string.ziyou_train0) + "“",
				((TextView) offer.findViewById(R.id.tv_trainname)).getText().toString());
		offer.findViewById(R.id.btn_contuine).performClick();
		Intent resume = shadowOf(offer).getNextStartedActivity();
		// The new live screen must restore the count of 3 from before, and the next swing brings
		// it to 4.
		live = Robolectric.buildActivity(RealTimeActivity_20160801.class, resume).setup().get();
		idle(500);
		assertEquals("3", count());
		swingsInNewSeconds(1);
		assertEquals("4", count());
	}

	private void swingsInNewSeconds(int n) {
		for (int i = 0; i < n; i++) {
			long previous = racket.deviceTime();
			// The loop waits until the racket's clock is past the value read before this swing, so
			// each swing falls in a new second and is counted.
			waitFor("next second", () -> racket.deviceTime() > previous);
			racket.swing(4 + i % 6, 120 + i, 200, 30);
			idle(100);
		}
	}

	private String count() {
		return ((TextView) live.findViewById(R.id.ctv_progress)).getText().toString();
	}

	/** Back shows the finish button, which ends the drill. */
	private void finish() {
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		live.findViewById(R.id.activity_common_tv_finish).performClick();
		idle(500);
	}

	/** The drills the server holds for this user, as the history screen asks for them. */
	private static int historyOnServer() {
		String list = PracticeSteps.answer(EventBusMark.GETTRAINREPORTHISTORYDATA, () -> MyHttpUtils.getTrainReportListData("1"));
		// The server's answer is parsed as a TrainHistoryBean, and the number of drills is the
		// size of its errDesc list.
		return new Gson().fromJson(list, TrainHistoryBean.class).errDesc.size();
	}
}
