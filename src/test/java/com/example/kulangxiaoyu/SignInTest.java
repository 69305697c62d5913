/*
 * Tests sign-in under Robolectric against the server started in setUp. It covers phone and
 * password, the WeChat button, bad input refused before any request, and e-mail login in English.
 * Accounts are prepared through post(), which writes straight to the server and carries the app's
 * uid cookie when one is held. Each activity built through open() goes into opened, so tearDown
 * can destroy it and clear ActivityCollector. The cookie test also nulls the static session fields
 * in Utils to model a new process before starting WelcomActivity again.
 */
package com.example.kulangxiaoyu;

import static com.example.kulangxiaoyu.StandIns.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.activity.newactivity.AccountsLogin;
import com.example.kulangxiaoyu.activity.newactivity.AccountsLoginEn;
import com.example.kulangxiaoyu.activity.newactivity.SetLeftOrRightHand;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import Collector.ActivityCollector;

/** Sign-in from the launcher: account and password, a third-party platform, and the cookie on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SignInTest {

	/**
	 * The Robolectric application: source of the launch intent, the app-wide started-activity
	 * queue and the preferences read in checks.
	 */
	private Application app;
	/**
	 * Controllers from open(), destroyed after each test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		StandIns.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// ActivityCollector.activities is static, so it would otherwise carry screens from one
		// test into the next.
		ActivityCollector.activities.clear();
	}

	@Test
	public void accountLoginThenRestartLogsInByCookie() throws Exception {
		String phone = "13800000101";
		// The server is told the code 4321 went to this phone; phoneVerify then creates the
		// account with it and the password secret1.
		standin.AppServer.smsCodeSent("86", phone, "4321");
		post("BadmintonLoginController/phoneVerify", "zone=86&phone=" + phone + "&code=4321&pwd=secret1");

		WelcomActivity welcome = open(WelcomActivity.class, launcher());
		// Advances the main looper five seconds before any button is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		welcome.findViewById(R.id.logoin_other).performClick();
		Intent next = await(() -> shadowOf(welcome).getNextStartedActivity());
		assertEquals(AccountsLogin.class.getName(), next.getComponent().getClassName());

		AccountsLogin login = open(AccountsLogin.class, next);
		((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText("wrong12");
		login.findViewById(R.id.login).performClick();
		// The wrong password brings the server's refusal as a toast, and no screen opens.
		assertEquals("密码错误", await(() -> ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		Intent main = await(() -> shadowOf(login).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// Destroys every screen and empties the start queue, so the next check sees only what the
		// restart launches.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
		shadowOf(app).clearNextStartedActivities();
		// a new process: only what the app stored survives
		Utils.cookieStore = null;
		Utils.uid = null;
		Utils.token = null;
		open(WelcomActivity.class, launcher());
		// Watches the app-wide queue, since the new welcome screen's instance is not kept.
		Intent again = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void wechatLoginReachesMainOnceProfileIsSaved() throws Exception {
		WelcomActivity welcome = open(WelcomActivity.class, launcher());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		welcome.findViewById(R.id.logoin).performClick();
		// the platform's stand-in account is new on a first login (wizard), known after one (main)
		String first = await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName();
		// Either screen is accepted, as the account may be new or already known.
		assertTrue(first, first.equals(SetLeftOrRightHand.class.getName()) || first.equals(MainActivity.class.getName()));

		// Sent with the uid the login just stored, so the profile saved is the WeChat account's.
		post("MemberController/SaveUserNew", "username=WeChatFan&sex=0&height=180&weight=70&hand=0");
		welcome.findViewById(R.id.logoin).performClick();
		Intent main = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The name saved on the server must end up in the preferences.
		assertEquals("WeChatFan", await(() -> PreferencesUtils.getString(app, "currentUsername")));
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() throws Exception {
		AccountsLogin login = open(AccountsLogin.class, new Intent(app, AccountsLogin.class));
		((EditText) login.findViewById(R.id.phoneNum)).setText("13800000102");
		((EditText) login.findViewById(R.id.password)).setText("12345");
		// A five-character password keeps the button disabled; clicking login then yields no toast
		// at all.
		assertFalse(login.findViewById(R.id.loginbtn).isEnabled());
		login.findViewById(R.id.login).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.phoneNum)).setText("2380000010");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The pair is refused on the phone with a toast, and no screen starts.
		assertEquals("请检查帐号和密码：密码至少6位，两次输入须一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void emailLoginOpensWizardUntilProfileIsSaved() throws Exception {
		// Registers the e-mail account before the English login screen opens.
		post("BadmintonLoginController/emailRegister", "useraccount=ben@mail.example.com&pwd=benpass1");
		AccountsLoginEn login = open(AccountsLoginEn.class, new Intent(app, AccountsLoginEn.class));
		((EditText) login.findViewById(R.id.email)).setText("ben@mail.example.com");
		((EditText) login.findViewById(R.id.password)).setText("benpass2");
		login.findViewById(R.id.login).performClick();
		assertEquals("Wrong password", await(() -> ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.password)).setText("benpass1");
		login.findViewById(R.id.login).performClick();
		Intent next = await(() -> shadowOf(login).getNextStartedActivity());
		// The account has no saved profile, so login leads to the hand-setup wizard.
		assertEquals(SetLeftOrRightHand.class.getName(), next.getComponent().getClassName());
	}

	private Intent launcher() {
		// The same intent the launcher icon fires, as the package manager reports it.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() creates, starts and resumes the screen; the controller is kept for tearDown.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}


	/** Sets up an account on the server, as another phone would have (in the session the app holds, if any). */
	private static void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sportapp.example/" + path).openConnection();
		// Carries the app's session when it has one, so a post after login acts on the signed-in
		// account.
		if (Utils.uid != null) {
			c.setRequestProperty("Cookie", "uid=" + Utils.uid);
		}
		// With output enabled, HttpURLConnection sends the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Every set-up call must succeed: the reply has to contain ret 0.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"ret\":\"0\""));
	}
}
