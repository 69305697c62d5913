/*
 * Compares the signed-in user's last 30 days of activity with another user's, whose ID arrives in
 * the ID extra. onCreate builds the header and views, then initData posts the PK30Day request. On
 * success, parseCompareData splits the response map by user, fills missing days with zeros and
 * turns each day into chart entries and table cells. presentData then binds avatars, names, the
 * six-row table and a two-line chart. compareListData, listMine, listOther and xValues are shared
 * between those steps and are only appended to or overwritten. On failure a retry view appears,
 * and retrying re-sends the same request.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CompareBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataCompareAvctivity extends Activity {
	/**
	 * ID of the other user, used both as the PKUserID request parameter and as the key that
	 * selects that user's entry in the response.
	 */
	String id = "";
	private TextView tv_myname;
	private TextView tv_othername;
	private TextView chart_mynname;
	private TextView chart_othernname;
	private CircleImageView civ_icon_mine;
	private CircleImageView civ_icon_other;
	private ListView datacompare_list;
	private LoadingStateView loadingView;
	private CompareBean.CompareData compareDataOther;
	private CompareBean.CompareData compareDataMine;
	private LineChart lineChart;
	private CompareListData compareListData;
	/**
	 * Chart points for the other user, one per day, with the x index counting from 0.
	 */
	List<Entry> listOther = new ArrayList<Entry>();
	List<Entry> listMine = new ArrayList<Entry>();
	/**
	 * X-axis labels "1", "2", and so on, added only while the other user's points are built.
	 */
	List<String> xValues = new ArrayList<String>();
	private boolean isoncreate = true;
	private View rl_root;
	/**
	 * Suffixes appended to duration, speed and calorie values in the table; initView swaps them
	 * for other strings when isIndetion is set.
	 */
	private String timeUnit = " h";
	private String speedUnit = " Km/h";
	private String colUnit = " Cal";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translucentSystemBar();
		setContentView(R.layout.activity_datacompareactivity);
		TranslucentSystemBarUtils.translucentSystemBar(true, false,
				DataCompareAvctivity.this, R.color.daohanglan);
		
		initHead();
		initView();

		initData();
		compareListData = new CompareListData();
		// compare_list supplies the middle column labels. It must hold at most six entries,
		// because getCount uses its length while leftValue and rightValue have six slots.
		compareListData.midValue = getResources().getStringArray(
				R.array.compare_list);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (isoncreate) {
			isoncreate = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("ID");
		}
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("PKUserID", id);
		// The request language follows MyApplication's isChinese flag: zh_cn when it is set,
		// english otherwise.
		String lang = null;
		if (MyApplication.getInstance().isChinese) {
			lang = "zh_cn";
		} else {
			lang = "english";
		}
		params.addBodyParameter("lang", lang);
		LogUtils.i(lang);
		HttpHandle.httpPost("http://api.example/SportController/PK30Day", params,
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String string) {
						// Content is shown before parsing, so a response that parses to null
						// leaves the views visible but unbound.
						rl_root.setVisibility(View.VISIBLE);
						loadingView.showContent();
						LogUtil.LogE("farley0608", "Success=" + string);
						CompareBean bean = (CompareBean) StringUtils.parseJSonSafe(string,
								new CompareBean());
						if (bean != null) {
							parseCompareData(bean);
							presentData(bean);
						}
					}

					@Override
					public void onFailure() {
						super.onFailure();
						// The retry view appears 2 seconds after the failure is reported.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								loadingView.showRetry();
							}
						}, 2000);
					}
				});
	}

	/**
	 * Must run after parseCompareData, because it reads compareDataOther, compareDataMine, the
	 * filled compareListData and the point lists.
	 */
	private void presentData(CompareBean bean) {

		ImageLoader.getInstance().displayImage(compareDataOther.Icon,
				civ_icon_other);
		ImageLoader.getInstance().displayImage(compareDataMine.Icon,
				civ_icon_mine);

		tv_myname.setText(compareDataMine.UserName);
		tv_othername.setText(compareDataOther.UserName);

		chart_mynname.setText(compareDataMine.UserName);
		chart_othernname.setText(compareDataOther.UserName);

		datacompare_list.setAdapter(new CompareListAdapter());

		LineData lineData = getLineData(xValues, new ArrayList<LineDataSet>());

		showChart(lineChart, lineData, Color.parseColor("#004146"));
	}

	private void parseCompareData(CompareBean bean) {

		// errDesc is keyed by user ID: the other user's entry sits under id, and the current
		// user's under Utils.token. Both date maps are padded before getData iterates them.
		compareDataOther = bean.errDesc.get(id);
		compareDataMine = bean.errDesc.get(Utils.token);
		addTemp(compareDataOther.DateData);
		addTemp(compareDataMine.DateData);

		getData(listOther, compareDataOther);
		getData(listMine, compareDataMine);
	}

	/**
	 * Chooses the table column by comparing data.UserID with id, ignoring case. A match fills
	 * rightValue and anything else fills leftValue, in the row order of compare_list. Each day
	 * value is parsed by parseStringToIntegerSafe into a point whose x index j counts from 0 in
	 * the map's iteration order.
	 */
	private void getData(List<Entry> list, CompareBean.CompareData data) {
		int j = 0;
		int size = 0;

		if (data.UserID.equalsIgnoreCase(id)) {
			compareListData.rightValue[0] = data.Style;
			compareListData.rightValue[1] = data.BattingTimes;
			compareListData.rightValue[2] = data.Duration + timeUnit;
			compareListData.rightValue[3] = data.MaxBattingTimes;
			compareListData.rightValue[4] = data.MaxSpeed + speedUnit;
			compareListData.rightValue[5] = data.CarolineTotal + colUnit;

			// Reads compareDataOther.DateData. Only this branch adds labels, so xValues gets one
			// label per point of the other user, numbered from 1.
			for (String string : compareDataOther.DateData.values()) {
				int i = StringUtils.parseStringToIntegerSafe(string);
				size++;
				list.add(new Entry(i, j));
				xValues.add(Integer.toString(size));
				j++;
			}
			// For example, if 27 day values were read, three zero points are added at x indexes
			// 27, 28 and 29 with labels "28", "29" and "30".
			if (list.size() < 30) {
				// pad up to 30 days with zero entries
				int missing = 30 - list.size();
				for (int k = 0; k < missing; k++) {
					size++;
					list.add(new Entry(0, j));
					xValues.add(Integer.toString(size));
					j++;
				}
			}
		} else {
			compareListData.leftValue[0] = data.Style;
			compareListData.leftValue[1] = data.BattingTimes;
			compareListData.leftValue[2] = data.Duration + timeUnit;
			compareListData.leftValue[3] = data.MaxBattingTimes;
			compareListData.leftValue[4] = data.MaxSpeed + speedUnit;
			compareListData.leftValue[5] = data.CarolineTotal + colUnit;

			// Reads compareDataMine.DateData and adds no labels, so both lines share the other
			// user's x labels.
			for (String string : compareDataMine.DateData.values()) {
				int i = StringUtils.parseStringToIntegerSafe(string);
				list.add(new Entry(i, j));
				j++;
			}
			if (list.size() < 30) {
				int missing = 30 - list.size();
				for (int k = 0; k < missing; k++) {
					list.add(new Entry(0, j));
					j++;
				}
			}
		}
	}

	/**
	 * Adds a "0" value for each of the 30 days from today back to 29 days ago that the map lacks,
	 * using yyyy-MM-dd keys; keys already present keep their values. The map is then refilled from
	 * the sortMapByKey copy in place, so CompareData keeps referring to the same map object.
	 */
	private void addTemp(Map<String, String> map) {
		String today = TimeUtils.getToday();
		for (int i = 0; i < 30; i++) {
			String nDayBefore = TimeUtils.getNDayBefore(today, i, "yyyy-MM-dd");
			if (!map.containsKey(nDayBefore)) {
				map.put(nDayBefore, "0");
			}
		}
		Map<String, String> map2 = StringUtils.sortMapByKey(map);
		map.clear();
		map.putAll(map2);
	}

	private void initView() {
		if (MyApplication.getInstance().isIndetion) {
			timeUnit = " jam";
			speedUnit = " km/jam";
			colUnit = " kali";
		}
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		// Retry shows the loading state again and resends the request with the same id.
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				loadingView.showLoading();
				initData();
			}
		});
		rl_root = findViewById(R.id.rl_root);

		civ_icon_mine = (CircleImageView) findViewById(R.id.civ_icon_mine);
		civ_icon_other = (CircleImageView) findViewById(R.id.civ_icon_other);
		tv_myname = (TextView) findViewById(R.id.tv_myname);
		tv_othername = (TextView) findViewById(R.id.tv_othername);

		datacompare_list = (ListView) findViewById(R.id.datacompare_list);
		lineChart = (LineChart) findViewById(R.id.lineChart);

		chart_mynname = (TextView) findViewById(R.id.chart_mynname);
		chart_othernname = (TextView) findViewById(R.id.chart_othernname);
	}

	private void initHead() {
		findViewById(R.id.ib_backarrow).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DataCompareAvctivity.this.finish();
					}
				});
		TextView tv = (TextView) findViewById(R.id.tv_head);
		tv.setText(R.string.compare);
	}

	/**
	 * One row per compare_list label; each call inflates a new row rather than reusing
	 * convertView.
	 */
	class CompareListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return compareListData.midValue.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.item_comparelist, null);
			TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
			TextView tv_mid = (TextView) view.findViewById(R.id.tv_mid);
			TextView tv_right = (TextView) view.findViewById(R.id.tv_right);

			tv_mid.setText(compareListData.midValue[position]);
			// Row 0 is styled as a header with 12sp text, while the data rows use 20sp white text.
			if (position != 0) {
				tv_left.setTextSize(20);
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_right.setTextSize(20);
				tv_right.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv_left.setTextSize(12);
				tv_right.setTextSize(12);
			}
			tv_left.setText(compareListData.leftValue[position]);
			tv_right.setText(compareListData.rightValue[position]);
			return view;
		}
	}

	/**
	 * Parallel arrays indexed by table row: leftValue holds the current user's values, rightValue
	 * the other user's, and midValue the labels.
	 */
	class CompareListData {
		String[] leftValue = new String[6];
		String[] midValue = new String[6];
		String[] rightValue = new String[6];
	}

	/**
	 * On Lollipop and later, lets the window draw the status bar background and sets its color;
	 * onCreate calls it before setContentView.
	 */
	public void translucentSystemBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.text_color_new_gray));
		}
	}

	/**
	 * Builds two line series drawn against the left axis: the other user's in #49ebf8, added
	 * first, and the current user's in #eb8533. The list argument is filled here and returned
	 * inside the LineData together with the labels from invalues.
	 */
	private LineData getLineData(List<String> invalues,
			List<LineDataSet> listDataSet) {

		LineDataSet lineDataSet2 = new LineDataSet(listMine,
				"测试折线图");
		lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSet2.setDrawCircles(false);
		lineDataSet2.setDrawCubic(true); // 曲线
		lineDataSet2.setDrawValues(false); // 设置折线点的参数值
		lineDataSet2.setCubicIntensity(0.2f); // 曲线光滑度
		lineDataSet2.setLineWidth(3f); // 折线的厚度
		lineDataSet2.setCircleSize(1.75f); // 折线点小圆点的半径
		lineDataSet2.setCircleColor(Color.WHITE);
		lineDataSet2.setColor(Color.parseColor("#eb8533")); // 设置数据线和点覆盖区域的颜色值
		lineDataSet2.setHighlightEnabled(false); // 设置点击高亮线条关闭
		lineDataSet2.setHighLightColor(Color.WHITE); // 设置点击高亮线的颜色值

		LineDataSet lineDataSet1 = new LineDataSet(listOther,
				"测试折线图");
		lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSet1.setDrawCircles(false);
		lineDataSet1.setDrawCubic(true); // 曲线
		lineDataSet1.setDrawValues(false); // 设置折线点的参数值
		lineDataSet1.setHighlightEnabled(false); // 设置点击高亮线条关闭
		lineDataSet1.setCubicIntensity(0.2f); // 曲线光滑度
		lineDataSet1.setLineWidth(3f); // 折线的厚度
		lineDataSet1.setCircleSize(1.75f); // 折线点小圆点的半径
		lineDataSet1.setCircleColor(Color.WHITE);
		lineDataSet1.setColor(Color.parseColor("#49ebf8")); // 设置数据线和点覆盖区域的颜色值
		lineDataSet1.setHighLightColor(Color.WHITE); // 设置点击高亮线的颜色值
		listDataSet.add(lineDataSet1);
		listDataSet.add(lineDataSet2);
		LogUtil.LogE("farley0608",
				"xValues=" + xValues.size() + "listMine=" + listMine.size()
						+ "listOther=" + listOther.size());
		return new LineData(invalues, listDataSet);
	}

	/**
	 * Applies the display settings and then sets the data. Dragging is on, but scaling and pinch
	 * zoom are off. The left axis draws only grid lines, the right axis and the legend are
	 * disabled, and the Y values animate in over 500 ms.
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		lineChart.setDrawBorders(false); // 是否在折线图上添加边框
		lineChart.setLogEnabled(true);
		lineChart.setDescription("");

		lineChart.setNoDataTextDescription("");

		lineChart.setDrawGridBackground(false); // 是否显示表格颜色

		lineChart.setGridBackgroundColor(0x70ffffff); // 表格的的颜色，在这里是是给颜色设置一个透明度

		lineChart.setTouchEnabled(true); // 设置是否可以触摸

		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(false);// 是否可以缩放

		lineChart.setPinchZoom(false);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawLabels(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(Color.WHITE);

		YAxis leftYAxis = lineChart.getAxisLeft();
		leftYAxis.setEnabled(true);
		leftYAxis.setDrawLabels(false);
		leftYAxis.setStartAtZero(false);
		leftYAxis.setDrawGridLines(true);
		leftYAxis.setDrawAxisLine(false);

		YAxis rightYAxis = lineChart.getAxisRight(); // 获取右边的轴线

		rightYAxis.setEnabled(false);
		rightYAxis.setStartAtZero(false);
		rightYAxis.setDrawGridLines(false);
		rightYAxis.setDrawAxisLine(false);

		lineChart.setData(lineData);
		Legend mLegend = lineChart.getLegend(); // 设置比例图标示
		mLegend.setEnabled(false);
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		mLegend.setForm(Legend.LegendForm.LINE);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.WHITE);
		lineChart.animateY(500); // 立即执行的动画,y轴

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the loading indicator's animation when the screen leaves the foreground.
		loadingView.stopAnimation();
	}

}
