/*
 * Splits one day's swing records into sessions, scores each session, lists the sessions and
 * uploads summaries. onCreate reads the date and date list, and the first window focus posts init
 * and initData after 500 ms. getAndHandleData fills the shared `bean` in one of three ways: from
 * the local JSON file for the date, by a server download when no BLE device is attached, or by
 * asking the device to sync. Device frames reach onReceive, which passes record frames to
 * doDetailData; a stop frame makes saveData sort, store and upload the records and rerun initData.
 * The arrows and the date popup change formatDate and rerun initData.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.ChangciAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ChangCiBean;
import com.example.kulangxiaoyu.beans.ChangCiData;
import com.example.kulangxiaoyu.beans.ChangCiUpLoadBean;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.GetDetailDataBean;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.utils.myPopupWindow;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also receives BLE broadcasts for the sync, and popup dismissals for the date picker.
 */
public class ChangciHistoryRecordsActivity extends Activity implements
		View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver, PopupWindow.OnDismissListener {

	private RefreshListView changcilistView;
	private ChangciAdapter mAdapter;
	private Context mContext;
	/**
	 * Sessions built by getAndHandleData; the adapter and jump2Report both index into its
	 * dataList.
	 */
	private ChangCiBean cBean;
	private int changciNum;
	private CountView tv_changci_num;
	/**
	 * Raw records of the shown day, shared by the file load, downFromServer and doDetailData;
	 * getAndHandleData empties its list before each reload.
	 */
	private DetailDataBean bean;
	private TextView tv_date;
	private ImageButton ib_leftarrow;
	private ImageButton ib_rightarrow;
	private RelativeLayout rl_date;
	/**
	 * Index into dateList of the shown day; the arrow buttons move it with wraparound.
	 */
	private int whichDate;
	private int getwhichDate;
	private ImageButton ib_backarrow;
	private myPopupWindow popupWindow;
	private String selectedate;
	private String formatDate;
	private PopupWindow lpopupWindow;
	private ImageView iv_help;
	/**
	 * Per-day summaries from the application; showPopupwindow searches them by date, and the match
	 * position becomes the block id sent to the device.
	 */
	List<SportMainBean> savedbeans = new ArrayList<SportMainBean>();
	private String contentStr;
	/**
	 * Entries have the form formatDate + "main.coollang"; getWhichDate and the arrow handlers rely
	 * on that suffix.
	 */
	private ArrayList<String> dateList;
	/**
	 * When true, the next record frame first clears bean, so a new sync does not append to older
	 * records.
	 */
	private boolean isfirst = true;
	/**
	 * Sum of the six counters in the day's summary, shown as the denominator of the k/total
	 * progress text.
	 */
	private int total;
	/**
	 * Toggled by each stop frame, so saveData runs only on every other stop frame.
	 */
	private boolean isFirst = true;
	/**
	 * Makes onWindowFocusChanged load data on the first focus gain only.
	 */
	private boolean isOnCreat = true;
	private Gson gson;
	/**
	 * Set by saveData after it sorts, so getAndHandleData skips sorting a second time.
	 */
	private boolean isSorted = false;
	// 是否已尝试同步数据,用于popupwindow判断
	private boolean isTry = false;
	private MyApplication app;

	private LoadingStateView loadingView;
	/**
	 * Count of record frames received in the current sync; saveData resets it to 0.
	 */
	int k = 0;
	private TextView tv1;
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changci_history_records);
		mContext = this;
		app = MyApplication.getInstance();

		// formatDate must be set before getWhichDate, which matches list entries against it.
		formatDate = getIntent().getStringExtra("timeStemp");
		dateList = getIntent().getStringArrayListExtra("dateList");

		whichDate = getWhichDate(dateList);

		initView();
		gson = new Gson();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Focus can be gained many times; the flag flips on the first gain, and the load runs 500
		// ms later.
		if (isOnCreat) {
			isOnCreat = !isOnCreat;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					init();
					initData();
				}
			}, 500L);

		}

	}

	/**
	 * Must run before initData, because showPopupwindow searches savedbeans for the date.
	 */
	private void init() {

		getwhichDate = app.getwhichDate();
		savedbeans = app.getSavedBeans();
	}

	/**
	 * Returns the last index whose entry equals formatDate plus the suffix, or 0 when none
	 * matches.
	 */
	private int getWhichDate(List<String> dateList) {

		int j = 0;
		for (int i = 0; i < dateList.size(); i++) {
			if (dateList.get(i).equalsIgnoreCase(
					formatDate + "main.coollang")) {
				j = i;
			}
		}
		return j;

	}

	/**
	 * Rebuilds the adapter on every call, so the list follows whichever date formatDate now holds.
	 */
	private void initData() {

		getAndHandleData(formatDate);
		tv_changci_num.showNumberWithAnimation(changciNum);

		if (cBean != null) {

			mAdapter = new ChangciAdapter(mContext, cBean);
			changcilistView.setAdapter(mAdapter);
		}

	}

	/**
	 * Fills cBean with the sessions of one day; when the records come from the network or the
	 * device, this method runs again once they arrive.
	 */
	private void getAndHandleData(String timeStemp) {

		changciNum = 0;
		// Clears the old day's records first, so a missing file leaves an empty list rather than
		// the previous date's data.
		if (bean != null) {
			bean.Data.clear();
		}
		File file = new File(MyConstants.detaildataPath + timeStemp
				+ ".coollang");
		if (file.exists()) {
			String string = Utils.readFile(file.getAbsolutePath());
			bean = gson.fromJson(string, DetailDataBean.class);
		} else {
			// With no device attached, the download runs asynchronously; its callback saves the
			// file and calls initData, which then finds it.
			if (app.cubicBLEDevice == null) {
				downFromServer(formatDate);
			} else {
				// isTry stops repeated sync requests for a date already tried.
				if (!isTry)
					showPopupwindow(formatDate, 0, 0);
			}
		}
		// Fewer than 50 records in the whole day give an empty session list.
		if (bean != null && bean.Data.size() >= 50) {
				if(!isSorted)
					sortBean(bean);
				cBean = new ChangCiBean();
				cBean.dataList = new ArrayList<ChangCiData>();
				cBean.date = bean.Date;
				
				List<Data> datas = new ArrayList<Data>();
				// lastTime 0 marks that no earlier record has been seen yet.
				long lastTime = 0;
				int maxSpeed = 0;
				// Consecutive records no more than 300 s apart join one group. A larger gap, or
				// the last record, closes the group.
				for (int i = 0; i < bean.Data.size(); i++) {

					Data d = bean.Data.get(i);
					datas.add(d);
					// The speed only counts when the record is within 300 s of the previous one,
					// so the record that opens the next group cannot raise the closing group's
					// maximum.
					if (maxSpeed < Integer.parseInt(d.Speed)
							&& (lastTime == 0 || TimeUtils.getSeconds(d.Time) - lastTime <= 300)) {
						maxSpeed = Integer.parseInt(d.Speed);
					}
					if (lastTime == 0) {

						lastTime = TimeUtils.getSeconds(d.Time);
					}
					// 时间间隔超过300s就把这组数据作为一个场次的数据

					if (TimeUtils.getSeconds(d.Time) - lastTime > 300
							|| i == bean.Data.size() - 1) {
						// 50次算一场交互
						if (datas.size() - (TimeUtils.getSeconds(d.Time) - lastTime > 300 ? 1 : 0) >= 50) {
							// When the gap closed the group, the record just added belongs to the
							// next session, so it is dropped here. At the last index without a
							// gap, the final record is kept.
							if (TimeUtils.getSeconds(d.Time) - lastTime > 300) {
								datas.remove(datas.size() - 1);
							}
							ChangCiData data1 = new ChangCiData();
							data1.battingTimes = datas.size();
	
							data1.maxSpeed = maxSpeed;
							data1.startTime = TimeUtils.getSeconds(datas
									.get(0).Time);
							data1.endTime = TimeUtils.getSeconds(datas.get(
									datas.size() - 1).Time);
							data1.duration = data1.endTime - data1.startTime;
							// Example: maxSpeed 200 gives 200 / 2.4 = 83 after truncation, within
							// the 40..100 clamp.
							data1.explosiveGoal = goalFormat((int) (maxSpeed / 2.4));
							// Example: 120 hits over 600 s is 12 per minute, 160 - 12 = 148,
							// clamped to 100.
							data1.confrontationGoal = goalFormat((int) (160 - datas
									.size() / (double) data1.duration * 60));// 160-击球数量/场次时间*60
							List<Double> radian1 = new ArrayList<Double>();
							List<Double> speed = new ArrayList<Double>();
							for (int j = 0; j < datas.size(); j++) {
								if (datas.get(j).Type.equalsIgnoreCase("4")) {
									data1.koushaNum++;
								} else if (datas.get(j).Type
										.equalsIgnoreCase("5")) {
									data1.pingdangNum++;
								} else if (datas.get(j).Type
										.equalsIgnoreCase("6")) {
									radian1.add(Double.parseDouble(datas
											.get(j).Radian));
									data1.tiaoqiuNum++;
								} else if (datas.get(j).Type
										.equalsIgnoreCase("7")) {
									speed.add(Double.parseDouble(datas.get(j).Speed));
									data1.gaoyuanNum++;
								} else if (datas.get(j).Type
										.equalsIgnoreCase("8")) {
									data1.pingchouNum++;
								} else if (datas.get(j).Type
										.equalsIgnoreCase("9")) {
									data1.cuoqiuNum++;
								}
							}
							// Weights 5.5 and 5 per hit, divided by 60 and truncated. Example: 60
							// of the first three types and 60 of the others give (330 + 300) / 60
							// = 10.5, stored as 10.
							int calory = (int) (((data1.koushaNum
									+ data1.gaoyuanNum + data1.pingchouNum)
									* 5.5 + (data1.tiaoqiuNum
									+ data1.cuoqiuNum + data1.pingdangNum) * 5) / 60.0);

							// Missing preferences fall back to sex 1, age 30, weight 60 and
							// sportfuel 0.4.
							data1.calorie = CaculateCalory.CaculateCaloie(
									PreferencesUtils
											.getInt(mContext, "sex", 1),
									PreferencesUtils
											.getInt(mContext, "age", 30),
									PreferencesUtils.getInt(mContext, "weight",
											60), calory,
									PreferencesUtils.getFloat(mContext,
											"sportfuel", 0.4f));

							// Uses the spread of type-7 speeds. With no type-7 records,
							// getVariance divides by zero and gives negative infinity, so the
							// score drops to the minimum int and goalFormat returns 40.
							data1.enduranceGoal = goalFormat(
									(int) (160 - (getStandardDiviation(speed)) * 6));
							data1.reactionGoal = goalFormat((int) (125 - (getAverage(radian1)) * 0));
							// Overall score is the truncated mean of the four clamped scores, so
							// it also lies in 40..100.
							data1.goal = (int) ((data1.explosiveGoal
									+ data1.confrontationGoal
									+ data1.reactionGoal + data1.enduranceGoal)
									* 0.25);
							data1.timeList = new ArrayList<Long>();
							for (int j = 0; j < datas.size(); j++) {
								data1.timeList.add(TimeUtils
										.getSeconds(datas.get(j).Time));
							}
							// Groups lasting 300 s or less are dropped even when they reach 50
							// hits.
							if (data1.duration > 300) {
								changciNum++;
								cBean.dataList.add(data1);
							}
						}
						
						// The current record opens the next group and sets its starting maximum
						// speed.
						datas.clear();
						datas.add(d);
						maxSpeed = Integer.parseInt(d.Speed);
					}
					// Updated on every record, so the gap is measured between neighbours, not from
					// the start of the group.
					lastTime = TimeUtils.getSeconds(d.Time);
				}
			
			} else {

				cBean = new ChangCiBean();
				cBean.dataList = new ArrayList<ChangCiData>();
			}
		// Uploads only when at least one session was found.
		if (cBean != null && cBean.dataList.size() != 0) {
			upLoad(cBean);
		}

	}

	/**
	 * Posts one summary per session as a JSON array built by joining the objects with commas.
	 */
	private void upLoad(ChangCiBean cBean2) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		String date = cBean2.date;

		// Posts only for today, or when PreferencesUtils.isHaveLoaded returns true for the date;
		// onSuccess calls haveLoaded for that date.
		if (TimeUtils.isToday(date)
				|| PreferencesUtils.isHaveLoaded(mContext, date, false)) {

			String datas = "";

			for (int i = 0; i < cBean2.dataList.size(); i++) {
				ChangCiUpLoadBean bean = new ChangCiUpLoadBean();
				ChangCiData changeData = cBean2.dataList.get(i);
				bean.BattingTimes = changeData.battingTimes + "";
				bean.StartTime = changeData.startTime + "";
				bean.ComplexScore = changeData.goal + "";
				bean.Confrontation = changeData.confrontationGoal + "";
				bean.Duration = changeData.duration + "";
				bean.Endurance = changeData.enduranceGoal + "";
				bean.Explosive = changeData.explosiveGoal + "";
				bean.MaxSpeed = changeData.maxSpeed + "";
				bean.Reaction = changeData.reactionGoal + "";
				bean.Style = judgeSportType(changeData);
				if (i == cBean2.dataList.size() - 1) {
					datas += gson.toJson(bean);
				} else {
					datas += gson.toJson(bean) + ",";
				}
			}

			params.addBodyParameter("Data", "[" + datas + "]");
			httpUtils
					.send(HttpRequest.HttpMethod.POST, "http://api.example/SportTimesController/addSportTimes", params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									LogUtils.i("上传失败" + arg0.toString());
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {

									LogUtils.i("上传成功" + arg0.toString());
									PreferencesUtils.haveLoaded(mContext, date,
											false);
								}
							});
		}

	}

	/**
	 * Shares of each counter over battingTimes. Only entries 4 and 5 (koushaNum and gaoyuanNum)
	 * feed prekill, and defend is everything else. Example: 30 + 35 of 100 hits gives 0.65, so
	 * huipai_jingong.
	 */
	private String judgeSportType(ChangCiData changeData2) {

		List<Float> floats = new ArrayList<Float>();
		floats.add(changeData2.pingchouNum
				/ (float) changeData2.battingTimes);// 0
		floats.add(changeData2.tiaoqiuNum
				/ (float) changeData2.battingTimes);// 1
		floats.add(changeData2.cuoqiuNum / (float) changeData2.battingTimes);// 2
		floats.add(changeData2.pingdangNum
				/ (float) changeData2.battingTimes);// 3
		floats.add(changeData2.koushaNum / (float) changeData2.battingTimes);// 4
		floats.add(changeData2.gaoyuanNum
				/ (float) changeData2.battingTimes);// 5
		float prekill = 0.0f;
		float defend = 0.0f;
		if (floats.size() == 6) {
			for (int i = 4; i <= 5; i++) {
				prekill += floats.get(i);
			}
			defend = 1.0f - prekill;
		}
		
		if(prekill >= 0.6f){
			return getString(R.string.huipai_jingong);
		}else{
			// defend of at least 0.6 means prekill is at most 0.4; anything in between gives
			// huipai_gongshou.
			if(defend >= 0.6f){
				return getString(R.string.huipai_fangshou);
			}else{
				return getString(R.string.huipai_gongshou);
			}
		}
	}

	/**
	 * Sorts the records by time. Each record keeps its own fields, and records with equal times
	 * keep their order.
	 */
	private void sortBean(DetailDataBean bean) {

		Collections.sort(bean.Data, new Comparator<Data>() {

			@Override
			public int compare(Data a, Data b) {
				long i1 = StringUtils.parseStringToLongSafe(a.Time);
				long i2 = StringUtils.parseStringToLongSafe(b.Time);
				return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
			}
		});

	}

	/**
	 * Asks the server for the day's records. The first element of errDesc is saved under its own
	 * Date and then reloaded through initData. An empty errDesc does nothing.
	 */
	private void downFromServer(String formatDate2) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("date", formatDate2);
		HttpHandle.httpPost("http://api.example/SportController/getSportDetailTotal", params, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String result) {

				GetDetailDataBean detailDataBean = gson.fromJson(
						Utils.unicodeToUtf8(result), GetDetailDataBean.class);
				if (detailDataBean.errDesc.size() > 0) {
					bean = detailDataBean.errDesc.get(0);
					if (bean != null) {
						String json = gson.toJson(bean);
						Utils.saveFile(json, MyConstants.detaildataPath + bean.Date
								+ ".coollang");

						initData();
					}
				}
			}
		});
	}

	private void initView() {
		
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		// Retry shows the loading state and repeats the full load, including the refresh of shared
		// state from the application.
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			
			@Override
			public void reTry() {
				
				loadingView.showLoading();
				init();
				initData();
			}
		});
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(this);

		ib_leftarrow = (ImageButton) findViewById(R.id.arrow_left);
		ib_leftarrow.setOnClickListener(this);
		ib_rightarrow = (ImageButton) findViewById(R.id.arrow_right);
		ib_rightarrow.setOnClickListener(this);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(formatDate);
		rl_date = (RelativeLayout) findViewById(R.id.rl_date);

		tv_date.setOnClickListener(this);

		iv_help = (ImageView) findViewById(R.id.iv_help);
		iv_help.setOnClickListener(this);

		tv_changci_num = (CountView) findViewById(R.id.tv_changci_num);

		changcilistView = (RefreshListView) findViewById(R.id.changcilistView);

		changcilistView.setNoFooter(true);
		changcilistView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void pullDownRefresh() {

				// Only today's date asks the device for a sync, 1 s after the pull; other dates
				// just end the refresh.
				if (TimeUtils.isToday(formatDate)) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							showPopupwindow(formatDate, 0, 0);
							changcilistView.onRefreshFinish();
						}
					}, 1000);
				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							changcilistView.onRefreshFinish();
						}
					}, 1000);
				}
			}

			@Override
			public void pullUpLoad() {
			}
		});

		changcilistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// isMove suppresses clicks that end a drag. Positions are shifted by one,
						// so position 1 opens the first session.
						if (!RefreshListView.isMove) {
							jump2Report(position - 1);
						}
					}

				});
	}

	private void jump2Report(int postion) {

		Intent intent = new Intent(mContext, ChangNote.class);
		Bundle b = new Bundle();
		b.putSerializable("changciInfo", cBean.dataList.get(postion));
		intent.putExtras(b);
		intent.putExtra("timeStemp", formatDate);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.arrow_left:

			showPre();
			break;
		case R.id.arrow_right:

			showNext();
			break;
		case R.id.tv_date:
			showDataPopuWindow();
			break;
		case R.id.iv_help:
			showHelpWindow();
			break;
		case R.id.ib_backarrow:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Moves to the next list index, wrapping to 0. Example: with 3 dates, index 2 goes to 0. The
	 * suffix is cut off to recover the date.
	 */
	private void showPre() {

		if (dateList.size() == 0) {
			Toast.makeText(this, R.string.checkhead_nodata1,
					Toast.LENGTH_SHORT).show();
		} else {
			whichDate++;
			if (whichDate >= dateList.size()) {
				whichDate = 0;
			}
			String strDate = dateList.get(whichDate);
			formatDate = strDate.substring(0,
					strDate.indexOf("main.coollang"));
			initData();
			tv_date.setText(formatDate);
		}

	}

	/**
	 * Moves to the previous index, wrapping. Example: with 3 dates, index 0 goes to 2.
	 */
	private void showNext() {

		if (dateList.size() == 0) {
			Toast.makeText(this, R.string.checkhead_nodata1,
					Toast.LENGTH_SHORT).show();
		} else {
			whichDate--;
			if (whichDate < 0) {
				whichDate = dateList.size() - 1;
			}
			String strDate = dateList.get(whichDate);
			formatDate = strDate.substring(0,
					strDate.indexOf("main.coollang"));
			initData();
			tv_date.setText(formatDate);
		}

	}

	/**
	 * Dismissing the picker calls onDismiss, which reads the chosen date.
	 */
	private void showDataPopuWindow() {

		popupWindow = new myPopupWindow(mContext, tv_date, null);
		// 监听popwindow的关闭事件
		popupWindow.setOnDismissListener(this);

	}

	private void showHelpWindow() {
		View popupwindow_help = View.inflate(mContext,
				R.layout.popupwindow_changci_help, null);
		popupwindow_help.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in));
		lpopupWindow = new PopupWindow(popupwindow_help,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		TextView tv_help_content = (TextView) popupwindow_help
				.findViewById(R.id.tv_help_content);
		// Each paragraph is indented by eight non-breaking spaces and rendered through
		// Html.fromHtml.
		contentStr = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ GetStrings.getStringid(mContext, R.string.tv_help_content)
				+ "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ GetStrings
						.getStringid(mContext, R.string.tv_help_content2);
		tv_help_content.setText(Html.fromHtml(contentStr));

		TextView tv_iknow = (TextView) popupwindow_help
				.findViewById(R.id.tv_iknow);
		// Returning true consumes every touch on the background; only ACTION_UP starts the
		// fade-out and close.
		popupwindow_help.findViewById(R.id.rt_popup).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							goback(popupwindow_help, lpopupWindow);
						}
						return true;
					}
				});
		tv_iknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (lpopupWindow.isShowing()) {
					goback(popupwindow_help, lpopupWindow);
				}
			}
		});
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(rl_date, Gravity.CENTER, 0, 0);

	}

	/**
	 * Looks up the day's summary and, when it has hits, asks the device for that block. No match,
	 * an index of 10 or more, or a zero total ends the attempt with a toast and sets isTry.
	 */
	private void showPopupwindow(String formatDate, int from, int end) {
		int index = -1;
		for (int i = 0; i < savedbeans.size(); i++) {
			// The last matching summary wins. Its position plus 1 is the block id, so index 0
			// requests block 1.
			if (savedbeans.get(i).date.equalsIgnoreCase(formatDate)) {
				index = i;
			}
		}
		if (index == -1) {
			// 无数据
			Toast.makeText(mContext, R.string.checkhead_nodata1,
					Toast.LENGTH_SHORT).show();
			isTry = true;
			loadingView.showContent();
		} else if (index >= 10) {
			Toast.makeText(
					this,
					GetStrings.getStringid(getApplicationContext(),
							R.string.checkhead_nodata1), Toast.LENGTH_SHORT)
					.show();
			isTry = true;
			if (bean != null) {
				bean.Data.clear();
			}
			loadingView.showContent();
			isTry = true;
		} else {
			SportMainBean sBean = savedbeans.get(index);
			total = Integer.parseInt(sBean.data.SportTypeAmount.HighFarTimes)
					+ Integer.parseInt(sBean.data.SportTypeAmount.SmashTimes)
					+ Integer.parseInt(sBean.data.SportTypeAmount.DriveTimes)
					+ Integer.parseInt(sBean.data.SportTypeAmount.CutTimes)
					+ Integer.parseInt(sBean.data.SportTypeAmount.PickTimes)
					+ Integer.parseInt(sBean.data.SportTypeAmount.ParryTimes);
			if (total != 0) {
				sendDetailData((byte) (index + 1), OprateCRC.intTobyte(from),
						OprateCRC.intTobyte(end));
			} else {
				Toast.makeText(mContext, R.string.checkhead_nodata1,
						Toast.LENGTH_SHORT).show();
				loadingView.showContent();
				isTry = true;
			}
		}

	}

	/**
	 * 发送同步数据命令
	 */
	public void sendDetailData(byte position, byte[] fromDate, byte[] endDate) {

		// 5f 60 04 块ID 起始(2字节) 结束(2字节) 00... 校验和
		byte[] detailHead = new byte[] { 0x5f, 0x60, 0x04, position,
				fromDate[0], fromDate[1], endDate[0], endDate[1], 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		// The checksum covers the 19-byte header and is appended as a 20th byte.
		byte checkSum1 = Utils.sumCheck(detailHead);

		byte[] detailElement = new byte[] { 0x5f, 0x60, 0x04, position,
				fromDate[0], fromDate[1], endDate[0], endDate[1], 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				checkSum1 };
		sendData(detailElement);
	}

	public void reSendDetailData(byte position, byte[] fromDate, byte[] endDate) {

		sendDetailData(position, fromDate, endDate);

	}

	/**
	 * Without a connected device, the command is not sent; the user sees a toast and the help
	 * popup closes.
	 */
	public void sendData(byte[] NEW_CMD_Session) {
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,
					MyConstants.CUUID_WRITE, NEW_CMD_Session);

		} else {
			Toast.makeText(this,
					getString(R.string.CheckMotionActivity_text1),
					Toast.LENGTH_SHORT).show();
			if (lpopupWindow != null) {
				lpopupWindow.dismiss();
			}
		}
	}

	/**
	 * Population standard deviation. Example: [2, 4] gives square sum 20 and mean 3, so (20 - 18)
	 * / 2 = 1, and the result is 1.
	 */
	public static double getStandardDiviation(List<Double> x) {
		return Math.sqrt(Math.abs(getVariance(x)));

	}

	public static double getVariance(List<Double> x) {
		int m = getCount(x);
		double sum = getSquareSum(x);
		double average = getAverage(x);
		return (sum - m * average * average) / m;

	}

	/**
	 * Returns -1 for a null list, so callers can tell null apart from empty.
	 */
	public static int getCount(List<Double> list) {

		int count = -1;
		if (list != null) {
			count = list.size();
		}

		return count;

	}

	/**
	 * Returns -1 for a null or empty list.
	 */
	public static double getAverage(List<Double> list) {

		double average = -1;

		if (list == null || list.size() == 0) {

			return average;

		}

		int size = list.size();

		average = getSum(list) / size;

		return average;

	}

	/**
	 * Returns -1 for a null or empty list.
	 */
	public static double getSquareSum(List<Double> list) {

		double square = -1;

		if (list == null || list.size() == 0) {

			return square;

		}

		int size = list.size();

		square = 0;

		for (int i = 0; i < size; i++) {

			square += list.get(i) * list.get(i);

		}

		return square;

	}

	/**
	 * Returns -1 for a null or empty list.
	 */
	public static double getSum(List<Double> list) {

		double sum = -1;

		if (list == null || list.size() == 0) {

			return sum;

		}

		int size = list.size();

		sum = 0;

		for (int i = 0; i < size; i++) {

			sum += list.get(i);

		}

		return sum;

	}

	@Override
	public void onReceive(Context context, Intent intent, String action,
			String uuid) {

		// Only data on the notify characteristic is handled. Frame 0x5f 0x60 0x05 carries one
		// record, and 0x5f 0x60 0x22 0x00 ends the push. Each is used only after its checksum
		// passes.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {

			byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			if (intent.getStringExtra("com.rfstar.kevin.service.characteristic")
					.contains(MyConstants.CUUID_NOTIFE1)) {

				if (value.length > 3) {
					if (value[0] == 0x5f && value[1] == 0x60 && value[2] == 0x05) {
						if (Utils.sumCheckORD(value)) {
							doDetailData(value);
						}
					} else if (value[0] == 0x5f && value[1] == 0x60
							&& value[2] == 0x22 && value[3] == 0x00) {
						// “收到停止推送历史数据的命令”我们做清除下数据实体类，重置参数,
						if (Utils.sumCheckORD(value)) {
							if (isFirst) {
								saveData();
								isFirst = false;
							} else {
								isFirst = true;
							}
						}

					}

				}
			}

		}

	}

	/**
	 * Decodes one record frame into a Data entry appended to bean, and advances the k/total
	 * progress.
	 */
	public void doDetailData(byte[] value) {
		k++;
		if (tv1 != null) {

			tv1.setText(k + "/" + total);
		}

		int type;
		String sType;
		int sSpeed;
		int sForce;
		int sRadian;
		long sTime;

		// Formatting as hex and parsing back reads the byte as unsigned, so 0xFF becomes 255
		// rather than -1.
		sType = String.format("%02X", value[3]);
		type = Integer.parseInt(sType, 16);
		// Two-byte fields: speed at 4..5, force at 6..7 and radian at 8..9. Time takes four bytes
		// at 10..13, and 17..18 hold the record index that is logged.
		sSpeed = Utils.extrackCount(value[4], value[5]);
		sForce = Utils.extrackCount(value[6], value[7]);
		sRadian = Utils.extrackCount(value[8], value[9]);
		sTime = Utils.bytetoLong(value[10], value[11], value[12], value[13]);
		int index = Utils.extrackCount(value[17], value[18]);
		LogUtils.w("========================第" + index + "条数据=============");
		String time = TimeUtils.unixTimeToBeijingTime(sTime);

		String[] split = time.split(" ");

		if (bean == null) {
			bean = new DetailDataBean();
			bean.Data = new ArrayList<Data>();
		}

		if (isfirst) {
			bean.Data.clear();
			isfirst = false;
		}

		// The day is the part of the converted time before the first space; each frame overwrites
		// it.
		bean.Date = split[0];
		Data dData = new Data();
		dData.Time = Long.toString(sTime);
		dData.Force = Integer.toString(sForce);
		dData.Radian = Integer.toString(sRadian);
		dData.Speed = Integer.toString(sSpeed);
		dData.Type = Integer.toString(type);
		bean.Data.add(dData);
	}

	/**
	 * Ends a sync. Sorts the records and marks them sorted, then saves them under formatDate. The
	 * upload runs only over Wi-Fi when wifi_limit is set. isfirst is reset and initData reruns,
	 * reading the newly saved file.
	 */
	public void saveData() {
		k = 0;
		if (bean != null) {
			if (lpopupWindow != null) {
				lpopupWindow.dismiss();
			}
			isTry = true;
			sortBean(bean);
			isSorted = true;

			String json = gson.toJson(bean);
			if (json != null) {
			Utils.saveFile(json, MyConstants.detaildataPath + formatDate
					+ ".coollang");
			}
			if (PreferencesUtils.getBoolean(this, "wifi_limit", false)) {
				if (NetUtils.isWifi(this))
					upload(json);
			} else
				upload(json);
		} else {
			Toast.makeText(this, "没有更多数据可刷新", Toast.LENGTH_SHORT).show();
			if (lpopupWindow != null) {
				lpopupWindow.dismiss();
				isTry = true;
			}
		}
		isfirst = true;
		initData();
	}

	/**
	 * Wraps the day's JSON in brackets. A ret of "0" counts as success; any other ret shows the
	 * error toast.
	 */
	private void upload(String json) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("data", "[" + json + "]");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/SportController/addSportDetailTotal", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i("上传失败" + arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.i(Utils.unicodeToUtf8(arg0.result));

						Gson gson = new Gson();
						InfoBean reportBean = gson.fromJson(arg0.result,
								InfoBean.class);

						if (reportBean != null) {

							if (reportBean.ret.contentEquals("0")) {

							} else {
								Toast.makeText(
										mContext,
										GetStrings.getStringid(
												getApplicationContext(),
												R.string.onerror),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {

		// Registers as the broadcast delegate, so device frames reach onReceive; this is skipped
		// when no device is attached.
		if (app.cubicBLEDevice != null)
			app.cubicBLEDevice.setBLEBroadcastDelegate(this);

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		loadingView.stopAnimation();
	}

	@Override
	public void onDismiss() {

		// The picker leaves its choice in a static field; null means nothing was chosen and the
		// date stays.
		selectedate = myPopupWindow.date;
		if (selectedate != null) {
			formatDate = selectedate;
			initData();
		}
		tv_date.setText(formatDate);
	}

	/**
	 * 淡出动画结束后关闭弹窗
	 */
	private void goback(final View view, final PopupWindow lpopupWindow) {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lpopupWindow.dismiss();
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * Clamps a score to 40..100. Example: 30 becomes 40, 120 becomes 100, and 75 stays 75.
	 */
	private int goalFormat(int goal) {

		int re = goal;
		if (goal < 40) {

			re = 40;

		} else if (goal > 100) {
			re = 100;
		}
		return re;
	}

}
