/*
 * Smoke-runs the app's launch path under Robolectric and dumps what the first screen shows, as
 * text and as an image. The launcher activity is looked up from the package manager at run time,
 * built through setup, and given five simulated seconds of main-looper work. The test then walks
 * the decor view for visible texts and renders it into a bitmap.
 */
package com.example.kulangxiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: MyApplication, then the launcher activity that the
 * manifest names, with the server stand-in running. Prints the screen's visible texts and writes
 * target/start.png. Run with: mvn test -Dtest=AppStart (the normal test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before any activity is built, so requests sent during launch have a server to
		// reach.
		StandIns.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		// asSubclass throws if the launcher class is not an Activity, which fails the test at this
		// point.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs every task due within five seconds on the simulated clock, so delayed work posted
		// at launch has happened before the screen is read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("screen texts:" + texts);
		// Measured and laid out explicitly at 1080 by 1920 px. At xhdpi (density 2) the configured
		// 360 by 640 dp screen is only 720 by 1280 px, so the image shows a layout redone at this
		// larger size.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first in child order; a view that is not shown prunes its whole subtree. Empty texts
	 * are skipped, and buttons and edit fields count as TextViews.
	 */
	static void collectTexts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
