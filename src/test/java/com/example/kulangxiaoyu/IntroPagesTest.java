/*
 * Checks the two intro screens under Robolectric. SplashActivity0425's pager must hold four
 * fragment pages whose titles match TITLES in order. It shows the start button only on the last
 * page and opens WelcomActivity and finishes when that button is clicked. Under zh-rCN,
 * SplashActivity keeps its own four pages; under en-rUS it starts MainActivity and finishes. The
 * title helper finds a page by the "position" argument its fragment carries.
 */
package com.example.kulangxiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.SplashActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.splash.SplashActivity0425;
import com.mobkid.coolmove.R;

/** The intro pages, started by their intent: four pages, then the start button opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class IntroPagesTest {

	private static final String[] TITLES = { "记录每一拍", "实时3D轨迹", "和球友比一比", "跟着课程练" };

	@Test
	public void fourPagesThenStartOpensWelcome() {
		SplashActivity0425 intro = Robolectric.buildActivity(SplashActivity0425.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.pager);
		View start = intro.findViewById(R.id.startApp);
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			// The pager jumps without a smooth scroll, and idling half a second lets it create and
			// attach that page's fragment before the title is read.
			pager.setCurrentItem(page, false);
			HomeTabsTest.idle(500);
			assertEquals(TITLES[page], title(intro, page));
			// The start button and tubiao swap: start shows only on page 3, the last, and tubiao
			// shows on the three pages before it.
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, start.getVisibility());
			assertEquals(page == 3 ? View.GONE : View.VISIBLE, intro.findViewById(R.id.tubiao).getVisibility());
		}
		// No screen is started until the button is clicked.
		assertEquals(null, shadowOf(intro).getNextStartedActivity());
		start.performClick();
		assertEquals(WelcomActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void olderPagesShowInChina() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(4, ((ViewPager) splash.findViewById(R.id.splash_container)).getAdapter().getCount());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void olderPagesGoToTheHomeScreenOutsideChina() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Under en-rUS the older splash skips its pages, starts the home screen during setup and
		// finishes itself.
		assertTrue(splash.isFinishing());
	}

	/** The title shown on the pager's page at the given position. */
	private static String title(SplashActivity0425 intro, int position) {
		for (Fragment f : intro.getSupportFragmentManager().getFragments()) {
			// Pages whose fragment has no view yet are passed over. With no match, the helper
			// returns null and the caller's assertEquals fails.
			if (f.getArguments() != null && f.getArguments().getInt("position") == position && f.getView() != null) {
				// The title is the second child, index 1, of the fragment's root view.
				TextView title = (TextView) ((android.view.ViewGroup) f.getView()).getChildAt(1);
				return title.getText().toString();
			}
		}
		return null;
	}
}
