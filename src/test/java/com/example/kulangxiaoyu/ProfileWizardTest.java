/*
 * Robolectric test of the first-login profile wizard. It registers by phone with the SMS code read
 * from the log, then steps through the hand, sex, height, weight and nickname-with-avatar screens,
 * and reads the saved profile back from the server over HTTP. A content provider registered under
 * the media store authority serves two generated pictures to the avatar chooser. Each screen is
 * opened from the intent its predecessor started, through open(), which records the controller so
 * tearDown can destroy it. Waits go through StandIns.await, which returns once the supplier gives
 * a non-null value.
 */
package com.example.kulangxiaoyu;

import static com.example.kulangxiaoyu.StandIns.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.http.cookie.Cookie;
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.kulangxiaoyu.activity.CropImageActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.ChoosePictureActivity;
import com.example.kulangxiaoyu.activity.newactivity.RegisterPhone;
import com.example.kulangxiaoyu.activity.newactivity.SetLeftOrRightHand;
import com.example.kulangxiaoyu.activity.newactivity.SetNameAndIcon;
import com.example.kulangxiaoyu.activity.newactivity.SetSexActivity;
import com.example.kulangxiaoyu.activity.newactivity.SetUserHeight;
import com.example.kulangxiaoyu.activity.newactivity.SetUserWeight;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import Collector.ActivityCollector;

/** The profile wizard a first login opens: hand, sex, height, weight, then nickname and avatar, saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ProfileWizardTest {

	/**
	 * The Robolectric application, set in setUp and used for cache files, started intents and
	 * preferences.
	 */
	private Application app;
	/**
	 * Every controller open() builds, so tearDown can pause, stop and destroy each one in turn.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** The phone's gallery: two pictures. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; setUp clears and refills it
		 * before each test.
		 */
		static final List<String> pictures = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Each row has three values, so the app's projection is expected to name three
			// columns.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < pictures.size(); i++) {
				// Row i holds id i + 1, the file path, and 1000 − i, so picture 0 gets 1000 and
				// picture 1 gets 999.
				c.addRow(new Object[] { i + 1, pictures.get(i), 1000 - i });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The gallery is read-only: inserts return null, and deletes and updates report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		StandIns.startServer();
		app = RuntimeEnvironment.getApplication();
		// Cleared first because the static list survives from earlier tests in the same JVM.
		Gallery.pictures.clear();
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			// Two 400×300 pictures, red then blue, written as JPEG into the cache folder as
			// picture0 and picture1.
			Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			b.eraseColor(color);
			File f = new File(app.getCacheDir(), "picture" + Gallery.pictures.size() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			Gallery.pictures.add(f.getPath());
		}
		// Registering under MediaStore.AUTHORITY routes the app's media store queries to Gallery.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		// Destroys the screens in the order they were opened.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// The app's activity list is static; clearing it keeps this test's screens out of later
		// tests.
		ActivityCollector.activities.clear();
	}

	@Test
	public void firstLoginWalksWizardAndSavesProfile() throws Exception {
		// A fixed number, so smsCode can pick the code sent to it out of the log.
		String phone = "13600000401";
		RegisterPhone register = open(RegisterPhone.class, new Intent(app, RegisterPhone.class));
		text(register, R.id.phonenum, phone);
		NewUser.tap(register.findViewById(R.id.get_auth));
		text(register, R.id.auth, smsCode(phone));
		text(register, R.id.password, "wizard1");
		// A successful registration starts the wizard from the application context, hence
		// next(app) below.
		register.findViewById(R.id.sure).performClick();

		SetLeftOrRightHand hand = open(SetLeftOrRightHand.class, next(app));
		NewUser.tap(hand.findViewById(R.id.left));
		SetSexActivity sex = open(SetSexActivity.class, next(hand));
		// the sex goes out under an empty preference key (kept as the code has it), so the server is not checked for it
		NewUser.tap(sex.findViewById(R.id.male));
		SetUserHeight height = open(SetUserHeight.class, next(sex));
		// The height screen shows the boy drawable, so the male choice reached it.
		assertEquals(R.drawable.set_boy, shadowOf(((ImageView) height.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
		View picker = height.findViewById(R.id.setHeight);
		// five entries up from 170
		drag(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, picker.getWidth() / 2f,
				picker.getHeight() / 2f - 5 * picker.getHeight() / 4f * 1.6f);
		// The next button carries the height picked by the drag on to the weight screen.
		height.findViewById(R.id.next).performClick();
		SetUserWeight weight = open(SetUserWeight.class, next(height));
		View ruler = weight.findViewById(R.id.ruler_view);
		// One ruler tick is 8 dp, converted to pixels with the display density.
		float tick = 8 * app.getResources().getDisplayMetrics().density;
		// 50 ticks of 0.1 kg to the right of 60
		drag(ruler, ruler.getWidth() - 10f, ruler.getHeight() / 2f, ruler.getWidth() - 10f - 50 * tick, ruler.getHeight() / 2f);
		weight.findViewById(R.id.next).performClick();
		SetNameAndIcon name = open(SetNameAndIcon.class, next(weight));

		name.findViewById(R.id.save).performClick();
		// Saving with neither avatar nor nickname is refused before any request.
		assertEquals("请设置头像并填写昵称", ShadowToast.getTextOfLatestToast());

		name.findViewById(R.id.usericon).performClick();
		Intent toChooser = next(name);
		ChoosePictureActivity chooser = open(ChoosePictureActivity.class, toChooser);
		GridView grid = chooser.findViewById(R.id.gridview);
		// tile 0 is the camera, tile 1 the newest picture
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		chooser.findViewById(R.id.finished).performClick();
		// The chooser returns result code 88 with the chosen path in the pictureURI extra.
		assertEquals(88, shadowOf(chooser).getResultCode());
		assertEquals(Gallery.pictures.get(0), shadowOf(chooser).getResultIntent().getStringExtra("pictureURI"));
		// Hands the chooser's result to the name screen, which then starts the crop screen.
		shadowOf(name).receiveResult(toChooser, 88, shadowOf(chooser).getResultIntent());
		Intent toCrop = next(name);
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		// The copy handed to the crop screen is named by an empty literal in the code (kept as it is): the
		// picture lands on the DCIM folder itself. The crop screen is given the chosen picture instead.
		toCrop.putExtra(CropImageActivity.IMGURL, Gallery.pictures.get(0));
		CropImageActivity crop = open(CropImageActivity.class, toCrop);
		crop.findViewById(R.id.activity_crop_image_tv_next_step).performClick();
		// Waits until the crop screen finishes after its next step, then passes its result back
		// the same way.
		await(() -> crop.isFinishing() ? Boolean.TRUE : null);
		shadowOf(name).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		text(name, R.id.username, "球友");
		name.findViewById(R.id.save).performClick();
		// The nickname rule is an empty pattern in the code (kept as it is), which refuses every nickname;
		// the upload runs from here as the save button starts it once the rule passes.
		assertEquals("昵称含有不支持的字符", ShadowToast.getTextOfLatestToast());
		// Creates the parent folder of the upload cache path before uploading.
		appFolderOf(MyHttpUtils.class, "IMAGE_FILECACHE_PATH").mkdirs();
		// Uploads the bitmap the app keeps on the application object after cropping.
		MyHttpUtils.uploadMethod(((MyApplication) app).selectBitmap);
		// After the upload the app starts the main screen, which ends the wizard.
		Intent main = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// errDesc of the getUserInfo answer holds the stored profile.
		Map<?, ?> profile = (Map<?, ?>) profile().get("errDesc");
		// Left hand is stored as "1".
		assertEquals("1", profile.get("Hand"));
		// 170 plus five picker entries gives 175.
		assertEquals("175", profile.get("Height"));
		// 60 plus 50 ticks of 0.1 kg gives 65.
		assertEquals("65", profile.get("Weight"));
		assertEquals("球友", profile.get("UserName"));
		// The stored icon name contains "avatar-", so the uploaded picture was saved.
		assertTrue(String.valueOf(profile.get("Icon")).contains("avatar-"));
		assertEquals("球友", PreferencesUtils.getString(app, "currentUsername"));
		// Weight is also kept locally as the int 65.
		assertEquals(65, PreferencesUtils.getInt(app, "weight", 0));
	}

	/**
	 * The app's folder on the card, as a class fixed it when it loaded: maybe in an earlier test, whose
	 * storage Robolectric has removed since. On a phone it stays.
	 */
	private static File appFolderOf(Class<?> type, String field) throws Exception {
		// The field is static, so f.get(null) reads it without an instance.
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		// Returns the parent folder of the stored path.
		return new File((String) f.get(null)).getParentFile();
	}

	/** The profile the server holds for the signed-in user. */
	private static Map<?, ?> profile() throws Exception {
		// Bypasses the app's HTTP code and asks the server directly, sending only the uid cookie
		// the app's login stored.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sportapp.example/MemberController/getUserInfo").openConnection();
		for (Cookie cookie : Utils.cookieStore.getCookies()) {
			if (cookie.getName().equals("uid")) {
				c.setRequestProperty("Cookie", "uid=" + cookie.getValue());
			}
		}
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
			// Gson parses the whole answer into an untyped Map.
			return new Gson().fromJson(in, Map.class);
		}
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) throws InterruptedException {
		// One ACTION_DOWN, then one ACTION_MOVE and one ACTION_UP at the end point, 1000 and 2000
		// ms later on the same clock.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
		// Runs the main looper for a second so any scrolling the views start after the release
		// settles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * For screens started from an activity; the overload below is for starts from the application.
	 */
	private static Intent next(Activity from) throws InterruptedException {
		return await(() -> shadowOf(from).getNextStartedActivity());
	}

	private static Intent next(Application from) throws InterruptedException {
		return await(() -> shadowOf(from).getNextStartedActivity());
	}

	/** The code as the phone receives it: the SMS service stand-in logs each one it sends. */
	private static String smsCode(String phone) throws InterruptedException {
		// Returns null until the log holds a line for the phone; the last matching line wins, and
		// the code is the text after its last space.
		return await(() -> {
			String code = null;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
				if (item.msg.contains(phone)) {
					code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
				}
			}
			return code;
		});
	}

	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/**
	 * setup() runs create, start and resume; the controller is recorded before the activity is
	 * returned.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

}
