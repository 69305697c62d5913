/*
 * Shows a weekly training-time plan as a dialog-like panel. A seek bar picks 2 to 20 hours, and a
 * bar chart splits that total into per-session bars. onCreate records today's date and weekday.
 * onResume then slides the panel in and, through the handler, shows a loading popup and fetches
 * the saved plan from the server. If the plan was created this week it is shown read-only;
 * otherwise the user can pick a new total, which setWeekTarget posts back. planTime, year and week
 * are shared by the fetch callback, setView, the seek bar callbacks and onWindowFocusChanged, so
 * setView has to run after the fetch has filled them.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.views.ShadowChartView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainSplanActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private Button btn_confirm;
	private Button btn_concel;
	private TextView tv_mon;
	private TextView tv_tues;
	private TextView tv_wind;
	private TextView tv_thuse;
	private TextView tv_fir;
	private TextView tv_statur;
	private TextView tv_sun;
	private TextView tv_time_range;
	private TextView tv_progress;
	private TextView tv_time;
	private TextView tv_level;
	private TextView tv_times;
	private FrameLayout fl_root;
	private ImageView iv_close;
	private SeekBar seekBar;
	private ShadowChartView mChart;
	private ArrayList<Float> dataList;// 柱形图数据
	/**
	 * Weekly target in whole hours as read from the server. It stays 0 when no plan is returned,
	 * and only a non-zero value is written to the time label and preferences.
	 */
	private int duration = 0;
	private int nowYear;// 当前年
	private int nowWeek;// 当前周
	private int nowMonth;// 当前月
	private int nowDay;// 当前日
	private String day;
	private String month;
	/**
	 * Year of the saved plan. It stays 0 until a plan is parsed, which keeps every current-week
	 * check (nowYear == year && nowWeek == week) false.
	 */
	private int year = 0;
	private int saveWeek = 1;// 保存计划那天是周几
	/**
	 * Compared against nowWeek from Calendar.WEEK_OF_YEAR. The server's Week value is overwritten
	 * by TimeUtils.getWeekInYear of the CreateTime date.
	 */
	private int week = 0;// 计划时相对应年的周在又在年里面的第几周
	/**
	 * Selected hours minus the 2-hour floor. Seek bar progress is planTime * 60 minutes, and the
	 * shown and posted total is planTime + 2; e.g. a saved Duration of 6 gives planTime 4 and
	 * progress 240.
	 */
	private int planTime;// 设置时间
	private final static String TAG = "TrainSplanActivity";
	private RelativeLayout rl_root;
	private PopupWindow lpopupWindow;// 加载显示
	private LoadingView loadingView;
	private Context mContext;
	/**
	 * Weekday number from TimeUtils.getWeek. Values below 6 are treated as Monday to Friday, and
	 * from THURSDAY on a new plan gets the fixed chart and is posted without confirmation.
	 */
	private int currentWeek;// 今天是周几
	private int monthOfSun;// 保存周日的月份
	private int dayOfSun;// 保存周日的日
	/**
	 * Set once the user drags the bar; after that onWindowFocusChanged stops resetting the
	 * progress.
	 */
	private boolean progressPicked;// 用户已移动滑动条
	private static final int THURSDAY = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);
		mContext = TrainSplanActivity.this;
		dataList = new ArrayList<Float>();
		// 先获取一些初始数据
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// WEEK_OF_YEAR depends on the default locale's first day of week, while the plan's week
		// comes from TimeUtils.getWeekInYear; the current-week branch is only taken when both give
		// the same number.
		nowWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		nowYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to get 1..12 for the labels and for
		// TimeUtils.
		nowMonth = calendar.get(Calendar.MONTH) + 1;
		nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentWeek = TimeUtils.getWeek(nowYear, nowMonth, nowDay);
		// initView reads currentWeek to choose the weekday or weekend defaults, so currentWeek
		// must be set first.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();

		// Starts the panel one full screen height above its place and drops it down over 600 ms,
		// overshooting the end before settling.
		Animation animation = new TranslateAnimation(0, 0, 0 - d.getHeight(), 0);
		animation.setDuration(600);
		animation.setInterpolator(new OvershootInterpolator());
		fl_root.startAnimation(animation);
		// 获取每周计划时间
		handler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * 显示加载中
	 */
	private void showPopupwindow(View view) {
		View popu = View.inflate(this, R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) popu.findViewById(R.id.loadView);
		if (lpopupWindow == null) {
			// Full-screen and focusable, so the popup covers the panel and takes input while the
			// request runs.
			lpopupWindow = new PopupWindow(popu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		lpopupWindow.setTouchable(true);
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		// On older Android releases a PopupWindow needs a background to react to outside touches
		// and the back key.
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(tv_time_range, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取目标
	 */
	private void getWeekTarget() {
		String url = "http://api.host.example/UserConfigController/getWeekTarget";
		HttpHandle.httpPost(url, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String result) {
				Log.e(TAG, "getWeekTarget----result=" + result);
				// Each callback dismisses the loading popup and clears the reference, so the next
				// showPopupwindow call builds a new window.
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
					lpopupWindow = null;
				}

				try {
					JSONObject json = new JSONObject(result);
					// errDesc is either the literal "[]", which skips parsing and keeps the
					// defaults, or a JSON object in string form holding Duration, Week and
					// CreateTime.
					String errDesc = json.getString("errDesc");
					if (!"[]".equals(errDesc)) {
						json = new JSONObject(errDesc);
						duration = Integer.parseInt(json.getString("Duration"));
						week = Integer.parseInt(json.getString("Week"));
						// 截取
						String createTime = json.getString("CreateTime");
						// Takes the date part before the first space and splits it on '-'. Month
						// and day stay strings, so any leading zero also appears in the time-range
						// label.
						String time[] = createTime.split(" ")[0].split("-");
						year = Integer.parseInt(time[0]);
						month = time[1];
						day = time[2];
						// Weekday the plan was created on; setView hides the labels of days before
						// it.
						saveWeek = TimeUtils.getWeek(year, Integer.parseInt(month), Integer.parseInt(day));
						week = TimeUtils.getWeekInYear(year, month, day);
						// Converts the stored total back to the seek bar offset, since the bar
						// starts at 2 hours.
						planTime = duration - 2;
						if (duration != 0) {
							tv_time.setText(duration + "h");
							PreferencesUtils.putString(getApplicationContext(), "target_time", duration + "");
						}
					}
					// setView runs before the progress is set below, so labels and buttons are in
					// place when onProgressChanged redraws the chart.
					setView();//设置
					// 滑动条的设置
					if (nowYear == year && nowWeek == week) {
						seekBar.setProgress(planTime * 60);
					} else {
						if (currentWeek < 6) {// 周一至周五
							seekBar.setProgress(2 * 60);
						} else {
							seekBar.setProgress(0);
						}
					}
					rl_root.setVisibility(View.VISIBLE);
					rl_root.setBackgroundColor(Color.parseColor("#33000000"));
					// The screen closes itself after 5 s when it is read-only. That is when a plan
					// already exists for this week, or when it is Thursday or later, where setView
					// has already posted the target.
					if ((nowYear == year && nowWeek == week) || currentWeek > 3) {
						handler.sendEmptyMessageDelayed(0, 5000);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
					lpopupWindow = null;
				}
				// A failed fetch closes the screen after 3 s; rl_root is not made visible on this
				// path.
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		});
	}

	/**
	 * Lays out the panel for one of three cases. A plan made this week is read-only and starts
	 * from its creation day. Monday to Wednesday with no plan is editable and starts from today.
	 * Thursday onward with no plan gets the fixed chart, and the target is posted at once. The
	 * range always ends at the Sunday from TimeUtils.sunLongTime.
	 */
	private void setView() {
		// 新建calendar对象,并设置日期,获取当前周日的日期
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(TimeUtils.sunLongTime());
		monthOfSun = c.get(Calendar.MONTH) + 1;
		dayOfSun = c.get(Calendar.DAY_OF_MONTH);
		LogUtils.w("==nowYear===" + nowYear + "====year===" + year + "=====nowWeek==" + nowWeek + "======week==" + week + "=============");
		if (nowYear == year && nowWeek == week) {
			// 本周
			tv_time_range.setText(month + "/" + day + "-" + monthOfSun + "/" + dayOfSun);
			seekBar.setEnabled(false);
			iv_close.setVisibility(View.VISIBLE);
			btn_confirm.setVisibility(View.GONE);
			btn_concel.setVisibility(View.GONE);
			// Labels for days before the creation day are hidden; any creation day after Tuesday
			// shows Wednesday to Sunday.
			if (saveWeek == 1) {
				tv_mon.setVisibility(View.VISIBLE);
				tv_tues.setVisibility(View.VISIBLE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			} else if (saveWeek == 2) {
				tv_mon.setVisibility(View.GONE);
				tv_tues.setVisibility(View.VISIBLE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			} else {
				tv_mon.setVisibility(View.GONE);
				tv_tues.setVisibility(View.GONE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			}
		} else {
			// The range starts today and uses the numeric month and day, so no leading zeros
			// appear here.
			tv_time_range.setText(nowMonth + "/" + nowDay + "-" + monthOfSun + "/" + dayOfSun);
			iv_close.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.VISIBLE);
			btn_concel.setVisibility(View.VISIBLE);
			if (currentWeek == 1) {
				tv_mon.setVisibility(View.VISIBLE);
				tv_tues.setVisibility(View.VISIBLE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			} else if (currentWeek == 2) {
				tv_mon.setVisibility(View.GONE);
				tv_tues.setVisibility(View.VISIBLE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			} else if (currentWeek == 3) {
				tv_mon.setVisibility(View.GONE);
				tv_tues.setVisibility(View.GONE);
				tv_wind.setVisibility(View.VISIBLE);
				tv_thuse.setVisibility(View.VISIBLE);
				tv_fir.setVisibility(View.VISIBLE);
				tv_statur.setVisibility(View.VISIBLE);
				tv_sun.setVisibility(View.VISIBLE);
			} else {
				// From Thursday on, sestDataB draws fixed 2-hour bars and hides past days. The
				// target is then posted straight away as planTime + 2 hours, which format raises
				// to at least 2.
				sestDataB();
				setWeekTarget();
				iv_close.setVisibility(View.VISIBLE);
				btn_confirm.setVisibility(View.GONE);
				btn_concel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change until the user moves the seek bar. setProgress also triggers
		// onProgressChanged, which recomputes planTime and the chart. The fallback target_time
		// values match the 4h and 2h defaults set in initView.
		if (progressPicked) {
			return;
		}
		if (nowYear == year && nowWeek == week) {
			seekBar.setProgress(planTime * 60);
			PreferencesUtils.putString(getApplicationContext(), "target_time", duration + "");
		} else {
			if (currentWeek < 6) {
				seekBar.setProgress(2 * 60);
				PreferencesUtils.putString(getApplicationContext(), "target_time", 4 + "");
			} else {
				seekBar.setProgress(0);
				PreferencesUtils.putString(getApplicationContext(), "target_time", 2 + "");
			}
		}
	}

	/**
	 * Binds the views and writes defaults before any server data arrives: 4 h, level 2, 2 sessions
	 * on Monday to Friday, or 2 h, level 1, 1 session at the weekend. These match what setDataA
	 * produces for 4 and 2 hours, and target_time in preferences gets the same hours.
	 */
	private void initView() {

		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		fl_root = (FrameLayout) findViewById(R.id.fl_root);
		tv_time_range = (TextView) findViewById(R.id.activity_train_tv_time_range);
		btn_confirm = (Button) findViewById(R.id.activity_train_btn_confirm);
		btn_concel = (Button) findViewById(R.id.activity_train_btn_cancel);
		tv_mon = (TextView) findViewById(R.id.activity_train_tv_mon);
		tv_tues = (TextView) findViewById(R.id.activity_train_tv_tues);
		tv_wind = (TextView) findViewById(R.id.activity_train_tv_wind);
		tv_thuse = (TextView) findViewById(R.id.activity_train_tv_thuse);
		tv_fir = (TextView) findViewById(R.id.activity_train_tv_fir);
		tv_statur = (TextView) findViewById(R.id.activity_train_tv_statur);
		tv_sun = (TextView) findViewById(R.id.activity_train_tv_sun);
		tv_time = (TextView) findViewById(R.id.activity_train_tv_time);
		tv_level = (TextView) findViewById(R.id.activity_train_tv_level);
		tv_times = (TextView) findViewById(R.id.activity_train_tv_times);
		iv_close = (ImageView) findViewById(R.id.activity_train_iv_close);
		mChart = (ShadowChartView) findViewById(R.id.activity_train_chart);
		iv_close.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_concel.setOnClickListener(this);
		// 周一至周五时
		if (currentWeek < 6) {
			tv_time.setText(4 + "h");
			PreferencesUtils.putString(getApplicationContext(), "target_time", 4 + "");
			tv_level.setText(GetStrings.getStringid(this, R.string.level_2));
			tv_times.setText(2 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
		}else{
			tv_time.setText(2 + "h");
			PreferencesUtils.putString(getApplicationContext(), "target_time", 2 + "");
			tv_level.setText(GetStrings.getStringid(this, R.string.level_1));
			tv_times.setText(1 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
		}
		tv_progress = (TextView) findViewById(R.id.activity_train_tv_progress);
		// Progress counts minutes above the 2-hour floor, so the bar spans 2 to 20 hours, exactly
		// the range setDataA handles.
		seekBar = (SeekBar) findViewById(R.id.activity_train_seekbar);
		seekBar.setMax(1080);// 0-18h最大进度值为18*60=1080
		// 注册监听事件
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_train_iv_close:
			finish();
			break;
		case R.id.activity_train_btn_confirm:

			// Confirm posts the target and finishes at once without waiting for the reply;
			// onDestroy dismisses the loading popup if the request is still open.
			setWeekTarget();
			finish();
			break;
		case R.id.activity_train_btn_cancel:
			finish();
			break;
		}
	}

	/**
	 * 设置计划训练时长
	 */
	private void setWeekTarget() {
		Log.e(TAG, "setWeekTarget-----------阿强");
		showPopupwindow(tv_time);
		BaseRequestParams params = new BaseRequestParams();
		// Sends planTime + 2, clamped to at least 2 by format. Success only logs an analytics
		// event and removes the popup; nothing on screen changes.
		params.addBodyParameter("hour", format(planTime + 2));
		String url = "http://api.host.example/UserConfigController/setWeekTarget";
		HttpHandle.httpPost(url, params, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String result) {
				MobclickAgent.onEvent(mContext, "WeekPlanCount");
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
					lpopupWindow = null;
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
					lpopupWindow = null;
				}
			}
		});

	}

	/**
	 * Clamps the hour count to a minimum of 2, e.g. 1 becomes "2" and 6 stays "6".
	 */
	private String format(int i) {
		if (i <= 2) {
			i = 2;
		}
		return String.valueOf(i);
	}

	/**
	 * Splits a total of time hours into session bars, one bar per level: 1 below 4 h, 2 below 8, 3
	 * below 12, 4 below 16, 5 up to 20. Each divisor is the sum of the bar weights, so bars add up
	 * to time before rounding; e.g. 10 h gives 10 / 3.5 ≈ 2.86, and bars 2.9, 2.9, 4.3. Values
	 * outside 2..20 leave the chart empty and the level labels unchanged.
	 */
	private void setDataA(float time) {
		dataList.clear();
		if (time < 4 && time >= 2) {
			// 一关
			tv_level.setText(GetStrings.getStringid(this, R.string.level_1));
			tv_times.setText(1 + GetStrings.getStringid(this, R.string.sport_plan_unit4));

			dataList.add(formatFloat(time));
		} else if (time < 8 && time >= 4) {
			// 二关
			tv_level.setText(GetStrings.getStringid(this, R.string.level_2));
			tv_times.setText(2 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
			// Weights 1 and 1.5: 6 h gives bars of 2.4 and 3.6.
			float first = time / 2.5f;
			dataList.add(formatFloat(first));
			float second = first * 1.5f;
			dataList.add(formatFloat(second));
		} else if (time < 12 && time >= 8) {
			// 三关
			tv_level.setText(GetStrings.getStringid(this, R.string.level_3));
			tv_times.setText(3 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
			float first = time / 3.5f;
			dataList.add(formatFloat(first));
			dataList.add(formatFloat(first));
			float second = first * 1.5f;
			dataList.add(formatFloat(second));
		} else if (time < 16 && time >= 12) {
			// 四关
			tv_level.setText(GetStrings.getStringid(this, R.string.level_4));
			tv_times.setText(4 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
			float first = time / 5f;
			dataList.add(formatFloat(first));
			dataList.add(formatFloat(first));
			float second = first * 1.5f;
			dataList.add(formatFloat(second));
			dataList.add(formatFloat(second));
		} else if (time >= 16 && time <= 20) {
			// 五关
			tv_level.setText(GetStrings.getStringid(this, R.string.level_5));
			tv_times.setText(5 + GetStrings.getStringid(this, R.string.sport_plan_unit4));
			// Weights 1, 1, 1.5, 1.5 and 2. At 20 h the bars are 2.9, 2.9, 4.3, 4.3 and 5.7 after
			// rounding.
			float first = time / 7f;
			dataList.add(formatFloat(first));
			dataList.add(formatFloat(first));
			float second = first * 1.5f;
			dataList.add(formatFloat(second));
			dataList.add(formatFloat(second));
			float last = first * 2f;
			dataList.add(formatFloat(last));
		}
		mChart.setData(dataList);
	}

	/**
	 * Fixed chart for a plan started late in the week. Thursday or Friday gets two 2-hour bars and
	 * Saturday or Sunday gets one, with only the remaining days' labels shown. For any other
	 * weekday the chart gets an empty list and the labels are left untouched.
	 */
	private void sestDataB() {
		dataList.clear();
		if (currentWeek == THURSDAY) {
			dataList.add(2f);dataList.add(2f);
			tv_mon.setVisibility(View.GONE);
			tv_tues.setVisibility(View.GONE);
			tv_wind.setVisibility(View.GONE);
			tv_thuse.setVisibility(View.VISIBLE);
			tv_fir.setVisibility(View.VISIBLE);
			tv_statur.setVisibility(View.VISIBLE);
			tv_sun.setVisibility(View.VISIBLE);
		} else if (currentWeek == 5) {
			dataList.add(2f);dataList.add(2f);
			tv_mon.setVisibility(View.GONE);
			tv_tues.setVisibility(View.GONE);
			tv_wind.setVisibility(View.GONE);
			tv_thuse.setVisibility(View.GONE);
			tv_fir.setVisibility(View.VISIBLE);
			tv_statur.setVisibility(View.VISIBLE);
			tv_sun.setVisibility(View.VISIBLE);
		} else if(currentWeek == 6) {
			dataList.add(2f);
			tv_mon.setVisibility(View.GONE);
			tv_tues.setVisibility(View.GONE);
			tv_wind.setVisibility(View.GONE);
			tv_thuse.setVisibility(View.GONE);
			tv_fir.setVisibility(View.GONE);
			tv_statur.setVisibility(View.VISIBLE);
			tv_sun.setVisibility(View.VISIBLE);
		}else if(currentWeek == 7) {
			dataList.add(2f);
			tv_mon.setVisibility(View.GONE);
			tv_tues.setVisibility(View.GONE);
			tv_wind.setVisibility(View.GONE);
			tv_thuse.setVisibility(View.GONE);
			tv_fir.setVisibility(View.GONE);
			tv_statur.setVisibility(View.GONE);
			tv_sun.setVisibility(View.VISIBLE);
		}
		mChart.setData(dataList);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This callback fires for user drags and for programmatic setProgress calls alike; only
		// drags set progressPicked.
		if (fromUser) {
			progressPicked = true;
		}
		// setSeekBarText stores planTime in whole hours, while the chart below gets fractional
		// hours. For example, progress 150 labels 4h but charts 4.5 h.
		setSeekBarText(seekBar);
		float time = progress / 60f;
		// 本周已有计划或还未到周四
		if ((nowYear == year && nowWeek == week) || currentWeek < THURSDAY) {
			setDataA(time + 2);
		} else {
			sestDataB();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The floating tip is visible only while the thumb is held.
		tv_progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Shrinks the tip toward its centre before hiding it; fillAfter keeps the zero scale once
		// the animation ends.
		scaleAnima(1, 0f, 1, 0f);
		tv_progress.setVisibility(View.INVISIBLE);
	}

	private float formatFloat(float f) {
		// Rounds to one decimal (DecimalFormat's default half-even mode) and reparses. Locale.US
		// keeps the separator a dot, which Float.parseFloat requires.
		DecimalFormat df = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(f));
	}

	/**
	 * Moves the floating tip over the thumb and updates planTime and both hour labels.
	 */
	private void setSeekBarText(SeekBar seekBar) {
		float seekWidth = seekBar.getWidth();// seekbar宽度
		float tipsWidth = tv_progress.getWidth();// 悬浮progress框宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		float x = seekBar.getProgress() / (float) seekBar.getMax();
		// x is the progress fraction 0..1. The tip is centred on x * width and shifted right by 20
		// dp. A correction runs from +9 dp at the left end to -9 dp at the right; e.g. x = 1 gives
		// offSet = (0.5 - 1) * 18 dp = -9 dp.
		int offSet = (int) ((0.5 - x) * DisplayUtils.dip2px(getApplicationContext(), 18));
		int left = (int) (x * seekWidth - (tipsWidth / 2) + DisplayUtils.dip2px(getApplicationContext(), 20) + offSet);

		params.leftMargin = left;
		tv_progress.setLayoutParams(params);
		// Integer division drops the minutes, so progress 59 still counts as 0 extra hours.
		planTime = seekBar.getProgress() / 60;
		tv_progress.setText(planTime + 2 + "h");
		tv_time.setText((planTime + 2) + "h");
	}

	/**
	 * 开始动画
	 * 
	 * @param startX
	 * @param endX
	 * @param startY
	 * @param endY
	 */
	private void scaleAnima(float startX, float endX, float startY, float endY) {
		AnimationSet animationSet = new AnimationSet(true);
		// The pivot sits at half the tip's own width and height, so it scales around its centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(startX, endX, startY, endY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setFillAfter(true);
		animationSet.addAnimation(scaleAnimation);
		tv_progress.startAnimation(animationSet);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a loading popup left open by a request that has not finished.
		if (lpopupWindow != null) {
			lpopupWindow.dismiss();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Message 0 closes the screen and is posted once the fetch ends. Message 1 runs the
	 * loading-plus-fetch sequence. Because onResume posts message 1 every time, each return to the
	 * activity fetches again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				finish();
			} else if (msg.what == 1) {
				showPopupwindow(tv_time_range);
				getWeekTarget();
			}
		}

	};

}
