/*
 * Shows one day's swing records: for a date it loads a per-day record list from a local file, from
 * the connected band over BLE, or from the server, and draws it on a scrollable bar chart. When
 * scrolling stops it shows the values of the centred swing. getData picks the source. For the band
 * path, showPopupwindow and sendDetailData write a request frame, onReceive passes each reply
 * frame to doDetailData, and the end frame makes saveData write the file and upload it.
 * getwhichDate, getbeans and bean are shared by all these paths, and init must run before the date
 * arrows read getbeans.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.GetDetailDataBean;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.interfaces.OnScrollListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.utils.myPopupWindow;
import com.example.kulangxiaoyu.views.AcProgressBar;
import com.example.kulangxiaoyu.views.BarChartView;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.MyHorizentalScrollView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//运动数据前一页
public class CheckMotionActivity extends Activity implements OnScrollListener,
		PopupWindow.OnDismissListener, BLEDevice.RFStarBLEBroadcastReceiver {
	/**
	 * Counters for the centred swing: strength shows Force, angle shows Radian, baofa a
	 * Force-to-Radian ratio and shashangli a scaled Speed, all set in scrollToX.
	 */
	private CountView strength, angle, shashangli, baofa;
	private BarChartView mBarChart;
	private int offsetX;
	private TextView tv_time1, tv_date, tv_check;
	/**
	 * Records of the day on screen; replaced when a file or server reply is loaded, or filled one
	 * frame at a time by doDetailData.
	 */
	private DetailDataBean bean;
	private myPopupWindow popupWindow;
	private PopupWindow lpopupWindow;
	private MyApplication app;
	private Date today;
	private SimpleDateFormat myFm;
	private MyHorizentalScrollView horizontalScrollView1;
	private ImageButton datearrow_left, datearrow_right, checkarrow_left,
			checkarrow_right;
	private ImageView im_check;
	private String selectedate;
	/**
	 * Index into getbeans of the shown day; the left date arrow adds one, the right arrow
	 * subtracts one.
	 */
	private int getwhichDate;
	/**
	 * Main-data file names whose first 10 characters are the date, as getData callers use
	 * substring(0, 10) and onDismiss looks up date + "main.coollang".
	 */
	private List<String> getbeans;
	private int mScreenWidth;
	/**
	 * Filled by getMax and passed to the share screen.
	 */
	private int Radian, Force;
	private LoadingStateView loadingView;
	/**
	 * Per-day main records; the position of a matching date plus one is the day index sent to the
	 * band.
	 */
	List<SportMainBean> savedbeans = new ArrayList<SportMainBean>();
	private AcProgressBar checkspeed_arcProgressBar;
	private ImageView checkspeedpointer;
	private LinearLayout ll_shareUI;
	private RelativeLayout rl_ring;
	private Gson gson;
	private SportMainBean sportMainbean;
	/**
	 * True means the next detail frame clears bean.Data before adding, so a new transfer does not
	 * append to the old day; saveData sets it back to true.
	 */
	private boolean isfirst = true;
	/**
	 * Flips on every end frame, so saveData runs on every other end frame and the others only
	 * redraw the chart.
	 */
	private boolean isFirst = true;
	/**
	 * Makes onWindowFocusChanged start loading only once.
	 */
	private boolean isoncreat = true;

	View.OnClickListener mClickListener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.bt_share) {
				intent = new Intent(getApplicationContext(),
						ShareMotioncheckActivity.class);
				if (bean != null && !bean.Data.isEmpty()) {
					// Extras are added only when there is data, because getMax reads element 0 of
					// the list.
					intent.putExtra("speed", getMax(bean.Data));
					intent.putExtra("Radian", Radian);
					intent.putExtra("Force", Force);
				}

				// The screenshot is held on the application object for the share screen to pick
				// up.
				app.setBitmap(Utils.screenShot(ll_shareUI));
				startActivity(intent);
			}
			if (v.getId() == R.id.checkarrow_left) {
				// One bar is mScreenWidth / 15 wide, so each chart arrow moves one bar; on a 1080
				// px screen that is 72 px.
				horizontalScrollView1.smoothScrollBy(-mScreenWidth / 15, 0);
			}
			if (v.getId() == R.id.checkarrow_right) {
				horizontalScrollView1.smoothScrollBy(mScreenWidth / 15, 0);
			}
			if (v.getId() == R.id.arrow_left) {
				// Going past the last date shows a no-data toast and clamps the index to the last
				// entry.
				getwhichDate = getwhichDate + 1;
				if (getwhichDate < getbeans.size() && getwhichDate >= 0) {
					getData(getbeans.get(getwhichDate).substring(0, 10));
				} else {
					Toast.makeText(CheckMotionActivity.this,
							GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata), Toast.LENGTH_SHORT).show();
					getwhichDate = getbeans.size() - 1;
				}
			}
			if (v.getId() == R.id.arrow_right) {
				// Going below zero shows the same toast and clamps the index to 0.
				getwhichDate = getwhichDate - 1;
				if (getwhichDate < getbeans.size() && getwhichDate >= 0) {
					getData(getbeans.get(getwhichDate).substring(0, 10));
				} else {
					Toast.makeText(CheckMotionActivity.this,
							GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata), Toast.LENGTH_SHORT).show();
					getwhichDate = 0;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_checkmotion);

		app = (MyApplication) getApplication();
		myFm = new SimpleDateFormat("yyyy-MM-dd");
		initView();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading starts on the first focus change only, half a second later, so the views are on
		// screen when the chart is filled.
		if (isoncreat) {
			isoncreat = false;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					init();
				}
			}, 500);
		}
	}

	// 延时加载
	public void init() {
		// Reloads the shared date list, day index and saved main records from the application;
		// with no dates or a negative index it loads today.
		receivedCount = 0;
		getwhichDate = app.getwhichDate();
		getbeans = app.getbeans();
		savedbeans = app.getSavedBeans();
		if ((getbeans.size() == 0) || (getwhichDate <= -1)) {
			getData(myFm.format(today));
		} else {
			getData(getbeans.get(getwhichDate).substring(0, 10));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registers on every resume so band notifications reach onReceive while this screen is
		// shown.
		if (app.cubicBLEDevice != null)
			app.cubicBLEDevice.setBLEBroadcastDelegate(this);
	}

	public void sendData(byte[] data) {
		Utils.showData(data);
		// Without a connected device no reply can come, so the loading view is hidden at once.
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,
					MyConstants.CUUID_WRITE, data);
		} else {
			Toast.makeText(this, getString(R.string.CheckMotionActivity_text1),
					Toast.LENGTH_SHORT).show();
			loadingView.showContent();
		}
	}

	private void initView() {

		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		// Retry shows the spinner and repeats the whole load through init.
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				loadingView.showLoading();
				init();
			}
		});

		ll_shareUI = (LinearLayout) findViewById(R.id.ll_shareUI);
		horizontalScrollView1 = (MyHorizentalScrollView) findViewById(R.id.horizontalScrollView1);
		horizontalScrollView1.setOnScrollListener(this);
		ImageButton backarrow;
		backarrow = (ImageButton) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				horizontalScrollView1.removeCallBack();
				finish();

			}
		});

		rl_ring = (RelativeLayout) findViewById(R.id.frameLayout1);
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		shashangli = (CountView) findViewById(R.id.textView7);
		angle = (CountView) findViewById(R.id.textView5);
		baofa = (CountView) findViewById(R.id.textView9);
		strength = (CountView) findViewById(R.id.textView6);

		checkspeed_arcProgressBar = (AcProgressBar) findViewById(R.id.checkspeed_arcProgressBar);
		checkspeedpointer = (ImageView) findViewById(R.id.checkspeedpointer);

		mBarChart = (BarChartView) findViewById(R.id.mBarChart);
		tv_date = (TextView) findViewById(R.id.tv_date);

		today = new Date();
		tv_date.setText(myFm.format(today));
		tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked date is read from the popup's static field in onDismiss when the
				// popup closes.
				popupWindow = new myPopupWindow(getApplicationContext(),
						tv_date, null);
				popupWindow.setOnDismissListener(CheckMotionActivity.this);
			}
		});

		checkarrow_left = (ImageButton) findViewById(R.id.checkarrow_left);
		checkarrow_right = (ImageButton) findViewById(R.id.checkarrow_right);
		datearrow_left = (ImageButton) findViewById(R.id.arrow_left);
		datearrow_right = (ImageButton) findViewById(R.id.arrow_right);
		im_check = (ImageView) findViewById(R.id.im_check);
		tv_check = (TextView) findViewById(R.id.tv_check);

		ImageButton bt_share = (ImageButton) findViewById(R.id.bt_share);
		bt_share.setOnClickListener(mClickListener);
		checkarrow_left.setOnClickListener(mClickListener);
		checkarrow_right.setOnClickListener(mClickListener);
		datearrow_left.setOnClickListener(mClickListener);
		datearrow_right.setOnClickListener(mClickListener);
		gson = new Gson();
		// Screen width sets the bar width (width / 15) and the half-bar offset (width / 30) used
		// in every scroll calculation.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		offsetX = mScreenWidth / 2;
	}

	private void getData(String strdate) {
		tv_date.setText(strdate);
		// Per-day detail files are named detaildataPath + date + ".coollang".
		File file = new File(MyConstants.detaildataPath + strdate + ".coollang");
		if (file.exists()) {
			// 读取sd卡数据，先簿记看看有没有数据，有就读取
			String json = Utils.readFile(file.getAbsolutePath());
			bean = gson.fromJson(json, DetailDataBean.class);
			mBarChart.setData(bean.Data);
			// scrollToX(10) maps to bar 0, because (10 - 10) * 15 / width is 0, so the first swing
			// is selected.
			scrollToX(10);
			horizontalScrollView1.scrollTo(mScreenWidth / 30, 0);

			// 现在还要验证数量是否正确，以免上一次数数据没读完
			json = Utils.readFile(MyConstants.maindatalistPath + strdate
					+ "main.coollang");
			sportMainbean = gson.fromJson(json, SportMainBean.class);
			// Sums the six stroke counts from the day's main file; if the detail file holds fewer
			// records than this, the day is read again from the band. A non-numeric count makes
			// parseInt throw.
			total = Integer.parseInt(sportMainbean.data.SportTypeAmount.HighFarTimes)
					+ Integer.parseInt(sportMainbean.data.SportTypeAmount.SmashTimes)
					+ Integer.parseInt(sportMainbean.data.SportTypeAmount.DriveTimes)
					+ Integer.parseInt(sportMainbean.data.SportTypeAmount.CutTimes)
					+ Integer.parseInt(sportMainbean.data.SportTypeAmount.PickTimes)
					+ Integer.parseInt(sportMainbean.data.SportTypeAmount.ParryTimes);

			if (bean.Data.size() < total) {
				// 数据不完整，从手环重新读取
				showPopupwindow(strdate, 0, 0);
			}

		} else {
			// 没有sd卡数据，现在看没没有连接蓝牙
			if (app.cubicBLEDevice == null) {
				// 没有连接蓝牙，那么就从网上下载
				downLoadDetailData(strdate);
			} else {
				// 已经连接蓝牙，从手环拖数据
				showPopupwindow(strdate, 0, 0);
			}
		}
	}

	// 显示进度
	private void showPopupwindow(String date, int total, int offset) {

		// Only the ten most recent day indexes (getwhichDate 0 to 9) can be asked from the band;
		// older days show a toast and clear the chart.
		loadingView.showLoading();
		if (getwhichDate + 1 < 11) {
			if (savedbeans.size() > 0) {
				int position = -1;
				// The loop does not stop at the first match, so the last entry with this date
				// wins.
				for (int i = 0; i < savedbeans.size(); i++) {
					if (date.contentEquals(savedbeans.get(i).date))
						position = i;
				}
				if (position == -1) {
					Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata1),
							Toast.LENGTH_SHORT).show();
					loadingView.showContent();
				} else {
					// 找到了，发送一条指令。
					sendDetailData((byte) (position + 1),
							OprateCRC.intTobyte(total),
							OprateCRC.intTobyte(offset));
				}
			} else {
				// 还没有下载main的数据
				sendDetailData((byte) (Math.max(getwhichDate, 0) + 1),
						OprateCRC.intTobyte(total), OprateCRC.intTobyte(offset));
			}

		} else {
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata1),
					Toast.LENGTH_SHORT).show();
			if (bean != null) {
				bean.Data.clear();
				mBarChart.setData(bean.Data);
			}
			loadingView.showContent();
		}
	}

	/**
	 * Builds a 20-byte request: three fixed header bytes, the day index, two bytes each of total
	 * and offset from OprateCRC.intTobyte, eleven zero bytes, then a check byte from
	 * Utils.sumCheck over the first 19 bytes. The callers in this class pass 0 for total and
	 * offset.
	 */
	public void sendDetailData(byte index, byte[] data, byte[] data1) {

		// 先拖取详细数据
		byte[] detail = { (byte) 0x5f, (byte) 0x60, (byte) 0x04, index, data[0],
				data[1], data1[0], data1[1], (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, };
		byte check = Utils.sumCheck(detail);
		byte[] buf = { (byte) 0x5f, (byte) 0x60, (byte) 0x04, index, data[0],
				data[1], data1[0], data1[1], (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, check };
		sendData(buf);
	}

	@Override
	public void onDismiss() {
		// Reads the popup's static date; null means nothing was picked, and then nothing happens.
		selectedate = myPopupWindow.date;
		if (selectedate != null) {
			// A date missing from getbeans shows a toast and leaves getwhichDate and the chart
			// unchanged.
			int position = getbeans.indexOf(selectedate + "main.coollang");

			if (position != -1) {
				this.getwhichDate = position;
				getData(selectedate);
			} else {
				Toast.makeText(CheckMotionActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata1),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the server for the day's records; the first element of the reply's errDesc list becomes
	 * bean, and an empty list clears the chart and shows a no-data toast.
	 */
	private void downLoadDetailData(final String date) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("date", date);

		HttpHandle.httpPost("http://appserv.sportapp.example/SportController/getSportDetailTotal", params,
				new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String result) {
						// The reply text goes through Utils.unicodeToUtf8 before Gson parses it.
						GetDetailDataBean getBean = gson.fromJson(
								Utils.unicodeToUtf8(result),
								GetDetailDataBean.class);
						if (getBean.errDesc.size() > 0) {
							tv_date.setText(date);
							bean = getBean.errDesc.get(0);
							mBarChart.setData(bean.Data);
							scrollToX(10);
							horizontalScrollView1.smoothScrollTo(mScreenWidth
									/ 30, 0);
						} else {
							if (bean != null) {
								bean.Data.clear();
								mBarChart.setData(bean.Data);
							}
							Toast.makeText(CheckMotionActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata),
									Toast.LENGTH_SHORT).show();// 暂无数据
						}
					}
				});
	}

	@Override
	public void scrollToX(int x) {
		// Maps a scroll position to a bar index. On a 1080 px screen x = 226 gives (216 * 15) /
		// 1080 = 3, and the view then scrolls to 3 * 72 + 36 = 252, the centre of bar 3.
		int item = (x - 10) * 15 / mScreenWidth;
		if (bean != null) {
			if (item > bean.Data.size() - 1) {
				// Past the last bar it snaps to the centre of the last bar and returns without
				// updating the labels; that scroll calls this method again with a valid index.
				horizontalScrollView1.smoothScrollTo((bean.Data.size() * mScreenWidth / 15)
						- mScreenWidth / 30, 0);
				return;
			} else {
				mBarChart.setMiddleBar(item);
				horizontalScrollView1.smoothScrollTo(item * mScreenWidth / 15
						+ mScreenWidth / 30, 0);
				String[] time = TimeUtils.unixTimeToBeijingTime(
						Long.parseLong(bean.Data.get(item).Time)).split(" ");

				// Shows the HH:mm part of the converted time; the hour minus one, with 0 wrapping
				// to 23, is stored in offsetX.
				String showtime = time[1].substring(0, 5);
				offsetX = Integer.parseInt(time[1].substring(0, 2)) - 1;
				if (offsetX < 0)
					offsetX = 23;
				tv_time1.setText(showtime);

				strength.showNumberWithAnimation(Integer.parseInt(bean.Data
						.get(item).Force));
				angle.showNumberWithAnimation(Integer.parseInt(bean.Data
						.get(item).Radian));

				// The ratio is Force * 200 / Radian, for example 30 and 60 give 100; when Radian
				// is 0 the counter keeps its previous value, which avoids division by zero.
				if (Integer.parseInt(bean.Data.get(item).Radian) != 0) {
					baofa.showNumberWithAnimation(Integer.parseInt(bean.Data
							.get(item).Force) * 200
							/ Integer.parseInt(bean.Data.get(item).Radian));
				}

				// Integer scaling, for example Speed 175 gives 175 * 800 / 350 = 400.
				shashangli.showNumberWithAnimation(Integer.parseInt(bean.Data
						.get(item).Speed) * 800 / 350);

				swichImage(Integer.parseInt(bean.Data.get(item).Type));
				// A speed of 300 fills 270 degrees of the arc, for example 150 gives 135 degrees;
				// the raw speed is passed for display.
				checkspeed_arcProgressBar.setDegree(
						Integer.parseInt(bean.Data.get(item).Speed) * 270.0F
								/ 300.0F, false,
						Integer.parseInt(bean.Data.get(item).Speed));
				horizontalScrollView1.removeCallBack();
			}

		}
	}

	/**
	 * Swing types 4 to 9 each get an image and a label; any other type leaves the previous ones
	 * showing.
	 */
	private void swichImage(int type) {
		switch (type) {
		case 4:
			imgFadeOut(im_check, R.drawable.kousha2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kill));
			break;
		case 5:
			imgFadeOut(im_check, R.drawable.pingdang2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_block));
			break;
		case 6:
			imgFadeOut(im_check, R.drawable.tiaoqiu2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_lift));
			break;
		case 7:
			imgFadeOut(im_check, R.drawable.gaoyuan2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_clear));
			break;
		case 8:
			imgFadeOut(im_check, R.drawable.pingchou2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(),
					R.string.frag_sportmain_flat_drive));
			break;
		case 9:
			imgFadeOut(im_check, R.drawable.cuoqiu2);
			tv_check.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_chop));
			break;
		default:
			break;
		}
	}

	boolean animating = false;

	public void imgFadeOut(final ImageView view, final int resid) {

		// While a fade is running, further calls are ignored, so fast scrolling can skip an image
		// change; the new image is set only when the fade ends.
		if (!animating) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.fade_out);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setImageResource(resid);
					animating = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			view.startAnimation(anim);
		}
	}

	/**
	 * Starts from element 0, so the list must not be empty. Radian and Force are overwritten on
	 * each pass, so they end with the last record's values, and they are set only when the list
	 * has two or more records.
	 */
	public int getMax(List<Data> beans) {
		int max;
		max = Integer.parseInt(beans.get(0).Speed);

		for (int i = 1; i < beans.size(); i++) {
			if (Integer.parseInt(beans.get(i).Speed) > max)
				max = Integer.parseInt(beans.get(i).Speed);
			Radian = Integer.parseInt(beans.get(i).Radian);
			Force = Integer.parseInt(beans.get(i).Force);
		}
		return max;
	}

	int receivedCount=0;
	private int total;
	@Override
	public void onReceive(Context context, Intent intent, String deviceAddress,
			String uuid) {
		// Only data-available broadcasts from the notify characteristic are handled.
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
			String characteristic = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");

			if (characteristic.contains(MyConstants.CUUID_NOTIFE1)) {
				final byte[] data = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				Utils.showData(data);
				// The length check comes before the header bytes are read; both frame kinds must
				// also pass Utils.sumCheckORD.
				if (data.length > 3) {
					if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x05
							&& Utils.sumCheckORD(data)) {// 一条详细数据
						doDetailData(data);

					} else if (data[0] == 0x5f && data[1] == 0x60
							&& data[2] == 0x22 && data[3] == 0x00
							&& Utils.sumCheckORD(data)) {
						
						// An end frame finishes the transfer, so the loading view is hidden either
						// way.
						loadingView.showContent();
						if (isFirst) {
							LogUtils.i("saveData");
							saveData();
							isFirst = false;
						} else {
							
							isFirst = true;
							if(bean!=null)
							mBarChart.setData(bean.Data);
						}

					}
				}
			}
		}
	}
	
	private TextView tv1;
	/**
	 * Frame layout: byte 3 is the swing type, bytes 4-5 the speed, 6-7 the force, 8-9 the angle
	 * and 10-13 a Unix time, each read by Utils; tv1, when set, shows progress against total.
	 */
	public void doDetailData(byte[] data) {
		receivedCount++;
		if(tv1!=null){
			tv1.setText(receivedCount+"/"+total);
		}
		String temp;
		long time;
		int speed, force, angle;
		int type;

		// Formatting as two hex digits and parsing back gives the unsigned value, so byte -1
		// becomes "FF" and then 255.
		temp = String.format("%02X", data[3]);
		type = Integer.parseInt(temp, 16);// 挥拍类型

		speed = Utils.extrackCount(data[4], data[5]);

		force = Utils.extrackCount(data[6], data[7]);

		angle = Utils.extrackCount(data[8], data[9]);

		time = Utils.bytetoLong(data[10], data[11], data[12], data[13]);

		String[] dateAndTime = TimeUtils.unixTimeToBeijingTime(time).split(" ");

		// bean is created on first use when nothing was loaded before the transfer.
		if (bean == null) {
			bean = new DetailDataBean();
			bean.Data = new ArrayList<Data>();
		}
		if (isfirst) {
			bean.Data.clear();
			isfirst = false;
		}

		// The day is taken from each record's own time, so the last frame decides the file name
		// that saveData uses.
		bean.Date = dateAndTime[0];

		Data record = new Data();
		record.Time = Long.toString(time);
		record.Force = Integer.toString(force);
		record.Radian = Integer.toString(angle);
		record.Speed = Integer.toString(speed);
		record.Type = Integer.toString(type);
		bean.Data.add(record);
	}

	/**
	 * Redraws the chart, writes the day's file only when a device is bound, and uploads either
	 * only on Wi-Fi or always, depending on the wifi_limit preference.
	 */
	public void saveData() {
		// Resets the frame counter so the next transfer counts from zero.
		receivedCount=0;
		if (bean != null) {
			mBarChart.setData(bean.Data);

			String beanJson = gson.toJson(bean);
			if (beanJson != null) {
				if (PreferencesUtils.hasBindedDevice(app,false))
				Utils.saveFile(beanJson, MyConstants.detaildataPath
						+ bean.Date + ".coollang");
			}

			if (PreferencesUtils.getBoolean(this,
					"wifi_limit", false)) {
				if (NetUtils.isWifi(this)) {// 同步在wifi情况下
					upload(beanJson);
				}
			} else {
				upload(beanJson);
			}

			// The first bar is selected again except when getwhichDate is 0.
			if (getwhichDate != 0) {
				scrollToX(10);
				horizontalScrollView1.scrollTo(mScreenWidth / 30, 0);
			}

		} else {
			Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.checkhead_nodata1),
					Toast.LENGTH_SHORT).show();
			loadingView.showContent();
		}
		// The next transfer will clear bean.Data on its first frame.
		isfirst = true;
	}

	/**
	 * Sends the day as a one-element JSON array with the bound device MAC, using the shared cookie
	 * store; a reply whose ret is not "0" shows an error toast, and failures are only logged.
	 */
	private void upload(String beanJson) {

		final HttpUtils http = new HttpUtils();
		http.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		beanJson = "[" + beanJson + "]";
		params.addBodyParameter("data", beanJson);
		params.addBodyParameter("mac",DeviceUtils.handleMac(PreferencesUtils.getString(this, "BINDDEVICEMAC")));

		http.send(HttpRequest.HttpMethod.POST, "http://appserv.sportapp.example/SportController/addSportDetailTotal",params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(GetStrings.getStringid(getApplicationContext(), R.string.checkhead_fail)
								+ error.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(Utils.unicodeToUtf8(responseInfo.result));
						
						Gson gson = new Gson();
						InfoBean mainbean = gson.fromJson(responseInfo.result,
								InfoBean.class);
						if (mainbean != null) {
							if (!mainbean.ret.contentEquals("0")) {
								Toast.makeText(CheckMotionActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.onerror),
										Toast.LENGTH_SHORT).show();
							}

						}

					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading animation is stopped whenever the screen is paused.
		loadingView.stopAnimation();
	}

}
