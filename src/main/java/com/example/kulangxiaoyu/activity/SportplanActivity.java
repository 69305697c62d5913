/*
 * Lets the user set four exercise goals with seek bars and, optionally, a repeating reminder alarm
 * with an hour/minute wheel and seven weekday boxes. onCreate loads the stored goals and the
 * stored alarm, and initViews builds the screen from them. Each time the window gains focus, the
 * goal fields are pushed back into the seek bars. Moving a bar updates its floating label and the
 * matching goal field, and releasing it refreshes the summary line. Save writes the goals to
 * preferences and, when reminders are on, stores the alarm through AlarmStore. Static accessors
 * give outside listener classes reach to the private views, the alarm and saveAlarm.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.activity.clock.Alarm;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.MyContans;
import com.example.kulangxiaoyu.views.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import unnamed.AlarmStore;
import unnamed.DayCheckListener;
import unnamed.DensityUtil;
import unnamed.HourWheelAdapter;
import unnamed.LogHelper;
import unnamed.MinuteWheelAdapter;
import unnamed.PrefsUtil;
import unnamed.RemindClickListener;
import unnamed.ResourceUtils;

/**
 * A single instance handles clicks from both buttons and events from all four seek bars, telling
 * the sources apart by view id.
 */
public class SportplanActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	public static final String TAG = SportplanActivity.class.getSimpleName();
	private TextView timesTextView, // 锻炼次数

			durationTextView, // 每次时长
			calorieTextView, // 消耗热量
			weekTimesTextView; // 周锻炼次数
	private SeekBar timesSeekBar, // 锻炼次数
			durationSeekBar, // 每次时长
			calorieSeekBar, // 消耗热量
			weekTimesSeekBar; // 周锻炼次数
	private TextView summaryDuration, summaryTimes, summaryCalorie,
			summaryWeekTimes;

	// 运动时长
	private float durationGoal = 0;
	private int targetNumber = 0;

	/**
	 * Calories per session, taken straight from the calorie seek bar's progress.
	 */
	private int calorieGoal = 0;
	/**
	 * Sessions per week; the weekly seek bar moves 100 progress units per session, so 3 sessions
	 * is progress 300.
	 */
	private int timesGoal = 0;
	private WheelView hourWheel, minuteWheel;
	private LinearLayout remindLayout;
	private CheckBox remindCheckBox;
	private boolean remindEnabled;
	private ImageButton backButton;
	private Button saveButton;
	private CheckBox dayCheckBox0, dayCheckBox1, dayCheckBox2, dayCheckBox3,
			dayCheckBox4, dayCheckBox5, dayCheckBox6;
	public DayCheckListener weekdayListener;
	private DecimalFormat decimalFormat = new DecimalFormat("######0.0");
	private String appData;
	private String repeatDays = "0010000";
	private String remindTime = "18:00";
	private Alarm alarm;
	private boolean enabled = false;
	/**
	 * Starts at 1 as the id to look up in AlarmStore, then takes the loaded alarm's id in
	 * applyAlarm.
	 */
	private int alarmId = 1;
	/**
	 * Wheel positions double as the hour and minute values: applyAlarm sets positions from the
	 * alarm fields, and save reads them back unchanged.
	 */
	private int hourIndex;
	private int minuteIndex;
	private boolean initialized = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_plan);
		appData = ((MyApplication) getApplication()).appData;
		// initData must run first, because initViews reads the goal fields and remindEnabled to
		// fill the summaries and the reminder section.
		initData();
		initViews();
	}

	private void initData() {
		// Each value falls back to the given default when nothing is stored yet, e.g. 1 hour, 350
		// strokes, 400 kcal and 2 sessions a week.
		remindEnabled = PrefsUtil.getBoolean(this, MyContans.REMIND_SWITCH, false);
		durationGoal = PrefsUtil.getFloat(this, MyContans.sportduration_goal, 1f);
		targetNumber = PrefsUtil.getInt(this, MyContans.TARGET_NUMBER, 350);
		calorieGoal = PrefsUtil.getInt(this, MyContans.calori_goal, 400);
		timesGoal = PrefsUtil.getInt(this, MyContans.sporttimes_goal, 2);
		LogHelper.log(TAG, "initData----duration=" + durationGoal + "    number="
				+ targetNumber + "   calori=" + calorieGoal + "  times= "
				+ timesGoal);
	}

	private void initViews() {
		// checkbox
		remindLayout = (LinearLayout) findViewById(R.id.ll_remind_time);
		remindCheckBox = (CheckBox) findViewById(R.id.cb_sport_remind);

		dayCheckBox0 = (CheckBox) findViewById(R.id.cb_day_0);
		dayCheckBox1 = (CheckBox) findViewById(R.id.cb_day_1);
		dayCheckBox2 = (CheckBox) findViewById(R.id.cb_day_2);
		dayCheckBox3 = (CheckBox) findViewById(R.id.cb_day_3);
		dayCheckBox4 = (CheckBox) findViewById(R.id.cb_day_4);
		dayCheckBox5 = (CheckBox) findViewById(R.id.cb_day_5);
		dayCheckBox6 = (CheckBox) findViewById(R.id.cb_day_6);

		// Seekbar上的文字
		durationTextView = (TextView) findViewById(R.id.tv_plan_duration);
		timesTextView = (TextView) findViewById(R.id.tv_plan_times);
		calorieTextView = (TextView) findViewById(R.id.tv_plan_calorie);
		weekTimesTextView = (TextView) findViewById(R.id.tv_plan_times_weekly);

		summaryDuration = (TextView) findViewById(R.id.tv_sport_target_duration);
		summaryTimes = (TextView) findViewById(R.id.tv_sport_target_number);
		summaryCalorie = (TextView) findViewById(R.id.tv_sport_target_calori);

		summaryWeekTimes = (TextView) findViewById(R.id.tv_sport_target_times);
		// The summary lines start from the stored goals, and onStopTrackingTouch rewrites them
		// after each drag.
		summaryDuration.setText(durationGoal
				+ ResourceUtils.getString(getApplicationContext(), R.string.sport_no_duration));
		summaryTimes.setText(targetNumber
				+ ResourceUtils.getString(getApplicationContext(), R.string.seek_bar_tip_sportimes));
		summaryCalorie.setText(calorieGoal
				+ ResourceUtils.getString(getApplicationContext(), R.string.seek_bar_tip_calori));
		summaryWeekTimes.setText(timesGoal
				+ ResourceUtils.getString(getApplicationContext(), R.string.seek_bar_tip_weekday_training));

		durationSeekBar = (SeekBar) findViewById(R.id.sb_plan_duration);
		timesSeekBar = (SeekBar) findViewById(R.id.sb_plan_times);
		calorieSeekBar = (SeekBar) findViewById(R.id.sb_plan_calorie);
		weekTimesSeekBar = (SeekBar) findViewById(R.id.sb_plan_weekly);
		// 为seekBar设置监听
		durationSeekBar.setOnSeekBarChangeListener(this);
		timesSeekBar.setOnSeekBarChangeListener(this);
		calorieSeekBar.setOnSeekBarChangeListener(this);
		weekTimesSeekBar.setOnSeekBarChangeListener(this);
		// One listener instance is shared by all seven weekday boxes.
		weekdayListener = new DayCheckListener(this, null);

		dayCheckBox0.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox1.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox2.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox3.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox4.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox5.setOnCheckedChangeListener(weekdayListener);
		dayCheckBox6.setOnCheckedChangeListener(weekdayListener);

		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.minute);
		// 设置显示的数目
		hourWheel.setVisibleItems(5);
		hourWheel.setWheelBackground(R.drawable.sport_wheel_center);
		hourWheel.setWheelForeground(R.drawable.sport_wheel_center);
		HourWheelAdapter hourAdapter = new HourWheelAdapter(this, this);
		MinuteWheelAdapter minuteAdapter = new MinuteWheelAdapter(this, this);
		hourWheel.setViewAdapter(hourAdapter);
		// These default positions last only until applyAlarm, at the end of initViews, moves both
		// wheels to the stored alarm time.
		hourWheel.setCurrentItem(3);// default hour
		minuteWheel.setVisibleItems(5);
		minuteWheel.setWheelBackground(R.drawable.sport_wheel_bg_holo_sel);
		minuteWheel.setWheelForeground(R.drawable.sport_wheel_center);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(3);// default minute

		backButton = (ImageButton) findViewById(R.id.ib_my_back);
		saveButton = (Button) findViewById(R.id.btn_plan_save);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 处理选择框的点击事件
		remindCheckBox.setOnClickListener(new RemindClickListener(this));
		// 初始化闹钟状态
		if (remindEnabled)
			remindLayout.setVisibility(View.VISIBLE);
		else
			remindLayout.setVisibility(View.GONE);
		// setChecked does not fire the box's OnClickListener, so the reminder section's visibility
		// is set by hand just above.
		remindCheckBox.setChecked(remindEnabled);
		// Looks up the alarm with id 1; when none is stored, a fresh Alarm is used so applyAlarm
		// always gets an object.
		Alarm storedAlarm = AlarmStore.getAlarm(getContentResolver(), alarmId);
		alarm = storedAlarm == null ? new Alarm() : storedAlarm;
		applyAlarm(alarm);
	}

	/**
	 * Copies a stored alarm into the fields and widgets: its id, time, enabled flag and the seven
	 * weekday flags.
	 */
	private void applyAlarm(Alarm savedAlarm) {
		alarmId = savedAlarm.id;
		hourIndex = savedAlarm.hour;
		minuteIndex = savedAlarm.minutes;
		// The day listeners are already attached at this point, so each setChecked that changes a
		// box's state also runs weekdayListener.
		dayCheckBox0.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[0]);
		dayCheckBox1.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[1]);
		dayCheckBox2.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[2]);
		dayCheckBox3.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[3]);
		dayCheckBox4.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[4]);
		dayCheckBox5.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[5]);
		dayCheckBox6.setChecked(savedAlarm.daysOfWeek.getBooleanArray()[6]);
		enabled = savedAlarm.enabled;
		hourWheel.setCurrentItem(hourIndex);
		minuteWheel.setCurrentItem(minuteIndex);
	}

	/**
	 * 申请闹钟提醒
	 */
	private long saveAlarm() {
		// Builds a new alarm from the current fields and the reminder box, then hands it to
		// AlarmStore.setAlarm and returns the time value that call gives back.
		Alarm newSetting = new Alarm();
		newSetting.id = alarmId;
		newSetting.enabled = remindCheckBox.isChecked();
		newSetting.hour = hourIndex;
		newSetting.minutes = minuteIndex;
		// The weekday selection comes from the loaded alarm's daysOfWeek object, not from reading
		// the checkboxes, so whatever that object holds is what gets saved.
		newSetting.daysOfWeek = alarm.daysOfWeek;
		long expectedAlarmTime = AlarmStore.setAlarm(this, newSetting);
		return expectedAlarmTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_plan_save:
			LogHelper.log(TAG, "onClick----duration=" + durationGoal
					+ "    number=" + targetNumber + "   calori=" + calorieGoal
					+ "  times= " + timesGoal);
			// The goals are persisted on every save, whether or not reminders are on.
			PrefsUtil.putFloat(this, MyContans.sportduration_goal, durationGoal);
			PrefsUtil.putInt(this, MyContans.TARGET_NUMBER, targetNumber);
			PrefsUtil.putInt(this, MyContans.calori_goal, calorieGoal);
			PrefsUtil.putInt(this, MyContans.sporttimes_goal, timesGoal);

			// The wheel positions are read only here, so turning the wheels has no effect until
			// Save; when the box is unchecked, no alarm is written.
			if (remindCheckBox.isChecked()) {
				hourIndex = hourWheel.getCurrentItem();
				minuteIndex = minuteWheel.getCurrentItem();

				// 申请提醒
				saveAlarm();
			}

			Toast.makeText(this, "数据保存成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			break;
		case R.id.ib_my_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		switch (bar.getId()) {
		case R.id.sb_plan_duration:
			updateSeekBarText(bar, durationTextView, "h/次");
			// Progress counts seconds. For example, 5400 / 360 = 15, which rounds to 15 and gives
			// 15 / 10 = 1.5 hours, so the goal keeps one decimal.
			durationGoal = Math.round((float) progress / 360) / 10f;
			break;
		case R.id.sb_plan_times:
			updateSeekBarText(bar, timesTextView, "次/次");
			targetNumber = progress;
			break;
		case R.id.sb_plan_calorie:
			updateSeekBarText(bar, calorieTextView, "kcal/次");
			calorieGoal = progress;
			break;
		case R.id.sb_plan_weekly:
			updateSeekBarText(bar, weekTimesTextView, "次/周");

			// Integer division drops the partial session: progress 350 gives 3.
			timesGoal = progress / 100;
			break;

		default:
			break;
		}
	}

	/**
	 * Moves the label so it sits over the thumb and sets its text. For example, with a bar width
	 * of 600, progress at half the max, and a label width of 100, the left margin is 600*0.5 - 50
	 * + 20dp in pixels. The widths are only real once the views are laid out.
	 */
	private void updateSeekBarText(SeekBar bar, TextView text, String unit) {
		float seekBarWidth = bar.getWidth();
		float textViewWidth = text.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		float pro = (float) bar.getProgress() / bar.getMax();
		int margin = (int) ((seekBarWidth * pro) - textViewWidth / 2 + DensityUtil.dipToPx(
				getApplicationContext(), 20f));
		params.leftMargin = margin;
		text.setLayoutParams(params);
		if (bar.getId() == R.id.sb_plan_duration) {
			LogHelper.log(TAG, "setSeekBarText---margin=" + margin + "  scale="
					+ pro + "  (float)seekBar.getProgress()="
					+ (float) bar.getProgress() + "  (float)seekBar.getMax()="
					+ (float) bar.getMax());
			// The label shows hours from the raw seconds, so 5400 shows as "1.5" and 3600 shows as
			// "1".
			String texString = formatOneDecimal((float) bar.getProgress() / 3600);
			text.setText(texString + unit);
		} else if (bar.getId() == R.id.sb_plan_weekly) {
			int textNum;
			textNum = bar.getProgress() / 100;
			text.setText(textNum + unit);
		} else {
			text.setText(bar.getProgress() + unit);
		}
	}

	/**
	 * The "0.#" pattern prints at most one decimal and drops a trailing zero.
	 */
	private String formatOneDecimal(float f) {
		DecimalFormat df = new DecimalFormat("0.#");
		return df.format(f);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {

		switch (bar.getId()) {
		case R.id.sb_plan_duration:

			// The label grows from zero size about its own centre while the thumb is held.
			playScaleAnimation(durationTextView, 0.f, 1.f, 0.f, 1.f);
			durationTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.sb_plan_times:
			playScaleAnimation(timesTextView, 0.f, 1.f, 0.f, 1.f);
			timesTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.sb_plan_calorie:
			playScaleAnimation(calorieTextView, 0.f, 1.f, 0.f, 1.f);
			calorieTextView.setVisibility(View.VISIBLE);

			break;
		case R.id.sb_plan_weekly:
			playScaleAnimation(weekTimesTextView, 0.f, 1.f, 0.f, 1.f);
			weekTimesTextView.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		switch (bar.getId()) {
		case R.id.sb_plan_duration:
			// The label shrinks back and is hidden, and only now does the summary take the new
			// goal value.
			playScaleAnimation(durationTextView, 1.f, 0.f, 1.f, 0.f);
			durationTextView.setVisibility(View.INVISIBLE);
			summaryDuration.setText(durationGoal + "h/次");
			break;
		case R.id.sb_plan_times:
			playScaleAnimation(timesTextView, 1.f, 0.f, 1.f, 0.f);
			timesTextView.setVisibility(View.INVISIBLE);
			summaryTimes.setText(targetNumber + "次/次");
			break;
		case R.id.sb_plan_calorie:
			playScaleAnimation(calorieTextView, 1.f, 0.f, 1.f, 0.f);
			calorieTextView.setVisibility(View.INVISIBLE);
			summaryCalorie.setText(calorieGoal + "kcal/次");

			break;
		case R.id.sb_plan_weekly:
			playScaleAnimation(weekTimesTextView, 1.f, 0.f, 1.f, 0.f);
			weekTimesTextView.setVisibility(View.INVISIBLE);
			summaryWeekTimes.setText(timesGoal + "次/周");
			break;

		default:
			break;
		}

	}

	private void playScaleAnimation(TextView target, float fromx, float tox,
			float fromy, float toy) {
		// setFillAfter keeps the end scale after the 300 ms run, so a shrunk label stays at zero
		// size until the next grow.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnim = new ScaleAnimation(fromx, tox, fromy, toy,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		scaleAnim.setFillAfter(true);
		animationSet.addAnimation(scaleAnim);
		target.startAnimation(animationSet);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and resume calls are made as a pair, so the analytics session matches the
		// activity's foreground time.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 在Activity的生命周期中，多次调用OnWindowFocuseChanged
	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
		if (!initialized) {
			initialized = false;
			initData();
			initViews();
		}
		// This runs on every focus change and turns the goals back into progress units (hours ×
		// 3600, sessions × 100). Each setProgress goes through onProgressChanged, which recomputes
		// the same goal. For example, 1.5 h becomes 5400, which becomes 1.5 again. The views are
		// laid out by now, so the label placement gets real widths.
		durationSeekBar.setProgress((int) (durationGoal * 3600));
		timesSeekBar.setProgress(targetNumber);
		calorieSeekBar.setProgress(calorieGoal);
		weekTimesSeekBar.setProgress(timesGoal * 100);
	}

	/**
	 * These static accessors read private views and state, or call saveAlarm, for code outside the
	 * class that holds an activity reference.
	 */
	public static CheckBox getDayCheckBox0(SportplanActivity activity) {
		return activity.dayCheckBox0;
	}

	public static void setRepeatDays(SportplanActivity activity, String repeatDays) {
		activity.repeatDays = repeatDays;
	}

	public static String getRepeatDays(SportplanActivity activity) {
		return activity.repeatDays;
	}

	public static Alarm getAlarm(SportplanActivity activity) {
		return activity.alarm;
	}

	public static CheckBox getDayCheckBox1(SportplanActivity activity) {
		return activity.dayCheckBox1;
	}

	public static CheckBox getDayCheckBox2(SportplanActivity activity) {
		return activity.dayCheckBox2;
	}

	public static CheckBox getDayCheckBox3(SportplanActivity activity) {
		return activity.dayCheckBox3;
	}

	public static CheckBox getDayCheckBox4(SportplanActivity activity) {
		return activity.dayCheckBox4;
	}

	public static CheckBox getDayCheckBox5(SportplanActivity activity) {
		return activity.dayCheckBox5;
	}

	public static CheckBox getDayCheckBox6(SportplanActivity activity) {
		return activity.dayCheckBox6;
	}

	public static long saveAlarmOf(SportplanActivity activity) {
		return activity.saveAlarm();
	}

	public static CheckBox getRemindCheckBox(SportplanActivity activity) {
		return activity.remindCheckBox;
	}

	public static LinearLayout getRemindLayout(SportplanActivity activity) {
		return activity.remindLayout;
	}

}
