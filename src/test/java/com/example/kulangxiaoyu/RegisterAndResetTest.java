/*
 * Walks the account screens against the server that StandIns.startServer starts: registering with
 * an SMS code, signing in, resetting a forgotten password and the refusals for bad input. Every
 * screen is built through open, which records its controller; tearDown destroys all of them and
 * clears the static ActivityCollector list, so screens do not carry over into the next test. SMS
 * codes are read back from ShadowLog entries under the SMSSDK tag, and answers that arrive later
 * are polled with StandIns.await. Each test uses its own phone number, so accounts created by one
 * test do not affect another.
 */
package com.example.kulangxiaoyu;

import static com.example.kulangxiaoyu.StandIns.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.AccountsLogin;
import com.example.kulangxiaoyu.activity.newactivity.FindOutThePassword;
import com.example.kulangxiaoyu.activity.newactivity.GetAuth;
import com.example.kulangxiaoyu.activity.newactivity.RegisterPhone;
import com.example.kulangxiaoyu.activity.newactivity.ResetPassword;
import com.example.kulangxiaoyu.activity.newactivity.SetLeftOrRightHand;
import com.mobkid.coolmove.R;

import Collector.ActivityCollector;

/** Registering by phone and SMS code, then a forgotten password reset with a new code, from the account login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RegisterAndResetTest {

	private Application app;
	/**
	 * Every controller built by open, in the order built; open removes finishing screens and
	 * tearDown closes the rest.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		StandIns.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : opened) {
			close(c);
		}
		// This list is static and would otherwise keep screens from earlier tests.
		ActivityCollector.activities.clear();
	}

	private static void close(ActivityController<?> c) throws Exception {
		c.pause().stop().destroy();
		// GetAuth leaves its resend countdown running after it closes; it would tick into later tests
		if (c.get() instanceof GetAuth) {
			// The countdown is a private field, so it is cancelled through reflection.
			Field timer = GetAuth.class.getDeclaredField("timer");
			timer.setAccessible(true);
			// The field is null when no countdown was started on that screen.
			if (timer.get(c.get()) != null) {
				((Timer) timer.get(c.get())).cancel();
			}
		}
	}

	@Test
	public void registerLogInThenResetForgottenPassword() throws Exception {
		String phone = "13900000201";
		AccountsLogin login = open(AccountsLogin.class, new Intent(app, AccountsLogin.class));
		login.findViewById(R.id.rigist).performClick();
		RegisterPhone register = open(RegisterPhone.class, shadowOf(login).getNextStartedActivity());
		text(register, R.id.phonenum, phone);
		// Tapping get_auth sends the code, which smsCode then picks up from the log.
		NewUser.tap(register.findViewById(R.id.get_auth));
		text(register, R.id.auth, smsCode(phone));
		text(register, R.id.password, "first1");
		register.findViewById(R.id.sure).performClick();
		// a new account goes on to the profile wizard
		assertEquals(SetLeftOrRightHand.class.getName(), nextStarted());

		// Signs in on the first login screen, which is still open.
		assertEquals(MainActivity.class.getName(), logIn(login, phone, "first1"));

		// A new login screen, as a later visit would open it.
		AccountsLogin later = open(AccountsLogin.class, new Intent(app, AccountsLogin.class));
		later.findViewById(R.id.forget_password).performClick();
		FindOutThePassword find = open(FindOutThePassword.class, shadowOf(later).getNextStartedActivity());
		text(find, R.id.phonenum, phone);
		find.findViewById(R.id.send_auth).performClick();
		// The server first has to confirm the number is registered, so the next screen is awaited.
		Intent toAuth = await(() -> shadowOf(find).getNextStartedActivity());
		GetAuth getAuth = open(GetAuth.class, toAuth);
		getAuth.findViewById(R.id.account_eyes).performClick();
		text(getAuth, R.id.auth, smsCode(phone));
		getAuth.findViewById(R.id.sure).performClick();
		// Not awaited: the code is judged later, at ResetPassword's submit, as the wrong-code case
		// below shows.
		ResetPassword reset = open(ResetPassword.class, shadowOf(getAuth).getNextStartedActivity());
		text(reset, R.id.password, "second2");
		text(reset, R.id.comfirm, "second2");
		reset.findViewById(R.id.sure).performClick();
		Intent back = await(() -> shadowOf(reset).getNextStartedActivity());
		// A successful reset returns to the login screen.
		assertEquals(AccountsLogin.class.getName(), back.getComponent().getClassName());

		AccountsLogin again = open(AccountsLogin.class, back);
		// The login screen comes back with the phone number already filled in.
		assertEquals(phone, ((EditText) again.findViewById(R.id.phoneNum)).getText().toString());
		// The old password must now be refused.
		assertEquals("密码错误", logInToast(again, phone, "first1"));
		assertEquals(MainActivity.class.getName(), logIn(again, phone, "second2"));
	}

	@Test
	public void unregisteredPhoneCannotRecoverPassword() throws Exception {
		FindOutThePassword find = open(FindOutThePassword.class, new Intent(app, FindOutThePassword.class));
		text(find, R.id.phonenum, "13900000299");
		find.findViewById(R.id.send_auth).performClick();
		// The server's answer arrives later, so the toast is polled.
		assertEquals("该帐号尚未注册！", await(() -> ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void emptyPhoneOrCodeIsRefused() throws Exception {
		RegisterPhone register = open(RegisterPhone.class, new Intent(app, RegisterPhone.class));
		NewUser.tap(register.findViewById(R.id.get_auth));
		// An empty phone field is refused before any code is sent.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		text(register, R.id.phonenum, "13900000202");
		text(register, R.id.password, "first1");
		register.findViewById(R.id.sure).performClick();
		// A phone number and password without a code are refused on the screen itself.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// GetAuth takes the phone number from the PHONGNUMBER extra.
		Intent withPhone = new Intent(app, GetAuth.class).putExtra("PHONGNUMBER", "13900000202");
		GetAuth getAuth = open(GetAuth.class, withPhone);
		getAuth.findViewById(R.id.sure).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// An empty code must not move on to the next screen.
		assertNull(shadowOf(getAuth).getNextStartedActivity());

		// a wrong code is refused by the server
		ResetPassword reset = open(ResetPassword.class,
				new Intent(app, ResetPassword.class).putExtra("phone", "13900000202").putExtra("auth", "0000"));
		text(reset, R.id.password, "second2");
		text(reset, R.id.comfirm, "second2");
		// Cleared so the await cannot return the toast from the earlier refusal.
		ShadowToast.reset();
		reset.findViewById(R.id.sure).performClick();
		assertEquals("验证码错误", await(() -> ShadowToast.getTextOfLatestToast()));
	}

	private String logIn(AccountsLogin login, String phone, String pwd) throws InterruptedException {
		text(login, R.id.phoneNum, phone);
		text(login, R.id.password, pwd);
		login.findViewById(R.id.login).performClick();
		// Returns the class name of the next screen the login screen starts, waiting until there
		// is one.
		return await(() -> shadowOf(login).getNextStartedActivity()).getComponent().getClassName();
	}

	private String logInToast(AccountsLogin login, String phone, String pwd) throws InterruptedException {
		// Without the reset, an older toast would satisfy the await at once.
		ShadowToast.reset();
		text(login, R.id.phoneNum, phone);
		text(login, R.id.password, pwd);
		login.findViewById(R.id.login).performClick();
		return await(() -> ShadowToast.getTextOfLatestToast());
	}

	private String nextStarted() throws InterruptedException {
		// Read from the application's queue, unlike logIn, which reads the queue of its own
		// screen.
		return await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName();
	}

	/** The code as the phone receives it: the SMS service stand-in logs each one it sends. */
	private static String smsCode(String phone) throws InterruptedException {
		// Returns null until a matching log entry exists, so await keeps polling; when several
		// match, the last one wins, so a resent code is used.
		return await(() -> {
			String code = null;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
				if (item.msg.contains(phone)) {
					// The code is the text after the message's last space.
					code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
				}
			}
			return code;
		});
	}

	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Opens a screen as the app does; screens the flow has finished are destroyed first. */
	private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// Iterates over a copy, because finished controllers are removed from opened inside the
		// loop.
		for (ActivityController<?> done : new ArrayList<ActivityController<?>>(opened)) {
			// Only screens that are finishing are closed here; the others stay open until
			// tearDown.
			if (done.get().isFinishing()) {
				close(done);
				opened.remove(done);
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

}
