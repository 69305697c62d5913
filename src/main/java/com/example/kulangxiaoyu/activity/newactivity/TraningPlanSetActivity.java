/*
 * Shows the user's saved training plan, and lets them cancel it or open the detail screen to edit
 * it. Each time the screen resumes, it registers for EventBus events and requests the saved plan
 * from the server. Results come back through onEventMainThread and are sorted by EventBusMark type
 * and what. A successful plan fetch fills the weekday label, writes each class date into the local
 * database, stores weekNum and startTime, and unlocks the plan row; PlanSetDetailActivity then
 * receives those values. A successful cancel clears the stored plan flag and closes the screen.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.example.kulangxiaoyu.beans.GetPlanSetedFromServer;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.SlideSwitch;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TraningPlanSetActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

	private LinearLayout cancel;
	private ImageButton ib_backarrow;
	private RelativeLayout planSet;
	private SlideSwitch slideSwitch;
	private TextView my_week;
	private int classNum;
	private String TrainID;
 	private String planID;
	private long startTime;
	private Context mContext;
	private GetPlanSetedFromServer mBeans;
	/**
	 * Collects the localized weekday names, each followed by a space. onResume resets it so that a
	 * fresh fetch does not add to the old text.
	 */
	private String weekString = "";
	private int weekNum;
	/**
	 * Stays false until a plan response has been parsed, so the plan row opens the detail screen
	 * only after weekNum and startTime hold server values.
	 */
	private boolean canClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traning_plan_set);
		mContext = this;
		// 设置状态栏透明
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		Intent intent = getIntent();
		if (intent != null) {
			TrainID = intent.getStringExtra("TrainID");
			classNum = intent.getIntExtra("classNum", 1);
			planID = intent.getStringExtra("planID");
		}
		initView();
		// A network type of 0 is treated as offline; the screen still opens, but a warning toast
		// is shown.
		if (Utils.getNetworkType() == 0) {

			Toast.makeText(getApplicationContext(),
					getString(R.string.training_detail_text8),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initData() {
		MyHttpUtils.getPlanFinishState();
	}

	
	@Override
	protected void onResume() {
		// Shows the last saved weekday text from preferences at once, while fresh server data
		// loads.
		my_week.setText(PreferencesUtils.getString(getApplicationContext(), "MYWEEKSET"));
		// Registering here and unregistering in onPause means events arrive only while the screen
		// is in front. Registration comes before initData so the response cannot arrive before the
		// subscriber exists.
		EventBus.getDefault().register(this);
		weekString = "";
		initData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	private void initView() {
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		planSet = (RelativeLayout) findViewById(R.id.planset);
		cancel = (LinearLayout) findViewById(R.id.cancel);
		slideSwitch = (SlideSwitch) findViewById(R.id.slideSwitch);
		my_week = (TextView) findViewById(R.id.my_week);
		slideSwitch.setOnCheckedChangeListener(this);

		planSet.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ib_backarrow.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// The cancel request goes out only when a network is available; its result comes back
			// as a CANCELPLAN event.
			if (Utils.getNetworkType() == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.onerror), Toast.LENGTH_SHORT).show();
			}else {
				MyHttpUtils.cancelPlan();
			}
			break;
		case R.id.planset:
			// Before plan data has loaded, tapping the row shows the same toast as the offline
			// warning instead of opening the detail screen.
			if (canClick) {
				LogUtil.LogE("farley0608", "HAVAPLAN=" + PreferencesUtils.getBoolean(getApplicationContext(), "HAVAPLAN", false));
				Intent intent = new Intent(this, PlanSetDetailActivity.class);
				intent.putExtra("TrainID", TrainID);
				intent.putExtra("UPDATE", Long.toString(startTime));
				intent.putExtra("planID", planID);
				intent.putExtra("weekNum", weekNum);
				startActivity(intent);
			}else {
				Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_backarrow:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理接收到的eventbus
	 * 
	 * @param mark
	 */
	public void onEventMainThread(EventBusMark mark) {
		Gson gson = new Gson();
		// For both event types, what -1 is ignored, 0 shows an error toast built from msg, and 1
		// is success.
		if (mark.type == EventBusMark.CANCELPLAN) {
			switch (mark.what) {
			case -1:
				break;
			case 0:
				ErrorCodeHelper.toastError(mark.msg);
				break;
			case 1:
				Toast.makeText(getApplicationContext(), getString(R.string.training_plan_set_text2), Toast.LENGTH_SHORT).show();
				PreferencesUtils.putBoolean(getApplicationContext(), "HAVAPLAN", false);
				my_week.setText("");
				finish();
				break;
			default:
				break;
			}
		}
		if (mark.type == EventBusMark.GETPLANSETED) {
			switch (mark.what) {
			case -1:
				break;
			case 0:
				ErrorCodeHelper.toastError(mark.msg);
				break;
			case 1:
				// On success, msg carries the JSON body that Gson maps onto
				// GetPlanSetedFromServer.
				mBeans = gson.fromJson(mark.msg, GetPlanSetedFromServer.class);
				// Local class rows for this TrainID; the server's class dates are matched to them
				// by index below.
				List<ClassesListData> list = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class, TrainID);
				if (mBeans != null) {
					// week is a comma-separated list of digits 1 to 7, read as Monday to Sunday.
					// For example, "1,3,5" gives weekNum 3 and the text Mon Wed Fri, with a
					// trailing space. An unknown token adds only a space.
					String[] weekDay = mBeans.getErrdesc().getWeek().split(",");
					weekNum = weekDay.length;
					for (int i = 0; i < weekDay.length; i++) {
						String day = "";
						switch (weekDay[i]) {
						case "1":
							day = mContext.getString(R.string.mon);
							break;
						case "2":
							day = mContext.getString(R.string.tues);
							break;
						case "3":
							day = mContext.getString(R.string.wind);
							break;
						case "4":
							day = mContext.getString(R.string.thuse);
							break;
						case "5":
							day = mContext.getString(R.string.fir);
							break;
						case "6":
							day = mContext.getString(R.string.statur);
							break;
						case "7":
							day = mContext.getString(R.string.sun);
							break;
						default:
							break;
						}
						weekString = weekString + day + " ";
					}
					my_week.setText(weekString);
					// Date i from the server is written to the class at index i of the local list,
					// so the server's date order must match the local list order.
					String[] classDate = mBeans.getErrdesc().getClassDate().split(",");
					for (int i = 0; i < classDate.length; i++) {
						ClassesListData classTmp = new ClassesListData();
						classTmp.setClassDate(classDate[i]);
						DataBaseUtils.updataTrainDetailClass(classTmp, list.get(i).getClassID() ,TrainID);
					}
					canClick = true;
					// Adds 86400, the number of seconds in a day. For example, an updateTime of
					// "1000" gives a startTime of 87400. A value that is not numeric makes
					// parseLong throw NumberFormatException.
					startTime = Long.parseLong(mBeans.getErrdesc().getUpdateTime()) + 24 * 60 * 60;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
}
