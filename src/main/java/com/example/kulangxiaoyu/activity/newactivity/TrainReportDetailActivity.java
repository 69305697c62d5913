/*
 * Shows the report for one training session: duration, top swing speed, swing total, a completion
 * ring, a swing-type bar chart, two line charts and forehand/overhead ratios. onCreate reads the
 * intent extras, binds the views, then loads the session from one of three sources. It queries the
 * local database by HistoryID, TypeID, ClassID and PlanID when the "location" extra says so, or by
 * HistoryID alone when a TrainTable row already exists. Otherwise it sends a network request whose
 * reply arrives in onEventMainThread, is shown, and is then written to the database. Each path
 * fills the shared per-swing lists and calls setData. Events of type 43 show one swing's figures
 * for a while, and Handler message 1 switches the labels back to the averages.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TrainReportBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.PostShareDialog;
import com.example.kulangxiaoyu.model.BatTable;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.TrainTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.BitmapUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LineChartHelp;
import com.example.kulangxiaoyu.utils.LineChartHelpTop;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyBarChartUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleProgressPercent;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练报告详情页
 *
 */
public class TrainReportDetailActivity extends Activity implements View.OnClickListener {
	public static String TAG = "TrainReportDetailActivity";
	ImageButton back;
	ImageButton iv_right;
	ImageView iv_img;
	TextView uphand;
	TextView downhand;
	TextView just;
	TextView unjust;
	CircleProgressPercent finishprogress;
	CircleProgressPercent justprogress;
	CircleProgressPercent handpro;
	TextView tv_totalbat;
	TextView progress;
	TextView tv_title;
	TextView tv_maxbatspeed;
	TextView tv_batnum;
	TextView tv_power;
	TextView tv_angle;
	TextView tv_batnub;
	TextView tv_powerr;
	TextView tv_anglee;
	ScrollView my_scrollview;
	BarChart mChart;
	LineChart line_charttop;
	LineChart line_chartbottom;
	TextView tv_training_detailtime;
	String type;
	String typeID;
	long times;
	String current;
	String start;
	private String HistoryID;
	private String planID;
	private String classID;
	private String location;
	int batNum;
	int target;
	/**
	 * Shown only when the extras carry type "action" and typeID "1"; hidden for every other
	 * combination.
	 */
	View item5;
	/**
	 * 报表数据列表
	 */
	List<String> listPower = new ArrayList<>();
	/**
	 * One string per swing in each list. The type-43 event handler reads listDeg, listSpeed and
	 * listPower at the same index, so position i must mean the same swing in every list.
	 */
	List<String> listSpeed = new ArrayList<>();
	List<String> listDeg = new ArrayList<>();
	List<String> listZheng = new ArrayList<>();
	List<String> listShang = new ArrayList<>();
	List<String> listBatType = new ArrayList<>();
	List<String> listDate = new ArrayList<>();
	List<String> times0 = new ArrayList<>();
	List<String> times1 = new ArrayList<>();
	List<String> times2 = new ArrayList<>();
	List<String> times3 = new ArrayList<>();
	/**
	 * Counters filled by setData from listZheng and listShang. Nothing resets them, so each call
	 * to setData adds to the totals already here.
	 */
	int zheng = 0;
	int fan = 0;
	int shang = 0;
	int xia = 0;
	/**
	 * Stays null until initHandle runs at the end of onCreate. onEventMainThread and onDestroy
	 * both dereference it.
	 */
	private Handler mHandler;
	/**
	 * Request code for the share screen opened from onClick, matched again in onActivityResult.
	 */
	private static final int REQUEST = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_train_detail);
		//透明状态栏
		TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);
		// The network path delivers its reply through EventBus, so the register call comes before
		// initHttp. The guard avoids registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		// Must run before initView, which decides item5's visibility from the type and typeID read
		// here.
		getBundle();
		initView();
		initLisenter();
		//通过数据库中是否存在于该历史ID相同的数据项查询数据 true表示该数据存在 false表示该数据不存在
		if ("location".equals(location)) {
			doDBData();
		} else {
			if (DataBaseUtils.isExistsHistoryID(TrainTable.class, HistoryID)) {
				doLocationData();
			} else {
				initHttp();
			}
		}

		// Runs after the data load, so no code reached from the load paths above may use mHandler.
		initHandle();

	}

	/**
	 * 按历史ID读取数据库中的值
	 */
	private void doLocationData() {
		// Each column comes from a separate query, and only the first row (index 0) of each
		// session-level column is used. A HistoryID with no rows would make get(0) throw.
		List<String> Durations = DataBaseUtils.selectForrow(TrainTable.class, "Duration", "  HistoryID = ? ", new String[] { HistoryID });
		List<String> MaxSpeeds = DataBaseUtils.selectForrow(TrainTable.class, "MaxSpeed", "  HistoryID = ? ", new String[] { HistoryID });
		List<String> TargetAmounts = DataBaseUtils.selectForrow(TrainTable.class, "TargetAmount", "  HistoryID = ? ",
				new String[] { HistoryID });
		List<String> Amounts = DataBaseUtils.selectForrow(TrainTable.class, "Amount", "  HistoryID = ? ", new String[] { HistoryID });
		DataBaseUtils.selectForrow(TrainTable.class, "Type", "  HistoryID = ? ", new String[] { HistoryID });
		DataBaseUtils.selectForrow(TrainTable.class, "UpdateTime", "  HistoryID = ? ",
				new String[] { HistoryID });

		// Duration is stored as whole seconds, because the network path strips any fraction before
		// saving.
		tv_training_detailtime.setText(TimeUtils.getDateInSeconds(Integer.parseInt(Durations.get(0))));
		tv_maxbatspeed.setText(MaxSpeeds.get(0));
		tv_totalbat.setText(Amounts.get(0));
		int amount = Integer.parseInt(Amounts.get(0));
		int target = Integer.parseInt(TargetAmounts.get(0));
		// Past the target the ring is drawn full while the text keeps the true ratio. Amount 120
		// with target 100 gives a full ring and "120%". Amount 30 with target 60 gives a 30/60
		// ring and "50%", truncated by integer division.
		if (amount >= target) {
			finishprogress.setCurCount(100, 100);
			progress.setText((amount * 100) / target + "%");
		} else {
			finishprogress.setCurCount(amount, target);
			progress.setText((amount * 100) / target + "%");
		}
		// Replaces the list fields with fresh query results, one entry per matching BatTableTwo
		// row.
		listPower = DataBaseUtils.selectForrow(BatTableTwo.class, "I", "  HistoryID = ? ", new String[] { HistoryID });
		listSpeed = DataBaseUtils.selectForrow(BatTableTwo.class, "S", "  HistoryID = ? ", new String[] { HistoryID });
		listDeg = DataBaseUtils.selectForrow(BatTableTwo.class, "R", "  HistoryID = ? ", new String[] { HistoryID });
		listZheng = DataBaseUtils.selectForrow(BatTableTwo.class, "F", "  HistoryID = ? ", new String[] { HistoryID });
		listShang = DataBaseUtils.selectForrow(BatTableTwo.class, "B", "  HistoryID = ? ", new String[] { HistoryID });
		listBatType = DataBaseUtils.selectForrow(BatTableTwo.class, "T", "  HistoryID = ? ", new String[] { HistoryID });
		listDate = DataBaseUtils.selectForrow(BatTableTwo.class, "D", "  HistoryID = ? ", new String[] { HistoryID });

		setData();
	}

	/**
	 * 按历史ID、类型、课程和计划读取数据库中的值
	 */
	private void doDBData() {
		// Same layout as doLocationData, but every query is narrowed by all four keys.
		// TargetAmount and Amount are queried, but the display uses the batNum and target extras
		// instead.
		List<String> Durations = DataBaseUtils.selectForrowTrain(TrainTable.class, "Duration",
				" HistoryID=? and TypeID = ? and ClassID=? and PlanID=?", new String[] { HistoryID, typeID, classID, planID });
		List<String> MaxSpeeds = DataBaseUtils.selectForrowTrain(TrainTable.class, "MaxSpeed",
				" HistoryID=? and TypeID = ? and ClassID=? and PlanID=?", new String[] { HistoryID, typeID, classID, planID });
		DataBaseUtils.selectForrowTrain(TrainTable.class, "TargetAmount",
				"HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ", new String[] { HistoryID, typeID, classID, planID });
		DataBaseUtils.selectForrowTrain(TrainTable.class, "Amount",
				" HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ", new String[] { HistoryID, typeID, classID, planID });
		DataBaseUtils.selectForrowTrain(TrainTable.class, "Type",
				" HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ", new String[] { HistoryID, typeID, classID, planID });
		DataBaseUtils.selectForrowTrain(TrainTable.class, "UpdateTime",
				" HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ", new String[] { HistoryID, typeID, classID, planID });

		tv_training_detailtime.setText(TimeUtils.getDateInSeconds(Integer.parseInt(Durations.get(0))));
		tv_maxbatspeed.setText(MaxSpeeds.get(0));
		tv_totalbat.setText("" + batNum);
		// Same completion rule as doLocationData: full ring at or above the target, and the text
		// may go past 100%.
		if (batNum >= target) {
			finishprogress.setCurCount(100, 100);
			progress.setText((batNum * 100) / target + "%");
		} else {
			finishprogress.setCurCount(batNum, target);
			progress.setText((batNum * 100) / target + "%");
		}

		listPower = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "I", "  HistoryID=? and TypeID = ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });
		listSpeed = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "S", " HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ",
				new String[] { HistoryID, typeID, classID, planID });
		listDeg = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "R", "  HistoryID=? and TypeID = ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });
		listZheng = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "F", "HistoryID=? and  TypeID = ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });
		listShang = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "B", "  HistoryID=? and TypeID = ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });
		listBatType = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "T", "  HistoryID=? and TypeID = ? and ClassID=? and PlanID=? ",
				new String[] { HistoryID, typeID, classID, planID });
		listDate = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "D", " HistoryID=? and TypeID = ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });

		setData();
	}

	private void setData() {
		// initTopChart reads the first and last entries of listDate, so listDate must be non-empty
		// before this call.
		initTopChart(listDate);
		// The bottom chart gets the number of points (the power list size) plus the power and
		// speed series.
		LineChartHelp.initLineChart(line_chartbottom, this, listPower.size(), listPower, listSpeed);
		//挥拍类型
		for (int i = 0; i < listZheng.size(); i++) {
			// Only the string "1" counts as zheng. Every other value, including null or empty,
			// counts as fan, so zheng + fan always equals listZheng's size.
			if ("1".equals(listZheng.get(i))) {
				zheng++;
			} else {
				fan++;
			}
		}

		for (int i = 0; i < listShang.size(); i++) {
			if ("1".equals(listShang.get(i))) {
				shang++;
			} else {
				xia++;
			}
		}

		int liftCount = 0;
		int blockCount = 0;
		int smashCount = 0;
		int clearCount = 0;
		int driveCount = 0;
		int chopCount = 0;
		// Codes "4" to "9" each have a counter. Any other code is skipped, so the bar total can be
		// smaller than the swing count.
		for (int i = 0; i < listBatType.size(); i++) {

			if ("4".equals(listBatType.get(i))) {

				smashCount++;
			} else if ("5".equals(listBatType.get(i))) {
				blockCount++;
			} else if ("6".equals(listBatType.get(i))) {
				liftCount++;
			} else if ("7".equals(listBatType.get(i))) {
				clearCount++;
			} else if ("8".equals(listBatType.get(i))) {

				driveCount++;
			} else if ("9".equals(listBatType.get(i))) {

				chopCount++;
			}

		}

		// The bar order is lift, block, smash, clear, drive, chop, not the code order. For
		// example, codes ["4","6","6","2"] give [2,0,1,0,0,0].
		List<Integer> typeCounts = new ArrayList<>();

		typeCounts.add(liftCount);
		typeCounts.add(blockCount);
		typeCounts.add(smashCount);
		typeCounts.add(clearCount);
		typeCounts.add(driveCount);
		typeCounts.add(chopCount);

		MyBarChartUtils.showBarChart(mChart, typeCounts);//显示柱状图
		int avgDegs = MathUtil.getAvg(listDeg);
		int avgSpeeds = MathUtil.getAvg(listSpeed);
		int avgPowers = MathUtil.getAvg(listPower);
		// The first pair of counts feeds the forehand ring and text; the second pair feeds the
		// overhead ring and text.
		setDisPlay(avgDegs, avgSpeeds, avgPowers, zheng, zheng + fan, shang, shang + xia);//设置文字
	}

	/**
	 * 网络请求数据
	 */
	private void initHttp() {
		MyHttpUtils.getTrainReportDetailData(HistoryID);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化顶部的图表
	 */
	private void initTopChart(List<String> dataList) {

		// The first entry is taken as the minimum and the last as the maximum, so dataList is
		// expected in ascending order.
		int min = Integer.parseInt(dataList.get(0));
		int max = Integer.parseInt(dataList.get(dataList.size() - 1));
		//分段
		int num = (max - min) / 5;
		int onedu = min + num;
		int twodu = min + num * 2;
		int threedu = min + num * 3;
		int fourgrade = min + num * 4;
		int fivegrade = max;
		//加入集合集合
		List<Integer> lineData1 = new ArrayList<>();
		lineData1.add(min);
		lineData1.add(onedu);
		lineData1.add(twodu);
		lineData1.add(threedu);
		lineData1.add(fourgrade);
		lineData1.add(fivegrade);
		// Counts per bucket, led by a 0 so the curve starts at zero above the min label. Values
		// [0,3,4,9,23] with the edges above give [0,3,0,1,0,1].
		List<Integer> lineData = new ArrayList<>();
		int j = 0;
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		// Each bucket includes its upper boundary, so max itself falls into the last bucket.
		// Only the first bucket has no lower bound.
		for (int i = 0; i < dataList.size(); i++) {
			if (Integer.parseInt(dataList.get(i)) <= onedu) {
				j++;
			}
			if (Integer.parseInt(dataList.get(i)) <= twodu && Integer.parseInt(dataList.get(i)) > onedu) {
				k++;
			}
			if (Integer.parseInt(dataList.get(i)) <= threedu && Integer.parseInt(dataList.get(i)) > twodu) {
				l++;
			}

			if (Integer.parseInt(dataList.get(i)) <= fourgrade && Integer.parseInt(dataList.get(i)) > threedu) {
				m++;
			}

			if (Integer.parseInt(dataList.get(i)) <= fivegrade && Integer.parseInt(dataList.get(i)) > fourgrade) {
				n++;
			}
		}
		lineData.add(0);
		lineData.add(j);
		lineData.add(k);
		lineData.add(l);
		lineData.add(m);
		lineData.add(n);
		//设置上部图表的数据
		LineChartHelpTop.initLineChart(line_charttop, this, lineData, lineData1);

	}


	private void initHandle() {
		// Message 1 is the delayed revert posted by onEventMainThread. It restores the average
		// captions and recomputes the averages from the current lists.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						setTextDisPlay(getString(R.string.ava_speed1), getString(R.string.ava_power1), getString(R.string.ava_deg1));
						setDisPlay(MathUtil.getAvg(listDeg), MathUtil.getAvg(listSpeed), MathUtil.getAvg(listPower), zheng,
								zheng + fan, shang, shang + xia);
						break;

				}
			}
		};
	}

	/**
	 * The argument order differs from the view order: the speed caption goes to tv_batnub, the
	 * power caption to tv_powerr and the angle caption to tv_anglee.
	 */
	protected void setTextDisPlay(String textSpeed, String textPower, String textAngle) {
		tv_anglee.setText(textAngle);
		tv_batnub.setText(textSpeed);
		tv_powerr.setText(textPower);
	}

	/**
	 * a/b is the forehand ratio and c/d the overhead ratio. For a=30 and b=40, the text shows 75%
	 * and 25%; the second figure is 100 minus the truncated first.
	 */
	private void setDisPlay(int avgDegs, int avgSpeed, int avgPower, int a, int b, int c, int d) {
		tv_angle.setText(avgDegs + "");
		// tv_batnum receives the speed value, not a swing count.
		tv_batnum.setText(avgSpeed + "");
		tv_power.setText(avgPower + "");
		justprogress.setCurCount(a, b);
		handpro.setCurCount(c, d);
		int justPercent = (a * 100) / b;
		just.setText(getString(R.string.reale_time_zhengshou) + "(" + justPercent + "%)");
		unjust.setText(getString(R.string.reale_time_nozhengshou1) + "(" + (100 - justPercent) + "%)");
		int upPercent = (c * 100) / d;
		uphand.setText(getString(R.string.reale_time_shangshouqiu) + "(" + upPercent + "%)");
		downhand.setText(getString(R.string.reale_time_noshangshouqiu1) + "(" + (100 - upPercent) + "%)");

	}

	private void getBundle() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		typeID = intent.getStringExtra("typeID");
		// Missing numeric extras fall back to 0, and missing strings are null. The string
		// comparisons in this class put the literal first, so a null extra takes the else
		// branches.
		times = intent.getLongExtra("times", 0);//时长
		batNum = intent.getIntExtra("batNum", 0);//实际球数
		target = intent.getIntExtra("target", 0);//目标球数
		HistoryID = intent.getStringExtra("HistoryID");
		LogUtil.LogE(TAG, "HistoryID==========" + HistoryID);
		classID = intent.getStringExtra("classID");
		planID = intent.getStringExtra("planID");
		location = intent.getStringExtra("location");
	}

	private void initView() {
		item5 = findViewById(R.id.item5);

		if ("action".equals(type) && "1".equals(typeID)) {
			item5.setVisibility(View.VISIBLE);
		} else {
			item5.setVisibility(View.GONE);
		}

		back = (ImageButton) findViewById(R.id.back);
		my_scrollview = (ScrollView) findViewById(R.id.my_scrollview);
		iv_right = (ImageButton) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		finishprogress = (CircleProgressPercent) findViewById(R.id.finishprogress);
		line_charttop = (LineChart) findViewById(R.id.line_chart1);
		line_chartbottom = (LineChart) findViewById(R.id.line_chart2);
		tv_title.setText(getString(R.string.trannning_report));
		mChart = (BarChart) findViewById(R.id.barchart);
		tv_maxbatspeed = (TextView) findViewById(R.id.tv_maxbatspeed);
		tv_totalbat = (TextView) findViewById(R.id.tv_totalbat);
		just = (TextView) findViewById(R.id.just);
		progress = (TextView) findViewById(R.id.progress);
		unjust = (TextView) findViewById(R.id.unjust);
		uphand = (TextView) findViewById(R.id.uphand);
		downhand = (TextView) findViewById(R.id.downhand);
		tv_batnum = (TextView) findViewById(R.id.tv_batnum);
		tv_power = (TextView) findViewById(R.id.tv_power);
		tv_angle = (TextView) findViewById(R.id.tv_angle);
		justprogress = (CircleProgressPercent) findViewById(R.id.justprogress);
		handpro = (CircleProgressPercent) findViewById(R.id.handpro);
		tv_batnub = (TextView) findViewById(R.id.tv_batnub);
		tv_powerr = (TextView) findViewById(R.id.tv_powerr);
		tv_anglee = (TextView) findViewById(R.id.tv_anglee);
		tv_training_detailtime = (TextView) findViewById(R.id.tv_training_detailtime);

		// Every numeric display uses the one typeface held by the application instance.
		progress.setTypeface(MyApplication.getInstance().face);
		tv_training_detailtime.setTypeface(MyApplication.getInstance().face);
		tv_maxbatspeed.setTypeface(MyApplication.getInstance().face);
		tv_totalbat.setTypeface(MyApplication.getInstance().face);
		tv_angle.setTypeface(MyApplication.getInstance().face);
		tv_batnum.setTypeface(MyApplication.getInstance().face);
		tv_power.setTypeface(MyApplication.getInstance().face);

	}

	private void initLisenter() {
		back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	/**
	 * EventBus calls this on the main thread, so the views and mHandler can be touched directly
	 * here.
	 */
	public void onEventMainThread(EventBusMark em) {
		Gson gson = new Gson();
		// msg holds a 1-based swing position; "3" reads index 2 of each list. An empty msg is
		// ignored, and any other non-numeric text makes parseInt throw.
		if (em.type == 43 && em.what == 43) {
			if (!"".equals(em.msg)) {
				int which = Integer.parseInt(em.msg);

				setTextDisPlay(getString(R.string.frag_actrual_sudu), getString(R.string.frag_actrual_lidu), getString(R.string.frag_actrual_hudu));
				setDisPlay(Integer.parseInt(listDeg.get(which - 1)), Integer.parseInt(listSpeed.get(which - 1)),
						Integer.parseInt(listPower.get(which - 1)), zheng, zheng + fan, shang, shang + xia);
				// Every event replaces any pending revert, so the averages return 2000 ms after
				// the latest swing.
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 2000);
			}

		}

		// Reply to initHttp. Only status 1 carries data; 0 and -1 leave the screen unchanged.
		if (em.type == EventBusMark.GETTRAINREPORTDETAILDATA) {
			switch (em.what) {
				case 0:
					break;
				case -1:
					break;
				case 1://获取网络请求状态为1
					// The session payload sits in the errDesc field of the reply.
					TrainReportBean trb = gson.fromJson(em.msg, TrainReportBean.class);
					String MaxSpeed = trb.errDesc.MaxSpeed;
					String TargetAmount = trb.errDesc.TargetAmount;
					String Amount = trb.errDesc.Amount;
					String Duration = trb.errDesc.Duration;
					List<BatTable> listBats = trb.errDesc.Detail;
					//覆盖进度条
					if (Integer.parseInt(Amount) >= Integer.parseInt(TargetAmount)) {
						finishprogress.setCurCount(100, 100);
						progress.setText((Integer.parseInt(Amount) * 100) / Integer.parseInt(TargetAmount) + "%");
					} else {
						finishprogress.setCurCount(Integer.parseInt(Amount), Integer.parseInt(TargetAmount));
						progress.setText((Integer.parseInt(Amount) * 100) / Integer.parseInt(TargetAmount) + "%");
					}
					// Duration may carry a fraction. Splitting on an escaped "." keeps only the
					// whole seconds, so "125.6" becomes 125.
					tv_training_detailtime.setText(TimeUtils.getDateInSeconds(Long.parseLong(Duration.split("\\.")[0])));//设置训练时间
					tv_maxbatspeed.setText(MaxSpeed);
					tv_totalbat.setText(Amount);
					// Appending the seven values together, one swing at a time, keeps the lists
					// aligned index by index. On this path the lists start empty, because neither
					// database loader ran.
					for (int i = 0; i < listBats.size(); i++) {
						listBatType.add(listBats.get(i).T);
						listShang.add(listBats.get(i).B);
						listZheng.add(listBats.get(i).F);
						listDeg.add(listBats.get(i).R);
						listSpeed.add(listBats.get(i).S);
						listPower.add(listBats.get(i).I);
						listDate.add(listBats.get(i).D);
					}
					// Draws the charts before the caching below, so the screen does not wait on
					// the database inserts.
					setData();

					// Caches each swing under the server's session ID, with PlanID and ClassID set
					// to "-1". A later open with the same HistoryID then finds the TrainTable row
					// and reads it locally.
					for (int i = 0; i < listBats.size(); i++) {
						BatTableTwo bt = new BatTableTwo();
						bt.setB(listBats.get(i).B);
						bt.setD(listBats.get(i).D);
						bt.setF(listBats.get(i).F);
						bt.setI(listBats.get(i).I);
						bt.setS(listBats.get(i).S);
						bt.setR(listBats.get(i).R);
						bt.setT(listBats.get(i).T);
						bt.setHistoryID(trb.errDesc.ID);
						bt.setPlanID("-1");
						bt.setClassID("-1");
						DataBaseUtils.insert(bt);
					}

					TrainTable tt = new TrainTable();
					// The row's date is the moment of caching, not the time of the training
					// itself.
					tt.setDate(TimeUtils.unixTimeToBeijingTimeTwo(TimeUtils.getCurrentTimeUnix()));
					tt.setDuration("" + Long.parseLong(Duration.split("\\.")[0]));
					tt.setMaxSpeed(MaxSpeed);
					tt.setAmount(Amount);
					tt.setTargetAmount(TargetAmount);
					// Any type extra other than "action", including null, is stored as "train".
					if ("action".equals(type)) {
						tt.setType("action");
					} else {
						tt.setType("train");
					}
					tt.setFinished(trb.errDesc.Finished);
					tt.setHistoryID(trb.errDesc.ID);
					tt.setUpdateTime(trb.errDesc.UpdateTime);
					tt.setPlanID("-1");
					tt.setClassID("-1");
					DataBaseUtils.insert(tt);

					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_right:

				// Repeated taps that Utils.isFastClick(2500) reports as fast are dropped, so only
				// one capture and share screen starts at a time.
				if (Utils.isFastClick(2500))
					return;

				// The background is applied before the capture so the snapshot includes it rather
				// than the window behind the scroll view.
				my_scrollview.setBackgroundResource(R.drawable.ic_personal_bcg);
				Bitmap bitmap = BitmapUtils.getBitmapByView(my_scrollview);
				my_scrollview.setBackgroundResource(R.drawable.ic_personal_bcg);
				// Saves the snapshot under the name "share" and passes its path to the post
				// screen, whose result comes back to onActivityResult with REQUEST.
				String imgPath = BitmapUtils.saveBitmap("share", bitmap);
				ActivitySwitcher.goPostAct(this, imgPath, REQUEST);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST:
				// No result intent means there is nothing to share.
				if (data == null) {
					return;
				}
				String url = data.getStringExtra("URL");
				String title = data.getStringExtra("TITLE");
				String thumburl = data.getStringExtra("PICURL");
				// 100 is the fallback when SHAREID is missing, and that value opens no dialog.
				int shareId = data.getIntExtra("SHAREID", 100);
				String site = "SportPal";
				// Uses the Chinese site name when the app is set to Chinese, and "SportPal"
				// otherwise.
				if (MyApplication.getInstance().isChinese) {
					site = "运动伙伴";
				}
				if (shareId != 100) {
					PostShareDialog ShareDialog = new PostShareDialog(this, url, title, site, thumburl, shareId);
					// 去掉对话框的标题
					ShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ShareDialog.show();
				}
				break;
		}
	}

}
