/*
 * Checks the day's share card end to end under Robolectric. A racket with eight swings is synced
 * onto the home screen, then a shake fed through the shadow accelerometer starts
 * ShareMainActivity. The card's count, top speed, calories, date and QR size are compared with
 * values worked out from the same swings. A ShareSDK listener on the WeChat platform records
 * completed shares in shared, which the test polls after pressing the WeChat button. The image
 * written to external storage must match the card root's width. SportSteps owns the opened screens
 * and closes them after the test.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.widget.ImageView;

import com.example.kulangxiaoyu.activity.ShareMainActivity;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing the day's card: after a sync, shaking the phone on the Sport tab opens the card with
 * that day's numbers and the QR code; sharing it to WeChat writes its image and reaches the
 * platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShareCardJobTest {
	/**
	 * Holds the screens the test opens; closeScreens releases them.
	 */
	private final SportSteps steps = new SportSteps();
	/**
	 * Names of platforms whose share completed, in order; the test polls it until it is non-empty.
	 */
	private final List<String> shared = new ArrayList<>();

	@After
	public void closeScreens() {
		steps.close();
	}

	@Test
	public void shakeSharesTheDaysCard() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registered with the shadow manager before the home screen starts; shake() later feeds
		// this sensor's events to the listeners.
		shadowOf(sensors).addSensor(accelerometer);
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:16", "KL-Racket", "A1");
		// Integer division truncates to the start of the racket's day, plus a minute: a device
		// time of 1000000 gives 11 * 86400 + 60 = 950460.
		long start = racket.deviceTime() / 86400 * 86400 + 60;
		for (int i = 0; i < 8; i++) {
			// Swings two seconds apart; the first five get 4 and the last three 7. The third
			// argument runs 140 to 147, the 147km/h the card later shows.
			racket.swingAt(start + 2 * i, i < 5 ? 4 : 7, 140 + i, 200, 30);
		}
		Activity home = steps.homeWithRacket(racket).get();
		// Sync is done once the Sport tab's total swing count reads 8.
		assertTrue("synced", SportSteps.syncUntil(() -> "8".equals(text(home, R.id.tv_total_swing_num_sport)), 30));

		shake(sensors, accelerometer);
		// The shake's intent is the next screen home started; steps builds it.
		Activity card = steps.open(shadowOf(home).getNextStartedActivity(), ShareMainActivity.class);
		assertText(card.getString(R.string.trainningreport_title02) + "8" + card.getString(R.string.frag_sportmain_unit),
				card, R.id.activity_share_main_tv_count);
		assertText(card.getString(R.string.frag_sportmain_speed) + "147km/h", card, R.id.activity_share_main_tv_rate);
		// Expected calories come from the app's own CaculateCaloie with these arguments, with Cal
		// appended.
		assertText(CaculateCalory.CaculateCaloie(1, 30, 60, 1, 0.4f) + "Cal", card, R.id.activity_share_main_tv_spend_calori);
		// The date is the first ten characters of the app's Beijing-time string for start, with
		// dashes turned into slashes.
		assertText(TimeUtils.unixTimeToBeijingTime(start).substring(0, 10).replace("-", "/"), card, R.id.activity_share_changci_tv_time);
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.activity_share_changci_iv_scan)).getDrawable()).getBitmap();
		assertEquals(400, qr.getWidth());

		ShareSDK.getPlatform(card, Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				shared.add(platform.getName());
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		// Read before the click, since the card finishes once the share completes.
		int width = card.findViewById(R.id.fl_root).getWidth();
		card.findViewById(R.id.rb_weixin).performClick();
		RacketSteps.idleUntil(() -> !shared.isEmpty(), 5);
		assertEquals(List.of(Wechat.NAME), shared);
		assertTrue(card.isFinishing());
		File image = new File(Environment.getExternalStorageDirectory(), "sportsapp/image/tmp.png");
		// The saved image must be exactly as wide as the card's root view.
		assertEquals(width, BitmapFactory.decodeFile(image.getPath()).getWidth());
	}

	/** The phone at rest, then jerked a tenth of a second later. */
	private static void shake(SensorManager sensors, Sensor accelerometer) {
		// Two readings a tenth of a second apart: x and y at 0, then both at 25, with z held at
		// 9.8 for gravity.
		for (float x : new float[] { 0f, 25f }) {
			SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { x, x, 9.8f }).build();
			shadowOf(sensors).sendSensorEventToListeners(event);
			NewUser.idle(100);
		}
	}
}
