/*
 * Walks a signed-in user through the news tab by way of SocialSteps. It checks the tab pager's
 * page titles, the information page's first rows, a paged news list that opens an article in a
 * WebView, and a live list that plays a stream in VideoDemoActivity. Each next screen is built by
 * Robolectric from the intent the previous one started. Lists fill from server answers, so every
 * check on them goes through SocialSteps.waitFor. The size qualifiers give a 360 by 640 dp screen,
 * so the check that the first row is visible without scrolling runs on a phone-sized window.
 */
package com.example.kulangxiaoyu;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.newactivity.MoreVedioActivity;
import com.example.kulangxiaoyu.activity.newactivity.NewsListActivity;
import com.example.kulangxiaoyu.activity.newactivity.VideoDemoActivity;
import com.example.kulangxiaoyu.activity.newsShareActivity;
import com.example.kulangxiaoyu.fragment.NewExchangeFragment;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class NewsJobTest {

	@Test
	public void newsTabListsPagesOpensAnArticleAndALiveStream() {
		SocialSteps.start();
		SocialSteps.newUser("lena");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		SocialSteps.idle(500);
		// NewExchangeFragment.pager is read as a static field. Pages 1 and 2 are checked by title
		// before page 2 is selected without animation.
		assertEquals("圈子", NewExchangeFragment.pager.getAdapter().getPageTitle(1));
		assertEquals("资讯", NewExchangeFragment.pager.getAdapter().getPageTitle(2));
		NewExchangeFragment.pager.setCurrentItem(2, false);
		// The searches below run in the information page fragment's own view, which
		// CommunityJobTest.fragment returns for that class.
		View news = CommunityJobTest.fragment(main, com.example.kulangxiaoyu.fragment.NewExchange_information_0608.class).getView();
		final TextView first = (TextView) news.findViewById(R.id.news_title1);
		SocialSteps.waitFor("news tab", () -> first.getText().length() > 0);
		assertEquals("正手高远球的三个要点", first.getText().toString());
		// the first news row shows without scrolling, under the tab strip
		assertTrue("first news row on screen", first.getGlobalVisibleRect(new Rect()));
		assertEquals("混双搭档的默契", ((TextView) news.findViewById(R.id.star_title2)).getText().toString());
		assertEquals("公开赛男单决赛", ((TextView) news.findViewById(R.id.live_name)).getText().toString());

		news.findViewById(R.id.news_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, more).setup().get();
		final ListView items = (ListView) list.findViewById(R.id.lv_information);
		SocialSteps.waitFor("first page", () -> items.getAdapter() != null);
		// The first page's size is taken before loading more, so the wait below passes only once
		// pullUpLoad has added rows. The cast holds only if NewsListActivity implements
		// RefreshListView.OnRefreshListener.
		int firstPage = items.getAdapter().getCount();
		((RefreshListView.OnRefreshListener) list).pullUpLoad();
		SocialSteps.waitFor("second page", () -> items.getAdapter().getCount() > firstPage);
		// The click uses position and id 11 with a null view, and the article it opens must be the
		// one with ID 14.
		items.performItemClick(null, 11, 11);
		Intent article = shadowOf(list).getNextStartedActivity();
		assertEquals("http://app.server.example/NewsController/newsDetail?ID=14", article.getStringExtra("url"));
		newsShareActivity page = Robolectric.buildActivity(newsShareActivity.class, article).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web);
		// The article screen must load exactly the URL it was handed in the "url" extra.
		assertEquals(article.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

		news.findViewById(R.id.more_live).performClick();
		MoreVedioActivity lives = Robolectric.buildActivity(MoreVedioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView now = (ListView) lives.findViewById(R.id.livenow);
		SocialSteps.waitFor("live streams", () -> now.getAdapter() != null);
		// This opens the first stream in the live list; the player it starts must end up with the
		// stream's path on its VideoView.
		now.performItemClick(null, 0, 0);
		Intent play = shadowOf(lives).getNextStartedActivity();
		assertEquals(VideoDemoActivity.class.getName(), play.getComponent().getClassName());
		VideoDemoActivity player = Robolectric.buildActivity(VideoDemoActivity.class, play).setup().get();
		assertEquals("http://api.sportapp.example/video/live2.mp4", shadowOf((VideoView) player.findViewById(R.id.surface_view)).getVideoPath());
	}
}
