/*
 * Checks what a clicked custom push notification opens, depending on whether the system lists the
 * app's task and whether a session exists. setUp signs in, shows MainActivity and then empties the
 * queue of started activities, so each test sees only what its pushes start. push hands a UMessage
 * to PushAgent.deliver and idles, and appInTasks sets the task list that ActivityManager reports.
 * The tests destroy the home screen and report no tasks together, which stands for a user who has
 * left while the process keeps its session. Both a type "1" payload, which carries a page address,
 * and a type "0" payload, which carries none, must reach their screen by either route.
 */
package com.example.kulangxiaoyu;

import static com.example.kulangxiaoyu.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.InformActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** A pushed message opens its screen, with the app on screen and from a start through the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PushMessageTest {

	/**
	 * Sent as the value of a type "1" payload; it must come back unchanged as the web view's
	 * loaded URL and as the "url" extra.
	 */
	private static final String PAGE = "http://appserv.example/WebPageController/getScoreMall";

	/**
	 * The same Application object for the whole test; pushToAProcessStartedForItMarksANewMessage
	 * casts it to MyApplication.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		// Set before any screen is built, so startup code that checks the storage state finds it
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeTabsTest.signIn(app);
		main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		// Lets the home screen's startup work run out first, so nothing it starts later lands
		// among what a push starts.
		HomeTabsTest.idle(1500);
		// After this, getNextStartedActivity returns only activities started by a push.
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void pushedPageOpensWhileRunningAndAfterAStartThroughWelcome() throws Exception {
		// One task is listed, so the push should open its screen straight away instead of
		// restarting the app.
		appInTasks(true);
		push("{\"type\":\"1\",\"value\":\"" + PAGE + "\"}");
		// Read from the application's shadow because the push is delivered to the application
		// context, not to an activity.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(DataWebActivity.class.getName(), web.getComponent().getClassName());
		// The title extra carries the message title that push sets.
		assertEquals("新活动", web.getStringExtra("title"));
		// Builds the started screen to prove that the address really reaches R.id.web and not just
		// the intent.
		DataWebActivity page = Robolectric.buildActivity(DataWebActivity.class, web).setup().get();
		assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

		// the user leaves the app; the process stays with its session
		main.pause().stop().destroy();
		// An empty task list, while the process and its session remain.
		appInTasks(false);
		push("{\"type\":\"1\",\"value\":\"" + PAGE + "\"}");
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomActivity.class.getName(), start.getComponent().getClassName());
		// The launcher category makes the start look like a tap on the app icon.
		assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
		Robolectric.buildActivity(WelcomActivity.class, start).setup();
		// A one-element array, so the lambdas below can store the intent they find.
		Intent[] next = new Intent[1];
		// The welcome screen moves on to MainActivity only after a delay, so the test polls
		// instead of reading once.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// This second hop comes from the new MainActivity itself, which must still know the pushed
		// page after the welcome screen.
		waitFor(() -> (next[0] = shadowOf(again).getNextStartedActivity()) != null);
		assertEquals(DataWebActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(PAGE, next[0].getStringExtra("url"));
		// mPushUrl must be empty after use, so a later start does not open the page again.
		assertEquals("", PreferencesUtils.getString(app, "mPushUrl", ""));
	}

	@Test
	public void messageCentrePushOpensTheMessagesThenOrAtTheNextStart() throws Exception {
		appInTasks(true);
		push("{\"type\":\"0\",\"value\":\"\"}");
		// With the app running, a type "0" push goes straight to the messages.
		assertEquals(InformActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		main.pause().stop().destroy();
		appInTasks(false);
		push("{\"type\":\"0\",\"value\":\"\"}");
		assertEquals(WelcomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Built from a plain intent with no extras, so only what the push left behind can lead
		// this MainActivity to the messages.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		HomeTabsTest.idle(1500);
		assertEquals(InformActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The mStartInbform flag must be cleared once the messages have opened.
		assertTrue(!PreferencesUtils.getBoolean(app, "mStartInbform", false));
	}

	@Test
	public void signedOutPushOpensNothing() throws Exception {
		// Without a cookie store the user counts as signed out: nothing opens, and no flag is left
		// for the next start.
		Utils.cookieStore = null;
		appInTasks(true);
		push("{\"type\":\"1\",\"value\":\"" + PAGE + "\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
		main.pause().stop().destroy();
		appInTasks(false);
		push("{\"type\":\"0\",\"value\":\"\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(!PreferencesUtils.getBoolean(app, "mStartInbform", false));
	}

	@Test
	public void otherPushOnlyStartsTheAppWhenItIsNotRunning() throws Exception {
		appInTasks(true);
		// Both an unknown type and text that is not JSON are ignored while the app runs.
		push("{\"type\":\"7\"}");
		push("not json");
		assertNull(shadowOf(app).getNextStartedActivity());
		main.pause().stop().destroy();
		appInTasks(false);
		push("not json");
		// With no task, even an unreadable payload starts the welcome screen, but it leaves no
		// mPushUrl behind.
		assertEquals(WelcomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", PreferencesUtils.getString(app, "mPushUrl", ""));
	}

	@Test
	public void pushToAProcessStartedForItMarksANewMessage() throws Exception {
		// the process was started for the push: no screen has registered itself with the application
		((MyApplication) app).setActivity(null);
		appInTasks(false);
		push("{\"type\":\"7\"}");
		// With no screen registered, the push only has to set havenewmessage.
		assertTrue(PreferencesUtils.getBoolean(app, "havenewmessage", false));
	}

	/** A custom message as the push service hands it to the app, with a click on its notification. */
	private void push(String custom) {
		UMessage msg = new UMessage();
		msg.title = "新活动";
		msg.text = "汗水商城上新了";
		msg.custom = custom;
		// Makes the click take the custom route, which hands msg.custom to the app's own handling.
		msg.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
		PushAgent.getInstance(app).deliver(app, msg);
		// Gives the handler time to start its activity before the caller reads the queue.
		HomeTabsTest.idle(200);
	}

	/** What the system tells of the app's tasks. */
	private void appInTasks(boolean running) {
		// A task whose top and base are both MainActivity is how a running app looks to the code
		// under test.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(running ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
	}
}
