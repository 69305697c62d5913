package com.example.kulangxiaoyu;

import android.app.Activity;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.ModelBean;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import java.io.InputStream;

import static com.example.kulangxiaoyu.PracticeSteps.app;
import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static org.junit.Assert.assertTrue;

/**
 * Swings for the racket's swing check (RacketStandIn.checkSwing): samples {q0, q1, q2, q3, az},
 * the orientation in hundredths and the z acceleration, made from the racket axis directions a
 * swing should pass through.
 */
final class SwingShapes {
	private SwingShapes() {
	}

	/** The swing a course's model describes (raw/newmodel_N: the axis direction times 98 per sample). */
	static int[][] model(int course) {
		ModelBean model = load("newmodel_" + course);
		int[][] samples = new int[model.getVx().size()][];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = sample(model.getVx().get(i), model.getVy().get(i), model.getVz().get(i));
		}
		return samples;
	}

	/** The same swing with the racket turned over: every direction reversed. */
	static int[][] turnedOver(int course) {
		ModelBean model = load("newmodel_" + course);
		int[][] samples = new int[model.getVx().size()][];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = sample(-model.getVx().get(i), -model.getVy().get(i), -model.getVz().get(i));
		}
		return samples;
	}

	/**
	 * The orientation whose z axis points along (x, y, z): q3 = 0, q0 = sqrt((1 + z) / 2),
	 * q1 = y / 2q0, q2 = -x / 2q0; the acceleration is positive (a forehand).
	 */
	static int[] sample(double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		x /= length;
		y /= length;
		z /= length;
		double q0 = Math.sqrt(Math.max(1e-4, (1 + z) / 2));
		return new int[]{(int) Math.round(q0 * 100), (int) Math.round(y / (2 * q0) * 100),
				(int) Math.round(-x / (2 * q0) * 100), 0, 1000};
	}

	private static ModelBean load(String name) {
		InputStream in = app.getResources().openRawResource(app.getResources().getIdentifier(name, "raw", app.getPackageName()));
		return new Gson().fromJson(FileUtils.readTextFromSDcard(in), ModelBean.class);
	}

	/**
	 * Waits until the check screen counted the n-th swing, then gives its matching (an AsyncTask)
	 * time to finish before anything else runs on the main looper.
	 */
	static void counted(Activity check, int n) {
		TextView count = check.findViewById(R.id.tv_count_num);
		long end = System.currentTimeMillis() + 10000;
		while (!(n + "/10").equals(count.getText().toString())) {
			assertTrue("swing " + n + " counted", System.currentTimeMillis() < end);
			idle(1);
		}
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
