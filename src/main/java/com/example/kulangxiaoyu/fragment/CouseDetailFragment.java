/*
 * Shows one week of training history, picked by a page index given at creation. getInstance stores
 * the index in the arguments and onCreate reads it. onCreateView then finds the views, reads the
 * full history and the week keys from the host activity's Intent, keeps the records whose week
 * matches that index, and hands them to CourseWeekDataHelp to fill the labels and the
 * BarchartWeekCourse. Taps on the chart select one bar and horizontal flings shift it; both reach
 * the fragment through the chart's touch listener and a GestureDetector.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.kulangxiaoyu.activity.CourseWeekDataHelp;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.views.BarchartWeekCourse;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class CouseDetailFragment extends Fragment implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	private List<String> weekList = new ArrayList<String>();
	private List<CourseInfoBean.info.History> mlist = new ArrayList<CourseInfoBean.info.History>(); 

	/**
	 * Holds the most recently created instance; each getInstance call overwrites it.
	 */
	private static CouseDetailFragment couseDetailFragment = null;
	private static final String POSITION = "pos";
	private int position;
	private TextView tv_course_battingtimes; // 训练次数
	private TextView tv_active_time_total; // 主动用时
	private TextView tv_course_speed;// 平动速度
	private TextView tv_course_km;// 距离
	private TextView tv_course_detail_plan_total; // 引导总用时
	private BarchartWeekCourse barchartWeekCourse;
	private Typeface typeface;

	private static final int FLING_MIN_DISTANCE = 50;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 0;// 移动最小速度

	private View mView;

	/**
	 * One flag per bar, seven in all: 1 marks the selected bar and the whole array goes to the
	 * chart's changeState.
	 */
	private int[] isVisible = new int[] { 0, 0, 0, 0, 0, 0, 0 };
	GestureDetector mGestureDetector;
	List<CourseInfoBean.info.History> thisWeekList = new ArrayList<CourseInfoBean.info.History>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, position stays 0, which selects the first week key.
			position = bundle.getInt(POSITION, 0);
		}
	}

	public static CouseDetailFragment getInstance(int position) {
		couseDetailFragment = new CouseDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POSITION, position);
		couseDetailFragment.setArguments(bundle);
		return couseDetailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept when the fragment's view is recreated. A reused view is first detached
		// from its old parent, because a View can have only one parent and adding it again would
		// throw. initView and getIntentData still run each time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_course_detail, container,
					false);
		}else if (mView != null) {
			ViewGroup group = (ViewGroup) mView.getParent();
			if (group != null)
				group.removeView(mView);
		}
		initView();
		getIntentData();
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Emptying thisWeekList here stops the next onCreateView from appending the same week's
		// records a second time.
		if(thisWeekList!=null){
			thisWeekList.clear();
		}
	}

	private void getIntentData() {
		Intent intent = getActivity().getIntent();
		// Both extras come from the host activity's Intent, not from the arguments; if either is
		// null, no records are matched.
		mlist = (List<CourseInfoBean.info.History>) intent.getSerializableExtra("history");
		weekList = intent.getStringArrayListExtra("weekList");

		weekData();
	}

	private void weekData() {
		if (weekList != null && mlist != null) {
			// position must be a valid index into weekList, or get throws.
			String dateS = weekList.get(position);
			
			for (int i = 0; i < mlist.size(); i++) {
				
				String currentWeek;

				// The key is built as "YearWeek,Year": a YearWeek of 12 with a Year of Y gives
				// "12,Y", and it must equal the weekList entry exactly.
				currentWeek = mlist.get(i).YearWeek + "," + mlist.get(i).Year;
				if (weekList.get(position).contentEquals(currentWeek)) {
					thisWeekList.add(mlist.get(i));

				}
			}

		}
		// An empty list is still bound when nothing matched or the extras were missing.
		if (thisWeekList != null) {
			bindDataToView(thisWeekList);
		}
	}

	private void bindDataToView(List<CourseInfoBean.info.History> list) {
		CourseWeekDataHelp.weekDataHelp(list, tv_course_battingtimes,
				barchartWeekCourse, tv_active_time_total, tv_course_speed,
				tv_course_km, tv_course_detail_plan_total);
	}

	private void initView() {
		// The font is loaded from the assets again on every view creation.
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"AkzidenzGrotesk-MediumCond.otf");
		barchartWeekCourse = (BarchartWeekCourse) mView.findViewById(R.id.bwc_course_detail_chart);
		tv_active_time_total = (TextView) mView.findViewById(R.id.tv_course_time_total);
		tv_course_speed = (TextView) mView.findViewById(R.id.tv_course_speed);
		tv_course_km = (TextView) mView.findViewById(R.id.tv_course_km);
		tv_course_battingtimes = (TextView) mView.findViewById(R.id.tv_course_battingtimes);
		tv_course_detail_plan_total = (TextView) mView.findViewById(R.id.tv_course_detail_plan_total);
		tv_active_time_total.setTypeface(typeface);
		tv_course_speed.setTypeface(typeface);
		tv_course_km.setTypeface(typeface);
		tv_course_battingtimes.setTypeface(typeface);
		tv_course_detail_plan_total.setTypeface(typeface);

		initEvents();
	}

	private void initEvents() {
		mGestureDetector = new GestureDetector(this);
		barchartWeekCourse.setOnTouchListener(this);
		// Because the chart is long-clickable, its own onTouchEvent consumes ACTION_DOWN even when
		// the detector returns false, so later MOVE and UP events keep arriving and taps and
		// flings can still be detected.
		barchartWeekCourse.setLongClickable(true);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Adds the chart's scroll offset so the touch lands in the chart's bar coordinates: an
		// offx of -2 with a width/2 of 50 adds |-2·50| = 100, so a tap at x 30 is tested as x 130.
		int x = (int) e.getX()+ Math.abs((barchartWeekCourse.offx*(barchartWeekCourse.width/2)));
		int y = (int) e.getY();
		if (barchartWeekCourse.Rect_left != null && barchartWeekCourse.Rect_left.length > 0) {
			for (int i = 0; i < barchartWeekCourse.Rect_left.length; i++) {
				int left = barchartWeekCourse.Rect_left[i];
				int right = barchartWeekCourse.Rect_right[i];
				int top = barchartWeekCourse.Rect_top[i];
				int bottom = barchartWeekCourse.Rect_bottom[i];
				// The strict comparisons exclude bar edges. The first bar hit becomes the only
				// flagged bar, and a tap that hits no bar leaves the current selection unchanged.
				if (x > left && x < right && y > top  && y < bottom) {
					isVisible[i] = 1;

					for (int j = 0; j < isVisible.length; j++) {
						if (i != j) {
							isVisible[j] = 0;
						}
					}
					barchartWeekCourse.changeState(isVisible);
					break;
				}
			}
			// The tap is never reported as consumed, whether or not a bar was hit.
			return false;
		}
		return false;	
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal drag of more than 50 pixels counts: going from e1 x 300 to e2 x 220 is 80
		// to the left and calls reduceOffx. With a minimum speed of 0, any non-zero horizontal
		// velocity passes.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // Fling left
			barchartWeekCourse.reduceOffx();
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // Fling right
        	barchartWeekCourse.addOffx();
        }
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return mGestureDetector.onTouchEvent(event);

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
}
