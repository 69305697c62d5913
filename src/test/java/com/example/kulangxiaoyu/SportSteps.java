package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.standin.RacketStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the sport, share and live tests share: a new user whose racket is connected from the
 * device screen, the screens the app starts, and a looper rhythm for the racket's bursts of frames.
 */
final class SportSteps {
	/** Screens started here, to be closed when the test ends. */
	final List<ActivityController<?>> screens = new ArrayList<>();

	/**
	 * A new user on a phone with the racket switched on, connected from the device screen, back
	 * on the home screen. The phone stores each frame as fast as the racket sends them (over the
	 * air they come apart), so the app's background work is done when the next frame arrives;
	 * its player plays each voice clip for 0.3 s.
	 */
	ActivityController<MainActivity> homeWithRacket(RacketStandIn racket) throws Exception {
		freshEventBus();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		RacketSteps.newUserSignedIn(RacketSteps.phone(), "player" + System.nanoTime() + "@example.com");
		racket.powerOn();
		ActivityController<MainActivity> home = RacketSteps.home();
		screens.add(home);
		ActivityController<DeviceCotroller20160729> device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());
		RacketSteps.backHome(device, home);
		return home;
	}

	/**
	 * The app's EventBus as a new process has it: the default bus is static, so without this the
	 * screens of earlier tests in the same JVM would still get (and act on) this test's events.
	 */
	static void freshEventBus() throws ReflectiveOperationException {
		Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
		defaultBus.setAccessible(true);
		defaultBus.set(null, null);
	}

	/** Starts the screen from the intent the app sent, as Android would, and lets it load. */
	Activity open(Intent intent, Class<? extends Activity> expected) throws InterruptedException {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
		screen.windowFocusChanged(true);
		screens.add(screen);
		run(3000);
		return screen.get();
	}

	void close() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).pause().stop().destroy();
		}
	}

	/** One frame of the screen, as Android draws it: the charts pick the bar under the centre. */
	static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
		NewUser.idle(300);
	}

	/**
	 * Runs the main looper in short steps and, between them, the app's background loopers (the
	 * BLE service's frame handler) until they have worked off what they were given: the racket's
	 * frames, the writes that answer them and the app's timers keep the order they have on a
	 * phone. Stops when done, or false after the given seconds of real time.
	 */
	static boolean syncUntil(BooleanSupplier done, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		return steps(() -> done.getAsBoolean() || System.currentTimeMillis() > end) && done.getAsBoolean();
	}

	/** The phone's next moments, in the same steps: timers, replies from the server and racket. */
	static void run(int millis) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + millis;
		steps(() -> SystemClock.uptimeMillis() >= end);
	}

	private static boolean steps(BooleanSupplier stop) throws InterruptedException {
		List<Looper> background = new ArrayList<>();
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
				shadowOf(looper).pause();
				background.add(looper);
			}
		}
		try {
			while (!stop.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				for (Looper looper : background) {
					shadowOf(looper).idle();
				}
				Thread.sleep(5);
			}
			return true;
		} finally {
			for (Looper looper : background) {
				shadowOf(looper).unPause();
			}
		}
	}
}
