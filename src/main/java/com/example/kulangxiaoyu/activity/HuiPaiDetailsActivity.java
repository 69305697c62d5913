/*
 * Shows a week of stroke-type statistics around a chosen day and lets the user share it or post a
 * screenshot of it. onCreate reads the selected date from the launching intent. loadData reads up
 * to seven per-day JSON files, sums six stroke counts and turns them into shares that fill
 * parallel value, label and colour lists for the pie chart. Helper objects built with the activity
 * reach its private fields through the static accessors, and pie and pieAnimation draw the chart
 * and pick a playing style from those lists once the chart and style views have been handed in.
 * Shake detection runs from onResume to onPause, and the radio group sends a share target to
 * OnekeyShare or posts a saved screenshot through PostActivity.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShakeListener;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.adapter.ChartAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.views.SportTypeListView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ShakeHandler;
import unnamed.PageChangeListener;
import unnamed.SportTypeAdapter;
import unnamed.DelayHandler;
import unnamed.ImageItem;
import unnamed.StoragePaths;
import unnamed.DateUtils;
import unnamed.FileUtils;

/**
 * Acts as its own click, radio-group and pie-slice listener; each callback branches on the view id
 * or on the selected chart entry.
 */
public class HuiPaiDetailsActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {

	private Context context;
	private ChartAdapter chartAdapter;
	private RelativeLayout bottomPanel;
	private RadioGroup shareGroup;
	private RadioButton wechatButton;
	private RadioButton qqButton;
	private RadioButton momentsButton;
	private RadioButton captureButton;//截屏
	private TextView close;

	/**
	 * The layout region that is captured as a bitmap for sharing and posting.
	 */
	private RelativeLayout capture;

	private TextView dateText;
	
	private ViewPager viewPager;
	private ImageView[] indicatorIcons;
	
	private SportTypeListView typeList;
	private SportTypeAdapter typeAdapter;
	private Vibrator vibrator;

	private DelayHandler delayHandler;

	private View selectedItemView;
	private ImageView selectedIcon;
	private TextView selectedText;
	
	//饼状图
	private PieChart mChart;
	
	private ImageButton back;
	
	private ImageView add;

	//自动判断球风
	private RelativeLayout leaveStyle;//球风
	private ImageView style;//球风图片
	private TextView styleText;//展示球风字样
	private ImageView miss_style_data;//无数据的图片显示
    /**
     * Largest six-type total of any single loaded day, updated with >= while beans are summed.
     */
    private int one_max_times = 0;//一周中最大次数
    /**
     * Sum over all loaded days, used as the denominator in Percents, so it must be complete before
     * any share is computed.
     */
    private int totalTimes = 0;//一周的总球数
    
    /**
     * startTime and endTime are set by loadWeekRange as yyyy-MM-dd and shown together in dateText
     * at the end of onCreate.
     */
    private String startTime = "";//本周开始日期
    private String endTime = "";//本周结束日期

	// 运动类型
	private int[] sportTypeImageId = new int[] { 2130838156, 2130838440, 2130837790, 2130838160, 2130838265,
			2130837871 };

	// 运动风格字样
	private int[] sportStyleImageId = new int[] { 2130837560, 2130837807, 2130837561, 2130837966 };

	/**
	 * HTML snippets rendered with Html.fromHtml; pieAnimation picks one of the first three by
	 * playing style.
	 */
	private String[] sportStyleText = new String[] {
			"<font color='white'>运动技术风格</font><br/><font color='white'>&nbsp;&nbsp;偏向</font><font color='#DD8324'>进攻型</font>",
			"<font color='white'>运动技术风格</font><br/><font color='white'>&nbsp;&nbsp;偏向</font><font color='#DD8324'>防守型</font>",
					"<font color='white'>运动技术风格</font><br/><font color='#DD8324'>&nbsp;&nbsp;攻守兼备型</font>",
					"<font color='#DD8324'>当周无数据</font>"
					};

	//球类型名字
	private String[] mParties = new String[] {
			"平抽","挑球","搓球","平挡","杀球","高球"
	};
	
	/**
	 * One colour per entry of mParties, in the same order; onValueSelected maps a slice back to
	 * its stroke type by comparing these values, which works because all six are different.
	 */
	private int[] colors = new int[] { Color.rgb(0x99,0xcc,0x33),Color.rgb(0x4f,0xa8,0xd0),Color.rgb(0x5a, 0xc9, 0x94),
			Color.rgb(0xf8,0x8d,0xb9),Color.rgb(0xc2,0x43,0x54),Color.rgb(0xfa,0xb4,0x55)};

	public ShakeListener mShaker = null;

	/**
	 * Six shares in mParties order, added only when at least one day was loaded; pieAnimation
	 * treats any size other than six as no data.
	 */
	private List<Float> clientChartIEquipData = new ArrayList<Float>();//六种球类型所占比例
    private List<String> mString = new ArrayList<String>();//饼状图有数据显示的文本
    private List<Integer> xValue = new ArrayList<Integer>();//饼状图有数据的颜色值
    private List<Float> dailyTotals = new ArrayList<Float>();//每天的总球数
    private String timeStemp;//当前选中的日期（yyyy年MM月dd日）
    private Gson gson;
	private List<SportMainBean> mainbeans = new ArrayList<SportMainBean>();//一周中每天的运动数据
	/**
	 * legend, mString and xValue are appended together in loadData and stay the same length, so
	 * setData can index all three with the same i.
	 */
	private List<Float> legend = new ArrayList<Float>();//不为0的比例，饼状图使用
	
	/**
	 * Week totals per stroke type; loadWeekRange only adds to them and nothing resets them, so
	 * data is loaded once per activity instance.
	 */
	int smashTotal = 0;//杀球总和
	int highFarTotal =0;//高球总和
	int driveTotal = 0;//平抽总和
	int cutTotal = 0;//搓球总和
	int parryTotal = 0;//平挡总和
	int pickTotal = 0;//挑球总和

	/**
	 * Looks up the views and registers this activity as their click or check listener; must run
	 * before loadData and the chart setup use these fields.
	 */
	private void initView() {
		close = (TextView) findViewById(R.id.sport_finish_close);
		close.setOnClickListener(this);
		shareGroup = (RadioGroup) findViewById(R.id.sport_finish_group);
		shareGroup.setOnCheckedChangeListener(this);
		wechatButton = (RadioButton) findViewById(R.id.sport_finish_wechat);
		qqButton = (RadioButton) findViewById(R.id.sport_finish_qq);
		momentsButton = (RadioButton) findViewById(R.id.sport_finish_pyq);
		captureButton = (RadioButton) findViewById(R.id.sport_finish_save);
		capture = (RelativeLayout) findViewById(R.id.page_detail);
		bottomPanel = (RelativeLayout) findViewById(R.id.sport_finish_bottom_content);
		bottomPanel.setOnClickListener(this);
		
		typeList = (SportTypeListView) findViewById(R.id.sport_type_list);
		
		//一周内的数据展示
		viewPager = (ViewPager) findViewById(R.id.page_chart);
		dateText = (TextView) findViewById(R.id.hp_detail_date);
		back = (ImageButton) findViewById(R.id.back_title_bar);
		back.setOnClickListener(this);
		
		add = (ImageView) findViewById(R.id.sport_play_order_add);
		add.setOnClickListener(this);
	}
	
	/**
	 * 百分比数据
	 * @param times
	 * @return
	 */
	private Float Percents(int times){
		// Guards both zero cases so an empty week yields 0 instead of NaN; for example, 30 pick
		// shots out of 120 gives 0.25.
		if(times == 0 ||totalTimes == 0){
			return 0F;
		}else{
			return (float) times / (float) totalTimes;
		}
	}
    
    /**
     * int 转换时间
     *
     * @param timestamp
     * @return yyyy-MM-dd
     */
    private String formatDate(long timestamp) {
        // The timestamp is in seconds, hence the multiplication by 1000, and it is formatted in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        return sdf.format(new Date(timestamp * 1000));
    }
    
	private void loadData() {
		// The intent extra is a date string; formatDjString rewrites it as yyyy年MM月dd日, the form
		// that DateUtils.parseChineseDate reads back in loadWeekRange.
		timeStemp = getIntent().getStringExtra("timeStemp");
		timeStemp = formatDjString(timeStemp);
		
		//按这一天是一周中的第几天加载一周的数据
		loadWeekByDay(DateUtils.getDayOfWeek(timeStemp), mainbeans);
		
		// Only non-zero shares become slices, so the pie has no empty wedges; a share below 5%,
		// such as 0.04, keeps its slice and colour but gets a blank label to avoid crowding.
		for (int i = 0; i < clientChartIEquipData.size(); i++) {
			if(clientChartIEquipData.get(i)!=0){
				legend.add(clientChartIEquipData.get(i));//存放不为0的球种类值
				
				if(clientChartIEquipData.get(i)<0.05F){
					mString.add("");
				}else {
					mString.add(mParties[i]);//获取字符串
				}
				xValue.add(colors[i]);//颜色
			}
		}
	}

	private void loadWeekByDay(int dayOfWeek, List<SportMainBean> mainBeans) {
		// Day d of the week becomes loadWeekRange(d - 1, 7 - d), meaning d - 1 days before the
		// selected day and 7 - d after it; for d = 3 that is 2 before and 4 after. Any other value
		// loads nothing and leaves every list empty.
		switch (dayOfWeek) {
		case 1:
			loadWeekRange(0, 6, mainBeans);
			break;
		case 2:
			loadWeekRange(1, 5, mainBeans);
			break;
		case 3:
			loadWeekRange(2, 4, mainBeans);
			break;
		case 4:
			loadWeekRange(3, 3, mainBeans);
			break;
		case 5:
			loadWeekRange(4, 2, mainBeans);
			break;
		case 6:
			loadWeekRange(5, 1, mainBeans);
			break;
		case 7:
			loadWeekRange(6, 0, mainBeans);
			break;
		default:
			break;
		}
	}
	
	// 将设计好的数据转换成bitmap，然后发送给Post界面
	private void sendToPost(Bitmap bitmap) {

		// The file name carries the current time in milliseconds, so repeated posts don't
		// overwrite each other; a failed write ends here without opening PostActivity.
		File file = saveBitmapToFile(bitmap, new File(StoragePaths.cacheDir
				+ "MyImgcache" + System.currentTimeMillis() + ".jpg"));
		if (file == null) {
			return;
		}

		ImageItem item = new ImageItem();
		item.path = file.getAbsolutePath();
		item.selected = true;
		// The saved image is placed in the application-wide image list, marked selected, before
		// PostActivity is started.
		MyApplication.getInstance().imageItems.add(item);

		Intent intent = new Intent(this, PostActivity.class);
		intent.putExtra("can_add_image_size", 8);
		intent.putExtra("title", "");
		startActivity(intent);
	}

	/**
	 * Static accessors like this one let the helper objects constructed with this activity read
	 * and set its private fields. style, leaveStyle, styleText, mChart and miss_style_data are
	 * assigned only through these setters, so the setters must run before initPieChart or
	 * startStyleAnimation.
	 */
	public static void setCurrentPage(HuiPaiDetailsActivity activity, int currentPage) {
		activity.currentPage = currentPage;
	}

	public static void setStyleImage(HuiPaiDetailsActivity activity, ImageView style) {
		activity.style = style;
	}

	public static void setStyleLayout(HuiPaiDetailsActivity activity, RelativeLayout leaveStyle) {
		activity.leaveStyle = leaveStyle;
	}

	public static void setStyleText(HuiPaiDetailsActivity activity, TextView styleText) {
		activity.styleText = styleText;
	}

	public static void setChart(HuiPaiDetailsActivity activity, PieChart chart) {
		activity.mChart = chart;
	}
	
	/**
	 * 饼状图的属性
	 */
	private void pie(PieChart mChart) {
		// Percent mode makes the chart show each slice as its share of the sum, which the
		// PercentFormatter set in setData prints with a percent sign.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		
		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);

		// Both radii are percentages of the pie radius, so the translucent ring covers the band
		// from 65% to 70%.
		mChart.setHoleRadius(65f);
		mChart.setTransparentCircleRadius(70f);

		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(180);
		
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);

		// add a selection listener
		mChart.setOnChartValueSelectedListener(this);
		
		// Relies on the lists built by loadData; an empty legend gives a chart with no slices.
		setData(legend.size());
		
		mChart.getLegend().setEnabled(false);//不显示图例

		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
	}

	public static String[] getPartyNames(HuiPaiDetailsActivity activity) {
		return activity.mParties;
	}

	public static Context getContext(HuiPaiDetailsActivity activity) {
		return activity.context;
	}

	//格式化时间戳为有形式的TIME
	private String formatChineseDate(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
		return sdf.format(new Date(timestamp * 1000));
	}

	/**
     * 初始化页码标示
     */
    private void initIndicator() {
        // Expects at least four children in viewGroup. A disabled dot marks the current page, so
        // every dot is enabled first and then the dot for page 0 is disabled.
        LinearLayout group = (LinearLayout)this.findViewById(R.id.viewGroup);
        indicatorIcons = new ImageView[4];
        for(int i = 0; i < indicatorIcons.length; i ++) {
        	indicatorIcons[i] = (ImageView)group.getChildAt(i);
        	indicatorIcons[i].setEnabled(true);
        }
        currentPage = 0;
        indicatorIcons[currentPage].setEnabled(false);
    }
    private int currentPage;//记录当前的页码
	
	/**
	 * @param count
	 *            number of entries in
	 */
	private void setData(int count) {
		ArrayList<Entry> xVals = new ArrayList<Entry>();

		// Each entry holds a share and its position; onValueSelected later uses that position to
		// look up the slice colour in xValue.
		for (int i = 0; i < count; i++) {
			xVals.add(new Entry(legend.get(i), i));
		}

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xValues.add(mString.get(i));
		}
		PieDataSet dataSet = new PieDataSet(xVals, "");
		dataSet.setSliceSpace(3f);//项目间隔
		dataSet.setSelectionShift(5f);//选定项目的偏移距离
		dataSet.setColors(xValue);
		dataSet.setSelectionShift(10f);

		PieData data = new PieData(xValues, dataSet);
		data.setValueFormatter(new PercentFormatter());

		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		mChart.setHorizontalFadingEdgeEnabled(true);

		mChart.invalidate();
	}

	public static void setMissStyleData(HuiPaiDetailsActivity activity, ImageView missStyleData) {
		activity.miss_style_data = missStyleData;
	}

	public static void initPieChart(HuiPaiDetailsActivity activity, PieChart chart) {
		activity.pie(chart);
	}

	// 一键分享到指定平台
	private void shareTo(String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(2130838023, getString(2131230720));
		oks.setTitle(getString(2131230720));
		oks.setTitleUrl("http://www.sportapp.example");
		oks.setUrl("http://www.sportapp.example");
		oks.setSiteUrl("http://www.sportapp.example");
		// The back and add buttons and the bottom panel are hidden while the view to share is set,
		// and only back and add are shown again afterwards.
		back.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		oks.setViewToShare(capture);
		back.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		oks.setText(getString(2131231274));
		oks.setDialogMode();// 是否弹出快捷分享弹框
		oks.setPlatform(platform);
		oks.show(getApplicationContext());
	}

	//设置饼状图 外部数据值 动画效果
    private void pieAnimation(){
    	float small = 0;
    	AnimationSet set = new AnimationSet(context, null);
    	
		// Both animations run for 2500 ms and keep their end state, so the view fades in while
		// growing from its centre.
		Animation animation = new AlphaAnimation(0, 1.0f);
		animation.setDuration(2500);
		animation.setFillAfter(true);
		
		Animation anime = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anime.setDuration(2500);
		anime.setFillAfter(true);
		
		set.addAnimation(animation);
		set.addAnimation(anime);
		
		//杀球和高球所占比例之和
		float big;
		// Shares follow mParties order, so indices 4 and 5 are smash and high shots; their sum is
		// the attacking share and the rest belongs to the other four. For example, 0.40 + 0.25 =
		// 0.65 picks the attacking style, 0.30 leaves 0.70 for the defensive one, and a 0.45/0.55
		// split is balanced.
		if (clientChartIEquipData.size() == 6) {
			big = 0;
			for (int i = 4; i <= 5; i++) {
				big += clientChartIEquipData.get(i);
			}
			small = 1 - big;
		} else {
			big = 0;
		}
        
        // No non-zero share means no data: the style views and chart are hidden and the no-data
        // image fades in instead.
        if (legend.size() == 0) {
             style.setVisibility(View.GONE);
	         styleText.setVisibility(View.GONE);
	         mChart.setVisibility(View.GONE);
             miss_style_data.setVisibility(View.VISIBLE);
	         miss_style_data.startAnimation(set);
        } else if (big >= 0.6f) {
               //大球
               style.setBackgroundResource(sportStyleImageId[0]);
       	       styleText.setText( Html.fromHtml(sportStyleText[0]));
       	       leaveStyle.startAnimation(set);
        } else if (small >= 0.6f) {
               //小球
               style.setBackgroundResource(sportStyleImageId[1]);
               styleText.setText( Html.fromHtml(sportStyleText[1]));
               leaveStyle.startAnimation(set);
        } else {
               //攻守兼备
               style.setBackgroundResource(sportStyleImageId[2]);
               styleText.setText( Html.fromHtml(sportStyleText[2]));
               leaveStyle.startAnimation(set);
    	}
	}

	public static int[] getSportTypeImageIds(HuiPaiDetailsActivity activity) {
		return activity.sportTypeImageId;
	}

	public static PieChart getChart(HuiPaiDetailsActivity activity) {
		return activity.mChart;
	}

	// 隐藏按钮后截屏，发送给Post界面
	private void captureAndPost() {
		// The buttons and panel are hidden only for the capture so they stay out of the bitmap;
		// back and add come back afterwards while the panel remains hidden.
		bottomPanel.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		Bitmap bitmap = FileUtils.captureView(capture);

		back.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		sendToPost(bitmap);
	}

	public static void startStyleAnimation(HuiPaiDetailsActivity activity) {
		activity.pieAnimation();
	}

	public static RelativeLayout getBottomPanel(HuiPaiDetailsActivity activity) {
		return activity.bottomPanel;
	}

	public static Vibrator getVibrator(HuiPaiDetailsActivity activity) {
		return activity.vibrator;
	}

	public static ImageView[] getIndicatorIcons(HuiPaiDetailsActivity activity) {
		return activity.indicatorIcons;
	}

	public static int getCurrentPage(HuiPaiDetailsActivity activity) {
		return activity.currentPage;
	}

	// 将bitmap存储到文件
	public File saveBitmapToFile(Bitmap bitmap, File file) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts at quality 90. While the output is over 500 KB (integer KB, so from 501 * 1024 =
		// 513024 bytes), it recompresses at the current quality and then lowers it by 10. The
		// lowest quality tried is 10; after that the loop stops whatever the size.
		int options = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		while (baos.toByteArray().length / 1024 > 500 && options > 0) {
			LogUtils.e(
					"Tester--compressBmpToFile   baos.toByteArray().length="
							+ baos.toByteArray().length / 1024);
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;

			LogUtils.e("Tester--compressBmpToFile   :" + baos.toByteArray().length
					/ 1024);

		}

		// A write failure is printed, the partial file is removed and null is returned.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch unchecks its button first, so no button stays checked and choosing the same
		// target again reports a new change.
		if (checkedId == R.id.sport_finish_wechat) {
			wechatButton.setChecked(false);
			shareTo(Wechat.NAME);
		}
		if (checkedId == R.id.sport_finish_qq) {
			qqButton.setChecked(false);
			shareTo(QZone.NAME);
		}
		if (checkedId == R.id.sport_finish_pyq) {
			momentsButton.setChecked(false);
			shareTo(WechatMoments.NAME);// 微信朋友圈
		}
		if (checkedId == R.id.sport_finish_save) {
			captureButton.setChecked(false);
			captureAndPost();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back_title_bar:
			finish();
			break;

		case R.id.sport_finish_bottom_content:
			bottomPanel.setVisibility(View.GONE);
			break;
			
		case R.id.sport_finish_close:
			// Closing restarts shake detection and runs the exit animation on the panel before
			// hiding it.
			if (mShaker != null) {
				mShaker.start();// 摇一摇开始
			}
			// 退出动画
			bottomPanel.startAnimation(AnimationUtils.loadAnimation(context,
					2130968595));
			bottomPanel.setVisibility(View.GONE);
			break;

		case R.id.sport_play_order_add:
			startActivity(new Intent(context,SportplanActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903064);
		
		context = HuiPaiDetailsActivity.this;
		// delayHandler gets one empty message 0 after one second, sent once loadData has filled
		// the lists.
		delayHandler = new DelayHandler(this, null);
		initView();

		mShaker = new ShakeListener(context);
		vibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mShaker.setOnShakeListener(new ShakeHandler(this));// 添加摇一摇的监听器
		
		// Must run before the adapters and the date text, since it sets timeStemp, the chart
		// lists, startTime and endTime.
		loadData();

		typeAdapter = new SportTypeAdapter(this, null);
		typeList.setAdapter(typeAdapter);
		
		delayHandler.sendEmptyMessageDelayed(0, 1000);
		
		initIndicator();
		// ChartAdapter receives the normalized yyyy年MM月dd日 date rather than the raw intent extra.
		chartAdapter = new ChartAdapter(context, timeStemp);
		viewPager.setAdapter(chartAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		dateText.setText("(" + startTime + "～" + endTime +")");
	}

	@Override
	public void onNothingSelected() {
        Log.w("PieChart", "nothing selected");
        // Resets the previously highlighted row but keeps the reference, so a later selection
        // clearing it again does no harm.
        if (selectedItemView != null) {// 点击其他item时，清除前一个item的动画
            selectedIcon.clearAnimation();
            selectedText.clearAnimation();
            selectedText.setTextColor(Color.WHITE);
        }
	}

	@Override
	protected void onResume() {
		// Shake detection runs only while the activity is in the foreground.
		if (mShaker != null) {
			mShaker.start();// 摇一摇开始
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// onResume starts it again
		if (mShaker != null) {
			mShaker.stop();// 摇一摇停止
		}
		super.onPause();
	}
	
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        // The previous row is restored before a new one is highlighted, so at most one row is
        // animated at a time.
        if (selectedItemView != null) {// 点击其他item时，清除前一个item的动画
            selectedIcon.clearAnimation();
            selectedText.clearAnimation();
            selectedText.setTextColor(Color.WHITE);
        }
       
        //根据选中项的颜色找到对应的球种类
        int flag = -1;
        // e.getXIndex() is the slice position in xValue, and matching its colour against colors
        // recovers the index in mParties. For example, if only drive and smash are non-zero,
        // xValue holds colors[0] and colors[4], so slice 1 maps to flag 4.
        for (int i = 0; i < colors.length; i++) {
        	if (colors[i] == xValue.get(e.getXIndex())) {
                flag = i;
            }
        }
        
        if(flag != -1){
        	// flag is used as a child position in typeList, so the list rows must be in mParties
        	// order and already laid out.
        	selectedItemView = typeList.getChildAt(flag);
        	selectedIcon = (ImageView) selectedItemView.findViewById(R.id.sport_type_icon);
        	selectedText = (TextView) selectedItemView.findViewById(R.id.sport_type_style);
            // 点中后文字选中颜色
        	selectedText.setTextColor(colors[flag]);
			
			// Grows the icon and text from nothing to 1.2 times their size over 300 ms and holds
			// them there until cleared.
			Animation anime = new ScaleAnimation(0, 1.2f, 0, 1.2f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anime.setDuration(300);
			anime.setFillAfter(true);
			
	        selectedIcon.startAnimation(anime);
	        selectedText.startAnimation(anime);
        }
	}
	
	//获取一周的数据
	private void loadWeekRange(int left, int right, List<SportMainBean> mainBeans) {
        // left is the number of days before the selected day and right the number after it. Beans
        // are appended oldest first, one per day, and the same emptyBean instance stands in for
        // every day without a file.
        gson = new Gson();
        SportMainBean emptyBean = new SportMainBean();
        // The selected day opens the week, so up to seven days are read going forward.
        if (left == 0) {
        	int lastDay = 0;
        	for (int i = 0; i < 7; i++) {
        		String loadDate = formatDate(DateUtils.parseChineseDate(timeStemp) + 86400 * i);
        		// Stops at the first day whose start, as parsed by DateUtils.parseDate, is not yet
        		// past in epoch seconds, so future days are never read; lastDay is then the last
        		// day loaded. Selecting the day before today loads two days and sets endTime one
        		// day later.
        		if (System.currentTimeMillis() / 1000 <= DateUtils.parseDate(loadDate)) {
        			lastDay = i - 1;
        			LogUtils.w("===========获取之后============" + lastDay + "天");
        			break;
        		}
        		// Each day's record is a JSON file named by its yyyy-MM-dd date plus main.coollang
        		// in the data directory, parsed with Gson into SportMainBean.
        		File testFile = new File(StoragePaths.dataDir + loadDate + "main.coollang");
        		if (testFile.exists()) {
        			String content = FileUtils.readFile(testFile.getAbsolutePath());
        			mainBeans.add(gson.fromJson(content, SportMainBean.class));
        		} else {
        			mainBeans.add(emptyBean);
        		}
        		lastDay = i;
        	}
        	startTime = formatDate(DateUtils.parseChineseDate(timeStemp));
        	endTime = formatDate(lastDay * 86400 + DateUtils.parseChineseDate(timeStemp));
        } else if (right == 0) {
        	// The selected day closes the week, so the six days before it and the day itself are
        	// read, oldest first; none of them lies after the selected day, so no future check is
        	// needed.
        	for (int i = 6; i >= 0; i--) {
        		String loadDate = formatDate(DateUtils.parseChineseDate(timeStemp) - 86400 * i);
        		File testFile = new File(StoragePaths.dataDir + loadDate + "main.coollang");
        		if (testFile.exists()) {
        			String content = FileUtils.readFile(testFile.getAbsolutePath());
        			mainBeans.add(gson.fromJson(content, SportMainBean.class));
        		} else {
        			mainBeans.add(emptyBean);
        		}
        	}
        	// 518400 is 6 * 86400 seconds, which is six days back.
        	startTime = formatDate(DateUtils.parseChineseDate(timeStemp) - 518400L);
        	endTime = formatDate(DateUtils.parseChineseDate(timeStemp));
        } else {
        	//当天及之前的数据
        	for (int i = left; i >= 0; i--) {
        		String loadDate = formatDate(DateUtils.parseChineseDate(timeStemp) - 86400 * i);
        		File testFile = new File(StoragePaths.dataDir + loadDate + "main.coollang");
        		if (testFile.exists()) {
        			String content = FileUtils.readFile(testFile.getAbsolutePath());
        			mainBeans.add(gson.fromJson(content, SportMainBean.class));
        		} else {
        			mainBeans.add(emptyBean);
        		}
        	}
        	//当天之后的数据，不超过现在
        	int lastDay = 0;
        	for (int i = 1; i <= right; i++) {
        		String loadDate = formatDate(DateUtils.parseChineseDate(timeStemp) + 86400 * i);
        		if (System.currentTimeMillis() / 1000 <= DateUtils.parseDate(loadDate)) {
        			lastDay = i - 1;
        			LogUtils.w("===========获取之后============" + lastDay + "天");
        			break;
        		}
        		File testFile = new File(StoragePaths.dataDir + loadDate + "main.coollang");
        		if (testFile.exists()) {
        			String content = FileUtils.readFile(testFile.getAbsolutePath());
        			mainBeans.add(gson.fromJson(content, SportMainBean.class));
        		} else {
        			mainBeans.add(emptyBean);
        		}
        		lastDay = i;
        	}
        	startTime = formatDate(DateUtils.parseChineseDate(timeStemp) - 86400 * left);
        	endTime = formatDate(lastDay * 86400 + DateUtils.parseChineseDate(timeStemp));
        }
        
        // A bean without data adds 0 to dailyTotals, which keeps one entry per loaded day;
        // Integer.parseInt throws if a count is not a decimal integer.
        if (mainBeans != null && mainBeans.size() > 0) {
        	for (SportMainBean mainBean : mainBeans) {
        		int totalAll;
        		if (mainBean.data != null) {
        			int smash = Integer.parseInt(mainBean.data.SportTypeAmount.SmashTimes);//杀球
        			int highFar = Integer.parseInt(mainBean.data.SportTypeAmount.HighFarTimes);//高球
        			int drive = Integer.parseInt(mainBean.data.SportTypeAmount.DriveTimes);//平抽
        			int cut = Integer.parseInt(mainBean.data.SportTypeAmount.CutTimes);//搓球
        			int parry = Integer.parseInt(mainBean.data.SportTypeAmount.ParryTimes);//平挡
        			int pick = Integer.parseInt(mainBean.data.SportTypeAmount.PickTimes);//挑球
        			
        			int totalAllNum = Integer.parseInt(mainBean.data.SportTypeAmount.CutTimes)
        					+Integer.parseInt(mainBean.data.SportTypeAmount.ParryTimes)
        					+Integer.parseInt(mainBean.data.SportTypeAmount.PickTimes)
        					+Integer.parseInt(mainBean.data.SportTypeAmount.SmashTimes)
        					+Integer.parseInt(mainBean.data.SportTypeAmount.HighFarTimes)
        					+Integer.parseInt(mainBean.data.SportTypeAmount.DriveTimes);
        			
        			totalAll = 0 + totalAllNum;
        			smashTotal += smash;
        			highFarTotal += highFar;
        			driveTotal += drive;
        			cutTotal += cut;
        			parryTotal += parry;
        			pickTotal += pick;
        			// With >=, a tie with the current maximum leaves the same value.
        			if (totalAllNum >= one_max_times) {
        				one_max_times = totalAllNum;
        			}
        			totalTimes += totalAll;
        		} else {
        			totalAll = 0;
        		}
        		dailyTotals.add(Float.valueOf(totalAll));
        	}
        	
        	//顺序与mParties一致
        	clientChartIEquipData.add(Percents(driveTotal));
        	clientChartIEquipData.add(Percents(pickTotal));
        	clientChartIEquipData.add(Percents(cutTotal));
        	clientChartIEquipData.add(Percents(parryTotal));
        	clientChartIEquipData.add(Percents(smashTotal));
        	clientChartIEquipData.add(Percents(highFarTotal));
        }
    }
	
	/**
	 *  yyyy年MM月dd日
	 * @param selectedDate2
	 * @return
	 */
	private String formatDjString (String selectedDate2){
		// A missing extra falls back to a fixed date string in the same pattern.
		if (null == selectedDate2)
			return "2015年1月1日";
		// Replaces " - " separators with "-" so DateUtils.parseDate can read the date, then
		// formats the resulting seconds with the year-month-day pattern.
		return formatChineseDate(DateUtils.parseDate(selectedDate2.replaceAll(" - ", "-")));
	}
}
