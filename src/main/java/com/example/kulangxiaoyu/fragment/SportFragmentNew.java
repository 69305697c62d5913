/*
 * Shows one day of sport summary data from a connected device and keeps it in step with local
 * storage and the server. Day summaries arrive as pairs of device packets (refresh07Data, then
 * refresh08Data) and fill ten-slot parallel arrays indexed by whichdate. uploadData then has
 * saveData turn those slots into SportMainBean objects, which are written to files and sign
 * records. It then reloads the current week from the database through initWeekData and shows the
 * newest day with setEveryDayData. Around that path the class syncs with the server: it compares
 * upload timestamps, downloads newer days in a background task and posts rows not yet uploaded. It
 * also drives a resumable detail download with a progress bar, a drawer menu for renaming,
 * restarting, shutting down and updating the device, and a weekly-target popup; beanlist, list,
 * wpopupWindow and mHandler are the state these paths share.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.kulangxiaoyu.activity.ChangNote;
import com.example.kulangxiaoyu.activity.CheckHistoryActivityNew;
import com.example.kulangxiaoyu.activity.DeviceUpdateActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.UpdateDeviceActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.DetailFlagBean;
import com.example.kulangxiaoyu.beans.GetUserUpdataTimeBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.SportMainBeansNew;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.DeleteChangCiDialog;
import com.example.kulangxiaoyu.dialog.ReminderDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.interfaces.OnSeekListener;
import com.example.kulangxiaoyu.interfaces.OnSportmainRefreshListener;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.mydb.SignUtils;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.LeftTips;
import com.example.kulangxiaoyu.views.MyHexagonView;
import com.example.kulangxiaoyu.views.PopSeekBarView;
import com.example.kulangxiaoyu.views.RightTips;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportFragmentNew extends BaseFragment implements
		OnSportmainRefreshListener, View.OnClickListener,
		DrawerLayout.DrawerListener {

	/**
	 * Root layout inflated in onCreateView; initView looks up every view in it, and the popups use
	 * it as their anchor.
	 */
	View view;

	// ----------item
	private TextView tv_date;
	/**
	 * Animated counters for the displayed day's calories and stroke counts by type;
	 * setEveryDayData fills them from one SportMainBean.data.
	 */
	private CountView tv_calori;
	private CountView tv_gaoyuan;
	private CountView tv_kousha;
	private CountView tv_pingchou;
	private CountView tv_cuoqiu;
	private CountView tv_tiaoqiu;
	private CountView tv_pingdang;

	/**
	 * Weekly target percentage, the day's duration in hours, the total stroke count and the
	 * maximum speed; all are set in setEveryDayData.
	 */
	private CountView tv_persen;
	private CountView tv_sporttime;
	private CountView times_num;
	private CountView tv_maxspeed;
	// ----------

	private RelativeLayout ll_changci;
	/**
	 * Clickable rows; each opens ChangNote with its own index (3 for this one, 1 for calories, 0
	 * for total times).
	 */
	private RelativeLayout ll_sportType;
	private RelativeLayout ll_calorie;
	private RelativeLayout ll_sport_totletimes;
	/**
	 * Text chosen by judgeSportType from the displayed day's SmashTimes and PickTimes.
	 */
	private TextView sportType;
	/**
	 * Session count; setEveryDayData updates it only when the value is below 20.
	 */
	private CountView changci;
	/**
	 * Date part of the server's CreateTime for the weekly target; getWeekTarget uses it to decide
	 * whether the target was set this week.
	 */
	private String creatTime;
	private ImageButton datearrow_right;
	private ImageButton datearrow_left;
	/**
	 * Fills to totalPercent through the DrawHexaview animation; tapping it opens the history
	 * screen for the date shown.
	 */
	private MyHexagonView myHexagonView;
	/**
	 * Its touch listener consumes every event.
	 */
	private ScrollView sportscroll;
	private MainActivity mainActivity;

	private Gson gson;
	private WeekDataBean weekData;
	private MyApplication app;

	private TextView tvLoadingTip;
	private NumberProgressBar numberbar1;
	private ImageView ivLoadingCancel;
	private RelativeLayout rlLoadingDetails;
	/**
	 * Kept as a field so the upload callback in NewUpload marks exactly the rows that were sent.
	 */
	List<MainTable> mainTables1;// 没上传的记录
	SportMainBean bean;

	// -------menu
	private DrawerLayout mdrawerlayout;
	/**
	 * Screen size read in onActivityCreated before initView, which sizes the drawer layout to it.
	 */
	private int screenWidth;
	private int screenHeight;
	private TextView tv_state;
	private TextView tv_setname;
	private TextView tv_battery_left;
	private TextView tv_battery_right;
	private TextView tv_restart;
	private TextView tv_closedevicce;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private LinearLayout ll5;
	private LinearLayout ll6; // device upgrade;
	/**
	 * One slot shared by the device dialog (showwindow) and the week target popup; goBack, handler
	 * message 1010 and setDatafeedback all dismiss whichever popup was assigned last.
	 */
	private PopupWindow wpopupWindow;
	/**
	 * Firmware update dialog; checkDeviceVersion checks it so a second prompt is not stacked on
	 * one still showing.
	 */
	private DeleteChangCiDialog dialog;

	private TextView tv_updatedevice;
	// -------menu

	private EditText et_devicename;
	/**
	 * Progress view inside the device dialog, made visible when a rename, restart or shutdown
	 * frame is sent.
	 */
	private View myProgressBar1;

	// 获取当前activity
	private Context mContext;
	/**
	 * Name bytes of the last rename request; stays null until sendNameData runs, and until then
	 * setDatafeedback ignores name replies.
	 */
	byte[] bytes;// set devicename
	
	/**
	 * Weekly target in hours from the server, capped at 10 in getWeekTarget.
	 */
	private float targetHour;
	/**
	 * True when the server's target was created in the current week; decides which version of the
	 * week popup is built.
	 */
	private boolean isSetted;
	/**
	 * Created in onActivityCreated; moves popups, seek bar steps, detail loading and version
	 * requests onto the main thread through message codes 99, 100, 101, 102 and 1010.
	 */
	private Handler mHandler;
	private PopSeekBarView seekBar;
	/**
	 * Non-null while the hexagon animation runs; setEveryDayData starts a new animation only when
	 * it is null, and the thread clears it when done.
	 */
	private Thread nThread;
	/**
	 * Set when the user touches the week target popup, so the delayed auto-close (message 1010)
	 * leaves it open.
	 */
	private boolean isStopClose;
	private String breakPointDate;
	/**
	 * Stroke index the current detail download started from; onLoading measures progress from it.
	 */
	private int lastBreakNum = 0;
	/**
	 * Sum of stroke counts over the days queued in showLoading; the detail download is complete
	 * when the reported break point reaches it.
	 */
	private int totalNum;

	/**
	 * Which device action the dialog's confirm button runs, recorded when the dialog is opened.
	 */
	int id;

	/**
	 * Indexed by judgeSportType: 3 when both counts are zero, 0 and 1 for the one-sided cases, 2
	 * for the mixed case.
	 */
	private int[] mSportType = { R.string.huipai_jingong,
			R.string.huipai_fangshou, R.string.huipai_gongshou1,
			R.string.huipai_unknown };

	/**
	 * Kept sorted newest first by SortByDate, so index 0 is the newest day and whichDate indexes
	 * into it.
	 */
	List<SportMainBean> beanlist = new ArrayList<SportMainBean>(); // 页面上用的数据
	/**
	 * Total stroke count of the displayed day, passed to ChangNote.
	 */
	private int huipaiNum;
	/**
	 * Slot the next device day is written to; init07Data writes there, init08Data writes and then
	 * advances it, and no slot is filled once it reaches 10.
	 */
	int whichdate = 0;
	/**
	 * Index of the last completed slot, so saveData walks slots 0 through hawmanydates.
	 */
	int hawmanydates = 0;
	/**
	 * Ten parallel per-day arrays, all indexed by the same whichdate slot.
	 */
	int datelist[] = new int[10];
	int sporttimelist[] = new int[10];
	int calorilist[] = new int[10];
	int changcilist[] = new int[10];
	/**
	 * Number of 07 packets since the last saveData; init08Data compares it with whichdate to spot
	 * two 07 packets arriving before their 08.
	 */
	int data07 = 0;
	int koushalist[] = new int[10];
	int pingdanglist[] = new int[10];
	int tiaoqiulist[] = new int[10];
	int konghuilist[] = new int[10];
	int maxspeedlist[] = new int[10];
	int gaoyuanlist[] = new int[10];
	int pingchoulist[] = new int[10];
	int cuoqiulist[] = new int[10];
	/**
	 * Date format shared by the today check in saveData and the date label.
	 */
	private SimpleDateFormat myFm = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Current date set in setDate; saveData requires the first device day to match it.
	 */
	private Date d;

	/**
	 * True from the first 07 packet until uploadData finishes; while true, jumpToChangNote does
	 * nothing.
	 */
	protected boolean isTransporting = false;

	/**
	 * Request code for the firmware update activities.
	 */
	private final int UPDATEDEVICE = 0;
	/**
	 * Set by init08Data when the packet order got out of step; saveData then asks the device to
	 * resend and returns false.
	 */
	private boolean isneedtorefresh = false;
	/**
	 * Display index into beanlist moved by the arrow buttons, separate from the device slot
	 * counter whichdate.
	 */
	private int whichDate;
	private List<String> hisNameList = new ArrayList<String>();
	/**
	 * Number of detail items expected, set by the START event and used as the divisor for SENDING
	 * progress.
	 */
	private int max = 0;

	/**
	 * Inflates without attaching to the container; all lookups into the view happen later in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_sport_new, null, false);
		return view;
	}

	/**
	 * Registers for EventBus events on every resume, paired with the unregister in onPause, so
	 * onEventMainThread only runs while the fragment is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SportFragmentScreen"); // 统计页面
		MobclickAgent.onEvent(getActivity(), "SportPage");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SportFragmentScreen"); // 统计页面
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Order matters here: the screen size must be known before initView sizes the drawer, and
	 * mHandler must exist before setData, because setEveryDayData posts message 101.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mContext = mainActivity;
		app = (MyApplication) mainActivity.getApplication();

		WindowManager windowManager = (WindowManager) app
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth(); // 屏幕宽（像素，如：480px）
		screenHeight = display.getHeight(); // 屏幕高（像素，如：800p）
		initView();
		mHandler = new Handler() {
			private int progress = 0;

			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent from the getWeekTarget network callback so the popup is built on the main
				// thread.
				case 99:
					showWeekTargetPop(isSetted);

					break;
				// setPopBar posts a batch of these; each moves the seek bar button by 2 more, and
				// progress keeps its value between popups because it lives in the handler.
				case 100:
					progress = progress + 2;
					seekBar.setmCircleButtonY(progress);
					break;
				// Posted after each display refresh; it starts a detail download only when a
				// device is connected and none is already running.
				case 101:
					if (app.cubicBLEDevice != null && !app.onLoading) {
						showLoading();
					}
					break;
				// Posted when a detail download ends; it asks the device for its version.
				case 102:
					getVersionData();
					break;
				// Sent five seconds after the week target popup opens; closes it unless the user
				// has touched it.
				case 1010:
					if (!isStopClose) {
						wpopupWindow.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};

		// Makes this fragment the receiver of the device packet and feedback callbacks.
		mainActivity.setOnSportmainRefreshListener(this);
		mainActivity.linknRefresh(view);
		mainActivity.tv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						DeviceCotroller20160729.class);
				startActivity(intent);
			}
		});
		// setDate runs first so d and the date label are set; since beanlist is still empty,
		// setData(0) then loads the week from the database.
		setDate();
		setData(0); // 设置显示当前周的数据
		// Runs once per install; File.delete removes a directory only when it is empty.
		if (PreferencesUtils.getBoolean(mContext, "firstAsync", true)) {// 第一次运行时删除之前的缓存

			File path = new File(MyConstants.SDDRECTORY + "coollang");
			if (path.exists()) {
				path.delete();

			}
			PreferencesUtils.putBoolean(mContext, "firstAsync", false);
		}
		// Starts the server sync: the last upload timestamp is fetched, and newer server data is
		// downloaded.
		getUserUploadtime();
		showWeekTarget(); // 主动设置周目标
		if (PreferencesUtils.getBoolean(mContext, "", false)) {
			upData2service();
		}
	}

	/**
	 * Fetches the server's last upload timestamp and compares it with the one kept through
	 * SignUtils. A missing local stamp counts as 0, and an empty server value stays 0. Only when
	 * the local stamp is smaller (for example local 1000, server 1500) does it set isAsync and
	 * download through getmData.
	 */
	private void getUserUploadtime() { // 获得最后一次上传的时间戳
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/SportController/getUserUploadTime", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("")) {
							GetUserUpdataTimeBean bean = gson.fromJson(
									responseInfo.result,
									GetUserUpdataTimeBean.class);
							if (bean.errDesc != null) {
								long webdatatime = 0; 
								if(!bean.errDesc.LastUploadTime.contentEquals("")){
								webdatatime = StringUtils
										.parseStringToLongSafe(bean.errDesc.LastUploadTime);}
								long datatime = 0; 
								if(SignUtils.checkTimesign()!=null){
									datatime = StringUtils
										.parseStringToLongSafe(SignUtils.checkTimesign());
								}
								LogUtil.LogE("shijianchuo","datatime="+datatime+";webdatatime="+webdatatime);
								if (datatime < webdatatime) {// 当前存储的时间戳小于后台给的时间戳，则向后台请求数据
									// Marks a sync in progress; getmData clears it on network
									// failure and the background task clears it after a successful
									// database write.
									MyApplication.getInstance().isAsync = true;
									getmData(Long.toString(webdatatime));
								}
							}
						}
					}
				});
	}

	/**
	 * Posts the local timestamp and receives the days recorded since then. The server timestamp is
	 * stored before the rows are written, so the next getUserUploadtime call compares against it.
	 */
	private void getmData(final String webdatatime) { //获得服务器上对应最后同步时间的数据
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("LastUploadTime", SignUtils.checkTimesign()); //自己本地的最后的时间戳
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://server.example/SportController/getData", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						//同步失败了
						MyApplication.getInstance().isAsync = false;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A response whose errDesc is an empty array carries no days, so the
						// stored timestamp is left as it was.
						if (!responseInfo.result
								.contentEquals("{\"ret\":\"0\",\"errDesc\":[]}")) {
							// Updates the stored timestamp when one exists, or inserts one
							// otherwise.
							if (SignUtils.selectTimesign()) {
								SignUtils.updatatime(webdatatime);
							} else {
								SignUtils.savetime(webdatatime);
							}
							SportMainBeansNew smbn = gson.fromJson(
									responseInfo.result,
									SportMainBeansNew.class);
							if (smbn.errDesc != null) {
								AsyncData(smbn);
							}
						}
					}
				});
	}

	/**
	 * Writes the downloaded days off the main thread; onPostExecute then redraws from the
	 * database.
	 */
	private void AsyncData(SportMainBeansNew smbn) {
		new AyncDataMakeByFarley(smbn).execute();
	}

	private void setDate() {
		try {
			timeStemp = myFm.parse("").getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// d becomes the current date; saveData compares the first device day with it.
		d = new Date();
		tv_date.setText(myFm.format(d));
	}

	/**
	 * Binds every view and click listener in the layout and creates gson, which the network
	 * callbacks and saveData use later.
	 */
	private void initView() {
		sportscroll = (ScrollView) view.findViewById(R.id.sportscroll);
		// Returning true consumes the touch here, so the scroll view does not handle the gesture
		// itself.
		sportscroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				LogUtil.LogD("======================", "event.getAction= "+event.getAction());
				return true;
			}
		});
		rlLoadingDetails = (RelativeLayout) view
				.findViewById(R.id.rl_loading_details);
		tvLoadingTip = (TextView) view.findViewById(R.id.tv_loading_tip);
		numberbar1 = (NumberProgressBar) view.findViewById(R.id.numberbar1);
		ivLoadingCancel = (ImageView) view
				.findViewById(R.id.iv_loading_cancle);

		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_gaoyuan = (CountView) view.findViewById(R.id.tv_gaoyuan);
		tv_kousha = (CountView) view.findViewById(R.id.tv_kousha);
		tv_pingdang = (CountView) view.findViewById(R.id.tv_pingdang);
		tv_pingchou = (CountView) view.findViewById(R.id.tv_pingchou);
		tv_tiaoqiu = (CountView) view.findViewById(R.id.tv_tiaoqiu);
		tv_cuoqiu = (CountView) view.findViewById(R.id.tv_cuoqiu);

		tv_persen = (CountView) view.findViewById(R.id.tv_persen);
		tv_sporttime = (CountView) view.findViewById(R.id.tv_huipai_time);
		tv_calori = (CountView) view.findViewById(R.id.tv_calori);
		tv_maxspeed = (CountView) view.findViewById(R.id.max_speed);
		times_num = (CountView) view.findViewById(R.id.times_num);
		// For non-Chinese UI, the max speed label, unit and value get smaller text sizes.
		if(!MyApplication.getInstance().isChinese){
			TextView tv_max_speed = (TextView) view.findViewById(R.id.tv_max_speed);
			TextView max_speed_unit = (TextView) view.findViewById(R.id.max_speed_unit);
			tv_max_speed.setTextSize(DisplayUtils.sp2px(mContext, 5));
			max_speed_unit.setTextSize(DisplayUtils.sp2px(mContext, 5));
			tv_maxspeed.setTextSize(DisplayUtils.sp2px(mContext, 7));
		}
		sportType = (TextView) view.findViewById(R.id.sport_stype);
		changci = (CountView) view.findViewById(R.id.tv_changci_num);
		datearrow_left = (ImageButton) view.findViewById(R.id.arrow_left);
		datearrow_right = (ImageButton) view.findViewById(R.id.arrow_right);
		myHexagonView = (MyHexagonView) view.findViewById(R.id.myHexagonView);
		ll_changci = (RelativeLayout) view.findViewById(R.id.ll_changci_num);
		ll_sportType = (RelativeLayout) view.findViewById(R.id.ll_sport_type);
		ll_calorie = (RelativeLayout) view.findViewById(R.id.ll_calorie);
		ll_sport_totletimes = (RelativeLayout) view
				.findViewById(R.id.ll_sport_totletimes);
		myHexagonView.setOnClickListener(this);
		ll_changci.setOnClickListener(this);
		ll_sportType.setOnClickListener(this);
		ll_calorie.setOnClickListener(this);
		ll_sport_totletimes.setOnClickListener(this);
		datearrow_left.setOnClickListener(this);
		datearrow_right.setOnClickListener(this);
		ivLoadingCancel.setOnClickListener(this);
		gson = new Gson();
		// ----------------menu
		mdrawerlayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		// The drawer fills the screen and is locked closed against swipes; showDrawerlayout opens
		// it from code instead.
		mdrawerlayout.getLayoutParams().width = screenWidth;
		mdrawerlayout.getLayoutParams().height = screenHeight;
		mdrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		tv_state = (TextView) view.findViewById(R.id.tv_state);
		tv_setname = (TextView) view.findViewById(R.id.tv_setname);
		tv_battery_left = (TextView) view.findViewById(R.id.tv_battery_left);
		tv_battery_right = (TextView) view.findViewById(R.id.tv_battery_right);
		tv_restart = (TextView) view.findViewById(R.id.tv_restart);
		tv_closedevicce = (TextView) view.findViewById(R.id.tv_closedevicce);

		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		ll3 = (LinearLayout) view.findViewById(R.id.ll3);
		ll4 = (LinearLayout) view.findViewById(R.id.ll4);
		ll5 = (LinearLayout) view.findViewById(R.id.ll5);
		ll6 = (LinearLayout) view.findViewById(R.id.ll6);

		tv_updatedevice = (TextView) view.findViewById(R.id.tv_updatedevice);

		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll6.setOnClickListener(this);

	}

	/**
	 * Picks a style from two counts: no counts gives index 3, a zero smash count gives 1, a zero
	 * pick count gives 0. Otherwise smash above pick gives 0 and smash below half of pick gives 1.
	 * Example: smash 10, pick 4 gives 0; smash 3, pick 8 gives 1 because 3 < 4; smash 5, pick 8
	 * gives 2. The chosen text is also stored under "ballStyle".
	 */
	private void judgeSportType(int smash, int pick) {
		if (smash + pick == 0) {
			sportType.setText(mSportType[3]); // 未知
		} else if (smash == 0) {
			sportType.setText(mSportType[1]);// 防守
		} else if (pick == 0) {
			sportType.setText(mSportType[0]);// 进攻
		} else if (smash > pick) {
			sportType.setText(mSportType[0]);// 进攻
		} else if (smash < pick * 0.5) {
			sportType.setText(mSportType[1]);// 防守
		} else {
			sportType.setText(mSportType[2]);// 攻守兼备
		}
		PreferencesUtils.putString(mContext, "ballStyle", sportType.getText()
				.toString());
	}

	/**
	 * Rebuilds beanlist from the database rows for the current week of the year, sums their
	 * SportDuration into weekData, sorts newest first and shows index 0. If the week has no rows
	 * it shows only the last stored row, if any. It ends by posting rows not yet uploaded through
	 * NewUpload, so every reload also retries pending uploads.
	 */
	private void initWeekData() {

		LogUtils.i("initWeekData");
		String[] param = new String[1];
		param[0] = TimeUtils.getCurrentWeekOfYear();
		LogUtils.i("--------------" + param[0]);
		List<MainTable> lists = (List) DataBaseUtils.selectOfWhere(MainTable.class,
				"", param);
		weekData = new WeekDataBean();
		beanlist.clear();
		if (lists.size() > 0) {
			for (MainTable mainTable1 : lists) {
				SportMainBean bean = Utils.MainTable_2_SportMainBean(mainTable1);
				beanlist.add(bean);
			}
			int weekTime = 0;

			List<String> dayTimelist = DataBaseUtils.selectForrow(
					MainTable.class, "SportDuration", "", param);
			// Non-numeric durations are added as whatever parseStringToIntegerSafe returns instead
			// of throwing.
			for (String s : dayTimelist) {
				weekTime = weekTime + StringUtils.parseStringToIntegerSafe(s);
			}
			weekData.weekSportTime = weekTime;

			Collections.sort(beanlist, new SortByDate());
			setEveryDayData(beanlist.get(0).data);
		} else {
			MainTable maintable = (MainTable) DataBaseUtils.selectLastItem(MainTable.class);
			if(maintable != null){
			beanlist.add(Utils.MainTable_2_SportMainBean(maintable));
			setEveryDayData(beanlist.get(0).data);
			}
		}
		// --------上传逻辑----
		NewUpload();
	}

	/**
	 * Sorts newest first. Because yyyy-MM-dd strings compare lexically in date order, comparing
	 * rhs with lhs gives descending order.
	 */
	public class SortByDate implements Comparator<SportMainBean> {

		public int compare(SportMainBean lhs, SportMainBean rhs) {

			return rhs.date.compareTo(lhs.date);
		}
	}

	/**
	 * Handles the first packet of a day pair. Bytes 3 to 12 are read as five two-byte counts: day
	 * number, distance, amount, duration and session count. The day's calories and target
	 * percentage are computed from profile preferences. Only the day number, duration, calories
	 * and sessions go into slot whichdate; the slot is advanced only by init08Data. Nothing is
	 * stored after ten slots.
	 */
	private void init07Data(byte[] date07) {
		isTransporting = true;
		if (whichdate < 10) {
			data07++;
			// A day count; saveData multiplies it by 86400 to get Unix seconds.
			date = Utils.extrackCount(date07[3], date07[4]);// 周日期
			PreferencesUtils.putString(mContext, "date", Integer.toString(date));
			int totaldistance = Utils.extrackCount(date07[5], date07[6]);
			int sportamount = Utils.extrackCount(date07[7], date07[8]);
			PreferencesUtils.putString(mContext, "sportamount",
					Integer.toString(sportamount));
			int sporttime = Utils.extrackCount(date07[9], date07[10]);
			int changcicount = Utils.extrackCount(date07[11], date07[12]);

			// 设置当前周显示数据
			PreferencesUtils.putString(mContext, "sporttime",
					Integer.toString(sporttime));
			int calori = CaculateCalory.CaculateCaloie(
					PreferencesUtils.getInt(mContext, "", 1),
					PreferencesUtils.getInt(mContext, "age", 30),
					PreferencesUtils.getInt(mContext, "weight", 60), sporttime,
					PreferencesUtils.getFloat(mContext, "sportfuel", 0.4f));
			PreferencesUtils
					.putString(mContext, "calori", Integer.toString(calori));

			// 目标值从SharedPreferences中读取
			String target_time = PreferencesUtils.getString(mContext,
					"target_time");
			// A missing, empty or "0" target becomes "1", so the division below never divides by
			// zero.
			if (target_time == null || "".equalsIgnoreCase(target_time)
					|| "0".equalsIgnoreCase(target_time)) {
				target_time = "1";
			}
			Double percent = sporttime
					/ Double.parseDouble(Double.parseDouble(target_time) == 0 ? "1"
							: target_time) * 100;
			// Rounds to a whole number half-up, for example 62.5 becomes 63.
			double persents = new BigDecimal(percent).setScale(0,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			PreferencesUtils.putString(mContext, "percent",
					Double.toString(persents));
			datelist[whichdate] = date;
			sporttimelist[whichdate] = sporttime;
			calorilist[whichdate] = calori;
			changcilist[whichdate] = changcicount;
		}
	}

	/**
	 * Handles the second packet of a day pair. Bytes 3 to 18 are read as eight two-byte counts for
	 * the stroke types, empty swings and maximum speed, and stored in the same slot init07Data
	 * used. The slot is recorded as the last filled one and whichdate advances. "totaltimes" sums
	 * six types and leaves out the empty-swing count.
	 */
	private void init08Data(byte[] date08) {
		if (whichdate < 10) {
			int kousha = Utils.extrackCount(date08[3], date08[4]);
			PreferencesUtils.putString(mContext, "kousha",
					Integer.toString(kousha));
			int pingdang = Utils.extrackCount(date08[5], date08[6]);
			PreferencesUtils.putString(mContext, "pingdang",
					Integer.toString(pingdang));
			int tiaoqiu = Utils.extrackCount(date08[7], date08[8]);

			PreferencesUtils.putString(mContext, "",
					Integer.toString(tiaoqiu));
			int konghui = Utils.extrackCount(date08[9], date08[10]);
			PreferencesUtils.putString(mContext, "konghui",
					Integer.toString(konghui));
			int maxspeed = Utils.extrackCount(date08[11], date08[12]);
			PreferencesUtils.putString(mContext, "maxspeed",
					Integer.toString(maxspeed));
			int gaoyuan = Utils.extrackCount(date08[13], date08[14]);
			PreferencesUtils.putString(mContext, "",
					Integer.toString(gaoyuan));
			int pingchou = Utils.extrackCount(date08[15], date08[16]);
			PreferencesUtils.putString(mContext, "pingchou",
					Integer.toString(pingchou));
			int cuoqiu = Utils.extrackCount(date08[17], date08[18]);
			PreferencesUtils.putString(mContext, "",
					Integer.toString(cuoqiu));
			PreferencesUtils.putString(getActivity(), "totaltimes",
					Integer.toString(kousha + pingdang + tiaoqiu + gaoyuan
							+ pingchou + cuoqiu));

			koushalist[whichdate] = kousha;
			pingdanglist[whichdate] = pingdang;
			tiaoqiulist[whichdate] = tiaoqiu;
			konghuilist[whichdate] = konghui;
			maxspeedlist[whichdate] = maxspeed;
			gaoyuanlist[whichdate] = gaoyuan;
			pingchoulist[whichdate] = pingchou;
			cuoqiulist[whichdate] = cuoqiu;
			hawmanydates = whichdate;
			whichdate += 1;
			// Two 07 packets before their 08 leave data07 ahead of the slot count; for example 07,
			// 07, 08 gives data07 2 and whichdate 1, which flags a resend for saveData.
			if (data07 > whichdate) {

				if (data07 == 2) {
					isneedtorefresh = true;
				}
			}
		}
	}

	/**
	 * Called by MainActivity for each day packet; the 07 packet must come before its 08, since
	 * both write the same slot.
	 */
	@Override
	public void refresh07Data(byte[] bs) {
		init07Data(bs);
	}

	@Override
	public void refresh08Data(byte[] bs) {
		init08Data(bs);
	}

	/**
	 * True only when there is an active network and it is Wi-Fi; no network gives false.
	 */
	private boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (wifiNetworkInfo != null
				&& wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Day number from the most recent 07 packet.
	 */
	private int date;
	protected String selectedate;

	/**
	 * Cutoff in milliseconds; saveData stops at the first device day earlier than it.
	 */
	private long timeStemp;

	/**
	 * Weekly progress as a fraction; setEveryDayData caps it at 1 after showing the percentage,
	 * and the hexagon thread animates up to it.
	 */
	private Float totalPercent;
	/**
	 * Days from the latest transfer that showLoading queues for detail download; it is left alone
	 * during a download so the indices reported in onLoading still match.
	 */
	private List<SportMainBean> list = new ArrayList<SportMainBean>();
	private int breakPointNum;
	/**
	 * Turns the filled slots into beans. It returns false after asking the device to resend: when
	 * packets got out of order, or when the first day is not today. It returns true otherwise,
	 * including when it stops early at the cutoff or at a device-change date. Each accepted day
	 * goes into beanlist, into list unless a download is running, and, when the device is bound,
	 * into a per-day file and its sign record.
	 */
	public boolean saveData() {
		beanlist.clear(); // 先清空列表
		if (!app.onLoading) {
			list.clear();
		}
		data07 = 0;
		if (isneedtorefresh) {
			isneedtorefresh = false;
			mainActivity.sendMianData();
			whichdate = 0; //保证重新取数据时不会因为之前的值而报错
			Toast.makeText(
					mContext,
					GetStrings.getStringid(mContext,
							R.string.frag_training_resef), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		// hawmanydates is the last filled index, so for example 2 covers slots 0, 1 and 2.
		for (int i = 0; i < hawmanydates + 1; i++) {
			SportMainBean bean = new SportMainBean();
			// Day number times 86400 gives Unix seconds; the converted string is split at the
			// space to keep the yyyy-MM-dd part.
			String[] timestring = TimeUtils.unixTimeToBeijingTime(
					datelist[i] * 86400).split(" ");

			// Returning here keeps the days already added and drops this one and all later slots.
			if (timeStemp / 1000 > datelist[i] * 86400) {// 如果得到的数据小于时间戳，就不保存数据
				return true;
			} 
			// Slot 0 must be today; if not, the whole transfer is requested again and nothing from
			// it is kept.
			if ((i == 0)
					&& (!timestring[0].contentEquals(myFm.format(d)))) {
				// 如果返回的时间与当前时间不符，就丢弃该数据
				mainActivity.sendMianData();
				whichdate = 0;
				Toast.makeText(
						mContext,
						GetStrings.getStringid(mContext,
								R.string.frag_training_resef),
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				// yyyy-MM-dd becomes yyyyMMdd digits, so integer comparison orders days.
				String[] as = timestring[0].split("-");
				String timesign = as[0] + as[1] + as[2];
				// When a device change time was stored (the default "1" means none), days before
				// that date end the loop, so data from before the change is not saved.
				if(MyApplication.getInstance().MacIsSame){
					String string = PreferencesUtils.getString(mContext, "MyMacChangeTime", "1");
					if(!string.contentEquals("1")){
					String[] ra = string.split(" ");
					String[] ava = ra[0].split("-");
					String saveTime = ava[0]+ava[1]+ava[2];
					LogUtil.LogE("DeviceMac", "更换过设备,更改的时间是"+saveTime);
					if(Integer.parseInt(timesign)<Integer.parseInt(saveTime)){
						LogUtil.LogE("DeviceMac", "设备返回的时间戳小于更改设备时的时间，则更改之前的数据一概不要设备返回的时间戳"+timesign);
						return true;
						}
					}
				}
			bean.date = timestring[0];
				bean.data = bean.new data();
				bean.data.CarolineTotal = Integer.toString(calorilist[i]);
				bean.data.MaxSpeed = Integer.toString(maxspeedlist[i]);
				bean.data.QuantityTotal = PreferencesUtils.getString(mContext,
						"sportamount");
				bean.data.SportDate = timestring[0];
				bean.data.SportDuration = Integer.toString(sporttimelist[i]);
				bean.data.Session = Integer.toString(changcilist[i]);

				SportMainBean.data.SportTypeAmount sportTypeAmount = bean.data.new SportTypeAmount();
				sportTypeAmount.CutTimes = Integer.toString(cuoqiulist[i]);
				sportTypeAmount.PickTimes = Integer.toString(tiaoqiulist[i]);
				sportTypeAmount.ParryTimes = Integer.toString(pingdanglist[i]);
				sportTypeAmount.SmashTimes = Integer.toString(koushalist[i]);
				sportTypeAmount.HighFarTimes = Integer.toString(gaoyuanlist[i]);
				sportTypeAmount.DriveTimes = Integer.toString(pingchoulist[i]);
				sportTypeAmount.EmptyTimes = Integer.toString(konghuilist[i]);
				// Sum of all seven counts, including empty swings, stored with the sign record so
				// a later transfer with a different total updates it.
				int liangci = cuoqiulist[i] + tiaoqiulist[i] + pingdanglist[i]
						+ koushalist[i] + gaoyuanlist[i] + pingchoulist[i]
						+ konghuilist[i];
				bean.data.SportTypeAmount = sportTypeAmount;
				// The day is serialized before it is added to the lists; this single-day JSON is
				// what goes to the per-day file.
				String flagforsign = gson.toJson(bean);
				beanlist.add(bean);
				if (!app.onLoading) {
					list.add(bean);
					}
				// Days are written to file and sign records only when the connected device's MAC
				// is the bound one; a new date gets a record, and an existing date is updated only
				// when its total changed.
				if (flagforsign != null
						&& PreferencesUtils.isBindedDevice(mContext, DeviceUtils.handleMac(app.cubicBLEDevice.deviceMac), false)) {
					Utils.saveFile(flagforsign, MyConstants.maindatalistPath+bean.date+"main.coollang");
					LogUtil.LogE("DeviceMac", "json不为空，在保存数据的同时保存上传状态");
					if(!SignUtils.selectsign(bean.date)){
						LogUtil.LogE("DeviceMac", bean.date+"状态不存在，保存");
						SignUtils.save2sign(bean.date,Integer.toString(liangci));
					}else {
						if(!SignUtils.selectAllChange(bean.date, Integer.toString(liangci))){
							SignUtils.updata2sign(bean.date, Integer.toString(liangci));
						}
					}
				}
				// When the device is not the same one, only slot 0 (today) is kept.
				if(!MyApplication.getInstance().MacIsSame){
					break;
					}
			}
		}
		return true;
	}

	/**
	 * Finishes a device transfer when saveData accepts it. The beans are saved to the app and to
	 * the main file, both indexes are reset, and the week is reloaded from the database, which
	 * replaces beanlist. The popup is then dismissed and the newest day shown.
	 */
	@Override
	public void uploadData() {
		if(saveData()){
		isTransporting = false;
		String json = gson.toJson(beanlist);
		if (json != null) {
			app.setSavedBeans(beanlist);
			Utils.saveFile(json, MyConstants.maindataPath + "main.coollang");
		}
		whichDate = 0;
		whichdate = 0; //保证重新取数据时不会因为之前的值而报错
		initWeekData();
		Toast.makeText(
				mContext,
				GetStrings.getStringid(mContext,
						R.string.frag_training_success), Toast.LENGTH_SHORT)
				.show();

		if (mainActivity.mpopupWindow != null)
			mainActivity.mpopupWindow.dismiss();
		setData(whichDate, 0); // 收到数据后重新设置当前显示周的数据
		}
	}

	// 上传数据到服务器
	private void NewUpload(String json) {
		gson = new Gson();
		String s = SignUtils.selectNosign();
		if (s != "") {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(Utils.cookieStore);
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("DailyTotal", s);
			params.addBodyParameter("hardwareVersion",json);
			params.addBodyParameter("mac",
					DeviceUtils.handleMac(PreferencesUtils.getString(app,
							"BINDDEVICEMAC")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/SportController/addSportRecordDailyTotal", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtil.LogE("DeviceMac", ""+arg0.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.LogE("shijianchuo","上传成功==uploadDailyTotal=="+responseInfo.result);
							if (responseInfo.result.contains("")) {
								String[] timestring = TimeUtils.unixTimeToBeijingTime(
										TimeUtils.getCurrentTimeUnix()).split(
										" ");
								SignUtils.setSignto1();
								GetUserUpdataTimeBean bean = new GetUserUpdataTimeBean();
								GetUserUpdataTimeBean bean2 = (GetUserUpdataTimeBean) StringUtils.parseJSonSafe(responseInfo.result, bean);
								if (SignUtils.selectTimesign()) { 
									SignUtils.updatatime(bean2.errDesc.LastUploadTime);
								} else {
									SignUtils.savetime(bean2.errDesc.LastUploadTime);
								}
							}
						}
					});
		}
	}

	/**
	 * Sends an empty byte array to the device through MainActivity; runs on handler message 102
	 * after a detail download ends.
	 */
	private void getVersionData() {
		byte[] bytes = {};
		mainActivity.sendData(bytes);
	}

	// 上传数据到服务器
	private void upload(final String json) {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		final String newJson = StringUtils.checkUnLoaded(mContext, json);
		params.addBodyParameter("DailyTotal", newJson); // 把没上传的一块上传
		params.addBodyParameter("mac",	DeviceUtils.handleMac(PreferencesUtils.getString(app,
				"BINDDEVICEMAC")));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/SportController/addSportRecordDailyTotal", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(
								mContext,
								GetStrings.getStringid(mContext,
										R.string.frag_training_toast2),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Toast.makeText(
								mContext,
								GetStrings.getStringid(mContext,
										R.string.frag_training_toast),
								Toast.LENGTH_SHORT).show();
						MobclickAgent.onEvent(mContext, "SubmitCount");
						if (!arg0.result.contains("")) {
							PreferencesUtils.haveNotLoaded(mContext, newJson);
						}
					}
				});
	}

	/**
	 * With no beans loaded it falls back to the database, which shows the newest day; otherwise it
	 * sorts and shows index i, which must be within beanlist.
	 */
	private void setData(int i) {
		LogUtils.w("");
		if (beanlist.size() == 0) {
			LogUtils.w("====从本地获取的====");
			initWeekData();// 从本地获取

		} else if (beanlist.size() > 0) {
			LogUtils.w("======beanlist的=====" + beanlist.size());
			Collections.sort(beanlist, new SortByDate());
			setEveryDayData(beanlist.get(i).data);
		}
	}

	/**
	 * Same as setData(int) but does nothing on an empty list instead of reading the database.
	 */
	private void setData(int i, int k) {
		if (beanlist == null || beanlist.size() == 0) {
			return;
		}
		Collections.sort(beanlist, new SortByDate());
		setEveryDayData(beanlist.get(i).data);
	}

	// 计算周训练时间
	private int GetWeekDuration() {
		int weektime = 0;
		if (beanlist != null && beanlist.size() != 0) {
			for (int i = 0; i < beanlist.size(); i++) {
				if (TimeUtils.isCurrentWeek(beanlist.get(i).date)) {// 判断是否是同一周
					LogUtils.i(beanlist.get(i).date);
					weektime = weektime
							+ Integer
									.parseInt(beanlist.get(i).data.SportDuration);
				}
			}
		}
		LogUtils.w(weektime+"");
		return weektime;
	}

	/**
	 * Shows one day. Duration in minutes becomes hours with one decimal, for example 95 becomes
	 * 1.6. Calories come from profile preferences. The weekly percentage is week hours over target
	 * hours: 150 minutes and target 5 give 50. The shown values are also written to preferences,
	 * and message 101 is posted to start a detail download.
	 */
	private void setEveryDayData(final SportMainBean.data data) {
		LogUtils.w("====未连接赋值setEveryDayData====");
		tv_date.setText(data.SportDate);
		PreferencesUtils.putString(mContext, "currentDay", tv_date.getText()
				.toString());
		int gaoyuan = Integer.parseInt(data.SportTypeAmount.HighFarTimes);
		int kousha = Integer.parseInt(data.SportTypeAmount.SmashTimes);
		int pingchou = Integer.parseInt(data.SportTypeAmount.DriveTimes);
		int cuoqiu = Integer.parseInt(data.SportTypeAmount.CutTimes);
		int tiaoqiu = Integer.parseInt(data.SportTypeAmount.PickTimes);
		int pingdang = Integer.parseInt(data.SportTypeAmount.ParryTimes);

		int liangci = gaoyuan + kousha + pingchou + cuoqiu + tiaoqiu + pingdang;
		LogUtils.w(data.SportDuration+"");
		double tempTime = Double.valueOf(
				Integer.parseInt(data.SportDuration) / 60.0).doubleValue(); // 分钟数转小时
		BigDecimal b1 = new BigDecimal(tempTime); // 使用BigDecimal，处理精度
		float targetTimeValue = b1.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue(); // 四舍五入，舍入模式为ROUND_HALF_UP。小数点1位
		tv_sporttime.showNumberWithAnimation(targetTimeValue); // CountView有动画
		// ---卡路里计算
		int sex = PreferencesUtils.getInt(mContext, "", 1);
		int age = PreferencesUtils.getInt(mContext, "age", 30);
		int weight = PreferencesUtils.getInt(mContext, "weight", 60);
		int time = Integer.parseInt(data.SportDuration);
		float sportfuel = PreferencesUtils.getFloat(mContext, "sportfuel",
				0.4f);
		int CaculateCaloie = CaculateCalory.CaculateCaloie(sex, age, weight,
				time, sportfuel);
		tv_calori.showNumberWithAnimation(CaculateCaloie);

		tv_gaoyuan.showNumberWithAnimation(gaoyuan);
		tv_kousha.showNumberWithAnimation(kousha);
		tv_pingchou.showNumberWithAnimation(pingchou);
		tv_cuoqiu.showNumberWithAnimation(cuoqiu);
		tv_tiaoqiu.showNumberWithAnimation(tiaoqiu);
		tv_pingdang.showNumberWithAnimation(pingdang);
		tv_maxspeed.showNumberWithAnimation(Integer.parseInt(data.MaxSpeed));
		times_num.showNumberWithAnimation(liangci);
		huipaiNum = liangci;
		if (data.Session != null) {
			// A session count of 20 or more leaves the previous text in place; zero sessions with
			// more than 100 strokes is shown as "0" without animation.
			if (Integer.parseInt(data.Session) < 20) {
				if (Integer.parseInt(data.Session) == 0 && liangci > 100) {
					changci.setText("0");
				} else
					changci.showNumberWithAnimation(Integer
							.parseInt(data.Session));// 如果足够小，才赋值
			}
		} else {
			changci.setText("0");
		}
		PreferencesUtils.putString(mContext, "sporttime",
				String.valueOf(targetTimeValue));
		PreferencesUtils.putString(mContext, "totaltimes",
				String.valueOf(liangci));
		PreferencesUtils.putString(mContext, "maxspeed", data.MaxSpeed);
		PreferencesUtils.putString(mContext, "calori",
				String.valueOf(CaculateCaloie));
		PreferencesUtils.putString(mContext, "sessionReport", data.Session);
		// -------------周目标相关--------
		int totaltime = GetWeekDuration(); // 计算周训练时间，用于百分比情况判断
		String target_time = PreferencesUtils.getString(mContext,
				"target_time");
		// Week minutes to hours with one decimal before dividing by the target.
		double tweektargetmin = Double
				.valueOf(totaltime / 60.0).doubleValue(); // 分钟数转小时
		BigDecimal b2 = new BigDecimal(tweektargetmin); // 使用BigDecimal，处理精度
		float weektargetTimeValue = b2.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue(); // 四舍五入，舍入模式为ROUND_HALF_UP。小数点1位
		if (target_time == null || "".equalsIgnoreCase(target_time)
				|| "0".equalsIgnoreCase(target_time)) {
			target_time = "1";
		}

		LogUtil.LogE("goal", "String goal=" + target_time);
		if (Float.parseFloat(target_time) != 0) {
			totalPercent = weektargetTimeValue
					/ Float.parseFloat(target_time);
		} else {
			totalPercent = weektargetTimeValue / 1;
		}
		if (totalPercent != null) {
			Double percent = totalPercent
					.floatValue() * 100.0;
			double persents = new BigDecimal(percent).setScale(0,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			tv_persen.showNumberWithAnimation((int) persents);
			PreferencesUtils.putString(mContext, "percent",
					String.valueOf(persents));
		} else {
			tv_persen.showNumberWithAnimation(0);
		}
		// Capped after the label is set, so the label can exceed 100 while the hexagon never fills
		// past full.
		if (totalPercent > 1) {
			totalPercent = 1f;
		}

		// A new animation starts only when none is running; otherwise the running thread reads the
		// updated totalPercent.
		if (nThread == null) {
			myHexagonView.clear();
			DrawHexaview();
		}
		judgeSportType(kousha, tiaoqiu); // huipai type

		LogUtils.w("====主页面请求并赋值完成=详情详情数据=======");
		mHandler.sendEmptyMessage(101);

	}

	/**
	 * Builds the list of days to download in detail, each with its stroke total, and hands it to
	 * MainActivity with a start index. With a saved break point date, days are filtered by the
	 * compareTime check, and today is always kept. The start index is the saved break point
	 * number. It is 0 when that number is -1, above the total, or when the saved date is today and
	 * the device changed. Example: total 300, saved 120 starts at 120; saved 400 starts at 0.
	 */
	private void showLoading() {
			String str = PreferencesUtils.getString(mContext, app.currentID
					+ "_BREAK_POINT_DATE");
			int breakPointNum = PreferencesUtils.getInt(mContext, app.currentID
					+ "_BREAK_POINT_NUM");
			List<DetailFlagBean> flags = new ArrayList<DetailFlagBean>();
			DetailFlagBean flag;
			totalNum = 0;
			if (str != null) {
				int lastNum = -1;
				LogUtils.w("==断点续传===断点时间"+str+""+breakPointNum);
				for (int i = 0; i < list.size(); i++) {
					if (!(TimeUtils
							.compareTime(str, list.get(i).date, "yyyy-MM-dd") && !TimeUtils
							.isToday(list.get(i).date) )) {
						LogUtils.w("==============" + list.get(i).date);
						SportMainBean bean = list.get(i);
						flag = new DetailFlagBean();
						flag.date = bean.date;
						flag.total = getDayTotalNum(bean);
						totalNum += flag.total;
						flags.add(flag);
					}
				}
				//求出断点
				if (breakPointNum != -1) {
					if (TimeUtils.isToday(str) && !app.MacIsSame) {//如果断点时间是今日且设备换了，则从0断点开始
						LogUtils.w("断点时间为今日且设备换了");
						lastNum = 0;
					} else if (breakPointNum > totalNum) { // 如果断点大于个数，从  0 断点开始
						lastNum = 0;
					} else {
						lastNum = breakPointNum;
					}
				}else{lastNum = 0;}
				// Remembered so onLoading measures progress from the resume point rather than from
				// zero.
				lastBreakNum  = lastNum;
				if (lastNum != -1) {
					if (flags.size() != 0) {
						app.onLoading = true;
						rlLoadingDetails.setVisibility(View.VISIBLE);
						mainActivity = (MainActivity) getActivity();
						mainActivity.getDetailDataFromDevice(flags, lastNum);
					}
				}
			} else {
				// Without a saved break point, every day in list is queued and the download starts
				// at 0.
				LogUtils.w("===开始常规加载======");
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						LogUtils.w("==============" + list.get(i).date);
						SportMainBean bean = list.get(i);
						flag = new DetailFlagBean();
						flag.date = bean.date;
						flag.total = getDayTotalNum(bean);
						totalNum += flag.total;
						flags.add(flag);
					}
				}

				if (flags.size() != 0) {
					app.onLoading = true;
					rlLoadingDetails.setVisibility(View.VISIBLE);
					mainActivity = (MainActivity) getActivity();
					mainActivity.getDetailDataFromDevice(flags, 0);
				}
			}

	}

	/**
	 * Sum of the six stroke types, leaving out empty swings; 0 if the bean, its data or its type
	 * counts are null.
	 */
	private int getDayTotalNum(SportMainBean bean) {
		if (bean != null && bean.data != null
				&& bean.data.SportTypeAmount != null) {
			return StringUtils.parseStringToIntegerSafe(bean.data.SportTypeAmount.CutTimes)
					+ StringUtils
							.parseStringToIntegerSafe(bean.data.SportTypeAmount.DriveTimes)
					+ StringUtils
							.parseStringToIntegerSafe(bean.data.SportTypeAmount.SmashTimes)
					+ StringUtils
							.parseStringToIntegerSafe(bean.data.SportTypeAmount.HighFarTimes)
					+ StringUtils
							.parseStringToIntegerSafe(bean.data.SportTypeAmount.ParryTimes)
					+ StringUtils
							.parseStringToIntegerSafe(bean.data.SportTypeAmount.PickTimes);
		}
		return 0;
	}

	// 画图
	private void DrawHexaview() {
		nThread = new Thread() {

			private float percent;

			public void run() {
				percent = 0;
				while (percent <= totalPercent) {
					myHexagonView.setPercent(percent);
					percent += 0.01;
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				myHexagonView.setPercent(totalPercent);
				nThread = null;

			}

		};
		nThread.start();
	}

	/**
	 * The cancel button always works; while a detail download runs, every other click only shows a
	 * reminder.
	 */
	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.iv_loading_cancle){
			sendBatteryData();
			saveBreakPoint();
		}else if(app.onLoading){
			showTips();
		}else{
		switch (arg0.getId()) {
		// Left means older: beanlist is newest first, so the index grows toward the last entry; an
		// empty list is reloaded once before the toast.
		case R.id.arrow_left:
			if (beanlist.size() == 0) {
				initWeekData();
				if (beanlist.size() == 0) {
					ToastUntil.makeSingleToast(mContext,
							R.string.no_more_this_week, Toast.LENGTH_SHORT);
				}
			} else {
				if (whichDate == beanlist.size() - 1) {
					ToastUntil.makeSingleToast(mContext,
							R.string.no_more_this_week, Toast.LENGTH_SHORT);

				} else {
					whichDate = whichDate + 1;
					setData(whichDate);
				}
			}

			break;
		// Right means newer; index 0 is the newest day.
		case R.id.arrow_right:

			if (0 == whichDate) {
				ToastUntil.makeSingleToast(mContext,
						R.string.no_more_this_week, Toast.LENGTH_SHORT);

			} else {
				whichDate = whichDate - 1;

				setData(whichDate);
			}

			break;
		// Firmware update opens only when the battery is above 20 or negative.
		case R.id.ll6:
			mainActivity.removecallback();
			if(app.battery>20 || app.battery<0){
				Intent intent = new Intent(mainActivity, DeviceUpdateActivity.class);
				startActivityForResult(intent, UPDATEDEVICE);
			}else{
				ToastUntil.makeSingleToast(mContext, R.string.Low_Battery, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.ll_changci_num:
			MobclickAgent.onEvent(mContext, "GameRecord");
			jumpToChangNote(2);
			break;
		case R.id.ll_sport_type:
			MobclickAgent.onEvent(mContext, "TechniqueStyle");
			jumpToChangNote(3);
			break;
		case R.id.ll_calorie:
			MobclickAgent.onEvent(mContext, "Calorie");
			jumpToChangNote(1);
			break;
		case R.id.ll_sport_totletimes:
			MobclickAgent.onEvent(mContext, "GameRecord");
			jumpToChangNote(0);
			break;
		// Opens the rename dialog and records which action the confirm button will run.
		case R.id.ll2:
			showwindow(
					GetStrings.getStringid(mContext,
							R.string.popuwindow_mydevice_text2), GetStrings
							.getStringid(mContext,
									R.string.popuwindow_mydevice_text8), true);
			id = R.id.tv_setname;
			break;
		case R.id.ll3:
			sendBatteryData();
			break;
		case R.id.ll4:
			showwindow("",
					getString(R.string.popuwindow_mydevice_text9), false);
			id = R.id.tv_restart;
			break;
		case R.id.ll5:
			showwindow("",
					getString(R.string.popuwindow_mydevice_text10), false);
			id = R.id.tv_closedevicce;
			break;
		// The confirm button in showwindow routes here and runs the recorded action.
		case R.id.bt_sure:
			oprateDevice(id);
			break;
		// Shares the current beans through the app object and passes the shown date to the history
		// screen.
		case R.id.myHexagonView:// 跳转到历史数据界面
			app.setSavedBeans(beanlist);
			Intent intent = new Intent(mContext, CheckHistoryActivityNew.class);
			intent.putExtra("timeStemp", tv_date.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
		}
	}

	private void showTips() {
		ReminderDialog reminderDialog = new ReminderDialog(mContext, mContext
				.getResources().getString(R.string.on_loading_tips), mContext.getResources().getString(R.string.onloading), null);
				reminderDialog.show();
	}

	/**
	 * Hides the loading panel and clears app.onLoading; the break point itself is saved in
	 * finishLoading.
	 */
	private void saveBreakPoint() {
		rlLoadingDetails.setVisibility(View.GONE);
		app.onLoading = false;
	}

	/**
	 * Does nothing while a transfer is in progress; beans go through the app object, and the
	 * displayed totals go as extras.
	 */
	private void jumpToChangNote(int i) {
		if (!isTransporting) {
			Intent intent = new Intent(mContext, ChangNote.class);
			String currentDate = tv_date.getText().toString();
			app.setSavedBeans(beanlist);
			intent.putExtra("timeStemp", currentDate);
			intent.putExtra("index", i);
			intent.putExtra("huipaiNum", Integer.toString(huipaiNum));
			intent.putExtra("calorie", tv_calori.getText().toString());
			intent.putExtra("changciNum", changci.getText().toString());
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps the recorded action to a device command; restart and shutdown share one frame format
	 * with a different kind byte.
	 */
	private void oprateDevice(int viewId) {
		switch (viewId) {
		case R.id.tv_setname:
			sendNameData();
			break;
		case R.id.tv_restart:
			sendRestartData((byte) 0x03);
			break;
		case R.id.tv_closedevicce:
			sendRestartData((byte) 0x01);
			break;
		case R.id.bt_sure:
			wpopupWindow.dismiss();
			if(app.battery>20){
				Intent intent = new Intent(mContext, UpdateDeviceActivity.class);
				startActivityForResult(intent, UPDATEDEVICE);
			}else{
				ToastUntil.makeSingleToast(mContext, R.string.Low_Battery, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}

	}

	private void sendBatteryData() {
		byte[] bytes = {};
		mainActivity.sendData(bytes);
	}

	/**
	 * Builds a 20-byte frame: three fixed header bytes, the kind at index 3, zeros up to 18 and a
	 * checksum at 19. sum holds the same first 19 bytes, so the checksum covers exactly what is
	 * sent, and setDatafeedback matches replies on the same header.
	 */
	private void sendRestartData(byte kind) {
		byte[] sum = new byte[19];
		// HEAD (2 Byte)
		sum[0] = 0x5F;
		sum[1] = 0x60;
		sum[2] = (byte) 0xA5;
		sum[3] = kind; // 1关机// 3重启
		byte[] dataArray = new byte[20];
		dataArray[0] = 0x5F;
		dataArray[1] = 0x60;
		dataArray[2] = (byte) 0xA5;
		dataArray[3] = kind;
		// 计算效验和后
		dataArray[19] = Utils.sumCheck(sum);

		myProgressBar1.setVisibility(View.VISIBLE);
		LogUtils.w("");
		mainActivity.sendData(dataArray);
	}

	/**
	 * Sends the typed name in a 20-byte frame with the same header layout. The name's
	 * default-charset bytes fill indices 3 to 18, padded with spaces, so "AB" occupies 3 and 4 and
	 * spaces fill 5 to 18. More than 16 bytes is refused with a toast, and an empty name gets its
	 * own toast.
	 */
	private void sendNameData() {
		if (!TextUtils.isEmpty(et_devicename.getText().toString())) {
			bytes = et_devicename.getText().toString().getBytes();// byte的名字
			byte[] sum = new byte[19];
			// HEAD (2 Byte)
			sum[0] = 0x5F;
			sum[1] = 0x60;
			sum[2] = (byte) 0xA2;
			if (bytes.length > 16) {
				// 提示输入过长
				Toast.makeText(mContext, R.string.name_too_long,
						Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < 0 + 16; i++) {
					if (i < bytes.length) {
						sum[i + 3] = bytes[i];
					} else {
						sum[i + 3] = 0x20;// 不足部分补空格
					}
				}
				byte[] dataArray = new byte[20];
				for (int i = 0; i < sum.length; i++) {
					dataArray[i] = sum[i];
				}
				// 计算效验和后
				dataArray[19] = Utils.sumCheck(sum);

				myProgressBar1.setVisibility(View.VISIBLE);
				mainActivity.sendData(dataArray);
			}
		} else {
			// 提示用户输入设备名称
			Toast.makeText(mContext, R.string.name_is_null, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Reports the connected device's MAC without colons and its trimmed name for this user; the
	 * response is not used.
	 */
	protected void bindDeviceOem() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("", MyApplication.getInstance().PID);
		params.addBodyParameter("phoneType", "Android");

		params.addBodyParameter("mac", handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac));
		params.addBodyParameter("deviceName", MyApplication.getInstance().cubicBLEDevice.deviceName.trim()); // 原始蓝牙的设备

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/HardwareController/bindUserOemType", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("")) {

						}
					}
				});
	}

	/**
	 * Removes every colon, so a colon-separated MAC becomes the bare hex digits; null gives an
	 * empty string.
	 */
	public String handleMac(String macAddresString) {
		if(macAddresString != null){
	        return macAddresString.replaceAll(":", "");}
	        return "";
	}

	/**
	 * Handles device replies. A rename reply with a valid checksum, arriving after a rename was
	 * sent, copies as many bytes as were sent from index 3. The copied name becomes the device and
	 * header name, and the binding is reported again. A power reply switches on byte 3; shutdown
	 * success also disconnects, and the other listed codes just close the dialog.
	 */
	@Override
	public void setDatafeedback(byte[] datafeedback) { // Device接收到广播数据，判断它是名字返回值还是关机重启返回值
		if (datafeedback[0] == (byte) 0x5F && datafeedback[1] == (byte) 0x60
				&& datafeedback[2] == (byte) 0xA2 && Utils.sumCheckORD(datafeedback)
				&& bytes != null) { // 名字

			for (int i = 0; i < bytes.length; i++) { // 获取当前返回的设备名称
				bytes[i] = datafeedback[i + 3];
			}
			String devicename = new String(bytes);
			app.cubicBLEDevice.deviceName = devicename;
			mainActivity.tv_head.setText(devicename);
			wpopupWindow.dismiss();
			bindDeviceOem();
		}

		if (datafeedback[0] == (byte) 0x5F && datafeedback[1] == (byte) 0x60
				&& datafeedback[2] == (byte) 0xA5 && Utils.sumCheckORD(datafeedback)) { // 关机重启

			switch (datafeedback[3]) {
			case 0x01:// 关机成功
				wpopupWindow.dismiss();
				closeDevice();
				Toast.makeText(
						mContext,
						GetStrings
								.getStringid(
										mContext,
										R.string.sportfragment_tv_closedevicce),
						Toast.LENGTH_SHORT).show();
				break;
			case 0x02:
				wpopupWindow.dismiss();

				break;
			case 0x03:// 重启成功
				wpopupWindow.dismiss();
				break;
			case 0x06:
				wpopupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Drops the device connection, marks the app disconnected, toggles the drawer through
	 * showDrawerlayout and restores the default header text and background for the UI language.
	 */
	private void closeDevice() {
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.disconnectedDevice();
			app.cubicBLEDevice = null;
		}
		MainActivity.isConneted = false;
		tv_state.setText(GetStrings.getStringid(mContext,
				R.string.frag_training_text1));
		showDrawerlayout();
		mainActivity.tv_head.setText(GetStrings.getStringid(mContext,
				R.string.sporthead_tv_head));
		if(!MyApplication.getInstance().isChinese){
			mainActivity.xiaoyu.setBackgroundResource(R.drawable.mydevice_selector_us);
		}else{
		mainActivity.xiaoyu.setBackgroundResource(R.drawable.xiaoyu_new);
		}
	}

	/**
	 * Builds the device dialog: with isdegang true it shows an editable name prefilled from the
	 * connected device, otherwise a message. A device must be connected, since its name is read
	 * unconditionally. Confirm goes to this fragment's onClick, and cancel fades the view out.
	 */
	private void showwindow(String title, String content, boolean isdegang) {

		// 用户设置设备名称，弹出Dialog
		View convertView = View.inflate(mContext, R.layout.popupwindow_dialog,
				null);
		convertView.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in));
		myProgressBar1 = convertView.findViewById(R.id.myProgressBar1);
		et_devicename = (EditText) convertView.findViewById(R.id.et_devicename);
		et_devicename.setText(app.cubicBLEDevice.deviceName.trim());
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		if (isdegang == true) {
			tv_title.setText(title);
			tv_content.setVisibility(View.GONE);
		} else {
			et_devicename.setVisibility(View.GONE);
			if(!title.isEmpty()){
			tv_title.setText(title);
			}
			tv_content.setText(content);

		}
		Button bt_sure = (Button) convertView.findViewById(R.id.bt_sure);
		Button bt_nexttime = (Button) convertView
				.findViewById(R.id.bt_nexttime);

		wpopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		wpopupWindow.setTouchable(true);
		wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v2, MotionEvent event) {
				return false;
			}
		});
		wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		wpopupWindow.showAtLocation(view, Gravity.START, 0, 0);
		bt_sure.setOnClickListener(this);// 确定
		bt_nexttime.setOnClickListener(new View.OnClickListener() {// 取消
					@Override
					public void onClick(View arg0) {
						goBack(convertView);
					}
				});
	}

	/**
	 * 执行返回动画
	 */
	public void goBack(View view) {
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
				wpopupWindow.dismiss();
			}
		});
		view.startAnimation(anim);
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerOpened(View arg0) {

	}

	@Override
	public void onDrawerClosed(View arg0) {

	}

	/**
	 * Toggles the right drawer; while a detail download runs it shows a reminder instead, and
	 * before opening it asks the device for fresh data.
	 */
	@Override
	public void showDrawerlayout() {
		if (!mdrawerlayout.isDrawerOpen(Gravity.RIGHT)) {
			if(app.onLoading){
				showTips();
			}else{
			sendBatteryData();
			mdrawerlayout.openDrawer(Gravity.RIGHT);
			}
		} else {
			mdrawerlayout.closeDrawer(Gravity.RIGHT);
		}
	}

	@Override
	public void isConneted(boolean isConneted) {
		if (isConneted) {
			tv_state.setText(GetStrings.getStringid(mContext,
					R.string.sportfragment_duankai));
		} else {
			tv_state.setText(R.string.frag_training_text1);

		}
	}

	/**
	 * Any drawer state change while disconnected closes the drawer again.
	 */
	@Override
	public void onDrawerStateChanged(int arg0) {
		if (!MainActivity.isConneted) {
			mdrawerlayout.closeDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * Picks a background by 20-point band, for example 35 uses the 40 image; above 100 shows a
	 * text label with no background, and 0 or below leaves the view unchanged.
	 */
	@Override
	public void setBattery() {
		if (app.battery > 0 && app.battery <= 20) {
			tv_battery_right.setBackgroundResource(R.drawable.bg_battery20);
			tv_battery_right.setText(Integer.toString(app.battery) + "%");
		} else if (20 < app.battery && app.battery <= 40) {
			tv_battery_right.setBackgroundResource(R.drawable.bg_battery40);
			tv_battery_right.setText(Integer.toString(app.battery) + "%");
		} else if (40 < app.battery && app.battery <= 60) {
			tv_battery_right.setBackgroundResource(R.drawable.bg_battery60);
			tv_battery_right.setText(Integer.toString(app.battery) + "%");
		} else if (60 < app.battery && app.battery <= 80) {
			tv_battery_right.setBackgroundResource(R.drawable.bg_battery80);
			tv_battery_right.setText(Integer.toString(app.battery) + "%");
		} else if (80 < app.battery && app.battery <= 100) {
			tv_battery_right.setBackgroundResource(R.drawable.bg_battery100);
			tv_battery_right.setText(Integer.toString(app.battery) + "%");
		} else if (100 < app.battery) {
			tv_battery_right.setBackground(null);
			tv_battery_right.setText(GetStrings.getStringid(mContext,
					R.string.sportfragment_text));
		}
	}

	@Override
	public void onReFresh() {

	}

	/**
	 * Reloads the week, then checks the firmware only until the user has answered an update prompt
	 * once.
	 */
	@Override
	public void updateDevice(final String softVersion) {
		initWeekData();
		LogUtil.LogE("version", "" + app.hasUpdateTips);
		if (!app.hasUpdateTips) {
			checkDeviceVersion(softVersion);
		}
	}

	/**
	 * Asks the server for the latest firmware and takes the last path segment as the file name. It
	 * prompts only when compareVersion reports a difference, ForceUpdate is "1" and the battery is
	 * at least 20, and never while a previous prompt is still showing.
	 */
	private void checkDeviceVersion(final String softVersion) {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		LogUtils.i(MyApplication.getInstance().PID);
		params.addBodyParameter("", MyApplication.getInstance().PID);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/VersionController/getLastVersion", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(
								mContext.getApplicationContext(),
								GetStrings.getStringid(
										mContext.getApplicationContext(),
										R.string.gujian_text5),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtils.w("================="+result);
						LogUtil.LogE("version", "" + result);
						if (gson == null) {
							gson = new Gson();
						}
						if (result.contains("")) {
							String path;
							String filename;
							String version;
							UpdatedeviceBean getbean = gson.fromJson(result,
									UpdatedeviceBean.class);
							if (getbean.errDesc != null) {
								String ForceUpdate = getbean.errDesc.ForceUpdate;
								version = getbean.errDesc.Version;
								LogUtils.i(getbean.errDesc.Path);
								path = getbean.errDesc.Path;
								String[] split = path.split("/");
								filename = split[split.length - 1];
								LogUtil.LogE("version", ""+StringUtils.compareVersion(softVersion,
										version)+ForceUpdate);
								if (StringUtils.compareVersion(softVersion,
										version) && ForceUpdate.equalsIgnoreCase("1") && app.battery >= 20) { // 版本不相符合
									if (dialog != null) {
										if (!dialog.isShowing()) { // 没有正在显示的dialog
											showUpdateDialog(path, filename,
													version);
										}
									} else {
										showUpdateDialog(path, filename, version);
									}
								}
							}
						}

					}
				});
	}

	/**
	 * Either button sets hasUpdateTips, so updateDevice stops checking; yes also opens the update
	 * screen.
	 */
	private void showUpdateDialog(final String path, final String filename,
			final String getversion) {
		DeleteChangCiDialog.Builder dialog = new DeleteChangCiDialog.Builder(
				mContext);
		dialog.setTitle(
				GetStrings.getStringid(mContext.getApplicationContext(),
						R.string.tips_update_device))
				.setNegativeButton(
						GetStrings.getStringid(mContext.getApplicationContext(),
								R.string.no),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								app.hasUpdateTips = true;
								dialog.dismiss();
							}
						})
				.setPositiveButton(
						GetStrings.getStringid(mContext.getApplicationContext(),
								R.string.yes),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								app.hasUpdateTips = true;
								dialog.dismiss();
								jumpToUpdate(path, filename, getversion);
							}
						});
		this.dialog = dialog.create();
		this.dialog.show();

	}

	/**
	 * 跳转到更新界面
	 */
	private void jumpToUpdate(String path, String filename,
			String version) {
		Intent intent = new Intent(mContext, UpdateDeviceActivity.class);
		intent.putExtra("Flag", "update");
		intent.putExtra("path", path);
		intent.putExtra("fileName", filename);
		intent.putExtra("version", version);
		startActivityForResult(intent, UPDATEDEVICE);
	}

	/**
	 * 显示周目标
	 */
	private void showWeekTarget() {
		if (app.isShowWeekTarget) {
			getWeekTarget();
			app.isShowWeekTarget = false;
		}
	}

	/**
	 * Reads the weekly target: "[]" in errDesc means none is set. Otherwise the hours are capped
	 * at 10 and saved to "target_time", and the CreateTime date decides isSetted. Message 99 is
	 * posted in every case, even after a JSON error, so the popup is then built on the main
	 * thread.
	 */
	private void getWeekTarget() {
		HttpHandle.httpPost("http://server.example/UserConfigController/getWeekTarget",
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String responseJson) {
						try {
							JSONObject jsonObject = new JSONObject(responseJson);
							String object = jsonObject.getString("errDesc");
							if (!"[]".equals(object)) {
								JSONObject jsonObject2 = new JSONObject(object);
								targetHour = Float
										.parseFloat(jsonObject2
												.getString("Duration"));
								if (targetHour > 10) { // 超过10小时则显示10小时
									targetHour = 10;
								}
								String creatTime0 = jsonObject2
										.getString("CreateTime");
								String[] split = creatTime0.split(" ");
								creatTime = split[0];
								PreferencesUtils
										.putString(mContext, "target_time",
												"" + targetHour);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!"".equalsIgnoreCase(creatTime) && creatTime!=null) {
							isSetted = TimeUtils
									.isCurrentWeek(creatTime + "main.coollang");
						}
						mHandler.sendEmptyMessage(99);
					}

					@Override
					public void onFailure() {
						super.onFailure();
					}

				});
	}

	/**
	 * Builds the weekly target popup. When the target is set, it shows progress to one decimal
	 * (150 minutes against 4 hours gives 62.5), animates the seek bar to the target, and hides the
	 * confirm button. Otherwise it shows the popup and closes it automatically after five seconds.
	 */
	private void showWeekTargetPop(boolean isSetted) {
		View weekTarget = View.inflate(mContext, R.layout.week_target_popu,
				null);
		// 设置本周日期
		TextView tvTimeRange = (TextView) weekTarget
				.findViewById(R.id.activity_train_tv_time_range);
		tvTimeRange.setText(TimeUtils.getWhichWeek(TimeUtils.getCurrentDay(),
				"yyyy-MM-dd", ""));

		seekBar = (PopSeekBarView) weekTarget.findViewById(R.id.psk);
		seekBar.setSetted(isSetted);
		final RightTips right = (RightTips) weekTarget
				.findViewById(androidx.legacy.v4.R.id.right);
		final LeftTips left = (LeftTips) weekTarget
				.findViewById(androidx.legacy.v4.R.id.left);
		final ImageView close = (ImageView) weekTarget
				.findViewById(R.id.activity_train_iv_close);
		Button button = (Button) weekTarget
				.findViewById(R.id.activity_weektarget_btn_sure);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.activity_train_iv_close:
					goBack(weekTarget);
					break;
				// A non-zero choice is sent to the server; in both cases the popup fades out.
				case R.id.activity_weektarget_btn_sure: // 提交周目标到服务器
					if (left.getValue() != 0) {
						saveTarget(left.getValue());
					} else {
						ToastUntil.makeSingleToast(mContext,
								R.string.set_week_target_tip,
								Toast.LENGTH_SHORT);
					}
					goBack(weekTarget);
					break;
				default:
					break;
				}
			}

		};
		close.setOnClickListener(clickListener);
		button.setOnClickListener(clickListener);
		seekBar.setOnSeekListener(new OnSeekListener() {

			@Override
			public void onSeek(float maxHeight, int selectedHeight) {

				left.setCurrentHeight(maxHeight, selectedHeight);
				right.setCurrentHeight(maxHeight, selectedHeight);
			}
		});

		if (isSetted) {
			right.setSetting(false);
			left.setHaveTitle(false, null);
			if (weekData == null) {
				weekData = new WeekDataBean();
				weekData.weekSportTime = 0;
			}
			double weekHours = Double.valueOf(
					GetWeekDuration() / 60.0).doubleValue(); // 分钟数转小时
			BigDecimal b2 = new BigDecimal(weekHours); // 使用BigDecimal，处理精度
			float weektargetTimeValue = b2.setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue(); // 四舍五入，舍入模式为ROUND_HALF_UP。小数点1位

			if (targetHour == 0.0f) {
				targetHour = 1;
			}
			// Target hours of 0 became 1 just above, so this division is always defined.
			float w = weektargetTimeValue / targetHour * 100;
			NumberFormat nf = NumberFormat.getNumberInstance();
	        nf.setMaximumFractionDigits(1);
	        String format = nf.format(w);
			LogUtil.LogE("weekTarget0901", ""+format+";float="+StringUtils.parseStringToFloatSafe(format));
			left.setSetted(true, StringUtils.parseStringToFloatSafe(format));
			// Target over 10 as a percentage: 4 hours gives 40, animated in setPopBar.
			setPopBar(MathUtil.format(targetHour/10f, 2)*100);
			button.setVisibility(View.INVISIBLE);
			button.setClickable(false);
		} else {
			close.setVisibility(View.VISIBLE);
		}
		// Stored in the shared field so message 1010 and goBack act on this popup.
		wpopupWindow = new PopupWindow(weekTarget,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		wpopupWindow.setTouchable(true);
		wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v2, MotionEvent event) {
				isStopClose = true;
				close.setVisibility(View.VISIBLE);
				return false;
			}
		});
		wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		if(!isSetted){
			wpopupWindow.showAtLocation(view, Gravity.START, 0, 0);
			mHandler.sendEmptyMessageDelayed(1010, 5000);
		}
	}

	/**
	 * Saves the chosen hours to "target_time" only after the server accepts them, so the
	 * percentages keep using the old target until then.
	 */
	private void saveTarget(final float value) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("hour", "" + value);
		HttpHandle.httpPost("http://server.example/UserConfigController/setWeekTarget", params,
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String responseJson) {
						MobclickAgent.onEvent(mContext, "WeekPlanCount");
						PreferencesUtils.putString(mContext, "target_time",
								"" + value);

						ToastUntil.makeSingleToast(mContext,
								R.string.set_week_target_sucess,
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onFailure() {
						super.onFailure();
					}

				});
	}

	/**
	 * Posts f/2 step messages 30 ms apart; each adds 2, so 40 gives 20 steps ending about 570 ms
	 * later.
	 */
	private void setPopBar(float f) {
		for (int i = 0; i < f / 2; i++) {
			mHandler.sendEmptyMessageDelayed(100, i*30);
		}
	}

	/**
	 * Progress is counted from the resume point: start 100, total 300, now 200 gives 100 * 100 /
	 * 200 = 50. When the reported point reaches the total, the panel closes and message 102 is
	 * posted.
	 */
	@Override
	public void onLoading(int breakPointNum, int index) {
		this.breakPointNum = breakPointNum;
		if (index < list.size() && index >= 0) {
			LogUtils.w("======index正常=====");
			breakPointDate = list.get(index).date;
		} else {
			LogUtils.w(index+"======index不正常====="+list.size());
			breakPointDate = list.get(0).date;
		}
		LogUtils.w("lastNum"+lastBreakNum+"=totalNum==="+totalNum+""+breakPointNum);
		if( totalNum != lastBreakNum ){
		numberbar1.setProgress((breakPointNum-lastBreakNum) * 100 / (totalNum-lastBreakNum));}
		if (breakPointNum >= totalNum ) {
			LogUtils.w("");
			saveBreakPoint();
			rlLoadingDetails.setVisibility(View.GONE);
			app.onLoading=false;
			mHandler.sendEmptyMessage(102);
		}
	}

	/**
	 * Clamps index into beanlist and saves that day's date and max under this user's break point
	 * keys, which showLoading reads to resume.
	 */
	@Override
	public void finishLoading(int index, int max) {
		//正常结束
		if (index < 0) {
			index = 0;
		}else if (index > beanlist.size() - 1) {
			index = beanlist.size() - 1;
		}
		breakPointDate = beanlist.get(index).date;
		PreferencesUtils.putString(mContext, app.currentID
				+ "_BREAK_POINT_DATE", breakPointDate);
		PreferencesUtils.putInt(mContext, app.currentID + "_BREAK_POINT_NUM",
				max);
		LogUtils.w(breakPointDate+":::"+max);
		rlLoadingDetails.setVisibility(View.GONE);
		app.onLoading=false;
		mHandler.sendEmptyMessage(102);
	}

	/**
	 * Runs on the main thread for detail-transfer events; START sets max to the total minus the
	 * start offset, and SENDING shows event.type out of it, for example 50 of 200 gives 25.
	 */
	public void onEventMainThread(EventBusMark event) {
		switch (event.what) {
		case EventBusMark.REQUEST_MAINDATA_SUEECCD:
			initWeekData();
			break;
		case EventBusMark.REQUEST_DETIALDATA_SENDING:
			if(max != 0)numberbar1.setProgress(event.type * 100 / max);
			break;
		case EventBusMark.REQUEST_DETIALDATA_START:
			rlLoadingDetails.setVisibility(View.VISIBLE);
			max = Integer.parseInt(event.msg)-event.type;
			break;
		case EventBusMark.REQUEST_DETIALDATA_OVER:
			rlLoadingDetails.setVisibility(View.GONE);
			initWeekData();
			break;

		default:
			break;
		}
	}

	/**
	 * Called at the end of every initWeekData: posts every row whose IsUpLoaded is "0", then marks
	 * each one "1" by its date and stores the server's LastUploadTime.
	 */
	private void NewUpload() {
		String[] selectedate = { "0" };

		mainTables1 = (List) DataBaseUtils.selectOfWhere(MainTable.class, "IsUpLoaded = ?", selectedate);
		LogUtil.LogE("NewUpload", gson.toJson(mainTables1));
		if (mainTables1.size() > 0){
			List<SportMainBean> newmainTables1 = new ArrayList<SportMainBean>();
			for(int i=0;i<mainTables1.size();i++){
				newmainTables1.add(Utils.MainTable_2_SportMainBean(mainTables1.get(i)));
			}
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(Utils.cookieStore);
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("DailyTotal", gson.toJson(newmainTables1));
			params.addBodyParameter("mac",
					DeviceUtils.handleMac(PreferencesUtils.getString(MyApplication.getInstance(),
							"BINDDEVICEMAC")));
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://server.example/SportController/addSportRecordDailyTotal", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtil.LogE("DeviceMac", ""+arg0.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("")) {
								for (int i = 0; i < mainTables1.size(); i++) {
								MainTable mainTable1 = mainTables1.get(i);
								mainTable1.setIsUpLoaded("1");
									DataBaseUtils.updata(mainTable1, mainTable1.getdate());
								}
								GetUserUpdataTimeBean bean = new GetUserUpdataTimeBean();
								GetUserUpdataTimeBean bean2 = (GetUserUpdataTimeBean) StringUtils.parseJSonSafe(responseInfo.result, bean);
								if (SignUtils.selectTimesign()) { 
									SignUtils.updatatime(bean2.errDesc.LastUploadTime);
								} else {
									SignUtils.savetime(bean2.errDesc.LastUploadTime);
								}
							}
						}
					});
		}

	}

	/**
	 * Uploads the crash archive with the stored software, hardware and phone details; success
	 * deletes the archive and every file in the crash folder and resets the flag.
	 */
	private void upData2service() {
		Log.e("CrashHandler", "");
		String LogsoftVersion = PreferencesUtils.getString(mContext, "LogsoftVersion", "1");
		String LogPhoneSystem = PreferencesUtils.getString(mContext, "LogPhoneSystem", "1");
		String LoghardwareVersion = PreferencesUtils.getString(mContext, "LoghardwareVersion", "1");
		String LogphoneType = PreferencesUtils.getString(mContext, "LogphoneType", "1");
		String Logtime = PreferencesUtils.getString(mContext, "Logtime", "1");
		String Loglocationaddress = PreferencesUtils.getString(mContext, "Loglocationaddress", "1");
		Log.e("CrashHandler", "softVersion="+LogsoftVersion+";hardwareVersion="+LoghardwareVersion+";phoneType="+LogphoneType+";LogPhoneSystem="+LogPhoneSystem);
		final File file = new File("/sdcard/coollang/crash.zip");
		Log.e("CrashHandler", "");
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("userfile", file);
		params.addBodyParameter("softVersion", LogsoftVersion);
		params.addBodyParameter("hardwareVersion", LoghardwareVersion);
		params.addBodyParameter("phoneType", LogphoneType);
		params.addBodyParameter("phoneSystem", LogPhoneSystem);
		params.addBodyParameter("errorLoction", Loglocationaddress);
		HttpHandle.httpPost("http://server.example/LogController/addLog", params,
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String string) {
						Log.e("CrashHandler", "");
						file.delete();
						PreferencesUtils.putBoolean(mContext, "", false);
						File path = new File("/sdcard/coollang/crash");
						File[] files = path.listFiles();
						if (files != null) {
							for(int i=0;i<files.length;i++){
								Log.e("CrashHandler", ""+files[i]);
								files[i].delete();
							}
						}
					}

					@Override
					public void onFailure() {
						Log.e("CrashHandler", "");
						super.onFailure();

					}

				});

	}
	
	/**
	 * Writes downloaded days into the database inside one transaction: each day row is updated or
	 * inserted by its date key, and its detail rows are replaced. The same two table objects are
	 * refilled for every row.
	 */
	class AyncDataMakeByFarley extends AsyncTask<Void, Integer, Boolean> {
		private MainTable mainTable = new MainTable();
		private DetialTable detailTable = new DetialTable();
		final SportMainBeansNew mBean;
		public AyncDataMakeByFarley(SportMainBeansNew bean) {
			mBean = bean;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				DataBaseUtils.db.beginTransaction();
				for (int i = 0; i < mBean.errDesc.Data.size(); i++) {
						mainTable.setSportDate(mBean.errDesc.Data.get(i).SportDate);
						mainTable.setCarolineTotal(mBean.errDesc.Data.get(i).CarolineTotal);
						mainTable.setMaxSpeed(mBean.errDesc.Data.get(i).MaxSpeed);
						mainTable.setTotalTimes(mBean.errDesc.Data.get(i).BattingTimes); // 总的量次
						mainTable.setSession(mBean.errDesc.Data.get(i).Session);
						mainTable.setSportDuration(mBean.errDesc.Data.get(i).SportDuration);
						mainTable.setCutTimes(mBean.errDesc.Data.get(i).SportTypeAmount.CutTimes);
						mainTable.setDriveTimes(mBean.errDesc.Data.get(i).SportTypeAmount.DriveTimes);
						mainTable.setEmptyTimes(mBean.errDesc.Data.get(i).SportTypeAmount.EmptyTimes);
						mainTable.setHighFarTimes(mBean.errDesc.Data.get(i).SportTypeAmount.HighFarTimes);
						mainTable.setParryTimes(mBean.errDesc.Data.get(i).SportTypeAmount.ParryTimes);
						mainTable.setPickTimes(mBean.errDesc.Data.get(i).SportTypeAmount.PickTimes);
						mainTable.setSmashTimes(mBean.errDesc.Data.get(i).SportTypeAmount.SmashTimes);
						if(mBean.errDesc.Data.get(i).SmashSpeed!=null){
							mainTable.setSmashSpeed(mBean.errDesc.Data.get(i).SmashSpeed);
						}else{
							mainTable.setSmashSpeed("0");
						}
						// Marked as uploaded so the IsUpLoaded "0" query in NewUpload does not
						// send server data back.
						mainTable.setIsUpLoaded("1");// 下载的数据不需要重新上传
						mainTable.setIsDetialUpLoaded("1");// 下载的数据不需要重新上传
						// The day key is the Unix date of SportDate; the update-or-insert and the
						// detail deletion both use it.
						mainTable.setdate(Integer.toString(TimeUtils.getUnixDate(mainTable.getSportDate())));
						LogUtils.i("-------------"+mainTable.getdate());
						mainTable.setIsNeedRefreshDetial("0");
						// Year and week of the sport date, joined with a dash, grouping the row by
						// week.
						mainTable.setWeekofYear(TimeUtils.getYear(mainTable.getSportDate())
								+ "-"
								+ TimeUtils.getWeekOfYear(mainTable
										.getSportDate()));
						if (DataBaseUtils.isExistsDate(MainTable.class,mainTable.getdate())) {
							LogUtil.LogD("======================", "同步的时候发现本地已存在执行更新操作");
							DataBaseUtils.updata(mainTable, mainTable.getdate());
						} else {
							LogUtil.LogD("======================", "同步的时候发现本地不存在执行插入操作");
							DataBaseUtils.insert(mainTable);
						}
						// Existing detail rows for the date are removed first, so a repeated sync
						// does not duplicate them.
						if (DataBaseUtils.isExistsDate(DetialTable.class,mainTable.getdate())) {
							LogUtil.LogE("requestDetialData","数据存在，删除所有");
							DataBaseUtils.delete(DetialTable.class,mainTable.getdate());
						}
						if (mBean.errDesc.Data.get(i).DetailData.size() > 0) {
							for (int ii = 0; ii < mBean.errDesc.Data.get(i).DetailData
									.size(); ii++) {
								// 插入详细数据到数据库
								detailTable.setType(mBean.errDesc.Data.get(i).DetailData.get(ii).Type);
								detailTable.setSpeed(mBean.errDesc.Data.get(i).DetailData.get(ii).Speed);
								detailTable.setForce(mBean.errDesc.Data.get(i).DetailData.get(ii).Force);
								detailTable.setRadian(mBean.errDesc.Data.get(i).DetailData.get(ii).Radian);
								detailTable.setTime(mBean.errDesc.Data.get(i).DetailData.get(ii).Time);
								detailTable.setSubscript(mBean.errDesc.Data.get(i).DetailData.get(ii).Subscript);
								// NumIndex records each detail item's position within its day.
								detailTable.setNumIndex(Integer.toString(ii));
								detailTable.setDate(mainTable.getdate());
								detailTable.setSportDate(mainTable.getSportDate());
								detailTable.setWeekofYear(mainTable
										.getWeekofYear());
								DataBaseUtils.insert(detailTable);
							}

						}

					
				}
				DataBaseUtils.db.setTransactionSuccessful();
				DataBaseUtils.db.endTransaction();
				MyApplication.getInstance().isAsync=false;
			} catch (Exception e) {
				DataBaseUtils.db.endTransaction();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a successful write reloads the week and shows the newest day.
			if (result) {
				initWeekData();

				setData(0);
			}
			super.onPostExecute(result);
		}
	}

}
