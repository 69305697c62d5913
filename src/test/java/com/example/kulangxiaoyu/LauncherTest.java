/*
 * Checks how the app starts under Robolectric. The Application must be MyApplication, and the
 * launch intent the package manager resolves from the manifest must name WelcomActivity. After
 * five seconds of looper time, the logo and both login buttons must be shown. The locale qualifier
 * decides the main button's label, and under en-rUS MyApplication.isChinese is false. Each test
 * destroys its activity and empties ActivityCollector.activities before it ends.
 */
package com.example.kulangxiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

import Collector.ActivityCollector;

/** The start: MyApplication, then the launcher the manifest names, which shows its two login buttons. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	@Config(qualifiers = "zh-rCN")
	public void launcherIsWelcomeScreenWithLoginButtons() {
		StandIns.startServer();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<WelcomActivity> c = Robolectric.buildActivity(WelcomActivity.class, launch).setup();
		WelcomActivity welcome = c.get();
		// the buttons come in after the logo's animation
		assertEquals(View.INVISIBLE, welcome.findViewById(R.id.logoin).getVisibility());
		// Five seconds of looper time lets the logo's animation and anything it posts run, so the
		// buttons, invisible until then, become shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(welcome.findViewById(R.id.logo).isShown());
		assertTrue(welcome.findViewById(R.id.logoin).isShown());
		assertTrue(welcome.findViewById(R.id.logoin_other).isShown());
		assertEquals("微信登录", ((TextView) welcome.findViewById(R.id.logoType)).getText().toString());
		assertEquals("用其他帐号登录", ((TextView) welcome.findViewById(R.id.logo_other)).getText().toString());
		// The activity is taken down and the collector list emptied, so the next test does not
		// start with this screen recorded.
		c.pause().stop().destroy();
		ActivityCollector.activities.clear();
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void outsideChinaTheMainButtonIsFacebook() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(!((MyApplication) app).isChinese);
		ActivityController<WelcomActivity> c = Robolectric.buildActivity(WelcomActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TextView main = c.get().findViewById(R.id.logoType);
		assertEquals("Log in with Facebook", main.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, so the button carries an icon
		// beside its label.
		assertTrue(main.getCompoundDrawables()[0] != null);
		c.pause().stop().destroy();
		ActivityCollector.activities.clear();
	}
}
