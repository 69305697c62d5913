/*
 * Builds a weekly training report screen with totals for sport time, stroke count, calories and
 * max speed, four week-over-week change arrows, and a three-line chart of per-day values. onCreate
 * picks the data source. Without a "testFlag" extra, the week bean and change list come from
 * intent extras. With it, initPath sets the MyConstants storage paths and initDataFromLocation
 * reads this week's and last week's folders of JSON day files into WeekDataBeans and computes the
 * differences. Both routes end in initData, which fills the views, builds the day lists through
 * initChartData and configures the chart in initComChart, so initView must run first. Sharing
 * captures the report layout as a bitmap on MyApplication and forwards the same week data and
 * change list.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 训练报告
 * 
 */
public class TrainningReportActivity extends Activity implements
		View.OnClickListener {

	private CircleImageView cv_userIcon;
	private TextView tv_username;
	private TextView tv_share; // 分享

	private TextView tv_sporttime; // 运动时长
	private TextView tv_num; // 拍数
	private TextView tv_deplete; // 消耗
	private TextView tv_maxspeed; // 最大速度

	private TextView tv_change01; // 与上周对比运动时长变化
	private TextView tv_change02; // 与上周对比拍数变化
	private TextView tv_change03; // 与上周对比消耗变化
	private TextView tv_change04; // 与上周对比最大速度变化

	private ImageView iv_chang01; // 上升或下降
	private ImageView iv_chang02;
	private ImageView iv_chang03;
	private ImageView iv_chang04;

	private TextView tv_timeStemp; // 时间戳
	private ImageButton ib_backarrow; // 回退

	private RelativeLayout rl_share_chart;

	private CombinedChart chart_report; // report 图例
	/**
	 * Seven x-axis labels in the same order as the three day lists that initChartData fills.
	 */
	private String[] days;
	/**
	 * Each list holds seven values, one per chart position, kept aligned by index; initData
	 * recreates all three before every fill so values never accumulate.
	 */
	private List<Integer> calorieList; // 运动数据
	private List<Integer> numList;
	private List<Integer> sportTimeList;

	/**
	 * Four differences in fixed order: sport time, stroke count, calories, max speed; the index is
	 * passed to showDataChang as its case.
	 */
	private List<Integer> changeList; // 数据变化记录
	/**
	 * Source of every figure on the screen, taken from the intent or built from local files in
	 * initDataFromLocation.
	 */
	private WeekDataBean weekData;
	private Gson gson;

	private String userIconUri;
	private String userName;

	/**
	 * Application context used for preference reads and string lookups.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_trainning_report);
		mContext = getApplicationContext();

		Intent intent = getIntent();

		// The intent route reads "datachange" and "currentWeek"; the local route sets paths first
		// because initDataFromLocation and its duration strings rely on the MyConstants path
		// fields.
		if (intent.getStringExtra("testFlag") == null) {
			changeList = intent.getIntegerArrayListExtra("datachange");
			weekData = (WeekDataBean) intent.getSerializableExtra("currentWeek");
			initView();
			initData();
		} else {
			initPath();
			initView();
			initDataFromLocation();
		}

	}

	/**
	 * Derives the storage paths from the external storage root and Utils.uid; with root "/sdcard"
	 * and uid u, SDCARDPATH becomes "/sdcard/coollang/u/" and IMAGE_FILE_PATH
	 * "/sdcard/coollang/u/MyImg.jpg".
	 */
	private void initPath() {
		MyConstants.SDDRECTORY = getSDPath() + "/";
		MyConstants.SDCARDPATH = MyConstants.SDDRECTORY + "coollang/"
				+ Utils.uid + "/";
		MyConstants.IMAGE_FILE_PATH = MyConstants.SDCARDPATH + "MyImg.jpg";
		MyConstants.weekdatalistPath = MyConstants.SDCARDPATH
				+ "/weekdataslist/";
		MyConstants.weekTempPath = MyConstants.SDCARDPATH + "weekdatalist";
	}

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Chooses one of four cases by which week folder exists; every case leaves weekData set and
	 * changeList holding exactly four values before initData runs.
	 */
	private void initDataFromLocation() {

		// 主数据路径
		String currentweekpath = MyConstants.maindatalistPath
				+ TimeUtils.getWhichWeek(TimeUtils
						.getCurrentTimeBeijing(new SimpleDateFormat(
								"yyyy-MM-dd")) + "main.coollang");
		// The path names a folder whose files are each one day's JSON record, read by
		// getWeekDataBean.
		File currentweek = new File(currentweekpath);

		String lastweekpath = MyConstants.maindatalistPath
				+ TimeUtils.getWhichWeek(TimeUtils.getOneWeekBefore()
						+ "main.coollang");
		File lastweek = new File(lastweekpath);

		// Both weeks present: each change is this week minus last week, e.g. sport time 120
		// against 90 gives 30, shown later as an up arrow.
		if (currentweek.exists() && lastweek.exists()) {
			LogUtils.w("=======两周均有数据==========");
			weekData = getWeekDataBean(currentweek);

			WeekDataBean lastWeekBean = getWeekDataBean(lastweek);

			changeList = new ArrayList<Integer>();

			int changTime = weekData.weekSportTime - lastWeekBean.weekSportTime;
			LogUtil.LogE("TIME", "weekData.weekSportTime="
					+ weekData.weekSportTime + ";lastWeekBean.weekSportTime="
					+ lastWeekBean.weekSportTime);
			changeList.add(changTime);
			changeList.add(weekData.totalNum - lastWeekBean.totalNum);
			changeList.add(weekData.totalCalorie - lastWeekBean.totalCalorie);
			changeList.add(weekData.weekMaxSpeed - lastWeekBean.weekMaxSpeed);
		} else if (currentweek.exists()) { // 只存在当前周
			LogUtils.w("=======本周存在上周不存在==========");
			weekData = getWeekDataBean(currentweek);
			changeList = new ArrayList<Integer>();
			changeList.add(0);
			changeList.add(0);
			changeList.add(0);
			changeList.add(0);
		} else if (lastweek.exists()) { // 只存在上周
			LogUtils.w("=======本周不存在上周存在==========");

			weekData = new WeekDataBean();
			weekData.weekMaxSpeed = 0;
			// The label comes from the path by stripping the weekdatalistPath prefix and the year
			// and month characters; initData later shows it in tv_timeStemp.
			weekData.duration = currentweekpath
					.replace(MyConstants.weekdatalistPath, "")
					.replace("年", "").replace("月", "");
			weekData.dayData = new ArrayList<DayData>();
			// Seven placeholder days with dayInWeek 1 to 7 so initChartData finds a zero entry for
			// every chart position.
			for (int i = 0; i < 7; i++) {
				DayData dd = new DayData();
				dd.dayInWeek = i + 1;
				dd.attackNum = 0;
				dd.defendNum = 0;
				dd.calorieNum = 0;
				dd.sportTime = 0;
				weekData.dayData.add(dd);
			}

			WeekDataBean lastWeekBean = getWeekDataBean(lastweek);

			changeList = new ArrayList<Integer>();
			changeList.add(0 - lastWeekBean.weekSportTime);
			changeList.add(0 - lastWeekBean.totalNum);
			changeList.add(0 - lastWeekBean.totalCalorie);
			changeList.add(0 - lastWeekBean.weekMaxSpeed);
		} else {
			// Neither week present: zero changes and an empty seven-day week, so the report shows
			// zero totals and flat lines.
			LogUtils.w("=======都不存在==========");
			changeList = new ArrayList<Integer>();
			changeList.add(0);
			changeList.add(0);
			changeList.add(0);
			changeList.add(0);

			weekData = new WeekDataBean();
			weekData.weekMaxSpeed = 0;
			weekData.duration = currentweekpath
					.replace(MyConstants.weekdatalistPath, "")
					.replace("年", "").replace("月", "");
			weekData.dayData = new ArrayList<DayData>();
			for (int i = 0; i < 7; i++) {
				DayData dd = new DayData();
				dd.dayInWeek = i + 1;
				dd.attackNum = 0;
				dd.defendNum = 0;
				dd.calorieNum = 0;
				dd.sportTime = 0;
				weekData.dayData.add(dd);
			}
		}

		initData();
	}

	/**
	 * 根据本地数据转换成WeekDataBean风格
	 */
	private WeekDataBean getWeekDataBean(File weekFile) {
		// Parses every file in the week folder as a SportMainBean, turns each non-null result into
		// a DayData, then sums the week; the folder name becomes duration.
		WeekDataBean weekbean = new WeekDataBean();
		// 设置周的名字
		weekbean.duration = weekFile.getName();
		// 获取本周有数据的天
		List<DayData> datas = new ArrayList<DayData>();
		weekbean.dayData = datas;
		// 获取本周 主数据路径
		File[] weekdatalist = weekFile.listFiles();

		for (int i = 0; i < weekdatalist.length; i++) {
			gson = new Gson();
			String json = Utils.readFile(weekdatalist[i].getAbsolutePath());
			SportMainBean sportbean = gson.fromJson(json, SportMainBean.class);
			if (sportbean != null) {
				DayData dd = new DayData();
				dd.date = sportbean.date;
				try {
					// dayInWeek is what places the day on the chart; if the date fails to parse,
					// the field is left unset and the stack trace is printed.
					dd.dayInWeek = TimeUtils.getWeekByDate(dd.date,
							"yyyy-MM-dd");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Missing counts become "0" through judgeIsNull so parseInt never receives null.
				dd.shaQiuNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.SmashTimes));
				dd.gaoQiuNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.HighFarTimes));
				dd.cuoiuNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.CutTimes));
				dd.tiaoQiuNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.PickTimes));
				dd.pingChouNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.DriveTimes));
				dd.pingDangNum = Integer
						.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.ParryTimes));
				// Attack sums smash and high-far; defence sums parry, drive, pick and cut. E.g. 10
				// smash, 5 high-far, 3 parry, 4 drive, 2 pick, 1 cut gives 15 against 10 and type
				// 0.
				dd.attackNum = dd.shaQiuNum + dd.gaoQiuNum;
				dd.defendNum = dd.pingDangNum + dd.pingChouNum + dd.tiaoQiuNum
						+ dd.cuoiuNum;
				dd.sportType = judgeSportType(dd.attackNum, dd.defendNum);
				// Calories are parsed as a float and truncated by the int cast, so "123.8" becomes
				// 123.
				dd.calorieNum = (int) StringUtils
						.parseStringToFloatSafe(sportbean.data.CarolineTotal);
				// Max speed and duration go straight to parseInt without judgeIsNull, so a null or
				// decimal string there throws.
				dd.maxSpeed = Integer.parseInt(sportbean.data.MaxSpeed);
				dd.sportTime = Integer.parseInt(sportbean.data.SportDuration);
				weekbean.dayData.add(dd);
			}
		}

		// 整周的相关计算项设置
		if (weekbean.dayData.size() != 0) {
			weekbean.weekMaxSpeed = 0;

			for (int i = 0; i < weekbean.dayData.size(); i++) {
				weekbean.totalCalorie += weekbean.dayData.get(i).calorieNum;
				weekbean.totalNum += weekbean.dayData.get(i).attackNum
						+ weekbean.dayData.get(i).defendNum;
				if (weekbean.dayData.get(i).maxSpeed >= weekbean.weekMaxSpeed) {
					weekbean.weekMaxSpeed = weekbean.dayData.get(i).maxSpeed;
				}
				weekbean.weekSportTime += weekbean.dayData.get(i).sportTime;
			}
		}

		return weekbean;
	}

	/**
	 * 设置数据
	 */
	private void initData() {

		// Icon and name come from preferences and are shown only when present.
		userIconUri = PreferencesUtils.getString(mContext, "currentIcon");
		userName = PreferencesUtils.getString(mContext, "currentUsername");
		if (userIconUri != null) {
			ImageLoader.getInstance().displayImage(userIconUri, cv_userIcon);
		}
		if (userName != null) {
			tv_username.setText(userName);
		}

		// A zero change skips showDataChang, leaving that arrow and text in the layout's initial
		// state.
		if (changeList != null) {
			for (int i = 0; i < changeList.size(); i++) {
				int changDate = changeList.get(i);
				if (changDate == 0) {
				} else {
					showDataChang(i, changDate);
				}
			}
		}

		// The duration's year and month characters become hyphens for display.
		tv_timeStemp
				.setText(weekData.duration.replace("年", "-").replace("月", "-"));
		// 将获得的 周数据传进去 可转成String判断
		tv_sporttime.setText("" + TimeUtils.getDateInHours(
				weekData.weekSportTime * 60, true));

		tv_num.setText("" + weekData.totalNum);
		tv_deplete.setText("" + weekData.totalCalorie);
		tv_maxspeed.setText("" + weekData.weekMaxSpeed);

		// Lists must exist before initChartData fills them and be filled before initComChart reads
		// them for both the data sets and the axis maximum.
		calorieList = new ArrayList<Integer>();
		numList = new ArrayList<Integer>();
		sportTimeList = new ArrayList<Integer>();
		initChartData();
		initComChart(chart_report);
	}

	/**
	 * 初始化 图例 数据
	 */
	private void initChartData() {
		// 计算要显示的一周数据
		try {
			LogUtils.w("=====测试===" + TimeUtils.getWeekByDate("2016-02-14", "yyyy-MM-dd"));
			LogUtils.w("=====测试===" + TimeUtils.getWeekByDate("2016-02-15", "yyyy-MM-dd"));
			LogUtils.w("=====测试===" + TimeUtils.getWeekByDate("2016-02-21", "yyyy-MM-dd"));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Label order must match the loop below, which fills the lists with dayInWeek 2 to 7 first
		// and dayInWeek 1 last.
		days = new String[] {
				GetStrings.getStringid(mContext, R.string.myCalendar_text1),
				GetStrings.getStringid(mContext, R.string.myCalendar_text2),
				GetStrings.getStringid(mContext, R.string.myCalendar_text3),
				GetStrings.getStringid(mContext, R.string.myCalendar_text4),
				GetStrings.getStringid(mContext, R.string.myCalendar_text5),
				GetStrings.getStringid(mContext, R.string.myCalendar_text6),
				GetStrings.getStringid(mContext, R.string.myCalendar_text7) };
		// 按周一到周日排列，dayInWeek 为 1 的一天放在最后
		for (int i = 2; i <= 8; i++) {
			// i of 8 stands for dayInWeek 1, so a day with dayInWeek 3 lands at index 1 and
			// dayInWeek 1 at index 6; each pass adds to all three lists, zeros for a missing day,
			// so every list ends with seven entries.
			if (i == 8) {
				int dayIndex = haveThisDay(1, weekData.dayData);
				if (dayIndex == -1) { // 不存在当天数据
					this.sportTimeList.add(0);
					this.numList.add(0);
					this.calorieList.add(0);
				} else {
					this.calorieList.add(weekData.dayData.get(dayIndex).calorieNum);
					this.numList.add(weekData.dayData.get(dayIndex).attackNum
							+ weekData.dayData.get(dayIndex).defendNum);
					this.sportTimeList.add(weekData.dayData.get(dayIndex).sportTime);
				}
			} else {
				int dayIndex = haveThisDay(i, weekData.dayData);
				if (dayIndex == -1) { // 不存在当天数据
					this.sportTimeList.add(0);
					this.numList.add(0);
					this.calorieList.add(0);
				} else {
					this.calorieList.add(weekData.dayData.get(dayIndex).calorieNum);
					this.numList.add(weekData.dayData.get(dayIndex).attackNum
							+ weekData.dayData.get(dayIndex).defendNum);
					this.sportTimeList.add(weekData.dayData.get(dayIndex).sportTime);
				}
			}
		}
	}

	/**
	 * 初始化 图例组合
	 * 
	 */
	private void initComChart(CombinedChart chart) {
		// no description text
		chart.setDescription("");
		chart.setNoDataTextDescription(GetStrings.getStringid(mContext,
				R.string.huipai_nodates));

		// enable touch gestures
		chart.setHighlightEnabled(true);
		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setHighlightPerDragEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);
		// A fully transparent background lets the layout behind the chart show through.
		chart.setBackgroundColor(0x00000000);

		// 动画
		chart.animateX(1500);

		// 显示标注点
		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(10f);
		l.setTextColor(Color.WHITE);
		l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setFormSize(20f);
		l.setXEntrySpace(30f);
		l.setYEntrySpace(20f);

		// 设置x轴
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		// The combined data takes the seven weekday labels for the x axis and carries only the
		// line data built by setComChartData.
		CombinedData comData = new CombinedData(days);
		comData.setValueTextColor(Color.WHITE);

		comData.setData(setComChartData());

		chart.setData(comData);

		// 设置 y 轴固定，不随数据变化而变化
		YAxis leftAxis = chart.getAxisLeft();
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		leftAxis.setTextColor(0x00000000);
		leftAxis.setAxisLineColor(0x00000000);
		leftAxis.setAxisMaxValue(initMaxSize(calorieList, sportTimeList,
				numList));// 最大值
		leftAxis.setLabelCount(6);
		leftAxis.setAxisMinValue(0f - 200);
		leftAxis.resetAxisMinValue();
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisLineWidth(0f);
		leftAxis.setXOffset(0);
	}

	/**
	 * Builds three line sets on the left axis, each point's x index k matching the day order from
	 * initChartData; xVals holds "0" to "6".
	 */
	private LineData setComChartData() {

		LogUtils.w("日期长度" + days.length + "==数据长度====" + calorieList.size());

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> valsCom1 = new ArrayList<Entry>();

		for (int i = 0; i < days.length; i++) {
			xVals.add(i + "");
		}

		if (valsCom1.size() != 0) {
			valsCom1.clear();
		}
		for (int k = 0; k < calorieList.size(); k++) {
			valsCom1.add(new Entry(calorieList.get(k), k));
		}
		// Calorie line: width 4, no circles, fill with zero alpha, smooth cubic curve.
		LineDataSet set1 = new LineDataSet(valsCom1, getResources().getString(
				R.string.calorie_deplete_title));
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(Color.rgb(255, 96, 0));
		set1.setLineWidth(4f); // 线的宽度
		set1.setCircleSize(0f); // 点的尺寸
		set1.setFillAlpha(0);
		set1.setFillColor(Color.rgb(255, 96, 0));
		set1.setHighLightColor(Color.rgb(255, 96, 0));
		set1.setDrawCircleHole(true);
		set1.setDrawFilled(true);
		set1.setDrawCubic(true);// 绘制三次贝塞尔曲线
		set1.setDrawValues(true);

		ArrayList<Entry> valsCom2 = new ArrayList<Entry>();

		if (valsCom2.size() != 0) {
			valsCom2.clear();
		}
		for (int k = 0; k < sportTimeList.size(); k++) {
			// Sport time is multiplied by 15 to plot on the same left axis as calories and stroke
			// counts, so 40 plots at 600. initMaxSize applies the same scale.
			valsCom2.add(new Entry(sportTimeList.get(k) * 15, k));
		}

		LineDataSet set2 = new LineDataSet(valsCom2, getResources().getString(
				R.string.sport_time));
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);
		set2.setColor(Color.rgb(1, 157, 149));
		set2.setLineWidth(4f);
		set2.setCircleSize(0f);
		set2.setFillAlpha(0);
		set2.setFillColor(Color.rgb(1, 157, 149));
		set2.setHighLightColor(Color.rgb(1, 157, 149));
		set2.setDrawCircleHole(true);
		set2.setDrawFilled(true);
		set2.setDrawCubic(true);
		set2.setDrawValues(true);

		ArrayList<Entry> valsCom3 = new ArrayList<Entry>();

		if (valsCom3.size() != 0) {
			valsCom3.clear();
		}

		for (int k = 0; k < numList.size(); k++) {
			valsCom3.add(new Entry(numList.get(k), k));
		}

		LineDataSet set3 = new LineDataSet(valsCom3, getResources().getString(
				R.string.play_num_frag_sport_new));
		set3.setAxisDependency(YAxis.AxisDependency.LEFT);
		set3.setColor(Color.rgb(5, 150, 190));
		set3.setLineWidth(4f);
		set3.setCircleSize(0f);
		set3.setFillAlpha(0);
		set3.setFillColor(Color.rgb(5, 150, 190));
		set3.setHighLightColor(Color.rgb(5, 150, 190));
		set3.setDrawCircleHole(true);
		set3.setDrawFilled(true);
		set3.setDrawCubic(true);
		set3.setDrawValues(true);

		// Sets are held as sport time, stroke count, then calories, the order the chart iterates
		// them.
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(set2);
		sets.add(set3);
		sets.add(set1);

		LineData data = new LineData(xVals, sets);
		// Values are enabled on every set but drawn in a transparent colour, so no numbers appear
		// over the lines.
		data.setValueTextColor(Color.TRANSPARENT);
		data.setValueTextSize(9f);
		return data;
	}

	/**
	 * Returns twice the largest plotted value across calories, sport time times 15 and strokes, or
	 * 20 when all are zero. E.g. calories up to 300, sport time 40 (600) and strokes 450 give 600,
	 * so the axis top is 1200.
	 */
	private float initMaxSize(List<Integer> calorieList,
			List<Integer> sportTimeList, List<Integer> numList) {
		// 取三组数据的最大值
		int maxSize = 0;
		// 卡路里数据中最大值的获取
		for (int i = 0; i < calorieList.size(); i++) {
			if (maxSize <= calorieList.get(i)) {
				maxSize = calorieList.get(i);
			}
		}
		// 比较:运动时长中的最大值
		for (int i = 0; i < sportTimeList.size(); i++) {
			if (maxSize <= sportTimeList.get(i) * 15) {
				maxSize = sportTimeList.get(i) * 15;
			}
		}
		for (int i = 0; i < numList.size(); i++) {
			if (maxSize <= numList.get(i)) {
				maxSize = numList.get(i);
			}
		}
		if (maxSize == 0) {
			maxSize = 10;
		}
		// Doubling leaves the upper half of the chart above the highest point.
		int xFold = 2;
		return maxSize * xFold;
	}

	/**
	 * 返回天在周集合的哪个下标
	 * 
	 * @param dayInWeek
	 * @param list
	 * @return -1表示不存在
	 */
	private int haveThisDay(int dayInWeek, List<DayData> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).dayInWeek == dayInWeek) {
				return i; // 返回值即是list下标
			}
		}
		return -1;
	}

	/**
	 * 情况1：运动时长变化 情况2：拍数变化 情况3：消耗变化 情况4：最大速度变化
	 * 
	 * @param idex
	 * @param changDate
	 */
	private void showDataChang(int idex, int changDate) {
		switch (idex) {
		case 0: // 判断运动时长是否发生变化
			// The minute change is multiplied by 60, formatted by getDateInHours and parsed back
			// to a float; anything not above zero shows the down arrow with the absolute value.
			float changTime = StringUtils
					.parseStringToFloatSafe(TimeUtils.getDateInHours(
							changDate * 60, true));//得到小时即为1 不再后加个h
			if (changTime > 0f) {
				iv_chang01.setBackgroundResource(R.drawable.img_up);
				iv_chang01.setVisibility(View.VISIBLE);
				tv_change01.setText(changTime + "");
				tv_change01
						.setTextColor(this.getResources().getColor(R.color.up));
				tv_change01.setVisibility(View.VISIBLE);
			} else {
				iv_chang01.setBackgroundResource(R.drawable.img_down);
				iv_chang01.setVisibility(View.VISIBLE);
				tv_change01.setText(Math.abs(changTime) + "");
				tv_change01.setTextColor(this.getResources().getColor(
						R.color.down));
				tv_change01.setVisibility(View.VISIBLE);
			}
			break;
		case 1: // 拍数变化
			// Integer changes: positive shows the up arrow and up colour; negative shows the down
			// arrow and the absolute value, e.g. -25 shows 25.
			if (changDate > 0) {
				iv_chang02.setBackgroundResource(R.drawable.img_up);
				iv_chang02.setVisibility(View.VISIBLE);
				tv_change02.setText(changDate + "");
				tv_change02
						.setTextColor(this.getResources().getColor(R.color.up));
				tv_change02.setVisibility(View.VISIBLE);
			} else {
				iv_chang02.setBackgroundResource(R.drawable.img_down);
				iv_chang02.setVisibility(View.VISIBLE);
				tv_change02.setText(Math.abs(changDate) + "");
				tv_change02.setTextColor(this.getResources().getColor(
						R.color.down));
				tv_change02.setVisibility(View.VISIBLE);
			}
			break;
		case 2: // 消耗变化
			if (changDate > 0) {
				iv_chang03.setBackgroundResource(R.drawable.img_up);
				iv_chang03.setVisibility(View.VISIBLE);
				tv_change03.setText(changDate + "");
				tv_change03
						.setTextColor(this.getResources().getColor(R.color.up));
				tv_change03.setVisibility(View.VISIBLE);
			} else {
				iv_chang03.setBackgroundResource(R.drawable.img_down);
				iv_chang03.setVisibility(View.VISIBLE);
				tv_change03.setText(Math.abs(changDate) + "");
				tv_change03.setTextColor(this.getResources().getColor(
						R.color.down));
				tv_change03.setVisibility(View.VISIBLE);
			}
			break;
		case 3: // 最大速度变化
			if (changDate > 0) {
				iv_chang04.setBackgroundResource(R.drawable.img_up);
				iv_chang04.setVisibility(View.VISIBLE);
				tv_change04.setText(changDate + "");
				tv_change04
						.setTextColor(this.getResources().getColor(R.color.up));
				tv_change04.setVisibility(View.VISIBLE);
			} else {
				iv_chang04.setBackgroundResource(R.drawable.img_down);
				iv_chang04.setVisibility(View.VISIBLE);
				tv_change04.setText(Math.abs(changDate) + "");
				tv_change04.setTextColor(this.getResources().getColor(
						R.color.down));
				tv_change04.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * View 控件声明
	 */
	private void initView() {
		// Looks up every view this activity writes to and registers it as click listener for back
		// and share; must run before initData.
		rl_share_chart = (RelativeLayout) this
				.findViewById(R.id.rl_share_chart);
		ib_backarrow = (ImageButton) this.findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(this);
		tv_share = (TextView) this.findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);

		cv_userIcon = (CircleImageView) this
				.findViewById(R.id.circle_icon_user);
		tv_username = (TextView) this.findViewById(R.id.username);

		tv_timeStemp = (TextView) this.findViewById(R.id.timestemp);
		tv_sporttime = (TextView) this.findViewById(R.id.tv_sporttime);
		tv_num = (TextView) this.findViewById(R.id.tv_num);
		tv_deplete = (TextView) this.findViewById(R.id.tv_deplete);
		tv_maxspeed = (TextView) this.findViewById(R.id.tv_maxspeed);

		iv_chang01 = (ImageView) this.findViewById(R.id.up_or_down01);
		iv_chang02 = (ImageView) this.findViewById(R.id.up_or_down02);
		iv_chang03 = (ImageView) this.findViewById(R.id.up_or_down03);
		iv_chang04 = (ImageView) this.findViewById(R.id.up_or_down04);

		tv_change01 = (TextView) this.findViewById(R.id.tv_change01);
		tv_change02 = (TextView) this.findViewById(R.id.tv_change02);
		tv_change03 = (TextView) this.findViewById(R.id.tv_change03);
		tv_change04 = (TextView) this.findViewById(R.id.tv_change04);

		chart_report = (CombinedChart) this.findViewById(R.id.chart_report);
	}

	@Override
	public void onClick(View v) {
		// Back closes the report; share hands off to the share screen.
		switch (v.getId()) {
		case R.id.ib_backarrow:
			TrainningReportActivity.this.finish();
			break;
		case R.id.tv_share:
			shareReport();
			break;
		}
	}

	/**
	 * Hides the legend only for the capture, so the stored bitmap excludes it, then turns it back
	 * on for the live screen.
	 */
	private void shareReport() { // 分享的是视图截图，请记住这点！

		// 展示页
		Intent intent = new Intent(mContext,
				ShareTrainningReportActivity.class);
		// 利用全局保存当前屏幕截图
		MyApplication mApplicaitonApplication = MyApplication
				.getInstance();

		// 将图例暂时设置为不可见
		chart_report.getLegend().setEnabled(false);
		// The bitmap is left on the application object for ShareTrainningReportActivity to pick
		// up.
		mApplicaitonApplication.bitmap = Utils.screenShot(rl_share_chart);
		chart_report.getLegend().setEnabled(true);

		Bundle bundle = new Bundle();
		bundle.putSerializable("currentWeek", weekData);
		intent.putExtras(bundle);
		// The cast holds because both data routes assign an ArrayList to changeList.
		intent.putIntegerArrayListExtra("datachange", (ArrayList<Integer>) this.changeList);

		startActivity(intent);
	}

	/**
	 * Maps null to "0" so the count fields parse as zero.
	 */
	private String judgeIsNull(String string) {
		if(string!=null){
			return string;
		}else{
			return "0";
		}
	}
	/**
	 * 判断当天类型：0攻击型（扣杀+高压的数量，比防守+体弱挑吊拍多） or 1防守型（防守比攻击多）
	 *
	 * @return 0 攻击型， 1 防守型, 2均衡型, -1不存在
	 */
	private int judgeSportType(int attackNum, int defendNum) {
		// 若总数量 == 0 不开始数据动画，不可以点击查看
		if (attackNum + defendNum == 0) {
			return -1;
		} else if (attackNum == 0) { // 若攻击为0则直接判定为防守型
			return 1;
		} else if (defendNum == 0) { // 防守为0则直接判定为攻击型
			return 0;
		}
		// attackNum+defendNum != 0
		if (attackNum > defendNum) {
			return 0;
		} else if (attackNum < 0.5 * defendNum) {
			return 1;
		} else {
			return 2;
		}
	}

}
