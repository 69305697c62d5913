/*
 * Robolectric tests that follow points from a daily sign-in into the sweat balance, spend them on
 * a prize delivered to an entered address, and check the refusals. Each test starts with a phone
 * setup and a newly signed-in user. `home` is opened lazily by sweat() and closed after the test.
 * The static MySweatActivity.mPrizesBean is cleared before each test and before each sweat() call,
 * so a wait on it only ends when the screen's own prizes reply has arrived.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.kulangxiaoyu.activity.ExchangeDetailActivity;
import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.FirstExchangeActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.SignActivity;
import com.example.kulangxiaoyu.activity.Task_New_Activity;
import com.example.kulangxiaoyu.activity.newactivity.AwardActivity;
import com.example.kulangxiaoyu.activity.newactivity.MySweatActivity;
import com.example.kulangxiaoyu.beans.OrdersBean;
import com.example.kulangxiaoyu.fragment.Personage_Glod_0429;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.kulangxiaoyu.NewUser.texts;
import static com.example.kulangxiaoyu.NewUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points earned by a sign-in, spent on a prize sent to an address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PointsAndPrizesTest {
	/**
	 * The user signed in before each test; the last test posts to the server through it to read
	 * the stored address.
	 */
	private NewUser me;
	/**
	 * Null until the first sweat() call in a test; later calls in the same test reuse it, and
	 * closeHome destroys it.
	 */
	private ActivityController<MainActivity> home;

	/**
	 * Runs before every test, so every test starts at the points of one fresh account.
	 */
	@Before
	public void signIn() throws Exception {
		RacketSteps.phone();
		me = NewUser.signIn();
		MySweatActivity.mPrizesBean = null;
	}

	@After
	public void closeHome() {
		// Stays null in tests that never open the sweat screen.
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	/** Today's sign-in, on the screen the task list opens (AwardFragmentNew's first row). */
	private static void signInToday() throws Exception {
		// setup() takes the screen through create, start and resume, so the sign button is laid
		// out and clickable.
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// Clears earlier toasts so the wait below only ends on the toast this click produces.
		ShadowToast.reset();
		sign.findViewById(R.id.activity_sign_btn_sign).performClick();
		// The toast shows once the sign-in reply is back, which is the only signal the screen
		// gives.
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	/** The sweat screen, from the Personal tab's "my sweat"; waits for the balance and prizes. */
	private MySweatActivity sweat() throws Exception {
		// The first call opens the main screen and switches to the Personal tab; later calls tap
		// "my sweat" again on the same screen.
		if (home == null) {
			home = RacketSteps.home();
			home.get().findViewById(R.id.rb_personal).performClick();
		}
		// Cleared again here so a second call waits for a fresh balance rather than returning the
		// last one.
		MySweatActivity.mPrizesBean = null;
		home.get().findViewById(R.id.frag_personage_tv_sweat).performClick();
		// getNextStartedActivity removes intents from the queue, so this loop skips whatever the
		// home screen started earlier until it reaches the sweat screen's intent.
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		while (!MySweatActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(home.get()).getNextStartedActivity();
		}
		MySweatActivity sweat = Robolectric.buildActivity(MySweatActivity.class, intent).setup().get();
		// Ends once the prizes reply has set the static bean; callers read the balance from it
		// directly.
		waitFor(() -> MySweatActivity.mPrizesBean != null);
		return sweat;
	}

	/** Taps a prize in the sweat grid (AwardActivity hosts its AwardDialog), then exchange in the dialog. */
	private static Activity exchangeTap(MySweatActivity sweat, int position) {
		GridView grid = (GridView) sweat.findViewById(R.id.mysweat_gridview);
		// A real item view from the adapter is passed so the grid's click listener sees the same
		// view a tap would.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// The prize tap starts AwardActivity; building it from that intent is what shows the award
		// dialog.
		Activity host = Robolectric.buildActivity(AwardActivity.class, shadowOf(sweat).getNextStartedActivity()).setup().get();
		// The award dialog is the latest one shown, because the host was built just before.
		ShadowDialog.getLatestDialog().findViewById(R.id.exc_btn).performClick();
		return host;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Balance trace: 50 for the account's first sign-in plus 5 for today makes 55; the first prize
	 * costs 30, leaving 25.
	 */
	@Test
	public void signInEarnsPointsSpentOnAPrizeSentToAnAddress() throws Exception {
		signInToday();
		assertEquals(string(R.string.qiandao1), ShadowToast.getTextOfLatestToast());

		// 50 for the first sign-in to the app, 5 for today's sign-in
		MySweatActivity sweat = sweat();
		assertEquals("55", MySweatActivity.mPrizesBean.errDesc.Score);
		// The task history screen lists where the points came from; the wait below ends once the
		// sign-in row is shown.
		Task_New_Activity history = Robolectric.buildActivity(Task_New_Activity.class).setup().get();
		waitFor(() -> texts(history.getWindow().getDecorView()).contains(" | 任务 | 签到 "));
		assertTrue(texts(history.getWindow().getDecorView()).contains(" | +5 | "));

		// the first prize costs 30
		Activity host = exchangeTap(sweat, 0);
		// With enough points the exchange button opens the address form instead of refusing.
		Intent first = shadowOf(host).getNextStartedActivity();
		FirstExchangeActivity exchange = Robolectric.buildActivity(FirstExchangeActivity.class, first).setup().get();
		type(exchange, R.id.activity_first_exchange_et_name, "张三");
		type(exchange, R.id.activity_first_exchange_et_number, "13800138000");
		type(exchange, R.id.activity_first_exchange_et_province, "广东");
		type(exchange, R.id.activity_first_exchange_et_city, "深圳");
		type(exchange, R.id.activity_first_exchange_et_address, "科技园市场路1号");
		// Saving the address is what makes the submit button appear; the wait ensures the save
		// reply came back before submitting.
		exchange.findViewById(R.id.activity_first_exchange_btn_save).performClick();
		waitFor(() -> exchange.findViewById(R.id.activity_first_exchange_btn_submit).isShown());
		exchange.findViewById(R.id.activity_first_exchange_btn_submit).performClick();
		// Submit opens a confirmation dialog; its exchange button sends the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn_exchange).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_succeed_tv_sweat) != null);
		// 55 minus the prize's 30 leaves 25 in the success dialog.
		assertEquals(string(R.string.remain) + "25" + string(R.string.sweat),
				text(ShadowDialog.getLatestDialog(), R.id.dialog_exchange_succeed_tv_sweat));

		// Reopening the sweat screen reloads the balance from the server, so this checks the
		// deduction was stored, not only shown.
		sweat();
		assertEquals("25", MySweatActivity.mPrizesBean.errDesc.Score);
		ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.activity_exchange_record_listview);
		// The adapter is filled asynchronously; exactly one order is expected after the single
		// exchange.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		OrdersBean.Order.ExchangeListData order = (OrdersBean.Order.ExchangeListData) list.getAdapter().getItem(0);
		assertEquals("手胶三条装", order.PrizeName);
		// the order's detail, as the record list's "look up" opens it
		ExchangeDetailActivity.jump2ExchangeDetailActivity(records, 2, order.ID, order.PrizeIcon, order.PrizeName);
		ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("深圳"));
		String shown = texts(detail.getWindow().getDecorView());
		// The shown text is passed as the message so a failure prints what the detail screen
		// actually displayed.
		assertTrue(shown, shown.contains(" | 张三 | 13800138000 | 广东 | 深圳 | 科技园市场路1号 | ") && shown.contains(" | 30 | "));
	}

	/**
	 * No sign-in here, so the balance is the first-sign-in 50; the second prize costs 80, a
	 * shortfall of 80 − 50 = 30.
	 */
	@Test
	public void tooFewPointsAreRefusedBeforeTheExchange() throws Exception {
		// 50 points; the second prize costs 80
		Activity host = exchangeTap(sweat(), 1);
		// Null means the address form was never started, so the refusal happens before any
		// exchange.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(string(R.string.not_enough) + "30" + string(R.string.sweat),
				text(ShadowDialog.getLatestDialog(), R.id.dialog_exchange_succeed_tv_sweat));
	}

	/**
	 * Adds and then removes the prizes page before its requests answer; the test passes if nothing
	 * throws when the late replies arrive.
	 */
	@Test
	public void thePrizesPageLeftBeforeItsRepliesComeBackStaysQuiet() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Personage_Glod_0429 page = new Personage_Glod_0429();
		// commitNow runs synchronously, so the page is attached, and has sent its requests, before
		// the removal.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
		// the prizes and task-count replies reach a page that is no longer attached; a throw there fails the test
		SocialSteps.settle(2000);
	}

	/**
	 * The city field is left empty, so saving must be refused and the server must hold no address.
	 */
	@Test
	public void anEmptyAddressFieldIsRefusedAndASecondSignInPaysNothing() throws Exception {
		// A plain intent with no extras opens the address form directly, without going through a
		// prize.
		FirstExchangeActivity exchange = Robolectric.buildActivity(FirstExchangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FirstExchangeActivity.class)).setup().get();
		type(exchange, R.id.activity_first_exchange_et_name, "张三");
		type(exchange, R.id.activity_first_exchange_et_number, "13800138000");
		type(exchange, R.id.activity_first_exchange_et_province, "广东");
		type(exchange, R.id.activity_first_exchange_et_address, "科技园一路1号");
		ShadowToast.reset();
		exchange.findViewById(R.id.activity_first_exchange_btn_save).performClick();
		// The refusal toast appears synchronously on the click, with no server round trip.
		assertEquals(string(R.string.xinxi), ShadowToast.getTextOfLatestToast());
		// Lets the looper run for a second so any request the click might have sent would come
		// back.
		NewUser.idle(1000);
		// The save button still showing means the form did not move on to the submit step.
		assertTrue(exchange.findViewById(R.id.activity_first_exchange_btn_save).isShown());
		// An empty errDesc array in the server's answer means no address was stored.
		assertTrue(me.post("MemberController/getAddress", "").contains("\"errDesc\":[]"));

		signInToday();
		// The second sign-in on the same day answers with a different toast text.
		signInToday();
		assertEquals(string(R.string.qiandao2), ShadowToast.getTextOfLatestToast());
		sweat();
		// Still 55 (50 + 5), so the repeated sign-in added nothing.
		assertEquals("55", MySweatActivity.mPrizesBean.errDesc.Score);
	}
}
