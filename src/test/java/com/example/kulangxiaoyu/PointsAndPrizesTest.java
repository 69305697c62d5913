package com.example.kulangxiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.kulangxiaoyu.activity.ExchangeDetailActivity;
import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.FirstExchangeActivity;
import com.example.kulangxiaoyu.activity.SignActivity;
import com.example.kulangxiaoyu.activity.Task_New_Activity;
import com.example.kulangxiaoyu.activity.newactivity.AwardActivity;
import com.example.kulangxiaoyu.activity.newactivity.MySweatActivity;
import com.example.kulangxiaoyu.beans.OrdersBean;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.kulangxiaoyu.NewUser.texts;
import static com.example.kulangxiaoyu.NewUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 27: points earned by a sign-in, spent on a prize sent to an address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PointsAndPrizesTest {

	private static void signInToday() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		ShadowToast.reset();
		sign.findViewById(R.id.activity_sign_btn_sign).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	/** The sweat screen as the Personal tab opens it; its balance once loaded. */
	private static MySweatActivity sweat() throws Exception {
		MySweatActivity.mPrizesBean = null;
		MySweatActivity sweat = Robolectric.buildActivity(MySweatActivity.class).setup().get();
		waitFor(() -> MySweatActivity.mPrizesBean != null);
		return sweat;
	}

	/** Taps the prize in the sweat grid: AwardActivity hosts its AwardDialog; taps exchange there. */
	private static Activity exchangeTap(MySweatActivity sweat, int position) {
		GridView grid = (GridView) sweat.findViewById(R.id.mysweat_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent award = shadowOf(sweat).getNextStartedActivity();
		Activity host = Robolectric.buildActivity(AwardActivity.class, award).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.exc_btn).performClick();
		return host;
	}

	@Test
	public void signInEarnsPointsSpentOnAPrizeSentToAnAddress() throws Exception {
		NewUser.signIn();
		signInToday();
		assertEquals(getString(R.string.qiandao1), ShadowToast.getTextOfLatestToast());

		// 50 for the first sign-in to the app, 5 for today's sign-in
		MySweatActivity sweat = sweat();
		assertEquals("55", MySweatActivity.mPrizesBean.errDesc.Score);
		Task_New_Activity history = Robolectric.buildActivity(Task_New_Activity.class).setup().get();
		waitFor(() -> texts(history.getWindow().getDecorView()).contains("+5"));
		assertTrue(texts(history.getWindow().getDecorView()).contains("签到 "));

		// the first prize costs 30
		Activity host = exchangeTap(sweat, 0);
		Intent first = shadowOf(host).getNextStartedActivity();
		assertEquals(FirstExchangeActivity.class.getName(), first.getComponent().getClassName());
		FirstExchangeActivity exchange = Robolectric.buildActivity(FirstExchangeActivity.class, first).setup().get();
		waitFor(() -> exchange.findViewById(R.id.activity_first_exchange_btn_save).isShown());
		setText(exchange, R.id.activity_first_exchange_et_name, "张三");
		setText(exchange, R.id.activity_first_exchange_et_number, "13800138000");
		setText(exchange, R.id.activity_first_exchange_et_province, "广东");
		setText(exchange, R.id.activity_first_exchange_et_city, "深圳");
		setText(exchange, R.id.activity_first_exchange_et_address, "科技园一路1号");
		exchange.findViewById(R.id.activity_first_exchange_btn_save).performClick();
		waitFor(() -> exchange.findViewById(R.id.activity_first_exchange_btn_submit).isShown());
		exchange.findViewById(R.id.activity_first_exchange_btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_btn_exchange).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_succeed_tv_sweat) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(getString(R.string.remain) + "25" + getString(R.string.sweat), texts(done.findViewById(R.id.dialog_exchange_succeed_tv_sweat)).substring(3));

		sweat();
		assertEquals("25", MySweatActivity.mPrizesBean.errDesc.Score);
		ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.activity_exchange_record_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		OrdersBean.Order.ExchangeListData order = (OrdersBean.Order.ExchangeListData) list.getAdapter().getItem(0);
		assertEquals("手胶三条装", order.PrizeName);
		ExchangeDetailActivity.jump2ExchangeDetailActivity(records, 2, order.ID, order.PrizeIcon, order.PrizeName);
		ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("深圳"));
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("张三") && shown.contains("科技园一路1号") && shown.contains("30"));
	}

	@Test
	public void tooFewPointsAreRefusedBeforeTheExchange() throws Exception {
		NewUser.signIn();
		// 50 points; the second prize costs 80
		Activity host = exchangeTap(sweat(), 1);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(getString(R.string.not_enough) + "30" + getString(R.string.sweat),
				texts(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_succeed_tv_sweat)).substring(3));
	}

	@Test
	public void anEmptyAddressFieldIsRefusedAndSecondSignInPaysNothing() throws Exception {
		NewUser.signIn();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FirstExchangeActivity.class);
		FirstExchangeActivity exchange = Robolectric.buildActivity(FirstExchangeActivity.class, intent).setup().get();
		waitFor(() -> exchange.findViewById(R.id.activity_first_exchange_btn_save).isShown());
		setText(exchange, R.id.activity_first_exchange_et_name, "张三");
		setText(exchange, R.id.activity_first_exchange_et_number, "13800138000");
		setText(exchange, R.id.activity_first_exchange_et_province, "广东");
		setText(exchange, R.id.activity_first_exchange_et_address, "科技园一路1号");
		ShadowToast.reset();
		exchange.findViewById(R.id.activity_first_exchange_btn_save).performClick();
		assertEquals(getString(R.string.xinxi), ShadowToast.getTextOfLatestToast());
		NewUser.idle(500);
		assertTrue(exchange.findViewById(R.id.activity_first_exchange_btn_save).isShown());

		signInToday();
		signInToday();
		assertEquals(getString(R.string.qiandao2), ShadowToast.getTextOfLatestToast());
		sweat();
		assertEquals("55", MySweatActivity.mPrizesBean.errDesc.Score);
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}
}
