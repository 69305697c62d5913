package com.example.kulangxiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.service.RFStarBLEService;
import com.example.kulangxiaoyu.standin.BleStandIn;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the racket tests share: a phone with Bluetooth, a new user signed in on the server
 * stand-in, the home screen, and the device screen opened from its header button.
 */
final class RacketSteps {

	private RacketSteps() {
	}

	/**
	 * Runs the main looper and the app's background loopers in step (HTTP answers arrive from other
	 * threads) until done or timeout: the racket's frames keep the order they have on a phone.
	 */
	static boolean idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
		return SportSteps.syncUntil(done, seconds);
	}

	/**
	 * A fresh start of the app's process as far as the tests go: static state left by an earlier
	 * test goes, the phone has its storage and grants the Bluetooth permissions, and the app's BLE
	 * service is bound as Android would bind it. The phone stores each frame as fast as the racket
	 * sends them, so the app's background work is done when the next frame arrives.
	 */
	static Application phone() {
		StandIns.startServer();
		// the frame handlers of earlier tests' BLE services end with them, as with their process
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				looper.quit();
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity.isConneted = false;
		Utils.cookieStore = null;
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		BleStandIn.serve(app, RFStarBLEService.class);
		return app;
	}

	/** Registers with an e-mail address, then signs in with it, through the app's own calls. */
	static void newUserSignedIn(Application app, String email) throws InterruptedException {
		Registration registration = new Registration();
		EventBus.getDefault().register(registration);
		try {
			MyHttpUtils.emailLogin(email, "secret1");
			assertTrue("registered", idleUntil(() -> registration.done, 10));
		} finally {
			EventBus.getDefault().unregister(registration);
		}
		MyHttpUtils.Login2system(email, "secret1", "0", app);
		assertTrue("signed in", idleUntil(() -> Utils.cookieStore != null, 10));
		// DataBaseUtils reads its database and user once, at class initialisation, as a fresh
		// process would after this sign-in; tests share one class loader, so they are set here.
		DataBaseUtils.db = MyApplication.getInstance().nHelper.getWritableDatabase();
		DataBaseUtils.UserId = Utils.token;
	}

	public static class Registration {
		volatile boolean done;

		public void onEvent(EventBusMark mark) {
			if (mark.type == EventBusMark.REGISTEN && mark.what == EventBusMark.REQUESTSUEECCD) {
				done = true;
			}
		}
	}

	/** The home screen, shown and focused (its first scan looks for the bound racket). */
	static ActivityController<MainActivity> home() throws InterruptedException {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		idleUntil(() -> false, 2);
		return home;
	}

	/** Taps the racket button in the home screen's header; the device screen comes up over it. */
	static ActivityController<DeviceCotroller20160729> openDeviceScreen(ActivityController<MainActivity> home) throws InterruptedException {
		MainActivity main = home.get();
		main.findViewById(R.id.btn_right).performClick();
		idleUntil(() -> false, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		while (intent != null && !DeviceCotroller20160729.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull("device screen started", intent);
		home.pause().stop();
		return Robolectric.buildActivity(DeviceCotroller20160729.class, intent).setup();
	}

	/**
	 * Waits for the scan to list a racket, taps the first one and waits until its battery shows and
	 * the sync the connection starts has ended.
	 */
	static void connectFirstFound(DeviceCotroller20160729 screen) throws InterruptedException {
		ListView found = screen.findViewById(R.id.seach_result);
		assertTrue("racket found", idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 20));
		SyncEnd sync = new SyncEnd();
		EventBus.getDefault().register(sync);
		try {
			found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
			TextView battery = screen.findViewById(R.id.connect_text);
			assertTrue("connected", idleUntil(() -> battery.getText().toString().endsWith("%"), 20));
			// the connection starts a sync; one started over it (the home screen's, on the way back)
			// would restart the racket's answers while the app still files the first ones
			idleUntil(() -> sync.done, 20);
		} finally {
			EventBus.getDefault().unregister(sync);
		}
	}

	public static class SyncEnd {
		volatile boolean done;

		public void onEvent(EventBusMark mark) {
			if (mark.type == EventBusMark.REQUEST_DETAILDATA && mark.what == EventBusMark.REQUEST_DETIALDATA_OVER) {
				done = true;
			}
		}
	}

	/** Leaves the device screen with the back arrow; the home screen gets its result and resumes. */
	static void backHome(ActivityController<DeviceCotroller20160729> screen, ActivityController<MainActivity> home) {
		screen.get().findViewById(R.id.back).performClick();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		shadowOf(home.get()).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
		home.restart().start().resume();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertText(String expected, Activity activity, int id) {
		assertEquals(expected, text(activity, id));
	}
}
