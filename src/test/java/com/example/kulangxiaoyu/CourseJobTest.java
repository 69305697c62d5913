package com.example.kulangxiaoyu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.CourseActivity;
import com.example.kulangxiaoyu.activity.newactivity.SwingCheckActivity;
import com.example.kulangxiaoyu.activity.newactivity.TrainingScoreActivity;
import com.example.kulangxiaoyu.beans.NetCourseBean;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.standin.RacketStandIn;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.example.kulangxiaoyu.PracticeSteps.app;
import static com.example.kulangxiaoyu.PracticeSteps.idle;
import static com.example.kulangxiaoyu.PracticeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses and swing exams: a course done before has its swing check in the course list
 * of the "+" menu; ten swings from the racket are matched against the course's model, the score
 * is uploaded and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CourseJobTest {

	@Before
	public void signedIn() {
		PracticeSteps.newUser();
		PracticeSteps.phone();
	}

	@After
	public void appClosed() {
		PracticeSteps.appClosed();
	}

	@Test
	public void tenSwingsGiveAScoreSavedAndListed() {
		// course 1 was done before: RealTimeActivity uploaded its swings on finishing it
		String name = app.getResources().getStringArray(R.array.course_name)[1];
		PracticeSteps.answer(EventBusMark.ADDCOURSEINFO, () -> MyHttpUtils.addCourseInfo("1", "200", "0"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home screen keeps the courses that have a swing model for the check
		waitFor("home loaded the courses", () -> DataBaseUtils.selectAll(SwingCheckBean.class, false).size() == 6);

		main.findViewById(R.id.rv_add).performClick();
		idle(1000);
		PracticeSteps.dialogWith(R.id.tv_action).findViewById(R.id.tv_action).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CourseActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<CourseActivity> coursesController = Robolectric.buildActivity(CourseActivity.class, open).setup();
		CourseActivity courses = coursesController.get();
		RecyclerView list = courses.findViewById(R.id.list_course);
		// the courses with a swing model, the last first
		waitFor("courses listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
		View row = row(list, name);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_check).getVisibility());

		// no racket yet: the row sends to the device screen; once connected it opens the check
		RacketStandIn racket = PracticeSteps.connectRacket(courses, row.findViewById(R.id.rv_root), "A1");
		row.findViewById(R.id.rv_root).performClick();
		idle(1000);
		Intent check = shadowOf(courses).getNextStartedActivity();
		assertEquals(SwingCheckActivity.class.getName(), check.getComponent().getClassName());
		SwingCheckActivity swingCheck = Robolectric.buildActivity(SwingCheckActivity.class, check).setup().get();
		idle(100);

		int[][] clear = SwingShapes.model(1);
		for (int i = 1; i <= 10; i++) {
			racket.checkSwing(clear, 150 + i, 2500, 900);
			SwingShapes.counted(swingCheck, i);
		}
		idle(200);
		Intent result = shadowOf(swingCheck).getNextStartedActivity();
		assertEquals(TrainingScoreActivity.class.getName(), result.getComponent().getClassName());
		int score = result.getIntExtra("AVG_FRACTION", -1);
		assertTrue("the model's own swing scores high: " + score, score >= 95 && score <= 100);
		assertEquals(155, result.getIntExtra("AVG_SPEED", 0));
		TrainingScoreActivity report = Robolectric.buildActivity(TrainingScoreActivity.class, result).setup().get();
		assertEquals(String.valueOf(score), text(report.getWindow().getDecorView(), R.id.avg_fraction));

		// the pass raises the course's score on the server, and the course list shows it
		waitFor("exam saved", () -> serverScore(1) == score);
		coursesController.pause().resume();
		// the list reloads on resume: its rows come back once the courses are read again
		waitFor("score listed", () -> {
			View listed = shown(list, name);
			return listed != null && listed.findViewById(R.id.ll_score).getVisibility() == View.VISIBLE;
		});
		assertEquals(String.valueOf(score), text(row(list, name), R.id.tv_score));
	}

	/** The row of a course, scrolled to. */
	static View row(RecyclerView list, String course) {
		View row = shown(list, course);
		assertNotNull("no row for " + course, row);
		return row;
	}

	/** The row of a course, scrolled to, or null while the list has none for it. */
	private static View shown(RecyclerView list, String course) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			idle(50);
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
			if (holder != null && course.equals(text(holder.itemView, R.id.tv_course_title))) {
				return holder.itemView;
			}
		}
		return null;
	}

	/** The best score the server holds for a course, as the course list reads it (ClassNo = index + 1). */
	static int serverScore(int courseIndex) {
		String answer = PracticeSteps.answer(EventBusMark.GETCOURSEINFONEW, MyHttpUtils::getCourseInfoNew);
		NetCourseBean courses = new Gson().fromJson(answer, NetCourseBean.class);
		for (NetCourseBean.Course course : courses.errDesc) {
			if (String.valueOf(courseIndex + 1).equals(course.ClassNo)) {
				return Integer.parseInt(course.Score);
			}
		}
		return -1;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
