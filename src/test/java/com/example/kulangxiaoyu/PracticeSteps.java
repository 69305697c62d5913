package com.example.kulangxiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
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

	private PracticeSteps() {
	}

	/** Registers a new e-mail account and signs in with it, as RegistEmail does. */
	static void newUser() {
		StandIns.startServer();
		String mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
		Utils.cookieStore = null;
		Registration registration = new Registration();
		EventBus.getDefault().register(registration);
		MyHttpUtils.emailLogin(mail, "secret1");
		waitFor("registered", () -> registration.registered);
		EventBus.getDefault().unregister(registration);
		MyHttpUtils.Login2system(mail, "secret1", "0", app);
		waitFor("signed in", () -> Utils.cookieStore != null);
	}

	/** The phone: storage mounted, Bluetooth LE on, permissions granted, the app's BLE service bindable. */
	static void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		BleStandIn.serve(app, RFStarBLEService.class);
	}

	/**
	 * From a screen with the device button, opens the device screen, waits for its scan to list
	 * the racket, picks it and comes back once it is connected.
	 */
	static RacketStandIn connectRacket(Activity from) {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:11:22:33", "KL-Racket", "A1");
		racket.powerOn();
		from.findViewById(R.id.realTime_device).performClick();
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

	/** The answer to the registration, as RegistEmail receives it. */
	public static class Registration {
		volatile boolean registered;

		public void onEventMainThread(EventBusMark mark) {
			if (mark.type == 42) {
				assertTrue("registered: " + mark.msg, mark.what == 1);
				registered = true;
			}
		}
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
