package com.example.kulangxiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.RFStarBLEService;
import com.example.kulangxiaoyu.standin.BleStandIn;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user of the practice jobs (drills, courses, highlights) does before them, through the
 * app's own code: a new account signed in on the server stand-in, and the racket stand-in
 * connected from the app's device screen.
 */
final class PracticeSteps {
	static final Application app = RuntimeEnvironment.getApplication();
	private static int rackets;

	private PracticeSteps() {
	}

	/** Registers a new e-mail account and signs in with it, as RegistEmail does. */
	static void newUser() {
		StandIns.startServer();
		String mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
		Utils.cookieStore = null;
		answer(EventBusMark.REGISTEN, () -> MyHttpUtils.emailLogin(mail, "secret1"));
		MyHttpUtils.Login2system(mail, "secret1", "0", app);
		waitFor("signed in", () -> Utils.cookieStore != null);
	}

	/** The phone: storage mounted, Bluetooth LE on, permissions granted, the app's BLE service bindable. */
	static void phone() {
		// a fresh process: the app's static connection flag starts false (the test JVM keeps statics)
		MainActivity.isConneted = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		BleStandIn.serve(app, RFStarBLEService.class);
	}

	/** Puts back the app's static connection flag, for the tests that run after in this JVM. */
	static void appClosed() {
		MainActivity.isConneted = false;
	}

	/** A racket of PID A1, from a screen with the device button; see the full form. */
	static RacketStandIn connectRacket(Activity from) {
		return connectRacket(from, from.findViewById(R.id.realTime_device), "A1");
	}

	/**
	 * Taps a button of the screen from that opens the device screen, waits for its scan to list
	 * the racket, picks it and comes back once it is connected.
	 */
	static RacketStandIn connectRacket(Activity from, View button, String pid) {
		// a racket of its own per test: the app keeps its BluetoothGatt per address in a static list
		RacketStandIn racket = new RacketStandIn(String.format("C4:BE:84:18:00:%02X", ++rackets), "KL-Racket", pid);
		racket.powerOn();
		button.performClick();
		idle(1000);
		Intent open = shadowOf(from).getNextStartedActivity();
		assertNotNull("device screen opened", open);
		ActivityController<DeviceCotroller20160729> device = Robolectric.buildActivity(DeviceCotroller20160729.class, open).setup();
		ListView found = device.get().findViewById(R.id.seach_result);
		waitFor("racket listed", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		waitFor("racket connected", () -> racket.isConnected() && MainActivity.isConneted);
		device.get().findViewById(R.id.back).performClick();
		device.pause().stop().destroy();
		assertTrue(MyApplication.getInstance().cubicBLEDevice.isConnected());
		return racket;
	}

	/**
	 * Sends a request of the app's MyHttpUtils and returns the server's answer, which the app
	 * posts on EventBus as an EventBusMark of the given type (what 1: success).
	 */
	static String answer(int type, Runnable request) {
		Answer answer = new Answer(type);
		EventBus.getDefault().register(answer);
		try {
			request.run();
			waitFor("answer " + type, () -> answer.mark != null);
		} finally {
			EventBus.getDefault().unregister(answer);
		}
		assertTrue("answer " + type + ": " + answer.mark.msg, answer.mark.what == EventBusMark.REQUESTSUEECCD);
		return answer.mark.msg;
	}

	public static class Answer {
		private final int type;
		volatile EventBusMark mark;

		Answer(int type) {
			this.type = type;
		}

		public void onEventMainThread(EventBusMark mark) {
			if (mark.type == type) {
				this.mark = mark;
			}
		}
	}

	/** The dialog on screen that holds the view (the "+" menu may not be the latest one shown). */
	static Dialog dialogWith(int id) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog shows view " + id);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper (HTTP answers come back on it from worker threads) until done. */
	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			idle(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
