/*
 * Exercises the ranking tab, the comparison screen and the smash-speed PK for a newly signed-in
 * user, checked against boards filled through server calls made by NewUser objects. Board contents
 * are read from RankAdapter0425's three lists, numberList, pkRankList and timeList, as user names
 * in adapter order, so indexOf gives a rank position. rankTab builds the home screen once per
 * test, dismisses the introduction and selects the tab, and closeHome destroys it afterwards. The
 * first test checks the ordering, a like, the 30-day comparison and a PK series with the racket
 * that ends in a level-up. The second checks the period picker and that the PK refuses to start
 * without a racket.
 */
package com.example.kulangxiaoyu;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.DataCompareAvctivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.adapter.RankAdapter0425;
import com.example.kulangxiaoyu.adapter.TimeAdapterNew;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.beans.killRankBean;
import com.example.kulangxiaoyu.dialog.LevelUpDialog;
import com.example.kulangxiaoyu.dialog.PkLoseDialog;
import com.example.kulangxiaoyu.dialog.PkVictorDialog;
import com.example.kulangxiaoyu.dialog.StartPkDialog;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.TimeUtils;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.example.kulangxiaoyu.NewUser.texts;
import static com.example.kulangxiaoyu.NewUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ranks across users, the 30-day comparison and the smash-speed PK with the racket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RankAndPkTest {
	private static final String RACKET = "C4:BE:84:11:22:33";

	private NewUser me;
	private String myName;
	private ActivityController<MainActivity> home;

	@Before
	public void signIn() throws Exception {
		RacketSteps.phone();
		me = NewUser.signIn();
		// Pulls UserName out of the JSON answer; if the pattern does not match, replaceAll returns
		// the whole answer, and the name checks fail.
		myName = me.post("MemberController/getUserInfo", "").replaceAll(".*\"UserName\":\"([^\"]*)\".*", "$1");
	}

	@After
	public void closeHome() {
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	/**
	 * Only the first call builds and prepares the home screen; later calls just select the tab
	 * again.
	 */
	private MainActivity rankTab() throws InterruptedException {
		if (home == null) {
			home = RacketSteps.home();
			// a new user's first start shows the introduction over the home screen; a tap takes it away
			NewUser.tap(home.get().findViewById(R.id.ll_introduce));
			assertFalse(home.get().findViewById(R.id.ll_introduce).isShown());
		}
		// rb_achieve is the tab that shows the ranking pager.
		NewUser.tap(home.get().findViewById(R.id.rb_achieve));
		return home.get();
	}

	private static RankAdapter0425 ranks(MainActivity main) {
		// One adapter serves all the pages of the pager, so a single reference can be re-read as
		// the boards load.
		return (RankAdapter0425) ((ViewPager) main.findViewById(R.id.rank_viewpager)).getAdapter();
	}

	private static List<String> swingNames(RankAdapter0425 ranks) {
		List<String> names = new ArrayList<>();
		for (NumberMyBean.NumberOhterBean b : ranks.numberList) {
			names.add(b.UserName);
		}
		return names;
	}

	private static List<String> smashNames(RankAdapter0425 ranks) {
		List<String> names = new ArrayList<>();
		for (killRankBean.RankData.RankListData b : ranks.pkRankList) {
			names.add(b.getUserName());
		}
		return names;
	}

	private static List<String> timeNames(RankAdapter0425 ranks) {
		List<String> names = new ArrayList<>();
		for (TimeMyBean.TimeOhterBean b : ranks.timeList) {
			names.add(b.UserName);
		}
		return names;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest dialog is of the given class and showing; a dialog of that class that
	 * is still showing satisfies it at once, so callers must first make sure that a different
	 * dialog came up in between.
	 */
	private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	@Test
	public void twoUsersRankedAndComparedThenARacketSwingDecidesThePk() throws Exception {
		NewUser rival = NewUser.other("对手阿强");
		String today = TimeUtils.getToday();
		// The rival leads on swings (900 to 400) but trails on the second figure (5400 to 7200),
		// so he must rank above me on the swing board and below me on the time board.
		rival.upload(today, 900, 5400, 600);
		me.upload(today, 400, 7200, 300);
		// the rival played one PK on his phone: 200 km/h
		rival.post("SmashRankController/getPKUser", "");
		// This 200 is the opponent speed that every PK result below shows.
		rival.post("SmashRankController/addSpeed", "speed=200");
		MainActivity main = rankTab();
		RankAdapter0425 ranks = ranks(main);
		// Waits for my own row first, so both names are present before their positions are
		// compared.
		waitFor(() -> swingNames(ranks).contains(myName));
		assertTrue(swingNames(ranks).indexOf("对手阿强") < swingNames(ranks).indexOf(myName));
		waitFor(() -> smashNames(ranks).contains("对手阿强"));
		// a like on the swing board's own row (the pager's second page)
		TextView like = (TextView) ((ViewPager) main.findViewById(R.id.rank_viewpager)).getChildAt(1).findViewById(R.id.tv_zan);
		like.performClick();
		// The like is sent to the server; the view turns selected once it is accepted, and its
		// count then reads 1.
		waitFor(like::isSelected);
		assertEquals("1", like.getText().toString());
		((ViewPager) main.findViewById(R.id.rank_viewpager)).setCurrentItem(2);
		waitFor(() -> timeNames(ranks).contains(myName));
		assertTrue(timeNames(ranks).indexOf(myName) < timeNames(ranks).indexOf("对手阿强"));

		TimeAdapterNew.toCompare(main, rival.id);
		Intent compare = shadowOf(main).getNextStartedActivity();
		// Skips other intents started on the way; if none is DataCompareAvctivity, compare ends up
		// null and the test fails.
		while (!compare.getComponent().getClassName().equals(DataCompareAvctivity.class.getName())) {
			compare = shadowOf(main).getNextStartedActivity();
		}
		DataCompareAvctivity comparison = Robolectric.buildActivity(DataCompareAvctivity.class, compare).setup().get();
		waitFor(() -> "对手阿强".equals(((TextView) comparison.findViewById(R.id.tv_othername)).getText().toString()));
		assertEquals(myName, ((TextView) comparison.findViewById(R.id.tv_myname)).getText().toString());
		ListView rows = (ListView) comparison.findViewById(R.id.datacompare_list);
		// Row 1 is the swing comparison: my 400 must come first and the rival's 900 last.
		String swings = texts(rows.getAdapter().getView(1, null, rows));
		assertTrue(swings, swings.startsWith(" | 400 | ") && swings.endsWith(" | 900"));

		// the racket, connected from the device screen, then the PK page of the ranking
		RacketStandIn racket = new RacketStandIn(RACKET, "KL-Racket", "A1");
		racket.powerOn();
		ActivityController<DeviceCotroller20160729> device = RacketSteps.openDeviceScreen(home);
		RacketSteps.connectFirstFound(device.get());
		RacketSteps.backHome(device, home);
		// the WeChat sport rank: with a racket bound, the QR ticket goes to WeChat (not installed here)
		main.findViewById(R.id.wechatrank).performClick();
		// A log line under the WXAPI tag shows that the click got as far as handing the ticket on.
		waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		// Switches straight to the PK page, then waits for its layout to be shown.
		main.setFragment((ViewGroup) main.findViewById(R.id.layout_content), 17);
		waitFor(() -> main.findViewById(R.id.pk_layout) != null && main.findViewById(R.id.pk_layout).isShown());
		// Clicks again on each poll until a StartPkDialog is the latest dialog, so a click that
		// shows nothing is simply retried.
		waitFor(() -> {
			if (!(ShadowDialog.getLatestDialog() instanceof StartPkDialog)) {
				main.findViewById(R.id.pk_start_pk).performClick();
			}
			return ShadowDialog.getLatestDialog() instanceof StartPkDialog;
		});
		Dialog start = ShadowDialog.getLatestDialog();
		assertEquals("Lv 1 对手阿强", text(start, R.id.pk_other_name));
		start.findViewById(R.id.startpk).performClick();
		// The racket must be in real-time mode before a swing can count for the PK.
		waitFor(racket::isRealTime);
		// only the first swing after the start counts
		racket.swing(4, 150, 257, 35);
		racket.swing(4, 280, 257, 35);
		// 150 is below the opponent's 200, so the first PK is lost.
		PkLoseDialog lose = dialog(PkLoseDialog.class);
		assertEquals("150Km/h", text(lose, R.id.pk_myself_speed));
		assertEquals("200Km/h", text(lose, R.id.pk_other_speed));

		// three wins in a row: the third takes the player to level 2
		Dialog result = lose;
		// Three rounds at 230, 240 and 250 km/h, each above 200, so each one wins.
		for (int speed = 230; speed <= 250; speed += 10) {
			// Kept so the wait below needs a new StartPkDialog, not a dialog left from an earlier
			// round.
			Dialog before = ShadowDialog.getLatestDialog();
			result.findViewById(R.id.aginepk).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof StartPkDialog && ShadowDialog.getLatestDialog() != before);
			ShadowDialog.getLatestDialog().findViewById(R.id.startpk).performClick();
			// Gives the start time to take effect before the swing, which otherwise might not be
			// counted.
			NewUser.idle(500);
			racket.swing(4, speed, 257, 35);
			// Once the new StartPkDialog is the latest dialog, any PkVictorDialog found here
			// belongs to this round.
			result = dialog(PkVictorDialog.class);
			assertEquals(speed + "Km/h", text(result, R.id.pk_myself_speed));
			assertEquals("200Km/h", text(result, R.id.pk_other_speed));
		}
		result.findViewById(R.id.close_dialog).performClick();
		// Closing the third victory brings up the level-up dialog.
		LevelUpDialog levelUp = dialog(LevelUpDialog.class);
		assertEquals(main.getString(R.string.pkrank_lv2_name), text(levelUp, R.id.level_name));
		// The server's task record must show a DateSmashTimes of "1".
		assertTrue(me.post("SmashRankController/getTask", "").contains("\"DateSmashTimes\":\"1\""));
	}

	@Test
	public void thePeriodPickerSwitchesTheBoardsAndPkNeedsTheRacket() throws Exception {
		NewUser.other("本周球友").upload(TimeUtils.getToday(), 300, 1800, 100);
		// My only play was 40 days ago, so it falls outside the week board and appears only on the
		// overall board.
		me.upload(TimeUtils.getNDayBefore(TimeUtils.getToday(), 40, "yyyy-MM-dd"), 500, 3600, 200);
		MainActivity main = rankTab();
		RankAdapter0425 ranks = ranks(main);
		// the week board first: this week's player, not the one who played 40 days ago
		waitFor(() -> swingNames(ranks).contains("本周球友"));
		assertFalse(swingNames(ranks).contains(myName));
		// The period label reads "本周" for the week board.
		assertEquals("本周", ((TextView) main.findViewById(R.id.witchChance)).getText().toString());
		NewUser.tap(main.findViewById(R.id.datetochance));
		// The picker opens as a popup; its R.id.totle entry switches the board to the overall
		// ranking.
		NewUser.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.totle));
		waitFor(() -> swingNames(ranks).contains(myName));
		assertEquals("总榜", ((TextView) main.findViewById(R.id.witchChance)).getText().toString());

		main.setFragment((ViewGroup) main.findViewById(R.id.layout_content), 17);
		waitFor(() -> main.findViewById(R.id.pk_layout) != null && main.findViewById(R.id.pk_layout).isShown());
		// Cleared so that the toast read below comes from this click.
		ShadowToast.reset();
		main.findViewById(R.id.pk_start_pk).performClick();
		// No racket is connected in this test, so the click shows a toast instead of the start
		// dialog.
		assertEquals(main.getString(R.string.CheckMotionActivity_text1), ShadowToast.getTextOfLatestToast());
		NewUser.idle(1000);
		// The one-second wait makes sure the dialog does not come up late either.
		assertFalse(ShadowDialog.getLatestDialog() instanceof StartPkDialog);
	}
}
