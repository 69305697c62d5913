/*
 * Runs the social features end to end under Robolectric, with SocialSteps creating users, signing
 * them in and posting, and with several users taking turns in one test. The first test follows a
 * user found by search and checks the friend buttons and both friend lists. It then sends a reply
 * that must reach the poster's inbox. The other tests cover the search field's behaviour and an
 * inbox message that leaves the list once read. Screen data arrives asynchronously, so each check
 * waits on a view's text or on a list adapter being set before asserting.
 */
package com.example.kulangxiaoyu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.BeFriendsListActivity;
import com.example.kulangxiaoyu.activity.FriendsListActivity;
import com.example.kulangxiaoyu.activity.InformActivity;
import com.example.kulangxiaoyu.activity.NewFriendActivity;
import com.example.kulangxiaoyu.activity.PersonmainActiviity;
import com.example.kulangxiaoyu.activity.TopicDetailActivity;
import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.beans.BeFriendsListBean;
import com.example.kulangxiaoyu.beans.FriendsListBean;
import com.example.kulangxiaoyu.beans.MessageBean;
import com.example.kulangxiaoyu.beans.SearchFriendBean;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FriendsJobTest {

	/**
	 * Maps an address to the user name the app shows, e.g. "gina@x" gives "gina"; without an '@',
	 * indexOf returns -1 and substring throws.
	 */
	private static String name(String email) {
		return email.substring(0, email.indexOf('@'));
	}

	/**
	 * An adapter being set marks the list as loaded, so callers wait here before reading rows,
	 * which they do from position 1.
	 */
	private static ListView list(android.app.Activity screen, int id) {
		final ListView list = (ListView) screen.findViewById(id);
		SocialSteps.waitFor("list of " + screen.getClass().getSimpleName(), () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void foundUserIsFollowedAndTheirReplyReachesMyMessages() {
		SocialSteps.start();
		String gina = SocialSteps.newUser("gina");
		String ginaPost = SocialSteps.post("周六谁来打双打");
		// newUser leaves the new user signed in, so myId and post act as hank and the post belongs
		// to him.
		String hank = SocialSteps.newUser("hank");
		String hankId = SocialSteps.myId();
		String hankPost = SocialSteps.post("新拍子手感不错");

		SocialSteps.signIn(gina);
		NewFriendActivity search = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_sousuo)).setText(name(hank));
		ListView found = list(search, R.id.lv_friendslist);
		SearchFriendBean.FriendslistData hit = (SearchFriendBean.FriendslistData) found.getItemAtPosition(1);
		assertEquals(name(hank), hit.UserName);
		found.performItemClick(null, 1, 1);
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(PersonmainActiviity1.class.getName(), profile.getComponent().getClassName());
		assertEquals(hankId, profile.getStringExtra("ID"));
		ActivityController<PersonmainActiviity1> pageScreen = Robolectric.buildActivity(PersonmainActiviity1.class, profile).setup();
		PersonmainActiviity1 page = pageScreen.get();
		final TextView pageName = (TextView) page.findViewById(R.id.userName_personage_fragment);
		SocialSteps.waitFor("profile", () -> name(hank).equals(pageName.getText().toString()));
		assertEquals("1", ((TextView) page.findViewById(R.id.trends_data)).getText().toString());
		page.findViewById(R.id.trends_personage_fragment).performClick();
		final ListView theirPosts = (ListView) page.findViewById(R.id.personal_trands_listView);
		SocialSteps.waitFor("their posts", () -> CommunityJobTest.feed(theirPosts).contains("新拍子手感不错"));
		// recreated by the system (turned, or restored), the page still lists their posts and not mine
		PersonmainActiviity1 restored = pageScreen.recreate().get();
		restored.findViewById(R.id.trends_personage_fragment).performClick();
		final ListView restoredPosts = (ListView) restored.findViewById(R.id.personal_trands_listView);
		SocialSteps.waitFor("their posts again", () -> CommunityJobTest.feed(restoredPosts).contains("新拍子手感不错"));

		// The older profile screen is handed the search hit's ID, UserName and Icon directly.
		Intent older = new Intent(RuntimeEnvironment.getApplication(), PersonmainActiviity.class).putExtra("ID", hit.ID)
				.putExtra("UserName", hit.UserName).putExtra("Icon", hit.Icon);
		PersonmainActiviity info = SocialSteps.open(PersonmainActiviity.class, older);
		final TextView follow = (TextView) info.findViewById(R.id.tv_guanzhu);
		final TextView posts = (TextView) info.findViewById(R.id.tv_tiezi);
		SocialSteps.waitFor("older profile", () -> "1".equals(posts.getText().toString()));
		follow.performClick();
		final String unfollow = info.getString(R.string.activity_topicdetail_bt_delfriend);
		// The button switching to the unfollow label is the sign that the follow went through.
		SocialSteps.waitFor("follow", () -> unfollow.contentEquals(follow.getText()));
		FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
		assertEquals(name(hank), ((FriendsListBean.FriendsListData) list(friends, R.id.lv_friendslist).getItemAtPosition(1)).UserName);
		// on a followed poster's post the friend button unfollows, and a second tap follows again
		TopicDetailActivity hankPage = SocialSteps.open(TopicDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("postID", hankPost));
		final TextView friend = (TextView) hankPage.findViewById(R.id.bt_addfriend);
		// Since gina now follows hank, his post already shows the unfollow label before any tap.
		SocialSteps.waitFor("followed poster", () -> unfollow.contentEquals(friend.getText()));
		friend.performClick();
		SocialSteps.waitFor("unfollowed", () -> hankPage.getString(R.string.activity_topicdetail_bt_addfriend).contentEquals(friend.getText()));
		friend.performClick();
		SocialSteps.waitFor("followed again", () -> unfollow.contentEquals(friend.getText()));
		// a finger lifted on the post while nothing has the focus
		assertNull(hankPage.getCurrentFocus());
		// An ACTION_UP at (0,0) with no focused view; the test only requires that dispatching it
		// throws nothing.
		friend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		SocialSteps.signIn(hank);
		BeFriendsListActivity fans = Robolectric.buildActivity(BeFriendsListActivity.class).setup().get();
		// Seen from hank's side, gina now appears first among his followers.
		assertEquals(name(gina), ((BeFriendsListBean.BeFriendsListData) list(fans, R.id.lv_friendslist).getItemAtPosition(1)).UserName);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity_New.class).putExtra("postID", ginaPost);
		TopicDetailActivity_New detail = SocialSteps.open(TopicDetailActivity_New.class, open);
		final TextView replies = (TextView) detail.findViewById(R.id.trands_commentnum);
		SocialSteps.waitFor("post", () -> "0".equals(replies.getText().toString()));
		((EditText) detail.findViewById(R.id.et_content)).setText("算我一个");
		detail.findViewById(R.id.ib_send).performClick();
		// The reply count moving from 0 to 1 confirms the reply was sent.
		SocialSteps.waitFor("reply", () -> "1".equals(replies.getText().toString()));

		SocialSteps.signIn(gina);
		InformActivity inbox = Robolectric.buildActivity(InformActivity.class).setup().get();
		ListView messages = list(inbox, R.id.informlist);
		// Back as gina, her inbox's first message is hank's reply, with his name and text.
		MessageBean.MessageData reply = (MessageBean.MessageData) messages.getItemAtPosition(1);
		assertEquals(name(hank), reply.UserName);
		assertEquals("算我一个", reply.Content);
		messages.performItemClick(null, 1, 1);
		// Tapping the message opens the post it refers to, passed as postID.
		assertEquals(ginaPost, shadowOf(inbox).getNextStartedActivity().getStringExtra("postID"));
	}

	@Test
	public void clearedSearchFieldSendsNoSearch() {
		SocialSteps.start();
		SocialSteps.newUser("ivan");
		NewFriendActivity search = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		EditText field = (EditText) search.findViewById(R.id.et_sousuo);
		field.setText("iv");
		// Clearing the field right after typing must cancel the search, so after the settle no
		// adapter has been set.
		field.setText("");
		SocialSteps.settle(1500);
		assertNull(((ListView) search.findViewById(R.id.lv_friendslist)).getAdapter());
	}

	@Test
	public void secondSearchLooksForTheNewName() {
		SocialSteps.start();
		String lily = SocialSteps.newUser("lily");
		SocialSteps.newUser("mike");
		NewFriendActivity search = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		EditText field = (EditText) search.findViewById(R.id.et_sousuo);
		field.setText("nobody-by-this-name");
		ListView found = list(search, R.id.lv_friendslist);
		// A name with no match still sets an adapter, and also shows the newfriend toast.
		assertEquals(search.getString(R.string.newfriend), ShadowToast.getTextOfLatestToast());
		field.setText(name(lily));
		// The same list is reused, so the test waits for row 1 to be filled by the second search.
		SocialSteps.waitFor("second search", () -> found.getItemAtPosition(1) != null);
		assertEquals(name(lily), ((SearchFriendBean.FriendslistData) found.getItemAtPosition(1)).UserName);
	}

	@Test
	public void readMessageLeavesTheUnreadList() {
		SocialSteps.start();
		String jane = SocialSteps.newUser("jane");
		String post = SocialSteps.post("求推荐球鞋");
		SocialSteps.newUser("kyle");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity_New.class).putExtra("postID", post);
		TopicDetailActivity_New detail = SocialSteps.open(TopicDetailActivity_New.class, open);
		final TextView likes = (TextView) detail.findViewById(R.id.trands_like);
		SocialSteps.waitFor("post", () -> "0".equals(likes.getText().toString()));
		// kyle likes jane's post, which gives jane one inbox message.
		detail.findViewById(R.id.rl_like).performClick();
		SocialSteps.waitFor("like", () -> "1".equals(likes.getText().toString()));

		SocialSteps.signIn(jane);
		InformActivity inbox = Robolectric.buildActivity(InformActivity.class).setup().get();
		ListView messages = list(inbox, R.id.informlist);
		// That like arrives as a message whose Type is "3".
		assertEquals("3", ((MessageBean.MessageData) messages.getItemAtPosition(1)).Type);
		messages.performItemClick(null, 1, 1);
		SocialSteps.settle(500);
		// A new inbox screen reloads the messages; after the read, the empty view shows and the
		// wrapped adapter, which excludes the header, counts zero.
		InformActivity again = Robolectric.buildActivity(InformActivity.class).setup().get();
		final View empty = again.findViewById(R.id.failloadviewnew);
		SocialSteps.waitFor("empty inbox", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, ((HeaderViewListAdapter) list(again, R.id.informlist).getAdapter()).getWrappedAdapter().getCount());
	}
}
