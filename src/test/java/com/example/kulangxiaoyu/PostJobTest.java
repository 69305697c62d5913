/*
 * Robolectric tests for posting to the circle feed. The first test seeds the media store with two
 * photos of different sizes. It then walks through the main screen, the picture chooser, the image
 * grid and the post screen, and finds the sent post both in the feed list and on the server. The
 * second test checks that a text-only post is refused and that the post screen stays open.
 */
package com.example.kulangxiaoyu;

import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.kulangxiaoyu.activity.ImageChooseActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.activity.SelectPictureActivity;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.fragment.NewExchangeFragment;
import com.example.kulangxiaoyu.fragment.NewExchange_Trends;
import com.mobkid.coolmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs with Simplified Chinese resources, so toast and resource texts are compared in that locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PostJobTest {

	/** Two photos in the phone's gallery: entries in the media store, with the JPEG files they name. */
	private static List<File> gallery() throws Exception {
		List<File> files = new ArrayList<File>();
		// Inserting through the app's own content resolver makes the photos visible to the app's
		// gallery queries.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Photo 0 is 320×240 and photo 1 is 640×240, so the two uploads can be told apart by their
		// sizes.
		for (int i = 0; i < 2; i++) {
			ContentValues photo = new ContentValues();
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, "court" + i + ".jpg");
			photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			// The returned uri names the new row, which is read back to learn the file path the
			// media store assigned.
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
			try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
				c.moveToFirst();
				// Column 0 is the DATA path requested in the projection; its folder may not exist
				// yet, hence the mkdirs.
				File f = new File(c.getString(0));
				f.getParentFile().mkdirs();
				// Writes a real JPEG so the app can decode and scale it when posting.
				ImageIO.write(new BufferedImage(320 + i * 320, 240, BufferedImage.TYPE_INT_RGB), "jpg", f);
				files.add(f);
			}
		}
		return files;
	}

	/**
	 * Runs the whole path from the news tab to the circle feed and checks what the server stored.
	 */
	@Test
	public void postWithTextAndTwoPhotosReachesTheCircleFeed() throws Exception {
		// The returned server is kept to read the stored post directly later.
		AppServer server = SocialSteps.start();
		SocialSteps.newUser("erin");
		List<File> gallery = gallery();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		// Lets the news tab lay out before its photo button is tapped.
		SocialSteps.idle(500);
		main.findViewById(R.id.ptoto).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectPictureActivity.class.getName(), next.getComponent().getClassName());
		SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, next).setup().get();
		select.findViewById(R.id.activity_select_rl_pictrue).performClick();
		PostActivity post = Robolectric.buildActivity(PostActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
		GridView photos = (GridView) post.findViewById(R.id.gridview);
		// Position 0 of the empty photo grid opens the image chooser.
		photos.performItemClick(null, 0, 0);
		ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		// Both seeded photos are listed, so the chooser read the media store entries inserted
		// above.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// Finishing the choice starts a new post screen carrying the picks; the earlier post
		// screen is replaced by it.
		choose.findViewById(R.id.finish_btn).performClick();
		post = Robolectric.buildActivity(PostActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
		// mDataList holds the chosen photos, so 2 means both picks reached the post screen.
		assertEquals(2, post.mDataList.size());
		((EditText) post.findViewById(R.id.et_content)).setText("球场新开张");
		post.findViewById(R.id.ib_right).performClick();
		final PostActivity sending = post;
		// The post screen finishes only after a successful send, so isFinishing is the success
		// signal.
		SocialSteps.waitFor("post sent", sending::isFinishing);

		// Switches the exchange pager to page 1, the circle feed, through its static pager.
		NewExchangeFragment.pager.setCurrentItem(1);
		SocialSteps.idle(500);
		final ListView circle = (ListView) CommunityJobTest.fragment(main, NewExchange_Trends.class).getView().findViewById(R.id.exchange_trands_listView);
		// The feed loads asynchronously, so this waits until the new text appears in it.
		SocialSteps.waitFor("circle feed", () -> CommunityJobTest.feed(circle).contains("球场新开张"));
		TrendingInfoBean.NewsData shown = null;
		// Finds the feed item carrying the posted text; if several match, the last one is kept.
		for (int i = 0; i < circle.getAdapter().getCount(); i++) {
			Object item = circle.getAdapter().getItem(i);
			if (item instanceof TrendingInfoBean.NewsData && "球场新开张".equals(((TrendingInfoBean.NewsData) item).Content)) {
				shown = (TrendingInfoBean.NewsData) item;
			}
		}
		assertEquals(2, shown.File.size());
		// Reads the post back from the server by its id, to compare the stored content and file
		// list with the feed's.
		Map<String, Object> stored = server.post(shown.ID);
		assertEquals("球场新开张", stored.get("Content"));
		assertEquals(shown.File, stored.get("Files"));
		// the app sends each photo decoded at half size: the server reads their sizes into the addresses
		List<String> sizes = new ArrayList<String>();
		for (String f : shown.File) {
			// Keeps each address from '?' onward, the query holding the width and height the
			// server read.
			sizes.add(f.substring(f.indexOf('?')));
		}
		// Half of 320×240 is 160×120 and half of 640×240 is 320×120; containsAll accepts them in
		// either order.
		assertTrue(sizes.containsAll(Arrays.asList("?width=160&height=120", "?width=320&height=120")));
		// the user's own photos stay as they were
		assertEquals(320, ImageIO.read(gallery.get(0)).getWidth());
		assertEquals(640, ImageIO.read(gallery.get(1)).getWidth());
	}

	@Test
	public void postWithoutPhotosIsRefused() {
		SocialSteps.start();
		SocialSteps.newUser("frank");
		// Built with no intent extras, so the post screen holds no chosen photos.
		PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
		((EditText) post.findViewById(R.id.et_content)).setText("只有文字");
		// The send button is tapped with text only.
		post.findViewById(R.id.ib_right).performClick();
		SocialSteps.idle(1000);
		// The refusal arrives as the post_img_not_null toast, and the screen stays open.
		assertEquals(post.getString(R.string.post_img_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
	}
}
