package com.example.kulangxiaoyu;

import android.app.Dialog;
import android.content.Intent;

import com.example.kulangxiaoyu.activity.newactivity.ActionSettingActivity;
import com.example.kulangxiaoyu.activity.newactivity.SwingCheckActivity;
import com.example.kulangxiaoyu.activity.newactivity.TrainingScoreActivity;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.views.CourseFailedPopu;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.example.kulangxiaoyu.PracticeSteps.app;
import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swing check's matching rule: each swing's samples are matched with the course model
 * (dynamic time warping of the racket axis), 100 for the same path down to 0; a swing too short
 * to reach the model's end scores 0; the exam's score weighs each swing half as much as the next,
 * and an exam under 60 fails without unlocking the next course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SwingScoreRuleTest {
	private RacketStandIn racket;
	private SwingCheckActivity check;

	@Before
	public void checkOfCourseOne() {
		PracticeSteps.newUser();
		PracticeSteps.phone();
		racket = PracticeSteps.connectRacket(Robolectric.buildActivity(ActionSettingActivity.class).setup().get());
		// the intent the course list sends for course 1
		Intent open = new Intent(app, SwingCheckActivity.class).putExtra("courseIndex", "1").putExtra("typeID", "8")
				.putExtra("mould", "newmodel_1").putExtra("courseName", app.getResources().getStringArray(R.array.course_name)[1])
				.putExtra("completeNum", "200");
		check = Robolectric.buildActivity(SwingCheckActivity.class, open).setup().get();
		idle(100);
	}

	@After
	public void appClosed() {
		PracticeSteps.appClosed();
	}

	@Test
	public void eachSwingIsMatchedWithTheModel() {
		int[][] model = SwingShapes.model(1);
		int[][] turnedOver = SwingShapes.turnedOver(1);
		int[][] longTurnedOver = Arrays.copyOf(turnedOver, 40);
		System.arraycopy(turnedOver, 0, longTurnedOver, 20, 20);
		int[][] tooShort = Arrays.copyOf(model, 5);
		int[][][] swings = {model, longTurnedOver, tooShort, model, model, model, model, model, model, model};
		float[] scores = exam(swings).getFloatArrayExtra("FRACTION_LIST");
		assertTrue("the model's path: " + scores[0], scores[0] >= 95);
		assertTrue("turned over all along: " + scores[1], scores[1] < 60);
		assertEquals(0f, scores[2], 0f);
	}

	@Test
	public void theScoreIsTheMeanOfTheSwingsAndAFailedExamUnlocksNothing() {
		int[][] model = SwingShapes.model(1);
		int[][] tooShort = Arrays.copyOf(model, 5);
		Intent result = exam(new int[][][]{model, model, model, model, tooShort, tooShort, tooShort, tooShort, tooShort, tooShort});
		float[] scores = result.getFloatArrayExtra("FRACTION_LIST");
		for (int i = 0; i < 4; i++) {
			assertTrue(scores[i] >= 95);
		}
		// four good swings of ten: the score is the mean of all ten
		float sum = 0;
		for (float f : scores) {
			sum += f;
		}
		assertEquals((int) (sum / 10), result.getIntExtra("AVG_FRACTION", -1));

		PracticeSteps.answer(70, () -> Robolectric.buildActivity(TrainingScoreActivity.class, result).setup());
		boolean failedShown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			failedShown |= dialog instanceof CourseFailedPopu && dialog.isShowing();
		}
		assertTrue("the failed popup", failedShown);
		// the exam is saved, but gives course 1 no score and unlocks nothing
		assertEquals(-1, CourseJobTest.serverScore(1));
		assertEquals(-1, CourseJobTest.serverScore(2));
	}

	/** Ten swings in the check; the report it opens. */
	private Intent exam(int[][][] swings) {
		for (int i = 0; i < swings.length; i++) {
			racket.checkSwing(swings[i], 150, 2500, 900);
			SwingShapes.counted(check, i + 1);
		}
		idle(200);
		Intent result = shadowOf(check).getNextStartedActivity();
		assertEquals(TrainingScoreActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}
}
