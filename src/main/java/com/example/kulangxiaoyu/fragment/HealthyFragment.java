/*
 * Shows a weekly health summary and a goal panel for sport sessions stored as JSON files under
 * StoragePaths.sportDir. loadSportRecords reads the last seven days of files, adds up calories,
 * minutes and stroke counts, and feeds the counters, ring progress bars and calculateScore. It
 * then fills calorieList and dateList from the newest 14 files and hands them to setBarChartData.
 * Goal presets are kept in PrefsUtil under MyContans keys. saveGoalPreset writes them,
 * showCustomGoal and showGoalTexts read them back, and updateBmiInfo shows them next to the stored
 * body data. refresh, called from onResume and by the hosting activity's callback, re-runs both
 * the data load and the profile update.
 */
package com.example.kulangxiaoyu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PersonaldataActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.MyContans;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.views.CalorinProgressBar;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.HealthPrograssBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BackButtonListener;
import unnamed.DataRefreshCallback;
import unnamed.DateUtils;
import unnamed.DensityUtil;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.LogHelper;
import unnamed.PopupTouchInterceptor;
import unnamed.PrefsUtil;
import unnamed.RadioClickListener;
import unnamed.ResourceUtils;
import unnamed.StoragePaths;

/**
 * @ClassName: HealthyFragment
 * @Description: 健康界面
 */
public class HealthyFragment extends BaseFragment implements OnClickListener,
		OnTouchListener, OnCheckedChangeListener, OnChartValueSelectedListener,DataRefreshCallback{
	private View rootView;
	/**
	 * Holds the parsed main files found for the last seven days. loadSportRecords clears and
	 * refills it, so its size is the number of days with a session, not the number of sessions.
	 */
	List<SportMainBean> sportRecords = new ArrayList<SportMainBean>();
	
	private RadioGroup radioGroup;
	private RelativeLayout touchLayout;
	private LinearLayout dataLayout, emptyLayout;

	private View fallbackView, personalInfoView;
	private ImageView bmiImage;
	private CountView timesCounter, timesGoalCounter;
	private CountView durationCounter, durationGoalCounter;
	private CountView caloriesCounter, caloriesGoalCounter;

	private TextView bmiText, ageText, weightText, heightText, bodyTypeText;
	private RadioButton customRadio;
	private TextView goalTimesText, goalDurationText, goalCountText,
			goalCaloriesText, intensityText;
	/**
	 * Preset id that the confirm button passes to saveGoalPreset. This class reads it but never
	 * assigns it.
	 */
	public int selectedGoal;

	/**
	 * Totals over sportRecords, reset at the start of each loadSportRecords. totalDuration is in
	 * minutes, since every display divides it by 60 to get hours.
	 */
	private int totalCalories, totalDuration, totalStrokeCount;
	/**
	 * Scratch value holding one record's stroke total while the loop adds it into
	 * totalStrokeCount.
	 */
	private int strokeCount;

	private MyApplication app;
	private Gson gson;

	private HealthPrograssBar healthProgressBar;
	/**
	 * Filled in step with dateList, so index i in each list refers to the same file, and a chart
	 * entry's x index reads its date from dateList.
	 */
	private List<Integer> calorieList;
	private List<String> dateList;
	private BarChart barChart;
	private CalorinProgressBar durationProgressBar, caloriesProgressBar,
			timesProgressBar;

	/**
	 * Screen width in pixels, set in initViews. The touch handler uses it to split the width into
	 * 28 equal slots.
	 */
	private int screenWidth;

	private RadioButton loseWeightRadio, relaxedRadio, fitnessRadio,
			trainingRadio, customGoalRadio;

	private TextView scoreText, kcalText, selectedDateText;

	/**
	 * Last day string built by the seven-day loop. It is overwritten on every pass, so after the
	 * loop it holds the oldest of the seven days.
	 */
	String currentDate = "";

	private Button confirmButton;
	/**
	 * The field initializer runs before initViews sets screenWidth, so this starts at 0. It then
	 * tracks the previous touch x for the translate animations.
	 */
	float lastTouchX = screenWidth * 3 / 56.0F;

	/**
	 * Replaced by a new window each time showGoalPopup runs. It is null until the first popup is
	 * shown.
	 */
	private PopupWindow goalPopup;
	/**
	 * Shared by all five preset radio buttons in the popup and built with a reference to this
	 * fragment.
	 */
	View.OnClickListener radioClickListener = new RadioClickListener(this);

	/**
	 * Runs after onCreateView, so rootView exists before initViews looks up the child views. The
	 * callback is registered first so the activity can call refresh later.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		MainActivity activity = (MainActivity) getActivity();
		this.app = ((MyApplication) activity.getApplication());
		//刷新
		activity.setRefreshCallback(this);
		initViews();
		loadSportRecords();

	}

	/**
	 * Any RESULT_OK, whatever the request code, switches the panel to the custom goal, which also
	 * stores the custom id as the chosen goal.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			showCustomGoal();
		}
	}

	/**
	 * The data tab shows the data layout and reloads the files. Any other checked id shows the BMI
	 * and goal panel instead and redraws it from preferences.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		if (R.id.data_radio == checkedId) {
			dataLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			fallbackView.setVisibility(View.GONE);
		
					loadSportRecords();
				
		} 	else {
					fallbackView.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.INVISIBLE);
					emptyLayout.setVisibility(View.INVISIBLE);
					updateBmiInfo();
				
		}
			}
			

	/**
	 * The ids differ, so at most one branch runs per click. Confirm closes the popup before saving
	 * the preset held in selectedGoal.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_custom) {
			showGoalPopup();
		}
		if (v.getId() == R.id.confirmButton) {
			goalPopup.dismiss();
			saveGoalPreset(selectedGoal);
		}
		if (v.getId() == R.id.person_data) {
			Intent intent = new Intent(getActivity(), PersonaldataActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Inflating with a null parent and attachToRoot false means the layout's root layout_
	 * attributes are not resolved against container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.activity_healthy, null,
				false);
		return this.rootView;
	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Paired with onPageStart in onResume under the same page name, so the analytics page time
	 * spans from resume to pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HealthyFragmentScreen");
	}

	/**
	 * Reloads on each resume so that profile edits made in PersonaldataActivity and newly written
	 * session files show when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
		LogHelper.debug("HealthyFragment", "小明---进入onResume啦");
		// 友盟统计
		MobclickAgent.onPageStart("HealthyFragmentScreen");
	}

	/**
	 * Reloads the weekly data first, then redraws the profile and goal texts from preferences.
	 */
	@Override
	public void refresh() {
		loadSportRecords();
		updateBmiInfo();
	}

	/**
	 * Returns true for every event, so the touch layout consumes the whole gesture. Down and move
	 * only build animations from the previous x to the current x and update lastTouchX.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			float x = event.getX();
			Animation animation = new TranslateAnimation(lastTouchX, x, 0, 0);
			animation.setDuration(10);
			animation.setFillAfter(true);
			lastTouchX = x;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			float x = event.getX();
			Animation animation = new TranslateAnimation(lastTouchX, x, 0, 0);
			animation.setDuration(10);
			animation.setFillAfter(true);
			lastTouchX = x;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {

			float x = event.getX();

			// 将触摸位置换算为柱子的序号
			int barIndex = (int) ((x * 28 / screenWidth) - 2) / 2;
			Animation animation = new TranslateAnimation(lastTouchX, (barIndex * 2 + 1.0F)
					* screenWidth / 28.0F, 0, 0);
			animation.setDuration(10);
			animation.setFillAfter(true);

		}
		return true;
	}

	/**
	 * The entry's x index is a position in the chart data, which setBarChartData built from
	 * dateList. The same index therefore names that bar's date, shown with its calorie value.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex,Highlight h) {
		if (e != null) {
			DebugLog.d("小明--onValueSelected", "dateList.get(e.getXIndex())="
					+ dateList.get(e.getXIndex()) + "  e.getVal()=" + e.getVal());
			selectedDateText.setText(dateList.get(e.getXIndex()));
			kcalText.setText((e.getVal() + " Kcal"));
		}
	}

	/**
	 * All lookups go through rootView, so onCreateView must have run. initChart runs before any
	 * data is loaded, and the three lists are replaced here before loadSportRecords first uses
	 * them.
	 */
	private void initViews() {
		radioGroup = ((RadioGroup) this.rootView
				.findViewById(R.id.healthyRadioGroup));
		radioGroup.setOnCheckedChangeListener(this);
		fallbackView = rootView.findViewById(R.id.layout_bmi);
		dataLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.dataLayout));
		emptyLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.emptyData));

		scoreText = ((TextView) this.rootView
				.findViewById(R.id.scoreHealthCheckText));
		timesCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewTimes));
		timesGoalCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewTimesGoal));
		durationCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewDuration));
		durationGoalCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewGoalDuration));
		caloriesCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewCalorin));
		caloriesGoalCounter = ((CountView) this.rootView
				.findViewById(R.id.countViewGoalCalorin));
		touchLayout = ((RelativeLayout) this.rootView
				.findViewById(R.id.layout_bar));
		initChart();
		healthProgressBar = ((HealthPrograssBar) this.rootView
				.findViewById(R.id.healthPrograssBar));
		durationProgressBar = ((CalorinProgressBar) this.rootView
				.findViewById(R.id.durationProgressBar));
		caloriesProgressBar = ((CalorinProgressBar) this.rootView
				.findViewById(R.id.calorinProgressBar));
		timesProgressBar = ((CalorinProgressBar) this.rootView
				.findViewById(R.id.timesProgressBar));

		gson = new Gson();
		sportRecords = new ArrayList<SportMainBean>();
		calorieList = new ArrayList<Integer>();
		dateList = new ArrayList<String>();

		screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		// 返回键
		ImageButton imgbtn_title_back = (ImageButton)(this.rootView.findViewById(R.id.top_back));
		imgbtn_title_back.setOnClickListener(new BackButtonListener(this));

		initPersonalViews();
	}

	/**
	 * Zoom, drag and scale are all turned off, so the chart stays fixed and taps only select bars.
	 * The X labels are hidden, and the date of a bar appears in selectedDateText when it is
	 * selected.
	 */
	@SuppressLint("ResourceAsColor")
	private void initChart() {

		selectedDateText = ((TextView) this.rootView
				.findViewById(R.id.textDate));
		kcalText = ((TextView) this.rootView.findViewById(R.id.textKcal));
		barChart = (BarChart) this.rootView.findViewById(R.id.barChart);
		barChart.setOnChartValueSelectedListener(this);
		barChart.setDoubleTapToZoomEnabled(false);
		barChart.setDragEnabled(false);
		barChart.setScaleEnabled(false);
		barChart.setDescription("");
		barChart.setMaxVisibleValueCount(60);
		barChart.setPinchZoom(false);
		barChart.setDrawGridBackground(false);

		XAxis x1 = barChart.getXAxis();
		// 在底部显示X轴
		x1.setPosition(XAxisPosition.BOTTOM);
		// 设置字体大小
		x1.setTextSize(0f);
		// 不显示X轴文字
		x1.setDrawLabels(false);
		// 显示网格
		x1.setDrawGridLines(true);
		x1.setLabelsToSkip(0);

		x1.setAxisLineColor(Color.parseColor("#226F72"));
		x1.setGridColor(Color.parseColor("#226F72"));
		x1.setAxisLineWidth(DensityUtil.dp2px(getActivity(), 0.5f));
		x1.setGridLineWidth(DensityUtil.dp2px(getActivity(), 0.5f));

		YAxis yAxisTempLeft = barChart.getAxisLeft();
		YAxis yAxisTempRight = barChart.getAxisRight();

		// 左侧Y轴设置;
		yAxisTempLeft.setDrawGridLines(true);
		// With only min and max allowed and labels off, the left axis draws just its line and
		// grid. setStartAtZero keeps bars measured from zero calories.
		yAxisTempLeft.setShowOnlyMinMax(true);
		yAxisTempLeft.setDrawLabels(false);
		// 设置Y轴标识数量
		yAxisTempLeft.setLabelCount(1);

		yAxisTempLeft.setSpaceTop(5f);
		yAxisTempLeft.setStartAtZero(true);

		yAxisTempLeft.setAxisLineColor(Color.parseColor("#226F72"));
		yAxisTempLeft.setGridColor(Color.parseColor("#226F72"));
		yAxisTempLeft.setAxisLineWidth(DensityUtil.dp2px(getActivity(), 0.5f));
		yAxisTempLeft.setGridLineWidth(DensityUtil.dp2px(getActivity(), 0.5f));

		// 右侧不显示网格和标签;
		yAxisTempRight.setDrawGridLines(false);
		yAxisTempRight.setDrawLabels(false);
		yAxisTempRight.setSpaceTop(5f);
		yAxisTempRight.setAxisLineColor(Color.parseColor("#226F72"));
		yAxisTempRight.setAxisLineWidth(DensityUtil.dp2px(getActivity(), 0.5f));

		Legend mLegend = barChart.getLegend();
		// 设置显示类型
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(9f);
		mLegend.setTextSize(11f);
		mLegend.setXEntrySpace(4f);
		mLegend.setEnabled(false);
	}

	/**
	 * Builds one data set with an entry of (calories, i) for each index of dateList, so
	 * calorieList must be at least as long as dateList. Bar space is 60 percent of each slot, and
	 * value labels are hidden.
	 */
	@SuppressLint("ResourceAsColor")
	private void setBarChartData() {

		DebugLog.d("小明---setBarChartData", " dateList=" + dateList.size());

		// 设置X轴的显示
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < dateList.size(); i++) {
			xValues.add(dateList.get(i));
		}

		// 设置y轴的数据()
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		for (int i = 0; i < dateList.size(); i++) {
			int val = calorieList.get(i).intValue();
			yValues.add(new BarEntry(val, i));
		}
		// y轴的数据集合
		BarDataSet barDataSet = new BarDataSet(yValues, "");

		barDataSet.setDrawValues(false);
		barDataSet.setBarSpacePercent(60f);
		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
		barDataSets.add(barDataSet);// add the dataSets

		// create a data object with the dataSets
		BarData barData = new BarData(xValues, barDataSets);
		barData.setValueTextSize(10f);
		// set data
		barChart.setData(barData);
	}

	/**
	 * Binds the profile and goal views. The profile row and the goal radio both route clicks to
	 * onClick. The panel is drawn once here, and later redraws come from refresh and
	 * onCheckedChanged.
	 */
	private void initPersonalViews() {
		this.personalInfoView = this.rootView.findViewById(R.id.person_data);
		this.bmiImage = ((ImageView) this.rootView.findViewById(R.id.bmi_img));
		this.bmiText = ((TextView) this.rootView.findViewById(R.id.bmi));
		this.ageText = ((TextView) this.rootView.findViewById(R.id.age));
		this.weightText = ((TextView) this.rootView.findViewById(R.id.weight));
		this.heightText = ((TextView) this.rootView.findViewById(R.id.height));
		this.bodyTypeText = ((TextView) this.rootView
				.findViewById(R.id.body_type));
		this.customRadio = ((RadioButton) this.rootView
				.findViewById(R.id.btn_custom));
		this.goalTimesText = ((TextView) this.rootView
				.findViewById(R.id.times_text));
		this.goalDurationText = ((TextView) this.rootView
				.findViewById(R.id.duration_text));
		this.goalCountText = ((TextView) this.rootView
				.findViewById(R.id.pitch_text));
		this.goalCaloriesText = ((TextView) this.rootView
				.findViewById(R.id.calorie_text));
		this.intensityText = ((TextView) this.rootView
				.findViewById(R.id.intensity));

		this.personalInfoView.setOnClickListener(this);
		this.customRadio.setOnClickListener(this);
		updateBmiInfo();
	}

	/**
	 * Body values fall back to 60 kg, 170 cm and age 20 when not stored. With the defaults, 60 /
	 * 1.7 / 1.7 = 20.76, which rounds to 20.8 and lands in the standard band.
	 */
	private void updateBmiInfo() {
		int weight = PrefsUtil.getInt(getActivity(), "weight", 60);
		int height = PrefsUtil.getInt(getActivity(), "height", 170);
		int age = PrefsUtil.getInt(getActivity(), "age", 20);

		float bmi = 0;

		float height_temp = height / 100.0F;
		// A stored height of 0 leaves bmi at 0, which falls in the first, lean band.
		if (height_temp != 0) {
			bmi = weight / height_temp / height_temp;
		}
		// new BigDecimal throws on a NaN or infinite float. The catch then keeps the unrounded
		// value.
		try {
			BigDecimal bd = new BigDecimal(bmi);
			bmi = (float) bd.setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
		} catch (Exception e) {

		}

		ageText.setText(ResourceUtils.getString(getActivity(), R.string.age) + age);
		weightText.setText(ResourceUtils.getString(getActivity(), R.string.weight) + weight
				+ " Kg");
		heightText.setText(ResourceUtils.getString(getActivity(), R.string.height) + height + " cm");

		bmiText.setText("BMI：" + bmi);
		// Bands are below 18.5, 18.5 up to 24, 24 up to 28, and 28 or more. Only the last band
		// sets bmiImage, so the other bands leave whatever image is already there.
		if (bmi < 18.5) {
			bodyTypeText.setText("偏瘦型");
		} else if (18.5 <= bmi && bmi < 24) {
			bodyTypeText.setText("标准型");
		} else if (24 <= bmi && bmi < 28) {
			bodyTypeText.setText("偏胖型");
		} else if (bmi >= 28) {
			bmiImage.setImageResource(R.drawable.bmi4);
			bodyTypeText.setText("肥胖型");
		}

		// With no stored goal, the relaxed preset is shown.
		showGoalTexts(PrefsUtil.getInt(getActivity(),
				MyContans.sport_goal, R.id.relaxedButton));
	}

	/**
	 * Shows the texts for a stored goal id without writing any preferences. The custom id goes to
	 * showCustomGoal, and an unknown id leaves every text unchanged.
	 */
	private void showGoalTexts(int id) {

		switch (id) {
		case R.id.loseWeightButton:
			goalTimesText.setText(getString(R.string.goalTimesMess1));
			goalDurationText.setText(getString(R.string.goalDurationMess1));
			goalCountText.setText(getString(R.string.goalStrokeCountMess2));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess1));
			intensityText.setText("运动强度：中强度");
			customRadio.setText("减肥型");
			break;
		case R.id.relaxedButton:
			goalTimesText.setText(getString(R.string.goalTimesMess1));
			goalDurationText.setText(getString(R.string.goalDurationMess2));
			goalCountText.setText(getString(R.string.goalStrokeCountMess3));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess4));
			intensityText.setText("运动强度：轻度");
			customRadio.setText("放松型");
			break;
		case R.id.fitnessButton:
			goalTimesText.setText(getString(R.string.goalTimesMess2));
			goalDurationText.setText(getString(R.string.goalDurationMess2));
			goalCountText.setText(getString(R.string.goalStrokeCountMess4));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess5));
			intensityText.setText("运动强度：适中");
			customRadio.setText("健身型");
			break;
		case R.id.trainingButton:
			goalTimesText.setText(getString(R.string.goalTimesMess3));
			goalDurationText.setText(getString(R.string.goalDurationMess1));
			goalCountText.setText(getString(R.string.goalStrokeCountMess5));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess6));
			intensityText.setText("运动强度：剧烈");
			customRadio.setText("训练型");
			break;
		case R.id.customGoalButton:
			showCustomGoal();
			break;
		}
	}

	/**
	 * Builds a new full-screen popup from custom_goals on each call and rebinds the five preset
	 * radios to radioClickListener and confirm to onClick. showAsDropDown anchors it below
	 * radioGroup.
	 */
	@SuppressLint("DefaultLocale")
	private void showGoalPopup() {

		View localView = View.inflate(getActivity(), R.layout.custom_goals, null);
		loseWeightRadio = ((RadioButton) localView
				.findViewById(R.id.loseWeightButton));
		relaxedRadio = ((RadioButton) localView
				.findViewById(R.id.relaxedButton));
		fitnessRadio = ((RadioButton) localView
				.findViewById(R.id.fitnessButton));
		trainingRadio = ((RadioButton) localView
				.findViewById(R.id.trainingButton));
		customGoalRadio = ((RadioButton) localView
				.findViewById(R.id.customGoalButton));
		confirmButton = ((Button) localView.findViewById(R.id.confirmButton));

		loseWeightRadio.setOnClickListener(radioClickListener);
		relaxedRadio.setOnClickListener(radioClickListener);
		fitnessRadio.setOnClickListener(radioClickListener);
		trainingRadio.setOnClickListener(radioClickListener);
		customGoalRadio.setOnClickListener(radioClickListener);
		confirmButton.setOnClickListener(this);

		// Focusable true lets the popup take key and touch
		// input. The background drawable is set so outside touches and Back can dismiss it.
		this.goalPopup = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.goalPopup.setTouchable(true);
		this.goalPopup.setTouchInterceptor(new PopupTouchInterceptor(this));
		this.goalPopup.setBackgroundDrawable(new BitmapDrawable());
		this.goalPopup.showAsDropDown(this.radioGroup);
	}

	/**
	 * Stores the custom id as the chosen goal, then shows the four stored goal values. Each value
	 * has the same default as the relaxed preset in saveGoalPreset.
	 */
	private void showCustomGoal() {

		PrefsUtil.putInt(getActivity(), MyContans.sport_goal,
				R.id.customGoalButton);

		LogUtils.i("------------------");
		int calorieGoal = PrefsUtil.getInt(getActivity(), MyContans.calori_goal, 400);
		float durationGoal = PrefsUtil.getFloat(getActivity(), MyContans.sportduration_goal, 1f);
		int sporttimes = PrefsUtil.getInt(getActivity(), MyContans.sporttimes_goal, 2);
		int dataTarget = PrefsUtil.getInt(getActivity(), MyContans.TARGET_NUMBER, 350);

		goalTimesText.setText((ResourceUtils.getString(getActivity(), R.string.weeklyfrequency)+sporttimes+"次/周"));
		goalDurationText.setText((ResourceUtils.getString(getActivity(), R.string.timesaigame)+durationGoal+"h/次"));
		goalCountText.setText((ResourceUtils.getString(getActivity(), R.string.stroke)+dataTarget+"/次"));
		goalCaloriesText.setText(ResourceUtils.getString(getActivity(), R.string.averageprop)+calorieGoal + "kcal/次");

		customRadio.setText("自定义目标");
		// Intensity is strokes per minute of one session. Example: 350 strokes over 1 h gives
		// 350/1/60 ≈ 5.8, which is light, while 1800 over 2 h gives 15, which is still medium. A
		// stored duration of 0 gives Infinity and falls in the heavy band.
		float strokesPerMinute = dataTarget / durationGoal / 60;
		if (strokesPerMinute <= 8) {
			intensityText.setText(ResourceUtils.getString(getActivity(), R.string.strenghlight));
		} else if (8 < strokesPerMinute && strokesPerMinute <= 15) {
			intensityText.setText(ResourceUtils.getString(getActivity(), R.string.strenghmid));
		} else if (15 < strokesPerMinute) {
			intensityText.setText(ResourceUtils.getString(getActivity(), R.string.strenghheavy));
		}
		customRadio.setText("自定义");
	}

	/**
	 * Each preset branch updates the texts and writes four goal values plus its own id as the
	 * chosen goal, so later loads and updateBmiInfo pick it up. The custom branch writes no values
	 * and only shows what is already stored.
	 */
	private void saveGoalPreset(int id) {
		switch (id) {
		case R.id.loseWeightButton:
			goalTimesText.setText(getString(R.string.goalTimesMess1));
			goalDurationText.setText(getString(R.string.goalDurationMess1));
			goalCountText.setText(getString(R.string.goalStrokeCountMess2));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess1));
			intensityText.setText("运动强度：中强度");
			customRadio.setText("减肥型");

			PrefsUtil.putInt(getActivity(), MyContans.calori_goal, 1000);
			PrefsUtil.putFloat(getActivity(), MyContans.sportduration_goal, 2f);
			PrefsUtil.putInt(getActivity(), MyContans.sporttimes_goal, 2);
			PrefsUtil.putInt(getActivity(), MyContans.TARGET_NUMBER, 900);
			PrefsUtil.putInt(getActivity(), MyContans.sport_goal,
					R.id.loseWeightButton);
			break;
		case R.id.relaxedButton:
			goalTimesText.setText(getString(R.string.goalTimesMess1));
			goalDurationText.setText(getString(R.string.goalDurationMess2));
			goalCountText.setText(getString(R.string.goalStrokeCountMess3));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess4));
			intensityText.setText("运动强度：轻度");
			customRadio.setText("放松型");

			PrefsUtil.putInt(getActivity(), MyContans.calori_goal, 400);
			PrefsUtil.putFloat(getActivity(), MyContans.sportduration_goal, 1f);
			PrefsUtil.putInt(getActivity(), MyContans.sporttimes_goal, 2);
			PrefsUtil.putInt(getActivity(), MyContans.TARGET_NUMBER, 350);
			PrefsUtil.putInt(getActivity(), MyContans.sport_goal,
					R.id.relaxedButton);

			break;
		case R.id.fitnessButton:
			goalTimesText.setText(getString(R.string.goalTimesMess2));
			goalDurationText.setText(getString(R.string.goalDurationMess2));
			goalCountText.setText(getString(R.string.goalStrokeCountMess4));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess5));
			intensityText.setText("运动强度：适中");
			customRadio.setText("健身型");

			PrefsUtil.putInt(getActivity(), MyContans.calori_goal, 500);
			PrefsUtil.putFloat(getActivity(), MyContans.sportduration_goal, 1f);
			PrefsUtil.putInt(getActivity(), MyContans.sporttimes_goal, 3);
			PrefsUtil.putInt(getActivity(), MyContans.TARGET_NUMBER, 450);
			PrefsUtil.putInt(getActivity(), MyContans.sport_goal,
					R.id.fitnessButton);
			break;
		case R.id.trainingButton:
			goalTimesText.setText(getString(R.string.goalTimesMess3));
			goalDurationText.setText(getString(R.string.goalDurationMess1));
			goalCountText.setText(getString(R.string.goalStrokeCountMess5));
			goalCaloriesText.setText(getString(R.string.goalCalorinesMess6));
			intensityText.setText("运动强度：剧烈");
			customRadio.setText("训练型");

			PrefsUtil.putInt(getActivity(), MyContans.calori_goal, 1500);
			PrefsUtil.putFloat(getActivity(), MyContans.sportduration_goal, 2f);
			PrefsUtil.putInt(getActivity(), MyContans.sporttimes_goal, 4);
			PrefsUtil.putInt(getActivity(), MyContans.TARGET_NUMBER, 1800);
			PrefsUtil.putInt(getActivity(), MyContans.sport_goal,
					R.id.trainingButton);

			break;
		case R.id.customGoalButton:
			showCustomGoal();
			break;

		}
	}

	/**
	 * The seven days run from today back six days. Each day's file is sportDir + date +
	 * "main.coollang", parsed with Gson. Every numeric field is parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException out of this method.
	 */
	private void loadSportRecords() {
		sportRecords.clear();
		totalCalories = 0;
		totalDuration = 0;
		totalStrokeCount = 0;
		// Subtracting i days of 86400 seconds and formatting in the default time zone yields one
		// date string per day. Each string maps to at most one file.
		for (int i = 0; i < 7; i++) {
			
			currentDate = formatDate(DateUtils.currentTimeSeconds() - i * 86400);
			File sportMainFile = new File(StoragePaths.sportDir + currentDate
					+ "main.coollang");
			if (sportMainFile.exists()) {
				String sportMainJson = FileUtils.readFile(sportMainFile
						.getAbsolutePath());
				SportMainBean sportMainBean = this.gson.fromJson(sportMainJson,
						SportMainBean.class);
				sportRecords.add(sportMainBean);
			}
		}
		// With no files in the last seven days, the counters, rings and score keep their previous
		// values.
		if (sportRecords.size() > 0) {
			// 处理数据
			for (SportMainBean sportMainBean : sportRecords) {
				// 卡路里
				totalCalories = totalCalories+ Integer.parseInt(sportMainBean.data.CarolineTotal);
				// 持续时间
				totalDuration= totalDuration + Integer.parseInt(sportMainBean.data.SportDuration);
				// 总个数
				strokeCount=Integer.parseInt(sportMainBean.data.SportTypeAmount.CutTimes)+
						Integer.parseInt(sportMainBean.data.SportTypeAmount.ParryTimes)+
						Integer.parseInt(sportMainBean.data.SportTypeAmount.PickTimes)+
						Integer.parseInt(sportMainBean.data.SportTypeAmount.SmashTimes)+
						Integer.parseInt(sportMainBean.data.SportTypeAmount.HighFarTimes)+
						Integer.parseInt(sportMainBean.data.SportTypeAmount.DriveTimes);		
				totalStrokeCount=totalStrokeCount+strokeCount;
			}
			timesCounter.setIntValue(sportRecords.size());
			int goalSportTimes=PrefsUtil.getInt(getActivity(), MyContans.sporttimes_goal, 3);
			timesGoalCounter.setIntValue(goalSportTimes);
			// A full ring is 360 degrees. Example: 2 sessions against a goal of 3 gives 2*360/3 =
			// 240.
			timesProgressBar.setDegree((sportRecords.size() * 360.0 / goalSportTimes), Color.parseColor("#669933"));

			caloriesCounter.setIntValue(totalCalories);

			// The weekly calorie goal is the per-session goal times the weekly session goal. This
			// uses integer arithmetic, so 900 kcal against 400*3 = 1200 gives 900*360/1200 = 270
			// degrees.
			int goalCalo=PrefsUtil.getInt(getActivity(), MyContans.calori_goal, 450)*goalSportTimes;
			caloriesGoalCounter.setIntValue(goalCalo);
			caloriesProgressBar.setDegree((totalCalories * 360 / goalCalo),Color.parseColor("#F1765A"));
			
			durationCounter.setFloatValue(roundToOneDecimal(((float) totalDuration / 60)));

			float goalDurationTime = PrefsUtil.getFloat(getActivity(), MyContans.sportduration_goal, 1f);
			// The weekly hour goal is sessions times hours per session. Example: 3 * 1 h = 3 h, so
			// 120 minutes (2 h) fills 2*360/3 = 240 degrees.
			float goalTime = goalSportTimes * goalDurationTime;

			durationGoalCounter.setFloatValue(goalTime);
			double s_f = (double)totalDuration / 60;
			double t_f = goalTime;
			durationProgressBar.setDegree((s_f * 360.0 / t_f),Color.parseColor("#00CCFF"));
			int summary = calculateScore();
			// Scores top out at 30 + 40 + 30 = 100, so a score of 70 maps to 252 degrees.
			healthProgressBar.setDegree(summary * 360.0 / 100);
			scoreText.setText((ResourceUtils.getString(getActivity(), R.string.fitnessgrade) + summary+ ResourceUtils.getString(getActivity(), R.string.fraction)));
		}
		
		// The chart reads the 14 latest files, oldest first, sorted by their date names. calorieList
		// and dateList are filled in step, so index i in both refers to the same file.
		File sportParentFile = new File(StoragePaths.sportDir);

		if (sportParentFile.exists()) {
			File[] sportFileNames = sportParentFile.listFiles();
			Arrays.sort(sportFileNames);
			// Example with 20 files: fileCount is 14 and indexes 6 to 19 are read. With 5 files,
			// all 5 are read. Every file in the directory is parsed as a main record.
			int fileCount = sportFileNames.length <= 14 ? sportFileNames.length
					: 14;
			calorieList.clear();
			dateList.clear();
			for (int i = 0; i < fileCount; i++) {
				File eachSportParentFile = sportFileNames[sportFileNames.length - fileCount + i];
				String sportMainJson = FileUtils.readFile(eachSportParentFile
						.getAbsolutePath());
				SportMainBean sportMainBean = this.gson.fromJson(sportMainJson,
						SportMainBean.class);
				calorieList
						.add(Integer.parseInt(sportMainBean.data.CarolineTotal));
				dateList.add(sportMainBean.data.SportDate);
			}
			setBarChartData();
		}
		// Set on every load, so the bar touch handler is attached even when the folder is missing.
		touchLayout.setOnTouchListener(this);
	}

	/**
	 * Session points use the day count in sportRecords: 2 or fewer gives 10, 3 to 4 gives 20, and
	 * 5 or more gives 30. Example: 3 days, 180 minutes and 900 kcal score 20 + 20 + 15 = 55, since
	 * 900/3 = 300 per hour is at most 320.
	 */
	private int calculateScore() {
		int score = 0;
		if (sportRecords.size() <= 2) {
			score = 10;
		} else if (2 < sportRecords.size() && sportRecords.size() <= 4) {
			score = 20;
		} else if (4 < sportRecords.size()) {
			score = 30;
		}

		// Bands compare the weekly total in hours, the /60 value shown on screen.
		float totalHours = totalDuration / 60.0F;
		if (totalHours <= 2) {
			score += 10;
		} else if (2 < totalHours && totalHours <= 4) {
			score += 20;
		} else if (4 < totalHours && totalHours <= 6) {
			score += 30;
		} else if (6 < totalHours) {
			score += 40;
		}
		// Calories per hour. For example, 900/2 = 450 scores +30, while both ≤320
		// and >640 score +15. This is skipped when totalDuration is 0, to avoid dividing by zero.
		if (totalDuration != 0) {
			if (totalCalories / totalHours <= 320) {
				score += 15;
			} else if (320 < totalCalories / totalHours
					&& totalCalories / totalHours <= 640) {
				score += 30;
			} else if (640 < totalCalories / totalHours) {
				score += 15;
			}
		}
		return score;
	}

	/**
	 * US symbols make the decimal separator a dot, so Float.parseFloat can read the result in any
	 * locale. Examples: 2.46 becomes "2.5", and 3.0 becomes "3".
	 */
	private float roundToOneDecimal(float value) {
		DecimalFormat localDecimalFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(localDecimalFormat.format(value))
				;
	}


	/**
	 * Takes seconds since the epoch, scales to milliseconds for Date, and formats as
	 * year-month-day in the default time zone. That matches the date prefix of the session file
	 * names.
	 */
	String formatDate(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(date * 1000);
		return sdf.format(d);
	}

	/**
	 * These static accessors read private fields of the given fragment from outside the class. The
	 * popup and radio getters return null until showGoalPopup has run, and the totals reflect the
	 * last loadSportRecords.
	 */
	public static RadioButton getLoseWeightRadio(HealthyFragment fragment) {
		return fragment.loseWeightRadio;
	}

	public static RadioButton getRelaxedRadio(HealthyFragment fragment) {
		return fragment.relaxedRadio;
	}

	public static RadioButton getFitnessRadio(HealthyFragment fragment) {
		return fragment.fitnessRadio;
	}

	public static RadioButton getTrainingRadio(HealthyFragment fragment) {
		return fragment.trainingRadio;
	}

	public static RadioButton getCustomGoalRadio(HealthyFragment fragment) {
		return fragment.customGoalRadio;
	}

	public static PopupWindow getGoalPopup(HealthyFragment fragment) {
		return fragment.goalPopup;
	}

	public static int getTotalDuration(HealthyFragment fragment) {
		return fragment.totalDuration;
	}

	public static int getTotalCalories(HealthyFragment fragment) {
		return fragment.totalCalories;
	}

	public static int getTotalStrokeCount(HealthyFragment fragment) {
		return fragment.totalStrokeCount;
	}

	public static MyApplication getApp(HealthyFragment fragment) {
		return fragment.app;
	}

	public static LinearLayout getDataLayout(HealthyFragment fragment) {
		return fragment.dataLayout;
	}
}
