/*
 * Shows the end-of-training result screen. It reads the session figures from the launching Intent
 * and picks a picture and message tier from how batNum compares with target. From there the user
 * can open the detail report or leave. While the screen is open it listens on EventBus for action
 * or train upload results, and for the codes it handles it stores the session as a
 * FailUpDateActionAndTrainTable row through DataBaseUtils. Every exit path goes through loginOut,
 * which finishes with a fade and resets the preference entries keyed by MyApplication.currentID.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.FailUpDateActionAndTrainTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.FormatUtils;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 显示训练报告Act
 * 
 */
public class ToDisplayTrainReportActivity extends Activity implements
		View.OnClickListener {
	public static String TAG = ToDisplayTrainReportActivity.class
			.getSimpleName();
	ImageButton imb_backarrow;
	ImageView iv_sex;
	TextView tv_notif;
	Button btn_trainreport;
	int target;
	long times;
	int batNum;
	String current;
	String type;
	String start;
	String typeID;
	private String classID;// 课程id
	private String planID;// 套餐id
	private String trainDate;// 训练日期
	private String maxSpeed;// 最快速度
	private String batTableList;// 训练课程数据
	private String HistoryID;// 训练记录id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diaplay_trainreport);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);
		// The check means a second register call is never attempted for the same instance.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		// getBundle must run before initView, because initView divides batNum by target.
		getBundle();
		initView();
		initLisenter();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in onCreate so no events reach this screen after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventBusMark event) {
		Gson gson = new Gson();
		// Codes -1 and 0 both store the session for later; any other value of what stores nothing.
		if (event.type == EventBusMark.UPDATEACTIONDATA) {
			switch (event.what) {
			case -1:
			case 0:
				saveFailUpdateData(batNum + "", type);
				break;
			}

		}

		// Train-data results are handled exactly like action-data results.
		if (event.type == EventBusMark.UPDATETRAINDATA) {
			switch (event.what) {
			case -1:
			case 0:
				saveFailUpdateData(batNum + "", type);
				break;
			}

		}
	}

	/**
	 * 上传失败保存数据
	 */
	private void saveFailUpdateData(String amount, String type) {

		// Builds a new row from the fields getBundle filled; amount is batNum as text, and numbers
		// become strings by concatenation, e.g. times 95000 becomes "95000".
		FailUpDateActionAndTrainTable failUpDateActionAndTrainTable = new FailUpDateActionAndTrainTable();
		failUpDateActionAndTrainTable.setType(type);
		failUpDateActionAndTrainTable.setTypeID(typeID);
		failUpDateActionAndTrainTable.setTarget(target + "");
		failUpDateActionAndTrainTable.setAmount(amount);
		failUpDateActionAndTrainTable.setTimes(times + "");
		failUpDateActionAndTrainTable.setTrainDate(trainDate);
		failUpDateActionAndTrainTable.setMaxSpeed(maxSpeed + "");

		failUpDateActionAndTrainTable.setBatTableList(batTableList);
		failUpDateActionAndTrainTable.setClassID(classID);
		DataBaseUtils.insert(failUpDateActionAndTrainTable);
	}

	/**
	 * 获取intent数据
	 */
	private void getBundle() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		typeID = intent.getStringExtra("typeID");
		// Missing numeric extras default to 0.
		times = intent.getLongExtra("times", 0L);
		batNum = intent.getIntExtra("batNum", 0);
		target = intent.getIntExtra("target", 0);
		HistoryID = intent.getStringExtra("HistoryID");
		LogUtil.LogE(TAG,
				"batNum==========target" + (batNum + "====" + target));
		classID = intent.getStringExtra("classID");
		planID = intent.getStringExtra("planID");
		trainDate = intent.getStringExtra("trainDate");
		maxSpeed = intent.getStringExtra("maxSpeed");
		batTableList = intent.getStringExtra("batTableList");
	}

	private void initLisenter() {
		imb_backarrow.setOnClickListener(this);
		btn_trainreport.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_notif = (TextView) findViewById(R.id.tv_notif);
		btn_trainreport = (Button) findViewById(R.id.btn_trainreport);

		// The tier uses the integer percentage (batNum*100)/target, truncated; e.g. batNum 69 with
		// target 100 gives 69 (first tier), and 150 with target 100 gives 150 (third tier).
		if ((batNum * 100) / target < 70) {
			setDisplay(R.drawable.female1, R.drawable.male1,
					getString(R.string.train_report_text1));

		} else if ((batNum * 100) / target >= 70
				&& (batNum * 100) / target < 100) {
			setDisplay(R.drawable.female2, R.drawable.male2,
					getString(R.string.train_report_text2));

		} else if ((batNum * 100) / target >= 100
				&& (batNum * 100) / target < 200) {
			setDisplay(R.drawable.female3, R.drawable.male3,
					getString(R.string.train_report_text3));
		} else if ((batNum * 100) / target >= 200) {
			// Example: batNum 7 with target 3 gives 700/3 = 233, so 2.33f is formatted between the
			// two texts.
			setDisplay(R.drawable.female4, R.drawable.male4,
					getString(R.string.train_report_text4)
								+ FormatUtils
										.formatFloat1ToString(((batNum * 100) / target)
												/ 100.0f)
							+ getString(R.string.train_report_text5));

		}
	}

	// 获取用户性别
	private int getSex() {
		// Any nonzero stored value counts as 1 and selects the male image; 0 or a missing key
		// selects the female image.
		int sex = PreferencesUtils.getInt(this, "sex", 0);
		if (sex != 0) {
			return 1;
		} else {
			return 0;
		}
	}

	// 设置显示性别图片与文本
	private void setDisplay(int femaleR, int maleR, String tiptext) {
		if (getSex() == 0) {
			iv_sex.setBackgroundResource(femaleR);
		} else {
			iv_sex.setBackgroundResource(maleR);
		}
		tv_notif.setText(tiptext);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loginOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_trainreport:
			// This screen is finished and its preferences reset before the detail activity opens
			// with the session values and "location" as the last argument.
			loginOut();
			ActivitySwitcher.goTrainReportDetailAct(this, times, batNum,
					target, type, typeID, classID, planID, HistoryID,
					"location");
			break;
		case R.id.imb_backarrow:
			loginOut();
			break;
		}
	}

	/**
	 * Finishes with a fade, then sets the currentID flag to false and empties its "name" and
	 * "type" strings.
	 */
	private void loginOut() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		PreferencesUtils.putBoolean(this, MyApplication.currentID, false);
		PreferencesUtils.putString(this, MyApplication.currentID + "name", "");
		PreferencesUtils.putString(this, MyApplication.currentID + "type", "");
	}
}
