/*
 * Feeds swings through a RacketStandIn into the live screen and checks what it shows and what it
 * writes under MyConstants.trailPath. SportSteps builds the home screen connected to the racket
 * and opens screens from started intents; closeScreens has it close them after each test. The live
 * button's intent opens RealmTimeActivityFromChild1, which must put the racket into trajectory
 * mode before any swing is sent. Each swing is then awaited by its speed, and its four readings
 * are collected in the order given.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;

import com.example.kulangxiaoyu.activity.newactivity.RealmTimeActivityFromChild1;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.kulangxiaoyu.RacketSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching swings live: from the home screen's live button, each swing handed to the racket shows
 * with its speed, power and angle as it comes, and its curve is kept as a trail file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LiveSwingsJobTest {
	private final SportSteps steps = new SportSteps();

	@After
	public void closeScreens() {
		steps.close();
	}

	@Test
	public void swingsShowLiveInTheOrderGiven() throws Exception {
		RacketStandIn racket = new RacketStandIn("C4:BE:84:08:00:17", "KL-Racket", "A1");
		Activity home = steps.homeWithRacket(racket).get();
		SportSteps.run(3000);

		home.findViewById(R.id.shake_share).performClick();
		SportSteps.run(1000);
		Activity live = steps.open(shadowOf(home).getNextStartedActivity(), RealmTimeActivityFromChild1.class);
		assertTrue("trajectory mode", SportSteps.syncUntil(racket::isTrajectory, 5));

		// Each row goes to racket.swing in order, with its last two values as booleans (1 is
		// true). On screen, the second and fourth values show as given, and the third shows as its
		// tenth rounded down: 257 gives 25, 150 gives 15, 84 gives 8.
		int[][] given = { { 4, 186, 257, 35, 0, 0 }, { 7, 121, 150, 42, 1, 0 }, { 6, 93, 84, 61, 0, 1 } };
		String[] types = { "杀球-正手-上手", "高远球-反手-上手", "挑球-正手-下手" };
		List<String> seen = new ArrayList<>();
		for (int[] swing : given) {
			racket.swing(swing[0], swing[1], swing[2], swing[3], swing[4] == 1, swing[5] == 1);
			String speed = Integer.toString(swing[1]);
			// Waiting for this swing's own speed keeps the previous swing's readings out of the
			// list. The two seconds after it pass before the other fields are read.
			assertTrue("swing shown", SportSteps.syncUntil(() -> speed.equals(text(live, R.id.ctv_speed)), 10));
			SportSteps.run(2000);
			seen.add(text(live, R.id.tv_type) + " " + text(live, R.id.ctv_speed) + " " + text(live, R.id.ctv_power)
					+ " " + text(live, R.id.ctv_deg));
		}
		assertEquals(Arrays.asList(types[0] + " 186 25 35", types[1] + " 121 15 42", types[2] + " 93 8 61"), seen);

		// The trail files are named by the second they were kept in: the last swing's is there.
		boolean lastKept = false;
		for (File trail : new File(MyConstants.trailPath).listFiles()) {
			// Trail file names are URL-encoded, so each name is decoded before the racket's name
			// is looked for in it.
			assertTrue(URLDecoder.decode(trail.getName(), "utf8").contains("_KL-Racket_"));
			String speeds = Utils.readFile(trail.getPath()).split("_")[0];
			// A file counts only when its speed part holds the last swing's 93.0 and not the
			// second swing's 121.0. lastKept stays true once any file does.
			lastKept |= speeds.contains("\"93.0\"") && !speeds.contains("\"121.0\"");
		}
		assertTrue(lastKept);
	}
}
