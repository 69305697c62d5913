/*
 * Exercises the community feature end to end: posts are created on the server through SocialSteps,
 * then feeds, post detail, reply, like, report, delete and share are driven through the app's real
 * views. Results are checked both on screen and in the server's post records. The feed and
 * fragment helpers read what lists and nested fragments currently hold, and waitFor polls them
 * until asynchronous loads land. openOthersPost sets the server and postId fields that the shorter
 * tests read.
 */
package com.example.kulangxiaoyu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.LikelistActivity;
import com.example.kulangxiaoyu.beans.LikelistBean;
import com.example.kulangxiaoyu.beans.PostDetailBean;
import com.example.kulangxiaoyu.beans.PushedBeans;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.fragment.NewExchangeFragment;
import com.example.kulangxiaoyu.fragment.NewExchange_Trends;
import com.example.kulangxiaoyu.fragment.PushedFragment0608;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CommunityJobTest {

	/** The texts of the posts a feed list holds (circle or recommended). */
	static List<String> feed(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A missing adapter gives an empty list, so waitFor keeps polling instead of throwing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			// The recommended and circle lists hold different item classes. Items of other types
			// are skipped, so an index into the result can lag the adapter position; see the +1
			// below.
			if (item instanceof TrendingInfoBean.NewsData) {
				out.add(((TrendingInfoBean.NewsData) item).Content);
			} else if (item instanceof PushedBeans.PushedData.PostListData) {
				out.add(((PushedBeans.PushedData.PostListData) item).getContent());
			}
		}
		return out;
	}

	static androidx.fragment.app.Fragment fragment(MainActivity main, Class<?> type) {
		// Fails with the fragment type named, rather than with a null pointer on getView.
		androidx.fragment.app.Fragment found = fragment(main.getSupportFragmentManager(), type);
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return found;
	}

	/** The fragment of that type in this manager or, for a tab's pages, in a child manager. */
	private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager manager, Class<?> type) {
		// Each fragment is tested before its children are searched, and the first match found is
		// returned.
		for (androidx.fragment.app.Fragment f : manager.getFragments()) {
			androidx.fragment.app.Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void postsOfTwoUsersRepliedLikedReportedDeleted() {
		AppServer server = SocialSteps.start();
		String alice = SocialSteps.newUser("alice");
		// Each post belongs to the user created just before it, so the app is signed in as bob
		// when MainActivity starts.
		String alicePost = SocialSteps.post("今天练了杀球");
		String bob = SocialSteps.newUser("bob");
		SocialSteps.post("新球拍到了");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		SocialSteps.idle(500);
		final ListView recommended = (ListView) fragment(main, PushedFragment0608.class).getView().findViewById(R.id.exchange_trands_listView);
		SocialSteps.waitFor("recommended feed", () -> feed(recommended).containsAll(Arrays.asList("今天练了杀球", "新球拍到了")));
		// Page 1 of the community pager holds the circle feed.
		NewExchangeFragment.pager.setCurrentItem(1);
		SocialSteps.idle(500);
		final ListView circle = (ListView) fragment(main, NewExchange_Trends.class).getView().findViewById(R.id.exchange_trands_listView);
		SocialSteps.waitFor("circle feed", () -> feed(circle).containsAll(Arrays.asList("今天练了杀球", "新球拍到了")));
		// Adapter position 0 is not a post, so the row is the feed index plus one; for example,
		// index 1 clicks row 2. getChildAt(row) matches that position only while the list is
		// scrolled to the top.
		int row = 1 + feed(circle).indexOf("今天练了杀球");
		circle.performItemClick(circle.getChildAt(row), row, row);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TopicDetailActivity_New.class.getName(), open.getComponent().getClassName());
		assertEquals(alicePost, open.getStringExtra("postID"));
		TopicDetailActivity_New detail = SocialSteps.open(TopicDetailActivity_New.class, open);
		final TextView name = (TextView) detail.findViewById(R.id.trands_name);
		SocialSteps.waitFor("post detail", () -> name.getText().length() > 0);
		((EditText) detail.findViewById(R.id.et_content)).setText("好球！");
		detail.findViewById(R.id.ib_send).performClick();
		final TextView replies = (TextView) detail.findViewById(R.id.trands_commentnum);
		SocialSteps.waitFor("reply", () -> "1".equals(replies.getText().toString()));
		detail.findViewById(R.id.rl_like).performClick();
		final TextView likes = (TextView) detail.findViewById(R.id.trands_like);
		SocialSteps.waitFor("like", () -> "1".equals(likes.getText().toString()));
		NewUser.tap(detail.findViewById(R.id.iv_hpost));
		Dialog menu = ShadowDialog.getLatestDialog();
		// bob is not the author, so the menu hides delete.
		assertEquals(View.GONE, menu.findViewById(R.id.dialog_delete_tv2).getVisibility());
		NewUser.tap(menu.findViewById(R.id.dialog_delete_tv1));
		NewUser.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jubao_tv2));
		// Checked on the server record, not on screen: after the report dialog's second option,
		// the post's Reports map must hold the value "2".
		SocialSteps.waitFor("report", () -> ((Map<?, ?>) server.post(alicePost).get("Reports")).containsValue("2"));

		SocialSteps.signIn(alice);
		// Reopens the same intent as the author, so replies and likes are read back as alice sees
		// them.
		TopicDetailActivity_New mine = SocialSteps.open(TopicDetailActivity_New.class, open);
		final ListView responses = (ListView) mine.findViewById(R.id.lv_responselist);
		SocialSteps.waitFor("replies", () -> responses.getAdapter() != null);
		assertEquals("好球！", ((PostDetailBean.errDesc.Response) responses.getAdapter().getItem(0)).Content);
		assertEquals("1", ((TextView) mine.findViewById(R.id.trands_like)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.like_root).getVisibility());
		mine.findViewById(R.id.btn_more_likes).performClick();
		LikelistActivity likers = Robolectric.buildActivity(LikelistActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		final ListView likeList = (ListView) likers.findViewById(R.id.informlist);
		SocialSteps.waitFor("like list", () -> likeList.getAdapter() != null);
		// The expected name is the account string up to '@'.
		assertEquals(bob.substring(0, bob.indexOf('@')), ((LikelistBean.UserData) likeList.getAdapter().getItem(1)).UserName);
		NewUser.tap(mine.findViewById(R.id.iv_hpost));
		NewUser.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_tv2));
		// The author's menu shows delete, and it asks for confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		SocialSteps.waitFor("delete", mine::isFinishing);
		// The circle list of the first MainActivity must refresh on its own once the post is gone.
		SocialSteps.waitFor("feed without the deleted post", () -> !feed(circle).contains("今天练了杀球"));
		assertNull(server.post(alicePost));
		assertTrue(feed(circle).contains("新球拍到了"));
	}

	/**
	 * Set by openOthersPost for the shorter tests.
	 */
	private AppServer server;
	private String postId;

	/** Someone else's post, opened as the app opens it from a feed, by a second signed-in user. */
	private TopicDetailActivity_New openOthersPost() {
		server = SocialSteps.start();
		SocialSteps.newUser("carol");
		postId = SocialSteps.post("周末约球");
		SocialSteps.newUser("dave");
		// Built the same way as a feed click, with the postID extra.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity_New.class).putExtra("postID", postId);
		TopicDetailActivity_New detail = SocialSteps.open(TopicDetailActivity_New.class, open);
		final TextView name = (TextView) detail.findViewById(R.id.trands_name);
		SocialSteps.waitFor("post detail", () -> name.getText().length() > 0);
		return detail;
	}

	@Test
	public void blankReplyIsRefused() {
		TopicDetailActivity_New detail = openOthersPost();
		((EditText) detail.findViewById(R.id.et_content)).setText("   ");
		detail.findViewById(R.id.ib_send).performClick();
		// A fixed wait rather than waitFor, since success here is that nothing changes.
		SocialSteps.settle(500);
		assertEquals(detail.getString(R.string.kong_text1), ShadowToast.getTextOfLatestToast());
		// Three spaces count as empty: the toast shows and no reply reaches the server.
		assertTrue(((List<?>) server.post(postId).get("Replies")).isEmpty());
	}

	@Test
	public void secondTapOnLikeTakesItBack() {
		TopicDetailActivity_New detail = openOthersPost();
		final TextView likes = (TextView) detail.findViewById(R.id.trands_like);
		assertEquals("0", likes.getText().toString());
		// Each tap toggles the like: the counter goes 0, 1, 0 and the server's Likes list goes
		// empty, one entry, empty.
		detail.findViewById(R.id.rl_like).performClick();
		SocialSteps.waitFor("like", () -> "1".equals(likes.getText().toString()));
		assertEquals(1, ((List<?>) server.post(postId).get("Likes")).size());
		detail.findViewById(R.id.rl_like).performClick();
		SocialSteps.waitFor("like taken back", () -> "0".equals(likes.getText().toString()));
		assertTrue(((List<?>) server.post(postId).get("Likes")).isEmpty());
	}

	@Test
	public void aShareToQqCountsOnceForTheDaysTask() throws Exception {
		TopicDetailActivity_New detail = openOthersPost();
		detail.findViewById(R.id.rl_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rb_kulangshare).performClick();
		SocialSteps.settle(1000);
		// The day's task record must show Share as "1" after one share through the in-app option.
		String tasks = HomeTabsTest.serverPost("ScoreController/getMemberTaskFinished", "");
		assertTrue(tasks, tasks.contains("\"Share\":\"1\""));
	}
}
