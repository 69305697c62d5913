/*
 * Runs the app's main screen. A bottom RadioGroup sets an index, and setFragment shows the page
 * for that index from a FragmentStatePagerAdapter, while the header shows whether a Bluetooth LE
 * device is connected. Scanning fills devicesList, and the chosen device, or the one already
 * bound, becomes app.cubicBLEDevice. Its broadcasts reach onReceive, which filters frames and
 * forwards the rest as Messages to mHandler, where they are handled by their leading bytes. Detail
 * records are requested by getDetailDataFromDevice, collected one frame at a time by doDetailData,
 * then saved and uploaded by saveData. The static isConneted flag and fields on MyApplication
 * carry connection state between these paths.
 */
package com.example.kulangxiaoyu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShakeListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.CourseActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.activity.newactivity.ScreenRecordActivity;
import com.example.kulangxiaoyu.adapter.myArrayAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.DetailFlagBean;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.beans.UserConfigBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.ReminderDialog;
import com.example.kulangxiaoyu.fragment.AthleticsFragment;
import com.example.kulangxiaoyu.fragment.QuanziFragment;
import com.example.kulangxiaoyu.fragment.NewAthleticsFragment;
import com.example.kulangxiaoyu.fragment.NewExchangeFragment;
import com.example.kulangxiaoyu.fragment.NewsFragmentNew;
import com.example.kulangxiaoyu.fragment.PersonageFragment_0701;
import com.example.kulangxiaoyu.fragment.PersonalFragment1;
import com.example.kulangxiaoyu.fragment.RankFragment20160425;
import com.example.kulangxiaoyu.fragment.RankingFragment;
import com.example.kulangxiaoyu.fragment.SportFragment;
import com.example.kulangxiaoyu.fragment.TrainingFragment;
import com.example.kulangxiaoyu.fragment.TrainingFragment20160729;
import com.example.kulangxiaoyu.fragment.TrainingFragmentNew;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.AchievefragmentListener;
import com.example.kulangxiaoyu.interfaces.HealthfragmentListener;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.interfaces.OnSendDataFailListener;
import com.example.kulangxiaoyu.interfaces.OnSportmainRefreshListener;
import com.example.kulangxiaoyu.interfaces.PersonalFragmenListener;
import com.example.kulangxiaoyu.interfaces.TrainingPageAdapterListener;
import com.example.kulangxiaoyu.model.FailUpDateActionAndTrainTable;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.service.CubicBLEDevice;
import com.example.kulangxiaoyu.service.MyBleDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ActionSelectionPopu;
import com.example.kulangxiaoyu.views.RefreshableView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The activity handles the refresh, BLE broadcast, media completion, share radio and send-failure
 * callbacks itself, so one instance is the delegate for all of them. onResume, service discovery
 * and linknRefresh point the device and the refreshable view back at this object.
 */
public class MainActivity extends AppCompatActivity implements RefreshableView.RefreshListener, BLEDevice.RFStarBLEBroadcastReceiver, MediaPlayer.OnCompletionListener, RadioGroup.OnCheckedChangeListener, OnSendDataFailListener {
	protected CheckBox cb_ble;
	/**
	 * These strings are loaded once in onCreate so the Handler can use them for every frame.
	 * toastMessage is shown for a non-zero status byte, and the other two build the low-battery
	 * dialog.
	 */
	String toastMessage;
	String reminderTitle;
	String batteryPrefix;
	private static final long SCAN_PERIOD1 = 3000;
	/**
	 * Sets how long the first automatic scan runs in onWindowFocusChanged. It is also how long
	 * onRefresh waits for the acknowledgment frame before sendFailRunnable runs onSendDataFail.
	 */
	private static final long SCAN_PERIOD = 15000;
	public RefreshableView mRefreshableView;
	public ImageButton xiaoyu;
	RippleView btn_right;
	private MyApplication app;

	private LinearLayout llIntroduce;
	/**
	 * Message code that onCompletion sends while isover is false. The Handler has no branch for
	 * what 8, so the message takes the frame path with a null obj and nothing is parsed.
	 */
	private final static int PLAY_COMPLETE = 8;

	/**
	 * Posted 120 seconds after page 1 is shown. When it arrives, the Handler sets isRefreshable
	 * back to true.
	 */
	private static final int UPDATE = 3333;
	private final int TIME = 3000;
	private Context mContext;
	/**
	 * Static, so it refers to the RadioGroup of whichever instance ran onCreate most recently.
	 */
	public static RadioGroup main_radio;
	public Handler mHandler;
	public FrameLayout layout_content;
	private View head;
	public RelativeLayout rl_root;
	public TextView tv_head;
	public PopupWindow mpopupWindow;
	protected int time = 1;
	/**
	 * Set true when services are discovered. Set false on disconnect, in closeDevice and on result
	 * 3333 from the update screen. While it is false, sendData shows a toast instead of writing.
	 */
	public static boolean isConneted;
	/**
	 * Holds the adapter key passed to setFragment. The tab listener maps the tabs to 0, 18, 15, 16
	 * and 19, and the check box uses 5 (TrainingFragment). These are keys for getItem, not tab
	 * positions.
	 */
	int index = 00;
	/**
	 * When the rb_personal tab is picked, dt becomes the seconds since the previous pick and deed
	 * becomes the current Unix time. On the first pick deed is 0, so dt holds the whole Unix time
	 * cast to int.
	 */
	private int dt = 0;
	long deed = 0;
	protected CountDownTimer mCountDownTimer;
	private ListView blelist;
	private PopupWindow lpopupWindow;
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	/**
	 * Scan results shown in the device popup. The scan callback keeps bound devices first and the
	 * rest in descending RSSI. The list is cleared when a scan starts and when the popup's fade-in
	 * starts.
	 */
	private List<MyBleDevice> devicesList = new ArrayList<MyBleDevice>();
	private ComparatorImpl comp;
	private Time mCalendar;
	private ArrayList<Integer> idList;
	public MediaPlayer mp;
	public boolean isActrual;
	private String version = "";
	protected int i = 0;
	private AlertDialog.Builder conflictBuilder;
	private Handler nHandler = new Handler();
	/**
	 * Ends a scan started by scanLeDevice. scanLeDevice removes any pending copy before posting it
	 * again, so only one stop is ever queued. With no results it shows the no-device text and
	 * sends message 110, which the Handler receives with a null obj and ignores.
	 */
	Runnable stopScanRunnable = new Runnable() {

		@Override
		public void run() {
			BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
			if (devicesList.isEmpty()) {
				if (textView3 != null) {
					textView3.setText(R.string.Binding_nobind);
				}
				mHandler.sendEmptyMessage(110);
			} else if (textView3 != null) {
				textView3.setText(R.string.popuwindow_link_text1);
			}
		}
	};
	// Repeats an empty write to the device every 3 seconds
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The next run is posted before the write, so the loop continues even when
				// sendData throws and the exception is caught.
				mHandler.postDelayed(this, 3000);
				byte[] datas = new byte[] {};
				sendData(datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * The bound MAC as the server returns it. The scan callback overwrites it with the stored
	 * BINDDEVICEMAC value, which has no colons.
	 */
	String mac = null;
	private int totalIndex;
	private int currentIndex;
	private Vibrator mVibrator;
	private TextView tv_countdown;
	long timesingel;
	View popupwindow_linknrefresh;
	/**
	 * Index into devicesList of the row selected in the popup, or -1 for none. bt_link does
	 * nothing while it is -1 and resets it to -1 when it closes the popup.
	 */
	protected int itemposition = -1;
	private myArrayAdapter arrayAdapter;
	/**
	 * Keeps onRefresh from starting a second request while one is pending. It is cleared by the
	 * first time-acknowledgment frame or by onSendDataFail.
	 */
	private boolean isrefreshing = false;
	/**
	 * onRefresh posts this 15 seconds after sending the time. The Handler removes it when the
	 * acknowledgment frame arrives, so it only runs when the device does not answer in time.
	 */
	Runnable sendFailRunnable = new Runnable() {

		@Override
		public void run() {
			onSendDataFail();
		}
	};
	/**
	 * Makes exit a two-press action. The first back press sets this flag and posts message 8888,
	 * which clears it 2 seconds later. A second press inside that window exits.
	 */
	boolean isExit = false;
	NotificationCompat.Builder mBuilder;
	protected int times = 1;
	private boolean firstBack = true;
	private TextView textView3;
	private TextView textView4;
	/**
	 * Set once the device answers the interval request. Until then, every data frame from such a
	 * device makes onReceive request the interval again.
	 */
	private boolean isReceiveConnectTime = false;
	/**
	 * Sends the device clock once. It is posted 2 seconds after a connection and 1 second after
	 * returning from page 5 to page 0. It is removed when page 0 is left and by removecallback.
	 */
	Runnable heartbeatRunnable = new Runnable() {

		@Override
		public void run() {
			sendDate();
		}
	};
	public NotificationManager mNotificationManager;
	int notifyId = 100;
	private boolean haveShow = false;
	Fragment fragment = null;
	public ShakeListener mShakeListener = null;
	private OnSportmainRefreshListener mOnSportmainRefreshListener;
	private PersonalFragmenListener mPersonalFragmenListener;
	private RadioButton rb_news;
	private RadioButton rb_practice ;
	public RadioButton rb_personal;
	private RadioButton rb_sport;
	private RadioButton rb_achieve;
	private RippleView shakeShare;
	private RadioGroup shareGroup;
	private RadioButton rb_weixin;
	private RadioButton rb_qq;
	private RadioButton rb_kuyouquan;
	private RadioButton rb_pengyouquan;
	private LinearLayout ll_cover;
	private boolean isSportMain;
	public boolean isBleSupport = false;

	/**
	 * Checking the box shows page 5 while the sport tab stays checked. Unchecking returns to page
	 * 0 only while page 5 is still shown, and then resends the time after one second.
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckBoxChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				main_radio.check(R.id.rb_sport);
				index = 5;
				setFragment(layout_content, index);
			} else if (index == 5) {
				index = 0;
				setFragment(layout_content, index);
				mHandler.postDelayed(heartbeatRunnable, 1000);
			}
		}
	};

	/**
	 * Maps the checked tab to an adapter key, marks only that tab as selected and shows its page.
	 * The add button frame is hidden on every tab except rb_sport.
	 */
	RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_sport) {
				index = 0;
				rb_news.setSelected(false);
				rb_practice.setSelected(false);
				rb_sport.setSelected(true);
				rb_achieve.setSelected(false);
				rb_personal.setSelected(false);
				String pid = PreferencesUtils.getString(MainActivity.this, "MyPID", "");
				if (!pid.equals("")) {
					if (pid.equals("") || pid.equals("") || pid.equals("") || pid.equals("")) {
						flAdd.setVisibility(View.VISIBLE);
					}
				}
			} else {
				flAdd.setVisibility(View.GONE);
				if (checkedId == R.id.rb_achieve) {
					index = 18;
					rb_news.setSelected(false);
					rb_practice.setSelected(false);
					rb_sport.setSelected(false);
					rb_achieve.setSelected(true);
					rb_personal.setSelected(false);
				} else if (checkedId == R.id.rb_news) {
					index = 15;
					rb_news.setSelected(true);
					rb_practice.setSelected(false);
					rb_sport.setSelected(false);
					rb_achieve.setSelected(false);
					rb_personal.setSelected(false);
				} else if (checkedId == R.id.rb_personal) {
					index = 16;
					timesingel = TimeUtils.getCurrentTimeUnix();
					dt = (int) (timesingel - deed);
					deed = timesingel;
					rb_news.setSelected(false);
					rb_practice.setSelected(false);
					rb_sport.setSelected(false);
					rb_achieve.setSelected(false);
					rb_personal.setSelected(true);
				} else if (checkedId == R.id.rb_practice) {
					index = 19;
					rb_news.setSelected(false);
					rb_practice.setSelected(true);
					rb_sport.setSelected(false);
					rb_achieve.setSelected(false);
					rb_personal.setSelected(false);
					// The training introduction is checked only when this tab is opened, not at
					// start-up.
					checkNeedIntroduceTrain();
				}
			}
			setFragment(layout_content, index);
		}
	};

	public MainActivity() {
		super();
	}
	/**
	 * The order of set-up matters. The Handler must exist before openble and initCallBack, and
	 * head, xiaoyu and btn_right must be found before setFragment, which uses them.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		toastMessage = this.getString(R.string.mainactivity_text8);
		reminderTitle = this.getString(R.string.mainactivity_text9);
		batteryPrefix = this.getString(R.string.mainactivity_text10);
		translucentSystemBar(true, false);
		setContentView(R.layout.activity_main);
		mContext = this;
		MobclickAgent.updateOnlineConfig(this);
		// BLE counts as available only above API level 17. Below that, openble, initCallBack and
		// scanLeDevice do nothing, and isBleSupport() shows a dialog.
		if (Build.VERSION.SDK_INT > 17) {
			isBleSupport = true;
		}
		app = MyApplication.getInstance();
		app.setActivity(this);
		initPath();
		// Runs on the main thread. It receives each device frame from onReceive as a Message with
		// what 0 and the raw bytes in obj. It also receives the internal codes 8888, UPDATE, 1111
		// and 110.
		mHandler = new Handler() {
			// Flips on each time-acknowledgment frame. The refresh is finished on the first,
			// third, fifth and later odd acknowledgments and skipped on the even ones.
			private boolean isFirst = true;
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 8888) {
					isExit = false;
				}
				if (msg.what == UPDATE) {
					isRefreshable = true;
				}
				int tr = msg.what;

				// Timeout from doDetailData. obj holds the value k had right after the frame that
				// posted it, so it still equals k only when no later frame arrived within 3
				// seconds. saveData then runs if bean holds at least k records. Example: the tenth
				// frame posts 10 and k becomes 10; with no eleventh frame, 10 == 10 and the
				// records are saved.
				if (msg.what == 1111) {
					LogUtils.w(msg.obj + "====补发中断监听======" + k + "====total值" + totalNum);
					if ((Integer.parseInt(msg.obj + "")) == k && bean.Data.size() >= k) {
						saveData();
					}
				} else {
					// Every message other than 1111 reaches this branch, including 8888, UPDATE
					// and 110. Their obj is null, so only real device frames are parsed.
					byte[] data = (byte[]) msg.obj;

					if (data != null) {
						// Frames whose third byte is 0xa2, 0xa1 or 0xa5 go to the sport page
						// whatever their other bytes are. The tests below are separate ifs, so one
						// frame can match more than one of them.
						if (data[2] == (byte) 0xa2 || data[2] == (byte) 0xa1 || data[2] == (byte) 0xa5) {
							mOnSportmainRefreshListener.setDatafeedback(data);
						}
						// For this type, a non-zero fourth byte shows the toast loaded in
						// onCreate.
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x02 && Utils.sumCheckORD(data)) {
							if (data[3] != 0) {
								Toast.makeText(MainActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
							}
						}
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x07) {
							Utils.sumCheckORD(data);
						}
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x08) {
							Utils.sumCheckORD(data);
						}
						// The time acknowledgment ends a pending refresh. It clears isrefreshing,
						// cancels the 15-second failure runnable, finishes the pull-to-refresh
						// after 500 ms and dismisses the wait popup.
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 32 && data[3] == 0x00 && Utils.sumCheckORD(data)) {
							if (isFirst) {
								isFirst = false;
								isrefreshing = false;
								removeCallbacks(sendFailRunnable);
								postDelayed(new Runnable() {

									@Override
									public void run() {
										mRefreshableView.finishRefresh();
									}
								}, 500);
							} else {
								isFirst = true;
							}
							if (mpopupWindow != null) {
								mpopupWindow.dismiss();
							}
						}
						// The battery level is two bytes combined by Utils.extrackCount. Below 20
						// a reminder dialog is shown, and in both cases the sport page is told to
						// redraw the battery.
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 40 && Utils.sumCheckORD(data)) {
							app.battery = Utils.extrackCount(data[3], data[4]);
							if (Utils.extrackCount(data[3], data[4]) < 20) {
								new ReminderDialog(MainActivity.this, reminderTitle,
										batteryPrefix + String.valueOf(app.battery) + "% " + getResources().getString(R.string.dialog_reminder_tv_content1),
										null).show();
								mOnSportmainRefreshListener.setBattery();
							} else {
								mOnSportmainRefreshListener.setBattery();
							}
						}
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 1 && Utils.sumCheckORD(data)) {
							doData(data);
						}
						if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 48 && Utils.sumCheckORD(data)) {
							// Each byte becomes one character, and characters 5 to 9 are stored
							// and passed on as the hardware version. The frame must therefore be
							// at least 10 bytes long.
							String versions = bytetoString(data);
							version = versions.substring(5, 10);
							PreferencesUtils.putString(mContext, "LoghardwareVersion", version);
							mOnSportmainRefreshListener.updateDevice(version);
						}


						// Real-time frames go to other screens through EventBus instead of through
						// the sport page listener.
						if (data != null && data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x0a && Utils.sumCheckORD(data)) {
							EventBus.getDefault().post(new EventBusMark(data, 1, EventBusMark.POST_REALTIMES_TO_PK));

						}
					}
				}
			}

		};
		// Bluetooth is switched on here, but scanning only starts in onWindowFocusChanged, once
		// the window has focus.
		openble();
		initCallBack();

		rl_root = (RelativeLayout) findViewById(R.id.ll_bg);
		head = findViewById(R.id.include);
		tv_head = (TextView) findViewById(R.id.tv_head);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		// The sport tab is checked before the listener is attached, so the start-up page comes
		// from the explicit setFragment call below, not from the listener.
		main_radio.check(R.id.rb_sport);
		main_radio.setOnCheckedChangeListener(mOnCheckedChangeListener);
		rb_news = (RadioButton) findViewById(R.id.rb_news);
		rb_achieve = (RadioButton) findViewById(R.id.rb_achieve);
		rb_sport = (RadioButton) findViewById(R.id.rb_sport);
		rb_practice = (RadioButton) findViewById(R.id.rb_practice);

		flAdd = (FrameLayout) findViewById(R.id.fl_add);
		rvAdd = (RippleView) findViewById(R.id.rv_add);
		// The add button opens the action menu. The tab listener, onReceive and onActivityResult
		// show or hide its frame.
		rvAdd.setOnRippleCompleteListener(view -> {
			showActionMenu();
		});
		rb_sport.setSelected(true);
		rb_personal = (RadioButton) findViewById(R.id.rb_personal);
		shareGroup = (RadioGroup) findViewById(R.id.share_radio);
		shareGroup.setOnCheckedChangeListener(this);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		rb_qq =  (RadioButton) findViewById(R.id.rb_qq);
		rb_pengyouquan = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
		rb_kuyouquan = (RadioButton) findViewById(R.id.rb_kulangshare);
		ll_cover = (LinearLayout) findViewById(R.id.cover);

		llIntroduce = (LinearLayout) findViewById(R.id.ll_introduce);

		
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		// The shake listener exists only when the app reports Chinese. onResume starts it, and
		// onPause, onStop, onDestroy and shareMain stop it.
		if (app.isChinese()) {
			mShakeListener = new ShakeListener(mContext);
			mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
				public void onShake() {
					// A shake acts only on page 0. The listener is stopped first so one shake
					// opens the share screen once, and the vibration is cancelled after 2 seconds.
					if (index == 0) {
						mShakeListener.stop();
						startVibrato();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								mVibrator.cancel();
							}
						}, 2000);
						shareMain();
					}
				}
			});
		}
		shakeShare = (RippleView) findViewById(R.id.shake_share);
		shakeShare.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView v) {
				// Ignored while a download is running. onReceive clears app.onLoading when the
				// device disconnects.
				if(app.onLoading){
					return;
				}
				ActivitySwitcher.goRealTimeActTwo(MainActivity.this);
			}
		});
		xiaoyu = (ImageButton) findViewById(R.id.btn_rightTop);
		btn_right = (RippleView) findViewById(R.id.btn_right);



		xiaoyu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
		layout_content = (FrameLayout) findViewById(R.id.layout_content);
		// Page 0 is shown directly here, because the RadioGroup listener was attached after the
		// initial check.
		setFragment(layout_content, index);

		initMediaplayer();

		// A ShareSDK start-up exception is caught and dropped, so the screen still opens.
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {
		}
		requestUserConfig();
		// StartOtherActivity runs one second later, after the main screen has been built.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				StartOtherActivity();
			}
		}, 1000);
		// A true flag stored under the current user id opens the continue-training screen.
		boolean isError = PreferencesUtils.getBoolean(MainActivity.this, MyApplication.currentID, false);
		if (isError) {
			ActivitySwitcher.goContuineToTrainAct(MainActivity.this);
		}
		llIntroduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				llIntroduce.setVisibility(View.GONE);
			}
		});
		// The main introduction can appear at start-up. checkNeedIntroduceMain explains how it
		// shares save_version with the training introduction.
		checkNeedIntroduceMain();
	}

	
	/**
	 * Uses two one-shot preferences. Each is cleared right after its screen is launched, so a
	 * stored inform flag or push URL opens its screen only once. Both can fire in the same call.
	 */
	private void StartOtherActivity() {
		if (PreferencesUtils.getBoolean(mContext, "mStartInbform", false)) {
			Intent intent = new Intent(mContext, InformActivity.class);
			startActivity(intent);
			PreferencesUtils.putBoolean(mContext, "mStartInbform", false);
		}
		if (!PreferencesUtils.getString(mContext, "mPushUrl", "").isEmpty()) {
			Intent intent = new Intent(mContext, DataWebActivity.class);
			intent.putExtra("url", PreferencesUtils.getString(mContext, "mPushUrl", ""));
			intent.putExtra("title", "");
			intent.putExtra("sign", "buy");
			startActivity(intent);
			PreferencesUtils.putString(mContext, "mPushUrl", "");
		}

	}

	/**
	 * Fetches the user configuration and keeps it on app.userConfigBean. The bound MAC is stored
	 * without colons under BINDDEVICEMAC, which the first scan compares against, while mac keeps
	 * the server's form.
	 */
	private void requestUserConfig(){
		HttpHandle.httpPost("http://appserv.sportdata.example/UserConfigController/getUserConfig", new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String json) {
				UserConfigBean userConfigBean = new Gson().fromJson(json, UserConfigBean.class);
				app.userConfigBean = userConfigBean;
				PreferencesUtils.putString(MainActivity.this.getApplicationContext(), "BINDDEVICEMAC", DeviceUtils.handleMac(userConfigBean.errDesc.BindMac.Mac));
				mac = userConfigBean.errDesc.BindMac.Mac;
			}
		});
	}

	/**
	 * Returns the same flag as the field, but also shows the unsupported-device dialog when it is
	 * false. seachDevice uses it as its gate.
	 */
	public boolean isBleSupport() {
		if (!isBleSupport) {
			new ReminderDialog(MainActivity.this, this.getResources().getString(R.string.bind_main4), this.getResources().getString(R.string.bind_main5), null).show();
		}
		return isBleSupport;
	}

	/**
	 * Builds the list of accepted product ids from a string array, the comparator and the scan
	 * callback. Without BLE support mLeScanCallback stays null.
	 */
	private void initCallBack() {
		if (isBleSupport) {
			String[] pids = this.getResources().getStringArray(R.array.pid_array);

			Collections.addAll(pidaddr, pids);
			comp = new ComparatorImpl();

			mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
				// The callback arrives off the UI thread, so all of its work runs on the UI
				// thread, where devicesList and the adapter are used.
				@Override
				public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String pid = null;
							ispid = false;

							// The product id follows the 0xff (manufacturer data) marker, stored byte-swapped
							for (int i = 1; i + 2 < scanRecord.length; i++) {
								// When a 0xff byte follows 0x07 or 0x0d here, or 0x1b in the next
								// test, the two bytes after it are read in reverse order as the
								// pid. The bound i + 2 < length keeps both reads inside the
								// record. If several matches occur, the last one sets pid, and
								// ispid stays true if any match was in pidaddr.
								if (scanRecord[i] == (byte) 0xff && (scanRecord[i - 1] == (byte) 0x07 || scanRecord[i - 1] == (byte) 0x0d)) {
									byte[] by = new byte[2];
									by[0] = scanRecord[i + 2];
									by[1] = scanRecord[i + 1];
									pid = new String(by);
									if (pidaddr.contains(pid)) {
										ispid = true;
									}
								}
								if (scanRecord[i] == (byte) 0xff && scanRecord[i - 1] == (byte) 0x1b) {
									byte[] by = new byte[2];
									by[0] = scanRecord[i + 2];
									by[1] = scanRecord[i + 1];
									pid = new String(by);
									if (pidaddr.contains(pid)) {
										ispid = true;
									}
								}
							}
							// The stored MAC is read again for each result, so a MAC stored by
							// bt_link or requestUserConfig is seen by the next result.
							mac = PreferencesUtils.getString(getApplicationContext(), "BINDDEVICEMAC", "");
							// During the first automatic scan only the bound device counts. On a
							// MAC match the scan stops, ids are chosen from the pid, the device
							// object is created, the OEM bind is posted and the wait popup is
							// shown. Other devices are neither listed nor connected.
							if (isfirstscan) {
								if (!mac.isEmpty()) {
									if (mac.contentEquals(handleMac(device.getAddress()))) {
										BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
										isfirstscan = false;
										swichDevice(pid);
										app.cubicBLEDevice = new CubicBLEDevice(app, device);
										app.cubicBLEDevice.setBLEBroadcastDelegate(MainActivity.this);
										bindDeviceOem(pid, device);
										showPopupwindow();
									}
								}
							} else {
								// Later scans, started from the popup, add named devices that
								// advertise an accepted pid. An address already in the list is
								// skipped.
								if (!judgeContains(device)) {
									if (device != null) {

										if (device.getName() != null) {
											// the list takes bound devices at the top and sorts the rest: the selection follows its device
											MyBleDevice selected = itemposition >= 0 && itemposition < devicesList.size() ? devicesList.get(itemposition) : null;
											if (PreferencesUtils.isBindedDevice(mContext, handleMac(device.getAddress()), false) && ispid) {
												MyBleDevice myble = new MyBleDevice(device, rssi, pid);
												devicesList.add(0, myble);
												if (arrayAdapter != null) {
													arrayAdapter.notifyDataSetChanged();
												}
											} else {
												if (ispid) {
													MyBleDevice myble = new MyBleDevice(device, rssi, pid);
													devicesList.add(myble);
													// start counts the bound devices at the head of the
													// list, and sorting the subList reorders devicesList
													// in place. Example: with two bound devices followed
													// by RSSIs -70 and -50, the tail becomes -50, -70.
													int start = 0;
													while (start < devicesList.size() && PreferencesUtils.isBindedDevice(mContext, handleMac(devicesList.get(start).getDevice().getAddress()), false)) {
														start++;
													}
													Collections.sort(devicesList.subList(start, devicesList.size()), comp);
													if (arrayAdapter != null) {
														arrayAdapter.notifyDataSetChanged();
													}
												}
											}
											if (selected != null && arrayAdapter != null) {
												itemposition = devicesList.indexOf(selected);
												arrayAdapter.setPosition(itemposition);
											}
										}
									}
								}
							}
						}
					});

				}
			};
		}

	}

	/**
	 * Each time focus arrives while isfirstscan is true, a 15-second scan for the bound device
	 * starts, and the flag is cleared one second after the scan window ends. Without BLE support
	 * the pull-to-refresh is finished at once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mRefreshableView != null) {
			if (!isBleSupport) {
				mRefreshableView.finishRefresh();
			}
		}
		if (isfirstscan) {
			scanLeDevice(isfirstscan, SCAN_PERIOD);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isfirstscan = false;
				}
			}, SCAN_PERIOD + 1000);
		}
	}

	/**
	 * Builds every storage path from the external storage root and Utils.uid, so it needs uid set
	 * before it runs. Anything that reads these constants needs this method to have run first.
	 */
	private void initPath() {
		MyConstants.SDDRECTORY = getSDPath() + "/";
		MyConstants.SDCARDPATH = MyConstants.SDDRECTORY + "sportdata" + "/" + Utils.uid + "/";

		MyConstants.IMAGE_FILE_PATH = MyConstants.SDCARDPATH + "MyImg.jpg";
		MyConstants.MY_SHARE_PATH = MyConstants.SDCARDPATH + "MyShareImg.jpg";
		MyConstants.updatedevicePath = MyConstants.SDCARDPATH + "update/";
		MyConstants.detaildataPath = MyConstants.SDCARDPATH + "data/";
		MyConstants.maindataPath = MyConstants.SDCARDPATH + "maindata/";
		MyConstants.maindatalistPath = MyConstants.SDCARDPATH + "maindatalist/";
		MyConstants.weekdatalistPath = MyConstants.SDCARDPATH + "/weekdataslist/";
		MyConstants.weekTempPath = MyConstants.SDCARDPATH + "weekdatalist";
		MyConstants.newsPath = MyConstants.SDCARDPATH + "newsdatalist/";
		MyConstants.trailPath = MyConstants.SDCARDPATH + "traillist/";
		MyConstants.THREEDPath = MyConstants.SDCARDPATH + "";
	}

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Holds raw sound ids in order. zero to nine sit at indexes 0 to 9, so a digit's index equals
	 * its value. ten, hundred, km and shisu follow at 10 to 13.
	 */
	private void initMediaplayer() {
		idList = new ArrayList<Integer>();
		idList.add(R.raw.zero);
		idList.add(R.raw.one);
		idList.add(R.raw.two);
		idList.add(R.raw.three);
		idList.add(R.raw.four);
		idList.add(R.raw.five);
		idList.add(R.raw.six);
		idList.add(R.raw.seven);
		idList.add(R.raw.eight);
		idList.add(R.raw.nine);
		idList.add(R.raw.ten);
		idList.add(R.raw.hundred);
		idList.add(R.raw.km);
		idList.add(R.raw.shisu);

		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
	}

	/**
	 * Without the BLE system feature it warns and carries on. Without any adapter it warns and
	 * returns. Otherwise it asks the default adapter to turn on.
	 */
	private void openble() {
		if (isBleSupport) {
			String s1 = GetStrings.getStringid(getApplicationContext(), R.string.Binding_nobelu);
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				String s = GetStrings.getStringid(getApplicationContext(), R.string.Binding_belu);
				Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
			}
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

			if (bluetoothManager.getAdapter() == null) {
				Toast.makeText(MainActivity.this, s1, Toast.LENGTH_SHORT).show();
				return;
			}
			BluetoothAdapter.getDefaultAdapter().enable();
		}
	}

	/**
	 * Every direct write to the device goes through here, using the write service and
	 * characteristic ids set by swichDevice. With no device object or no connection, the bytes are
	 * dropped and a toast is shown.
	 */
	public void sendData(byte[] datas) {
		if (app.cubicBLEDevice != null && isConneted) {
			app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, datas);
		} else {
			Toast.makeText(MainActivity.this, this.getString(R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The popup is dismissed only when the fade-out ends, so it stays visible during the
	 * animation. Its dismiss listener then stops the scan and the countdown.
	 */
	private void goback(View contentView, final PopupWindow popupWindow) {
		Animation Anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		Anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
			}
		});
		contentView.startAnimation(Anim);
	}

	/**
	 * Drives the adapter by hand rather than through a ViewPager. instantiateItem returns the held
	 * fragment for the key or builds one, setPrimaryItem marks it as primary, and finishUpdate
	 * commits the pending transaction. The header stays visible only for keys 0 and 5.
	 */
	public void setFragment(ViewGroup container, int position) {
		Fragment fragment = (Fragment) mFragmentAdapter.instantiateItem(container, position);
		mFragmentAdapter.setPrimaryItem(container, 0, fragment);
		mFragmentAdapter.finishUpdate(container);
		// Showing key 1 clears isRefreshable and restarts a 120-second UPDATE message that sets it
		// back to true.
		if (position == 1) {
			if (isRefreshable) {
				isRefreshable = false;
			}
			mHandler.sendEmptyMessageDelayed(UPDATE, 120000);
		}

		// On page 0 the header icon reflects the connection. Its button opens the device
		// controller, whose result comes back as FLAG_ENTER_CONNROLLER.
		if (position == 0) {
			isSportMain = true;
			head.setVisibility(View.VISIBLE);
			if (isConneted) {
				xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
			} else {
				xiaoyu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
				xiaoyu.setBackgroundResource(R.drawable.device_controller);
			}

			btn_right.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView v) {

					Intent intent = new Intent(MainActivity.this, DeviceCotroller20160729.class);

					startActivityForResult(intent, FLAG_ENTER_CONNROLLER);

				}
			});
		} else {
			// Leaving page 0 cancels a pending time send once for each departure. isSportMain
			// keeps repeated calls off page 0 from removing it again.
			if (isSportMain) {
				isSportMain = false;
				mHandler.removeCallbacks(heartbeatRunnable);
			}
		}
		if (!(position == 0 || position == 5)) {
			head.setVisibility(View.GONE);
		}
		if (position == 16) {
			int s = dt;
		}

	}

	/**
	 * getItem builds a new fragment for an adapter key and stores it in the shared fragment field.
	 * instantiateItem only calls getItem when no fragment is held for that key. The keys are the
	 * index values set by the tabs and the check box.
	 */
	FragmentStatePagerAdapter mFragmentAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				fragment = new SportFragment();
				break;
			case 1:
				fragment = new RankingFragment();
				break;
			case 2:
				fragment = new AthleticsFragment();
				break;
			case 3:
				fragment = new QuanziFragment();
				break;
			case 4:
				fragment = new PersonalFragment1();
				break;
			case 5:
				fragment = new TrainingFragment();
				break;
			case 6:
			case 7:
				break;
			case 8:

				fragment = new TrainingFragmentNew();
				break;
			case 9:
				fragment = new NewsFragmentNew();
				break;
			case 15:
				fragment = new NewExchangeFragment();
				break;
			case 16:
				fragment = new PersonageFragment_0701();
				break;

			case 17:
				fragment = new NewAthleticsFragment();
				break;
			case 18:
				fragment = new RankFragment20160425();
				break;
			case 19:

				fragment = new TrainingFragment20160729();
				break;

			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 11;
		}
	};

	/**
	 * Cleared when key 1 is shown and set true again by the UPDATE message two minutes later.
	 */
	private boolean isRefreshable = false;

	/**
	 * Shows the main overlay when the installed versionCode is above save_version and the main
	 * flag is unset. save_version is written only when the training flag is already set, so both
	 * overlays must be shown before it advances. getVersion returns 0 on failure, which skips the
	 * check.
	 */
	private void checkNeedIntroduceMain() {
		int version = getVersion();
		if (version != 0) {
			int savedVersion = PreferencesUtils.getInt(this, "save_version");
			boolean introduced = PreferencesUtils.getBoolean(this, "introduce_main");
			if (version > savedVersion && !introduced) {
				showIntroduce(R.layout.layout_introduce_main, true);
				PreferencesUtils.putBoolean(this, "introduce_main", true);
				if (PreferencesUtils.getBoolean(this, "introduce_train")) {
					PreferencesUtils.putInt(this, "save_version", version);
				}
			}
		}
	}

	/**
	 * Works like checkNeedIntroduceMain, but for the training overlay and only when the training
	 * tab is picked. Whichever of the two runs second writes save_version.
	 */
	private void checkNeedIntroduceTrain() {
		int version = getVersion();
		if (version != 0) {
			int savedVersion = PreferencesUtils.getInt(this, "save_version");
			boolean introduced = PreferencesUtils.getBoolean(this, "introduce_train");
			if (version > savedVersion && !introduced) {
				showIntroduce(R.layout.layout_introduce_train_main, false);
				PreferencesUtils.putBoolean(this, "introduce_train", true);
				if (PreferencesUtils.getBoolean(this, "introduce_main")) {
					PreferencesUtils.putInt(this, "save_version", version);
				}
			}
		}
	}

	/**
	 * Replaces the overlay content with the given layout and shows it. The layout's own images
	 * stay unless isIndetion is set or the app is not Chinese, in which case other drawables are
	 * used. The overlay hides on tap through the listener set in onCreate.
	 */
	private void showIntroduce(int layoutId, boolean isMain) {
		llIntroduce.removeAllViews();
		View introduceView = LayoutInflater.from(this).inflate(layoutId, null);
		if (isMain) {
			ImageView leftImage = (ImageView) introduceView.findViewById(R.id.realtime_left);
			ImageView rightImage = (ImageView) introduceView.findViewById(R.id.device_right);
			ImageView bottomImage = (ImageView) introduceView.findViewById(R.id.introduce_bottom_button);
			if (MyApplication.getInstance().isIndetion) {
				leftImage.setImageResource(R.drawable.img_introduce_main_left_in);
				rightImage.setImageResource(R.drawable.img_introduce_main_right_in);
				bottomImage.setImageResource(R.drawable.img_trian_main_bottom_in);
			} else if (!MyApplication.getInstance().isChinese()) {
				leftImage.setImageResource(R.drawable.img_introduce_main_left_en);
				rightImage.setImageResource(R.drawable.img_introduce_main_right_en);
				bottomImage.setImageResource(R.drawable.img_trian_main_bottom_en);
			}
		} else {
			ImageView topLeftImage = (ImageView) introduceView.findViewById(R.id.introduce_top_left);
			ImageView topRightImage = (ImageView) introduceView.findViewById(R.id.introduce_top_right);
			ImageView listImage = (ImageView) introduceView.findViewById(R.id.list_introduce);
			ImageView bottomImage = (ImageView) introduceView.findViewById(R.id.introduce_bottom_button);
			if (MyApplication.getInstance().isIndetion) {
				topLeftImage.setImageResource(R.drawable.img_train_man_top_left_in);
				topRightImage.setImageResource(R.drawable.img_train_man_top_right_in);
				listImage.setImageResource(R.drawable.img_train_main_list_in);
				bottomImage.setImageResource(R.drawable.img_trian_main_bottom_in);
			} else if (!MyApplication.getInstance().isChinese()) {
				topLeftImage.setImageResource(R.drawable.img_introduce_main_left_en);
				topRightImage.setImageResource(R.drawable.img_introduce_main_right_en);
				listImage.setImageResource(R.drawable.img_train_main_list_en);
				bottomImage.setImageResource(R.drawable.img_trian_main_bottom_en);
			}
		}
		llIntroduce.addView(introduceView);
		llIntroduce.setVisibility(View.VISIBLE);
	}

	/**
	 * A page passes its root view here to register its RefreshableView. showPopupwindow,
	 * onSendDataFail and the device popup's dismiss listener use mRefreshableView directly, so it
	 * must be registered before those paths run.
	 */
	public void linknRefresh(View view) {
		if (view != null) {
			mRefreshableView = (RefreshableView) view.findViewById(R.id.refresh_root);
			mRefreshableView.setRefreshListener(this);
		}
	}

	/**
	 * Lets a page rerun this activity's resume work, including resending failed uploads.
	 */
	public void onMainResume() {
		this.onResume();

	}

	/**
	 * Stays true until the first automatic scan window ends, a bound device is found, or
	 * seachDevice opens the popup. The scan callback chooses between its two modes on it.
	 */
	boolean isfirstscan = true;

	/**
	 * Points the device's broadcast delegate back at this activity and restores the header from
	 * isConneted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
		if (mShakeListener != null) {
			mShakeListener.start();
		}

		if (!isConneted) {
			tv_head.setText(getString(R.string.sporthead_tv_head));
			xiaoyu.setBackgroundResource(R.drawable.device_controller);
			xiaoyu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));

		} else {
			if (null != app.cubicBLEDevice) {
				tv_head.setText(app.cubicBLEDevice.deviceName.trim());
			}
			xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
			xiaoyu.clearAnimation();
		}
		// A reset or failed update flagged elsewhere disconnects and drops the device here. Each
		// flag is cleared after one use.
		if (app.isReset) {
			closeDevice();
			app.isReset = false;
		}
		if (app.isUpdateFailed) {
			closeDevice();
			app.isUpdateFailed = false;
		}
		new CoollangHttpIml();
		// With a network, stored rows that failed to upload are sent again and their rows deleted.
		// Train rows are handled first, and action rows only when no train rows exist, so one
		// resume handles only one type.
		if (NetUtils.hasNet(this)) {
			if (DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "train")){
				String[] t = {"train"};
				List<FailUpDateActionAndTrainTable> trainList = (List<FailUpDateActionAndTrainTable>) DataBaseUtils.selectOfWhere(FailUpDateActionAndTrainTable.class, "Type=?", t);
				for (int i = 0; i < trainList.size(); i++){
					MyHttpUtils.updateTrainData(trainList.get(i).getClassID(), trainList.get(i).getAmount(), trainList.get(i).getTimes(), trainList.get(i).getTrainDate(), trainList.get(i).getMaxSpeed(), trainList.get(i).getBatTableList());
					DataBaseUtils.deleteList(FailUpDateActionAndTrainTable.class, trainList.get(i).getBatTableList());
				}
			}else if (DataBaseUtils.isExistsType(FailUpDateActionAndTrainTable.class, "action")){
				String[] t = {"action"};
				List<FailUpDateActionAndTrainTable> actionList = (List<FailUpDateActionAndTrainTable>) DataBaseUtils.selectOfWhere(FailUpDateActionAndTrainTable.class, "Type=?", t);
				for (int i = 0; i < actionList.size(); i++){
					MyHttpUtils.updateActionData(actionList.get(i).getTypeID(), actionList.get(i).getTarget(), actionList.get(i).getAmount(), actionList.get(i).getTimes(), actionList.get(i).getTrainDate(), actionList.get(i).getMaxSpeed(), actionList.get(i).getBatTableList());
					DataBaseUtils.deleteList(FailUpDateActionAndTrainTable.class, actionList.get(i).getBatTableList());
				}
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		stopShakeLitener();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onLowMemory() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

	@Override
	protected void onStop() {
		super.onStop();

		stopShakeLitener();

	}

	/**
	 * Starting a scan removes any pending stop, schedules a new one after time ms and empties
	 * devicesList before results arrive. Stopping only halts the adapter. Example: the popup
	 * passes 30000, so stopScanRunnable runs 30 seconds later.
	 */
	private void scanLeDevice(final boolean enable, long time) {
		if (isBleSupport) {
			if (enable) {
				mHandler.removeCallbacks(stopScanRunnable);
				mHandler.postDelayed(stopScanRunnable, time);
				devicesList.clear();
				BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
			} else {
				BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
			}
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		if (!isover) {
			mHandler.sendEmptyMessage(PLAY_COMPLETE);
		}
	}


	/**
	 * The image is swapped only after the 300 ms fade-out ends. The new resource appears as the
	 * view returns to full opacity.
	 */
	public void imgFadeOut(final ImageView iv, final int resid) {
		Animation animFadeOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_out);
		animFadeOut.setDuration(300);
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv.setImageResource(resid);
			}
		});
		iv.startAnimation(animFadeOut);
	}

	/**
	 * Last target angle for each of four pointers, indexed by the i passed to rotatePointer, which
	 * must be 0 to 3.
	 */
	float fromdegreed[] = { 0, 0, 0, 0 };

	/**
	 * Animates from the stored angle to degreed + 2 over 255 ms, pivoting 32% across and -21% down
	 * relative to the parent, and keeps the end pose. The stored angle leaves out the +2, so the
	 * next rotation starts 2 degrees short of where this one ended.
	 */
	public void rotatePointer(final ImageView iv, final float degreed, final int i) {
		if (fromdegreed[i] == 0) {
			RotateAnimation rani = new RotateAnimation(fromdegreed[i], degreed + 2, RotateAnimation.RELATIVE_TO_PARENT, (float)0.32, RotateAnimation.RELATIVE_TO_PARENT, (float) -0.21);

			rani.setDuration(255);
			rani.setFillAfter(true);
			iv.startAnimation(rani);
			fromdegreed[i] = degreed;
		} else {
			RotateAnimation rani = new RotateAnimation(fromdegreed[i], degreed + 2, RotateAnimation.RELATIVE_TO_PARENT, (float)0.32, RotateAnimation.RELATIVE_TO_PARENT, (float) -0.21);

			rani.setDuration(255);
			rani.setFillAfter(true);
			iv.startAnimation(rani);
			fromdegreed[i] = degreed;
		}
	}

	private int sendMissTime = 0;

	/**
	 * Sorts by RSSI, strongest first. Example: -50 sorts before -70 because -50 > -70 returns -1.
	 */
	public class ComparatorImpl implements Comparator<MyBleDevice> {

		@Override
		public int compare(MyBleDevice d1, MyBleDevice d2) {
			int f1 = d1.getRssi();
			int f2 = d2.getRssi();
			if (f1 > f2)
				return -1;
			else if (f1 < f2)
				return 1;
			else
				return 0;
		}

	}


	/**
	 * Sends local time as a Unix timestamp plus the whole-hour offset from UTC, in four bytes,
	 * with command 0x02 through app.sendData. c is moved back by the zone offset, so now minus c
	 * is the offset in ms, and integer division by 3600000 keeps whole hours. Example: in UTC+8,
	 * tzOffset is 8 and 28800 seconds are added.
	 */
	private void sendDate() {
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.MILLISECOND, -c.get(Calendar.ZONE_OFFSET));
		Long zoneOffset = c.getTimeInMillis();
		Long tzOffset = (new Date().getTime() - zoneOffset) / (1000 * 60 * 60);
		long downTime = TimeUtils.getCurrentTimeUnix() + tzOffset.intValue() * 3600;
		Log.d("xxxx", "time=" + downTime);
		byte[] downTimeByte = Utils.longtobyte(downTime);
		app.sendData(8, (byte) 0x02, downTimeByte[0], downTimeByte[1], downTimeByte[2], downTimeByte[3]);
	}

	/**
	 * Reads a two-byte temperature from bytes 5 and 6 and a status from byte 4, and picks a text
	 * for status values 0 to 3. Any other status leaves the text empty.
	 */
	public void doData(byte[] data) {

		int temperature = Utils.extrackCount(data[5], data[6]);
		int status = OprateCRC.getUnsignedByte(data[4]);
		String temperatureStateStr = "";
		switch (status) {
		case 0:
			temperatureStateStr = this.getString(R.string.mainactivity_text4);
			break;
		case 1:
			temperatureStateStr = this.getString(R.string.mainactivity_text5);
			break;
		case 2:
			temperatureStateStr = this.getString(R.string.mainactivity_text6);
			break;
		case 3:
			temperatureStateStr = this.getString(R.string.mainactivity_text7);
			break;

		}

	}

	/**
	 * Packs the profile into a 20-byte frame. Age and measure use only element 1 of their
	 * intTobyte arrays, while height and weight times 10 use two bytes each. The last byte is
	 * Utils.sumCheck over the first 19. The defaults are 60, 20 and 170, so the default weight is
	 * sent as 600.
	 */
	public void sendPersonalData() {
		int weight = PreferencesUtils.getInt(this, "weight", 60);
		int age = PreferencesUtils.getInt(this, "age", 20);
		int height = PreferencesUtils.getInt(this, "height", 170);
		int measure = PreferencesUtils.getInt(this, "", 1);
		byte[] measures = OprateCRC.intTobyte(measure);
		byte[] ages = OprateCRC.intTobyte(age);
		byte[] heights = OprateCRC.intTobyte(height);
		byte[] weights = OprateCRC.intTobyte(weight * 10);
		byte[] datas = new byte[] { 0x5f, 0x60, 0x01, 0x01, ages[1], measures[1], heights[0], heights[1], weights[0], weights[1], 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01 };
		byte[] data = new byte[] { 0x5f, 0x60, 0x01, 0x01, ages[1], measures[1], heights[0], heights[1], weights[0], weights[1], 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, Utils.sumCheck(datas) };
		sendData(data);
	}

	/**
	 * Writes an empty payload through sendData. When there is no connection, this only shows the
	 * toast.
	 */
	public void sendMianData() {
		byte[] datas = new byte[] {};
		sendData(datas);
	}

	/**
	 * Asks for n records of entry t starting at c. The 20-byte frame is the 8-byte header, 11 zero
	 * bytes and Utils.sumCheck of the header. Callers pass currentIndex + 1 as t, so entries are
	 * numbered from 1.
	 */
	public void sendDetailData(byte t, byte[] c, byte[] n) {
		byte[] datas = new byte[] { 0x5f, 0x60, 0x04, t, c[0], c[1], n[0], n[1] };
		byte[] data = new byte[] { 0x5f, 0x60, 0x04, t, c[0], c[1], n[0], n[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 00, 00, 00, 00, 00, Utils.sumCheck(datas) };
		sendData(data);
	}

	/**
	 * The sport page registers here. The Handler, onReceive, onRefresh and the detail download
	 * call this listener without a null check, so it must be set before a device connects or data
	 * arrives.
	 */
	public void setOnSportmainRefreshListener(OnSportmainRefreshListener l) {
		this.mOnSportmainRefreshListener = l;
	}

	public void setPersonalFragmenListener(PersonalFragmenListener l) {
		this.mPersonalFragmenListener = l;
	}

	public void setAchievefragmentListener(AchievefragmentListener l) {
	}

	public void setTrainingPageAdapterListener(TrainingPageAdapterListener l) {
	}

	public void setHealthfragmentListener(HealthfragmentListener listener) {
	}




	/**
	 * The page is told about the refresh first. When connected and not already waiting, the time
	 * is sent and onSendDataFail is scheduled 15 seconds later in case no acknowledgment comes. A
	 * second pull while waiting returns early. When disconnected, the view is closed after 2
	 * seconds.
	 */
	@Override
	public void onRefresh(RefreshableView view) {

		mOnSportmainRefreshListener.onReFresh();

		if (isConneted) {
			if (!isrefreshing) {
				Log.w("", "" + isrefreshing);
				isrefreshing = true;
			} else {
				Log.w("", "" + isrefreshing);
				return;
			}
			sendDate();
			mHandler.postDelayed(sendFailRunnable, SCAN_PERIOD);

		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mRefreshableView.finishRefresh();
				}
			}, 2000);
		}

	}

	/**
	 * Opens the device picker. It leaves first-scan mode, disconnects the current device and turns
	 * Bluetooth off; a 5-second countdown then turns it back on and starts a 30-second scan. The
	 * inflated view and the popup are reused between calls, but the listeners and the adapter are
	 * set again each time.
	 */
	public void seachDevice() {
		if (isBleSupport()) {
			isfirstscan = false;
			if (app.cubicBLEDevice != null) {
				app.cubicBLEDevice.disconnectedDevice();
				app.cubicBLEDevice = null;
			}
			BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
			BluetoothAdapter.getDefaultAdapter().disable();
			if (popupwindow_linknrefresh == null) {
				popupwindow_linknrefresh = View.inflate(this, R.layout.popupwindow_linknrefresh, null);
			}
			popupwindow_linknrefresh.findViewById(R.id.rl_devicelist).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
					goback(popupwindow_linknrefresh, lpopupWindow);
				}
			});

			tv_countdown = (TextView) popupwindow_linknrefresh.findViewById(R.id.tv_countdown);
			blelist = (ListView) popupwindow_linknrefresh.findViewById(R.id.blelist);
			textView3 = (TextView) popupwindow_linknrefresh.findViewById(R.id.textView3);
			textView3.setText(R.string.popuwindow_link_text1);
			textView4 = (TextView) popupwindow_linknrefresh.findViewById(R.id.textView4);
			textView4.setText(R.string.clear_bt_cache);

			final ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			Animation Anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			Anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					devicesList.clear();
					// Ticks about once a second for 5 seconds and shows the remaining seconds.
					// Each tick schedules an enable 1 second later, and isFirst makes only one of
					// them turn Bluetooth on per countdown.
					mCountDownTimer = new CountDownTimer(5000, 1000) {
						boolean isFirst = true;

						public void onTick(long millisUntilFinished) {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (!BluetoothAdapter.getDefaultAdapter().isEnabled() && isFirst) {
										BluetoothAdapter.getDefaultAdapter().enable();
										isFirst = false;
									}
								}
							}, 1000);
							tv_countdown.setText("" + millisUntilFinished / 1000);
							tv_countdown.startAnimation(anim);
							tv_countdown.setVisibility(View.VISIBLE);
						}

						// If Bluetooth is still off, the countdown restarts instead of scanning,
						// and it keeps restarting until the adapter is on.
						public void onFinish() {
							isFirst = true;
							textView4.setText(R.string.popuwindow_link_text2);
							tv_countdown.setVisibility(View.GONE);
							if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
								scanLeDevice(true, 30000);
							} else {
								start();
							}
						}
					}.start();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			popupwindow_linknrefresh.startAnimation(Anim);
			if (lpopupWindow == null) {
				lpopupWindow = new PopupWindow(popupwindow_linknrefresh, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			}
			lpopupWindow.setTouchable(true);
			lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
			// Any dismissal, from bt_link or goback, stops the scan, closes the pull-to-refresh
			// and cancels the countdown.
			lpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
					mRefreshableView.finishRefresh();
					mCountDownTimer.cancel();
				}
			});
			// The adapter wraps devicesList itself, so inserts and sorts made by the scan callback
			// appear after notifyDataSetChanged.
			arrayAdapter = new myArrayAdapter(getApplicationContext(), devicesList);

			blelist.setAdapter(arrayAdapter);

			Button bt_link = (Button) popupwindow_linknrefresh.findViewById(R.id.bt_link);
			// Connects to the selected row. The ids are switched first, the device object is
			// created 500 ms later and the OEM binding is posted at once. A MAC different from the
			// stored one is bound on the server, stored and has its change day recorded. The
			// picker then closes and the wait popup shows.
			bt_link.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemposition != -1) {
						MyBleDevice mybledevice = devicesList.get(itemposition);
						final BluetoothDevice device = mybledevice.getDevice();
						swichDevice(mybledevice.getPID());
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								app.cubicBLEDevice = new CubicBLEDevice(app, device);
								app.cubicBLEDevice.setBLEBroadcastDelegate(MainActivity.this);
							}
						}, 500);

						bindDeviceOem(mybledevice.getPID(), mybledevice.getDevice());
						if (!handleMac(device.getAddress()).equalsIgnoreCase(PreferencesUtils.getString(mContext, "BINDDEVICEMAC"))) {
							bindDevice(getApplicationContext(), device.getAddress(), device.getName());
							app.hasUpdateTips = false;
							app.MacIsSame = false;

							PreferencesUtils.putString(app, "BINDDEVICEMAC", handleMac(device.getAddress()));

							// Stored as days since the Unix epoch. Example: 1700000000 / 3600 / 24
							// gives 19675.
							PreferencesUtils.putInt(app, "changedevicetime", (int) (TimeUtils.getCurrentTimeUnix() / 3600 / 24));
						}
						if (lpopupWindow != null) {
							if (lpopupWindow.isShowing()) {
								itemposition = -1;
								lpopupWindow.dismiss();
							}
						}
						showPopupwindow();

					}
				}
			});
			blelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Tapping the selected row again clears the selection, and tapping any other row
				// selects it.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (itemposition == position) {
						itemposition = -1;
					} else {
						itemposition = position;
					}
					arrayAdapter.setPosition(itemposition);
				}
			});
		}
	}

	/**
	 * Posts the product id, platform, colon-free MAC and name with the shared cookie store.
	 * Failures are ignored and the response is only logged.
	 */
	protected void bindDeviceOem(final String pid, final BluetoothDevice device) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("", pid);
		params.addBodyParameter("phoneType", "Android");
		params.addBodyParameter("mac", handleMac(device.getAddress()));
		// a device that advertises no name is sent with an empty one
		String deviceName = device.getName() == null ? "" : device.getName().trim();
		params.addBodyParameter("deviceName", deviceName);
		LogUtils.i(deviceName);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportdata.example/HardwareController/bindUserOemType", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				responseInfo.result.contains("");
			}

		});
	}

	/**
	 * Stores pid on the application and sets the service and characteristic ids used by sendData
	 * and setNotification. A null pid returns after being stored, so the previous ids stay in use.
	 */
	public void swichDevice(String pid) {
		MyApplication.getInstance().PID = pid;
		if (pid == null) {
			return;
		}

		if (pid.startsWith("") || pid.startsWith("")) {
			MyConstants.SUUID_NOTIFE = "1000";
			MyConstants.CUUID_NOTIFE = "3000";
			MyConstants.CUUID_NOTIFE1 = "0003";
			MyConstants.SUUID_WRITE = "1000";
			MyConstants.CUUID_WRITE = "2000";
		} else if (pid.contains("") || pid.contains("")) {
			MyConstants.SUUID_NOTIFE = "";
			MyConstants.CUUID_NOTIFE = "";
			MyConstants.SUUID_WRITE = "";
			MyConstants.CUUID_WRITE = "";
			MyConstants.CUUID_NOTIFE1 = "";
		}
	}

	/**
	 * Removes colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", and null gives an empty
	 * string. Stored and server MACs use this form, so comparisons go through it.
	 */
	public String handleMac(String mac) {
		String macs = "";
		if (mac != null) {
			macs = mac.replaceAll(":", "");
		}
		return macs;
	}

	/**
	 * Posts the colon-free MAC to the bind endpoint with the shared cookie store. Failures are
	 * ignored, and bt_link stores the MAC itself without waiting for the reply.
	 */
	public void bindDevice(final Context context, final String mac, final String name) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("mac", handleMac(mac));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportdata.example/HardwareController/bindHardware", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("")) {
					PreferencesUtils.putString(context, "BINDDEVICEMAC", handleMac(mac));
				}
			}

		});

	}

	/**
	 * The back key is sent to exit() instead of the default handling, and other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.w("");
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The first press shows a hint and arms isExit for 2 seconds. A second press inside that
	 * window disconnects the device, finishes activity1, tells analytics, brings up the home
	 * screen and kills the process.
	 */
	public void exit() {
		LogUtils.w("" + isExit);
		if (!isExit) {
			LogUtils.w("====isExit====" + isExit);
			isExit = true;
			Toast.makeText(getApplicationContext(), MainActivity.this.getString(R.string.mainactivity_text3), Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(8888, 2000);
		} else {
			LogUtils.w("====isExit====" + isExit);
			if (isConneted) {
				if (app.cubicBLEDevice != null) {
					app.cubicBLEDevice.disconnectedDevice();
				}
				app.cubicBLEDevice = null;
			}
			if (null != app.activity1) {
				app.activity1.finish();
				app.activity1 = null;
			}

			if (null != conflictBuilder) {
				conflictBuilder.create().dismiss();
				conflictBuilder = null;
			}
			MobclickAgent.onKillProcess(this);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * Handles broadcasts from the device service by action. Connect stops scanning, and disconnect
	 * resets the header and flags. Service discovery marks the link up, enables notifications and
	 * starts the time exchange, but is ignored while app.isReset is set. Data from the notify
	 * characteristic is filtered and passed to mHandler.
	 */
	@Override
	public void onReceive(Context context, Intent intent, String Service, String Characteristic) {
		final String action = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
			BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			isConneted = false;
			mOnSportmainRefreshListener.isConneted(isConneted);
			tv_head.setText(R.string.mainactivity_text2);
			xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
			if (app.isReset) {
				ToastUntil.makeSingleToast(app, R.string.reset, Toast.LENGTH_SHORT);
			}
			// Clearing onLoading here lets the shake-share button work again after a connection
			// drops during a download.
			app.onLoading = false;
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action) && !app.isReset) {
			MobclickAgent.onEvent(mContext, "LinkCount");
			if (app.cubicBLEDevice != null && app.cubicBLEDevice.deviceName != null && !TextUtils.isEmpty(app.cubicBLEDevice.deviceName.trim())) {
				tv_head.setText(app.cubicBLEDevice.deviceName.trim());
			}
			xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
			xiaoyu.clearAnimation();
			Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
			isConneted = true;
			String pid = PreferencesUtils.getString(MainActivity.this, "MyPID", "");
			if (!pid.equals("")) {
				if (pid.equals("") || pid.equals("") || pid.equals("") || pid.equals("")) {
					flAdd.setVisibility(View.VISIBLE);
				}
			}
			mOnSportmainRefreshListener.isConneted(isConneted);
			if (null != app.cubicBLEDevice) {
				// Notifications use the ids chosen by swichDevice, so swichDevice must run before
				// the device connects.
				app.cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
				// A device with no name is given an empty one. If its MAC differs from
				// MyHisDeviceMac, the new MAC, its change time and the change day are recorded,
				// and the name is saved as BINDDEVICENAME.
				if (app.cubicBLEDevice.deviceName == null) {
					app.cubicBLEDevice.deviceName = "";
					if (!PreferencesUtils.getString(mContext, "MyHisDeviceMac", "1").contentEquals(app.cubicBLEDevice.deviceMac)) {
						MyApplication.getInstance().MacIsSame = false;
						PreferencesUtils.putString(mContext, "MyHisDeviceMac", app.cubicBLEDevice.deviceMac);
						PreferencesUtils.putString(mContext, "MyMacChangeTime", TimeUtils.getCurrentTimeBeijing());
						PreferencesUtils.putInt(app, "changedevicetime", (int) (TimeUtils.getCurrentTimeUnix() / 3600 / 24));
					}
					PreferencesUtils.putString(context, "BINDDEVICENAME", app.cubicBLEDevice.deviceName.trim());
				}
				if (null != app.cubicBLEDevice.deviceName) {
					if (app.cubicBLEDevice.deviceName.contentEquals("")) {
						onSendDataFail();
						ActivitySwitcher.goDeviceCotrollerAct(MainActivity.this);
						return;
					}
				}

				app.cubicBLEDevice.setOnSendDataFailListener(this);
			}

			if (!MyApplication.getInstance().PID.contains("")) {
				LogUtil.LogE("BleConnect", "");
				// When isAsync is false the time is sent 2 seconds later. Otherwise the pending
				// refresh is ended at once.
				if (!MyApplication.getInstance().isAsync) {
					mHandler.postDelayed(heartbeatRunnable, 2000);
				} else {
					onSendDataFail();
				}
			} else {
				LogUtil.LogE("BleConnect", "");
				// Asks the device for its interval. The reply is the 0xd5 frame in the data
				// branch, whose fifth byte must echo the 20 (0x14) sent here.
				MyApplication.getInstance().sendData(20, (byte) 0xd5, (byte) 0x00, (byte) 0x14);
			}

		} else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			String character = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
			// Only data from the notify characteristic chosen by swichDevice is handled. Data from
			// other characteristics is ignored.
			if (character.contains(MyConstants.CUUID_NOTIFE1)) {
				final byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Frames longer than three bytes go through the tests below. Shorter ones are only
				// checked for a leading 'C', which ends the pending refresh.
				if (data.length > 3) {
					if (data[0] == 0x5f && data[1] == 0x60 && data[2] == (byte) 0xd5 && data[3] == 0x00 && data[4] == 20 && Utils.sumCheckORD(data)) {
						isReceiveConnectTime = true;
						LogUtil.LogE("BleConnect", "收到蓝牙间隔请求");
						if (!MyApplication.getInstance().isAsync) {
							mHandler.postDelayed(heartbeatRunnable, 2000);
						} else {
							onSendDataFail();
						}
					}
					if (!isReceiveConnectTime && MyApplication.getInstance().PID != null && MyApplication.getInstance().PID.contains("")) {
						LogUtil.LogE("BleConnect", "没有收到蓝牙间隔请求，继续请求");
						MyApplication.getInstance().sendData(20, (byte) 0xd5, (byte) 0x00, (byte) 0x14);
					}
					if (data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x04) {

						Utils.sumCheckORD(data);

					}
					// Frames of type 0x05 and type-34 frames with a zero status, both with a valid
					// checksum, are dropped here. Everything else goes to mHandler on the main
					// thread.
					if (!((data[0] == 0x5f && data[1] == 0x60 && data[2] == 0x05 && Utils.sumCheckORD(data)) || (data[0] == 0x5f && data[1] == 0x60 && data[2] == 34 && data[3] == 0x00 && Utils.sumCheckORD(data)))) {
						Message msg = Message.obtain();
						msg.obj = data;
						mHandler.sendMessage(msg);
					}

				} else {
					if (data[0] == 'C') {

						onSendDataFail();

					}
				}
			}
		}
	}

	/**
	 * Returns false for a null or empty list or when the first entry is 255, and true otherwise.
	 */
	private boolean haveIndex(ArrayList<Integer> indexlist2) {
		if (indexlist2 == null || indexlist2.size() == 0) {
			return false;
		} else {
			if (indexlist2.get(0) == 255) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Asks again for one record: the first index in misslist, with a count of 1, for the current
	 * entry. misslist must not be empty. sendMissTime counts the attempts and is reset by
	 * saveData.
	 */
	private void sendMissData() {
		LogUtil.LogE("DetailData", "======sendMissData======" + sendMissTime);
		sendMissTime++;
		sendDetailData((byte) (currentIndex + 1), OprateCRC.intTobyte(misslist.get(0)), OprateCRC.intTobyte(1));
	}

	/**
	 * Writes the collected records as JSON under the record date in the data folder, uploads them
	 * and reports completion with the record count. It then resets the index lists and bean for
	 * the next download.
	 */
	public void saveData() {
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		if (json != null) {
			Utils.saveFile(json, MyConstants.detaildataPath + bean.Date + ".sportdata");
			upload(json);
			LogUtils.w("======保存并上传到服务器========" + MyConstants.detaildataPath + bean.Date + ".sportdata");
			mOnSportmainRefreshListener.finishLoading(currentIndex, bean.Data.size());
			sendMissTime = 0;

			indexlist.clear();
			misslist.clear();
			bean = new DetailDataBean();
			bean.Data = new ArrayList<Data>();
		} else {
			LogUtils.w("");
			mOnSportmainRefreshListener.finishLoading(currentIndex, bean.Data.size());
		}
	}

	public void removecallback() {
		mHandler.removeCallbacks(heartbeatRunnable);
	}

	/**
	 * Shows a full-screen wait popup while the device connects. The time-acknowledgment frame or
	 * onSendDataFail dismisses it. Each call creates a new window and replaces the mpopupWindow
	 * reference.
	 */
	private void showPopupwindow() {
		mRefreshableView.refreshLayout();
		View popupwindow_wait = View.inflate(getApplicationContext(), R.layout.popupwindow_wait, null);
		popupwindow_wait.findViewById(R.id.ll_wait_bg).setVisibility(View.GONE);
		popupwindow_wait.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		mpopupWindow = new PopupWindow(popupwindow_wait, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mpopupWindow.setTouchable(true);
		mpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Drops the conflict dialog builder and stops the shake listener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != conflictBuilder) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		stopShakeLitener();
	}

	private void stopShakeLitener() {
		if (null != mShakeListener) {
			mShakeListener.stop();
		}
	}

	
	public void startVibrato() {
		long [] pattern = {
		};
		mVibrator.vibrate(pattern, -1);
	}

	/**
	 * Opens the share screen and stops the shake listener, which onResume starts again on return.
	 */
	private void shareMain() {
		Intent intent = new Intent(this, ShareMainActivity.class);
		startActivity(intent);
		stopShakeLitener();
	}

	/**
	 * Each share button is unchecked right after it is checked, so the same button can fire again.
	 * Three buttons open ShareSDK platforms and the fourth creates an in-app post.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_weixin) {
			rb_weixin.setChecked(false);
			showShareDialog(Wechat.NAME);
		}
		if( checkedId == R.id.rb_qq){
			rb_qq.setChecked(false);
			showShareDialogQQ(QQ.NAME);
			
		}
		if (checkedId == R.id.rb_pengyouquanshare) {
			rb_pengyouquan.setChecked(false);
			showShareDialog(WechatMoments.NAME);
		}
		if (checkedId == R.id.rb_kulangshare) {
			
			rb_kuyouquan.setChecked(false);
			shareInQuanzi();
		}
	}

	/**
	 * Hides the share bar and cover, then writes a screenshot of the content, drawn over the bg
	 * drawable, as a quality-90 JPEG to MY_SHARE_PATH. The share dialog opens only if that file
	 * exists; otherwise a failure toast is shown. The background is removed afterwards.
	 */
	private void showShareDialogQQ(String shareTargetName) {

		OnekeyShare oneKeyShare = new OnekeyShare();

		oneKeyShare.disableSSOWhenAuthorize();
		shareGroup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.roll_down));
		shareGroup.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);

		layout_content.setBackgroundResource(R.drawable.bg);
		// The old file is deleted first, and an IOException deletes the partial file. So
		// myfile.exists() below means this write completed.
		File myfile = new File(MyConstants.MY_SHARE_PATH);
		if (myfile.exists()) {
			myfile.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myfile);
			Bitmap bitmap = Utils.screenShot(layout_content);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			myfile.delete();
		}

		if (myfile.exists()) {
			oneKeyShare.setImagePath(MyConstants.MY_SHARE_PATH);
			oneKeyShare.setDialogMode();
			oneKeyShare.setPlatform(shareTargetName);
			oneKeyShare.show(getApplicationContext());
			ShareUtils.addPoints();
		} else {
			ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
		}
		layout_content.setBackground(null);
	}

	/**
	 * Prepares the screen the same way as the QQ path, but sets the app name as the title. Taking
	 * the screenshot and opening the dialog are left to ShareUtils.shareImage.
	 */
	private void showShareDialog(String shareTargetName) {

		OnekeyShare oneKeyShare = new OnekeyShare();

		oneKeyShare.disableSSOWhenAuthorize();
		oneKeyShare.setTitle(getString(R.string.app_name_yinyo));

		shareGroup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.roll_down));
		shareGroup.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);

		layout_content.setBackgroundResource(R.drawable.bg);
		ShareUtils.shareImage(mContext, shareTargetName, oneKeyShare, layout_content);
		layout_content.setBackground(null);
	}

	/**
	 * Takes the screenshot over the temporary background and passes it to jump2Topic for an in-app
	 * post.
	 */
	private void shareInQuanzi() {
		shareGroup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.roll_down));
		shareGroup.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);

		layout_content.setBackgroundResource(R.drawable.bg);
		Bitmap bitmap = Utils.screenShot(layout_content);
		layout_content.setBackground(null);
		jump2Topic(bitmap);
	}

	private File file;

	/**
	 * Compresses the image into a cache file, adds it as a selected image to app.selectImgList and
	 * opens the post screen with request code 100. onActivityResult deletes the file and adds
	 * points when that screen returns.
	 */
	private void jump2Topic(Bitmap bmp) {
		file = new File(MyConstants.SDCARDPATH + "MyShareImgcache.jpg");
		file = compressBmpToFile(bmp, file);
		if (!file.exists()) {
			ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
			return;
		}
		ImageItem img = new ImageItem();
		img.sourcePath = file.getAbsolutePath();
		img.isSelected = true;
		app.selectImgList.add(img);
		Intent intent = new Intent(mContext, PostActivity.class);
		intent.putExtra("can_add_image_size", 8);
		intent.putExtra("title", "");

		startActivityForResult(intent, 100);
	}

	/**
	 * Lowers the JPEG quality in steps of 10 from 90 until the output is 500 KB or less by integer
	 * division. At quality 0 the loop breaks and the quality-10 bytes are kept. Example: 800 KB at
	 * 90, 600 at 80 and 450 at 70 gives the quality-70 bytes. A write error deletes the file, so
	 * callers check exists().
	 */
	public File compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 90;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 500) {
			options -= 10;
			if (options <= 0) {
				break;
			}
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			file.delete();
		}
		return file;
	}

	/**
	 * Request code for the device controller, which the header button opens on page 0.
	 */
	private static final int FLAG_ENTER_CONNROLLER = 104;



	/**
	 * Code 100 cleans up after the post screen. 3333, from the update screen, marks the device
	 * disconnected. The controller result refreshes the sport page when still connected and clears
	 * app.isNeedRefresh. Result codes are not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 100:
				if (file != null) {
					file.delete();
				}
				ShareUtils.addPoints();
				break;
			case 3333:
				isConneted = false;
				mOnSportmainRefreshListener.isConneted(isConneted);
				tv_head.setText(R.string.mainactivity_text2);
				xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
				break;
			case FLAG_ENTER_CONNROLLER:
				LogUtil.LogE("BleConnect", "");
				if (isConneted) {
					if (mRefreshableView != null) {
						mRefreshableView.refresh();
						app.isNeedRefresh = false;
						String pid = PreferencesUtils.getString(MainActivity.this, "MyPID", "");
						if (!pid.equals("")) {
							if (pid.equals("") || pid.equals("") || pid.equals("") || pid.equals("")) {
								flAdd.setVisibility(View.VISIBLE);
							}else{
								flAdd.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Casts each byte to a char, so ASCII bytes map as expected and negative bytes become chars
	 * from U+FF80 upwards. Example: 0x31 gives '1' and 0x80 gives U+FF80.
	 */
	public String bytetoString(byte[] b) {
		String result = "";
		int l = b.length;
		for (int i = 0; i < l; i++) {
			result += (char) b[i];
		}
		return result;
	}

	private boolean ispid = false;

	/**
	 * Compares addresses ignoring case, so a device is listed once however often it advertises.
	 */
	private boolean judgeContains(BluetoothDevice device) {
		for (int i = 0; i < devicesList.size(); i++) {
			MyBleDevice mdevice = devicesList.get(i);
			if (mdevice.getDevice().getAddress().equalsIgnoreCase(device.getAddress()))
				return true;
		}
		return false;
	}

	/**
	 * Accepted product ids from R.array.pid_array. A scanned device is listed or connected only if
	 * its advertised id is in this list.
	 */
	List<String> pidaddr = new ArrayList<String>();
	private RippleView rvAdd;
	private FrameLayout flAdd;

	/**
	 * Disconnects and drops the device, clears isConneted, calls showDrawerlayout on the sport
	 * page and resets the header text. onResume calls it for the reset and failed-update flags.
	 */
	private void closeDevice() {
		if (app.cubicBLEDevice != null) {
			app.cubicBLEDevice.disconnectedDevice();
			app.cubicBLEDevice = null;

		}
		isConneted = false;
		if (mOnSportmainRefreshListener != null) {
			mOnSportmainRefreshListener.showDrawerlayout();
		}

		if (null != tv_head) {
			tv_head.setText(GetStrings.getStringid(mContext, R.string.sporthead_tv_head));
		}

		xiaoyu.setBackgroundResource(R.drawable.device_controller_selector);
		if (app.isReset) {
			ToastUntil.makeSingleToast(app, R.string.reset, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Holds the index value from bytes 17 and 18 of each record received in order. misslist holds
	 * indexes still to ask for again while ismissdata is set.
	 */
	ArrayList<Integer> indexlist = new ArrayList<Integer>();
	private boolean isover = true;
	ArrayList<Integer> misslist = new ArrayList<Integer>();
	/**
	 * Records for the download in progress. It is replaced by the saved file when a download
	 * resumes, and reset by saveData.
	 */
	private DetailDataBean bean;
	private List<DetailFlagBean> beanlist;
	private int total;
	private int breakNum;
	private boolean ismissdata = false;
	/**
	 * Counts records for the current download, starting at the resume offset. It is compared with
	 * the 1111 timeout value and with the size of bean.
	 */
	private int k = 0;
	private int totalNum;


	/**
	 * Downloads the last entry in d, so d must not be empty. total 0 finishes at once. num 0 asks
	 * for everything, and 0 < num < total resumes from the saved file. num > total restarts from
	 * 0, and num equal to total reports done. Example: total 50 and num 20 load the file, set k to
	 * 20 and ask for 30 records starting at 20.
	 */
	public void getDetailDataFromDevice(List<DetailFlagBean> d, int num) {
		beanlist = d;
		k = 0;
		if (indexlist != null) {
			indexlist.clear();
		}
		if (misslist != null) {
			misslist.clear();
		}
		totalIndex = beanlist.size();
		currentIndex = totalIndex - 1;
		total = beanlist.get(currentIndex).total;

		totalNum = beanlist.get(currentIndex).total;
		if (total == 0) {
			mOnSportmainRefreshListener.finishLoading(currentIndex, 0);
		} else {
			if (currentIndex <= d.size() - 1) {

				if ((num != 0) && (num) < total) {
					Gson gson = new Gson();
					String datingstr = Utils.readFile(MyConstants.detaildataPath + d.get(currentIndex).date + ".sportdata");
					DetailDataBean datingbean = gson.fromJson(datingstr, DetailDataBean.class);
					if (datingbean == null) {
						bean = new DetailDataBean();
						bean.Data = new ArrayList<Data>();
					} else {
						bean = datingbean;
					}
					k = num;
					total = beanlist.get(currentIndex).total - num;
					breakNum = num;
					sendDetailData((byte) (currentIndex + 1), OprateCRC.intTobyte(num), OprateCRC.intTobyte(beanlist.get(currentIndex).total - num));
				} else if (num == 0) {
					if (bean == null) {
						bean = new DetailDataBean();
						bean.Data = new ArrayList<Data>();
					}
					sendDetailData((byte) (currentIndex + 1), OprateCRC.intTobyte(num), OprateCRC.intTobyte(total));
				} else if ((num) > total) {
					breakNum = 0;
					if (bean == null) {
						bean = new DetailDataBean();
						bean.Data = new ArrayList<Data>();
					}

					sendDetailData((byte) (currentIndex + 1), OprateCRC.intTobyte(0), OprateCRC.intTobyte(total));

				} else {
					mOnSportmainRefreshListener.finishLoading(currentIndex, num);
				}
			} else {

				mOnSportmainRefreshListener.finishLoading(currentIndex, num);
			}
		}
	}

	/**
	 * Runs once per record frame. It posts a 3-second timeout tagged with the new k, so saveData
	 * runs only after the stream goes quiet. It decodes speed, force and radian from byte pairs
	 * and the time from bytes 10 to 13, then appends the record. In missing-data mode the record
	 * goes at an index taken from misslist instead.
	 */
	public void doDetailData(byte[] data) {
		Message msg1 = Message.obtain();
		msg1.what = 1111;
		msg1.obj = k + 1;
		mHandler.sendMessageDelayed(msg1, 3000);
		k++;
		mOnSportmainRefreshListener.onLoading(k, currentIndex);
		String type16 = String.format("", data[3]);
		int type = Integer.parseInt(type16, 16);
		int speed = Utils.extrackCount(data[4], data[5]);
		int force = Utils.extrackCount(data[6], data[7]);
		int radian = Utils.extrackCount(data[8], data[9]);
		long time = Utils.bytetoLong(data[10], data[11], data[12], data[13]);
		String index16 = String.format("", data[14]);
		int index = Integer.parseInt(index16, 16);
		if (ismissdata && misslist.size() != 0) {
			misslist.remove(0);
		} else {
			indexlist.add(Utils.extrackCount(data[17], data[18]));
		}

		TimeUtils.unixTimeToBeijingTime(time);
		bean.Date = beanlist.get(currentIndex).date;

		Data mdata = new Data();
		mdata.Time = Long.toString(time);
		mdata.Force = Integer.toString(force);
		mdata.Radian = Integer.toString(radian);
		mdata.Speed = Integer.toString(speed);
		mdata.Type = Integer.toString(type);
		mdata.Subscript = Integer.toString(index);
		if (ismissdata && misslist.size() != 0) {
			if (misslist.get(0) <= bean.Data.size()) {
				bean.Data.add(misslist.get(0), mdata);
			}
		} else {
			bean.Data.add(mdata);
		}

	}

	/**
	 * Posts the JSON wrapped in brackets as a one-element array. A reply whose ret is not "0"
	 * shows an error toast, and network failures are ignored.
	 */
	private void upload(final String json) {
		HttpUtils hu = new HttpUtils();
		hu.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("data", "[" + json + "]");
		hu.send(HttpRequest.HttpMethod.POST, "http://appserv.sportdata.example/SportController/addSportDetailTotal", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				InfoBean fromJson = new Gson().fromJson(responseInfo.result, InfoBean.class);
				if (fromJson != null) {
					if (!fromJson.ret.contentEquals("0")) {
						ToastUntil.makeSingleToast(mContext, R.string.onerror, Toast.LENGTH_SHORT);
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * The common way out of a pending refresh: it clears isrefreshing, closes the pull-to-refresh
	 * and dismisses the wait popup. The 15-second timeout, a short 'C' frame, isAsync connections
	 * and the device as its listener all call it.
	 */
	@Override
	public void onSendDataFail() {
		isrefreshing = false;
		times = 1;
		mRefreshableView.finishRefresh();
		if (mpopupWindow != null) {
			if (mpopupWindow.isShowing()) {
				mpopupWindow.dismiss();
			}
		}
	}

	/**
	 * Asks the server for the latest version for the current pid and opens the update screen. It
	 * passes the path, the file name from the last path segment (".../fw/a.bin" gives "a.bin") and
	 * the version.
	 */
	private void checkDeviceVersion() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("", MyApplication.getInstance().PID);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportdata.example/VersionController/getLastVersion", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext.getApplicationContext(), GetStrings.getStringid(mContext.getApplicationContext(), R.string.gujian_text5), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Gson gson = new Gson();
				if (str.contains("")) {
					UpdatedeviceBean bean = gson.fromJson(str, UpdatedeviceBean.class);
					if (bean.errDesc != null) {
						String v = bean.errDesc.Version;
						LogUtils.i(bean.errDesc.Path);
						String p = bean.errDesc.Path;
						String[] split = p.split("/");
						String fileName = split[split.length - 1];
						jumpToUpdate(p, fileName, v);
					}
				}
			}
		});

	}

	/**
	 * Starts the update screen with request code 3333, whose result onActivityResult treats as a
	 * disconnect.
	 */
	private void jumpToUpdate(String p, String fileName, String v) {
		Intent intent = new Intent(mContext, UpdateDeviceActivity.class);
		intent.putExtra("Flag", "update");
		intent.putExtra("path", p);
		intent.putExtra("fileName", fileName);
		intent.putExtra("version", v);
		startActivityForResult(intent, 3333);
	}

	/**
	 * On Lollipop and later, the status bar is drawn in the daohanglan colour. The method returns
	 * false in every case.
	 */
	public Boolean translucentSystemBar(boolean status, boolean navigation) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(this.getResources().getColor(R.color.daohanglan));
		}
		return false;

	}

	/**
	 * Returns the installed versionCode, or 0 when the lookup throws, which skips both
	 * introduction checks.
	 */
	public int getVersion() {
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}



	private ActionSelectionPopu actionPopu;

	/**
	 * Builds the menu once and reuses it. exercise opens MyUnity as single-top, and step asks for
	 * camera and microphone before recording. action opens courses only when the app reports
	 * Chinese; otherwise it shows a toast and leaves the menu open.
	 */
	private void showActionMenu() {
		if (actionPopu == null) {
			actionPopu = new ActionSelectionPopu(MainActivity.this, new ActionSelectionPopu.ActionSelector() {
				@Override
				public void exercise() {
					Intent i = new Intent(getApplicationContext(), MyUnity.class);
					i.putExtra("isRealtime", true);
					i.putExtra("show",false);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MainActivity.this.startActivity(i);
					actionPopu.dismiss();

				}

				@Override
				public void step() {
					// The permission answer comes back through onRequestPermissionsResult. Request
					// code 100 then leads to doSomething or doFailSomething.
					PermissionGen.needPermission(MainActivity.this,
							100,
							new String[] {
									Manifest.permission.CAMERA,
									Manifest.permission.RECORD_AUDIO,
							}
					);
					actionPopu.dismiss();
				}

				@Override
				public void action() {
					if (MyApplication.getInstance().isChinese()){
						Intent intent = new Intent(getApplicationContext(), CourseActivity.class);

						startActivity(intent);
						actionPopu.dismiss();
					}else{
						Toast.makeText(MainActivity.this, "Comming soon", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}

		actionPopu.show();
	}

	/**
	 * Passes the result to PermissionGen, which calls the method annotated for this request code
	 * and outcome.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.w("","onRequestPermissionsResult");
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Runs when camera and audio are granted for request 100, and opens the screen recorder.
	 */
	@PermissionSuccess(requestCode = 100)
	public void doSomething(){
		Log.w("","PermissionSuccess");
		Intent intent = new Intent(mContext, ScreenRecordActivity.class);
		startActivity(intent);
	}


	/**
	 * Runs when request 100 is denied. It only shows a toast.
	 */
	@PermissionFail(requestCode = 100)
	public void doFailSomething(){
		Toast.makeText(this, "Contact permission is not granted", Toast.LENGTH_SHORT).show();
	}
}
