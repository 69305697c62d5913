/*
 * Shows a summary report of stored practice records and updates course progress. onCreate binds
 * the views, reads the intent extras and sets up the list, then findAll loads every ReportBean on
 * an io thread. calculateData computes totals, averages and one row per full block of ten records,
 * and the main-thread observer writes these into the text views and the adapter. Unless courseID
 * is "-1", the observer also saves the new completion count locally and over HTTP, and unlocks the
 * next course when the target is first reached. Leaving by the back button or ll_back posts a
 * CommonEvent and finishes.
 */
package com.example.kulangxiaoyu.step.ui.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.step.SpacesItemDecoration;
import com.example.kulangxiaoyu.step.adapter.ReportAdapter;
import com.example.kulangxiaoyu.step.bean.ReportBean;
import com.example.kulangxiaoyu.step.bean.ReportDisPlayBean;
import com.example.kulangxiaoyu.step.eventbus.CommonEvent;
import com.example.kulangxiaoyu.step.utils.DisplayUtils;
import com.example.kulangxiaoyu.step.utils.ListUtils;
import com.example.kulangxiaoyu.step.utils.TextStyleUtils;
import com.example.kulangxiaoyu.step.utils.UIUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战报告
 */
public class ReportActivity extends Activity {

	private static final String TAG = ReportActivity.class.getSimpleName();
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.total_time)
	TextView totalTime;
	@BindView(R.id.total_times)
	TextView totalTimes;
	@BindView(R.id.response_time)
	TextView responseTime;
	@BindView(R.id.complete_time)
	TextView completeTime;
	@BindView(R.id.report_list)
	RecyclerView reportList;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.ll_device)
	LinearLayout llDevice;
	String mode;
	private ReportAdapter mReportAdapter;
	/**
	 * Replaced wholesale by the DAO's loadAll result in findAll, so every stored record counts,
	 * not only this session's.
	 */
	private List<ReportBean> mReportBeans = new ArrayList<ReportBean>();
	List<ReportDisPlayBean> reportDisPlayBeanList = new ArrayList<>();
	/**
	 * The three time figures are treated as milliseconds when displayed and are filled by
	 * calculateData before the views read them.
	 */
	int totalCompleteTime;
	int avgCompleteTime;
	int avgResponseTime;
	String courseID;
	String completeNum;
	private int targetNum;
	/**
	 * Block size used to group records into display rows.
	 */
	private int baseNum = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		ButterKnife.bind(this);
		initBundle();
		initView();
		initRecyclerView();
		// Must run after initRecyclerView and ButterKnife.bind, because onNext writes to the bound
		// views and to mReportAdapter.
		findAll();
	}

	private void initBundle() {
		if (getIntent() != null){
			mode = getIntent().getStringExtra("mode");
			courseID = getIntent().getStringExtra("courseID");
			completeNum = getIntent().getStringExtra("completeNum");
			// Defaults to 1 when the extra is absent.
			targetNum = getIntent().getIntExtra("targetNum",1);

		}
	}

	public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onPostCreate(savedInstanceState, persistentState);
	}

	private void findAll() {
		Observable.create(emitter -> {
			mReportBeans = MyApplication.getInstance().getDaoSession().getReportBeanDao().loadAll();
			calculateData();
			// The emitted object carries no data; it only moves control to the main thread, where
			// the fields set by calculateData are read.
			emitter.onNext(new Object());
			emitter.onComplete();
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(Object o) {
				totalTimes.setText(mReportBeans.size() + "");
				// Total splits into seconds and a remainder, e.g. 12345 gives "12s345ms".
				SpannableString totalTimeStr = TextStyleUtils.setTextStyleTwo("s", "ms", totalCompleteTime / 1000 + "s" + totalCompleteTime % 1000 + "ms", 18, UIUtils.getColor(R.color.white));
				//这里可能统计出来的值都是ms的。所以需要判断是否能够换算成s
				SpannableString responseTimeStr;
				if (avgResponseTime >= 1000) {
					responseTimeStr = TextStyleUtils.setTextStyleTwo("s", "ms", avgResponseTime / 1000 + "s" + avgResponseTime % 1000 + "ms", 18, UIUtils.getColor(R.color.white));
				} else {
					// Averages under one second show only milliseconds, e.g. 850 gives "850ms".
					responseTimeStr = TextStyleUtils.setTextSizeStyle("ms", avgResponseTime + "ms", 18);
				}
				SpannableString completeTimeStr;
				if (avgCompleteTime >= 1000) {
					completeTimeStr = TextStyleUtils.setTextStyleTwo("s", "ms", avgCompleteTime / 1000 + "s" + avgCompleteTime % 1000 + "ms", 18, UIUtils.getColor(R.color.white));
				} else {
					completeTimeStr = TextStyleUtils.setTextSizeStyle("ms", avgCompleteTime + "ms", 18);
				}
				totalTime.setText(totalTimeStr);
				responseTime.setText(responseTimeStr);
				completeTime.setText(completeTimeStr);
				Log.e(TAG, "**" + totalCompleteTime + "**" + avgCompleteTime + "**" + avgResponseTime + "**");
				mReportAdapter.setmReportBeanList(reportDisPlayBeanList);
				if (!"-1".equals(courseID)) {
					// Adds the records loaded here to the previously stored count, e.g.
					// completeNum "8" plus 3 records gives 11.
					int num = mReportBeans.size()+Integer.parseInt(completeNum);
					DataBaseUtils.updateData(CourseTempBean.class,"courseIndex",courseID,"completeNum",num + "");

					MyHttpUtils.addCourseInfo(courseID,(mReportBeans.size()+Integer.parseInt(completeNum)) + "","0");
					// Fires only when the stored count was below target and the new count reaches
					// it, so the unlock happens once. With target 10, going from 8 to 11 unlocks;
					// starting from 10 does not.
					if (StringUtils.parseStringToIntegerSafe(completeNum) < targetNum && ((mReportBeans.size()+Integer.parseInt(completeNum)) >= targetNum) ) {
						Log.w("==步伐开启下一课时====","达到目标::完成课时" + courseID);
						int nextCourseIndex = Integer.parseInt(courseID);
						nextCourseIndex++;
						// Clears isLocked on the row whose courseIndex is courseID plus one, e.g.
						// "3" unlocks "4".
						DataBaseUtils.updateData(CourseTempBean.class,"courseIndex",nextCourseIndex + "","isLocked","0");
						PreferencesUtils.putInt(ReportActivity.this,"finishedCourse",Integer.parseInt(courseID));
						// The newly unlocked course is reported with a completion count of "0".
						MyHttpUtils.addCourseInfo((Integer.parseInt(courseID)+1) + "","0","0");
					}
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	//进行数据总的统计
	private void calculateData() {
		totalCompleteTime = ListUtils.getCompleteSum(mReportBeans);
		avgCompleteTime = ListUtils.getAvgCompleteSum(mReportBeans);
		avgResponseTime = ListUtils.getAvgResponseSum(mReportBeans);
		Log.e(TAG, "" + mReportBeans.size() + "&&&&&&&&&" + totalCompleteTime + "**" + avgCompleteTime + "**" + avgResponseTime);
		// Rows are built only when there are more than baseNum records, so exactly 10 records give
		// no rows. Only full blocks of ten are shown. With 25 records groupCount is 2, the rows read
		// "01～10" and "11～20", and records 20 to 24 count only in the totals.
		if (mReportBeans.size() > baseNum) {
			List<Integer> responseSumList = new ArrayList<>();
			List<Integer> responseTIme = new ArrayList<>();
			List<Integer> completeSumList = new ArrayList<>();
			List<Integer> completeTime = new ArrayList<>();
			List<String> sumIndex = new ArrayList<>();
			int groupCount = mReportBeans.size() / baseNum;
			for (int i = 1; i < groupCount + 1; i++) {
				int base = baseNum * i;
				int startNum = base - baseNum;
				for (int j = startNum; j < base; j++) {
					responseTIme.add(mReportBeans.get(j).getResponse_time());
					completeTime.add(mReportBeans.get(j).getComplete_time());
					if (j == (base - 1)) {
						// Only the first group's label is zero-padded; later labels start at base
						// minus 9, e.g. base 30 gives "21～30".
						if (base == 10) {
							sumIndex.add("01～" + base);
						} else {
							sumIndex.add((base - 9) + "～" + base);
						}
					}
				}
				// Sums cover only the ten values of the current group, since the per-record lists
				// are cleared at the end of each pass.
				int responseSum = ListUtils.getIntSum(responseTIme);
				int completeSum = ListUtils.getIntSum(completeTime);
				//到这里结算本组数据的价值耗时之和。并得到index位置。此时可以进行数据插入
				responseSumList.add(responseSum);
				completeSumList.add(completeSum);
				// completeSumList holds a single entry here, so each group adds exactly one
				// ReportDisPlayBean.
				for (int j = 0; j < completeSumList.size(); j++) {
					ReportDisPlayBean reportDisPlayBean = new ReportDisPlayBean();
					reportDisPlayBean.setIndex(sumIndex.get(j));
					reportDisPlayBean.setCompleteTime(completeSumList.get(j));
					reportDisPlayBean.setReposoneTime(responseSumList.get(j));
					reportDisPlayBeanList.add(reportDisPlayBean);
				}
				sumIndex.clear();
				responseSumList.clear();
				completeSumList.clear();
				responseTIme.clear();
				completeTime.clear();
			}
		}
	}

	private void initRecyclerView() {
		// The adapter shares reportDisPlayBeanList with calculateData, so rows appended there
		// belong to the adapter's list.
		mReportAdapter = new ReportAdapter(this, reportDisPlayBeanList);
		reportList.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(this, 15.0f)));
		reportList.setAdapter(mReportAdapter);
		reportList.setLayoutManager(new LinearLayoutManager(this));
	}

	private void initView() {
		tvTitle.setVisibility(View.GONE);
		llDevice.setVisibility(View.GONE);
		ivBack.setBackgroundResource(R.drawable.finish_report);
	}

	@OnClick({R.id.ll_back})
	public void onClick() {
		finished();
	}

	private void finished() {
		// Subscribers on the default EventBus receive the event before the activity closes.
		EventBus.getDefault().post(new CommonEvent<String>("",1,1));
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finished();
	}

}
