/*
 * Posts three swings for one day to the server as a freshly signed-in user, then opens the day
 * detail screen for that date and checks that its speed labels are filled from what the server
 * returns. The private swing helper builds each swing's JSON object. The test joins these into a
 * one-day array and URL-encodes the result as the posted data field.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;

import com.example.kulangxiaoyu.activity.newactivity.DayDetailActivity;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import static com.example.kulangxiaoyu.RacketSteps.assertText;
import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertTrue;

/** The day detail of a day this phone never synced: its swings come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DayDetailFromServerTest {

	@Test
	public void aDayWithNothingStoredIsFetchedFromTheServer() throws Exception {
		SportSteps.freshEventBus();
		// The day's swings are stored on the server under this user only, so the screen can show
		// them only if it fetches from the server.
		NewUser user = NewUser.signIn();
		user.post("SportController/newAddSportDetailTotal", "data=" + URLEncoder.encode("[{\"Date\":\"2024-03-02\",\"Data\":["
				+ swing("1709380800", "4", "188", "0", "0") + "," + swing("1709380803", "7", "120", "1", "0") + ","
				+ swing("1709380806", "6", "75", "0", "1") + "]}]", "UTF-8"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayDetailActivity.class).putExtra("date", "2024-03-02");
		Activity day = Robolectric.buildActivity(DayDetailActivity.class, intent).setup().get();
		// The fetch runs in the background, so the looper is idled until the first label has text,
		// with a limit of 10 passed to idleUntil; if the label stays empty the assertion fails
		// with this message.
		assertTrue("swings from the server", RacketSteps.idleUntil(() -> !text(day, R.id.tv_01).isEmpty(), 10));
		// 188 is the first swing's speed and also the highest of the three posted, which is what
		// the smash line shows.
		assertText("杀球 188km/h", day, R.id.tv_01);
		// The hand labels follow from the backhand and underhand flags: 0/0 gives 188, 1/0 gives
		// 120 and 0/1 gives 75, while no swing has both flags set, so the fourth label reads 0.
		assertText("正手上手\n188km/h", day, R.id.tv_02);
		assertText("反手上手\n120km/h", day, R.id.tv_03);
		assertText("正手下手\n75km/h", day, R.id.tv_04);
		assertText("反手下手\n0km/h", day, R.id.tv_05);
	}

	/**
	 * The backhand and underhand arguments go into the zhengFan and shangXia fields; force, radian
	 * and the flags after them are the same fixed strings for every swing.
	 */
	private static String swing(String time, String type, String speed, String backhand, String underhand) {
		return "{\"Time\":\"" + time + "\",\"Type\":\"" + type + "\",\"Speed\":\"" + speed + "\",\"Force\":\"200\",\"Radian\":\"30\","
				+ "\"zhengFan\":\"" + backhand + "\",\"shangXia\":\"" + underhand + "\",\"isEmpty\":\"0\",\"isSweet\":\"0\",\"Subscript\":\"0\"}";
	}
}
