/*
 * Runs a live swing-training session fed by a Bluetooth LE sensor. Notification packets arrive
 * through onReceive, are checked for header, checksum and, for one packet family, the session
 * start time, then routed by packet subtype and a flag bit against typeID into saveDataToDB.
 * Accepted swings become BatTableTwo rows scoped by HistoryID, TypeID, ClassID and PlanID, are
 * appended to the static batTableList and mirrored as JSON into the unTrainTable record, and
 * disPlayTopData recomputes count, averages and maximum from the database for the gauges. A press
 * held for about 1.5 s on the stop ring reveals finish and continue buttons; finishing with at
 * least 10 swings saves a TrainTable record, uploads or queues the results and opens the report
 * screen. For standalone courses onDestroy records course progress, unlocks the next course and
 * uploads the totals.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.beans.UpdateActionDataBean;
import com.example.kulangxiaoyu.beans.UpdateTrainDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.model.BatTable;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.FailUpDateActionAndTrainTable;
import com.example.kulangxiaoyu.model.TrainTable;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.BleScanAgainUtils;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircularSeekBarBcg;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.DeviceBetrryCircleProgress;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, the activity receives GATT broadcasts through onReceive once onResume
 * sets it as the BLE device's broadcast delegate.
 */
public class RealTimeActivity_20160801 extends Activity implements
		View.OnClickListener,BLEDevice.RFStarBLEBroadcastReceiver {
	public static String TAG="RealTimeActivity_20160801";
	/**
	 * Assigned in onCreate, so it points at the most recently created instance of this screen.
	 */
	public static RealTimeActivity_20160801 instance = null;
	ImageButton imb_backarrow;
	/**
	 * The text of ctv_progress holds the swing count written by setData; onDestroy, loginOut and
	 * saveToDBTrainAndAction parse it back with Integer.parseInt, so it must stay a plain integer
	 * string.
	 */
	CountView ctv_progress, ctv_speed, ctv_power, ctv_deg;
	DeviceBetrryCircleProgress progress_bar;
	private TextView tv_bat, tv_3d, tv_dongzuo, tv_tongji;
	private CircularSeekBarBcg mCircularSeekBar;
	private TextView tv_stop, finish, continued;
	ImageButton realTime_device;
	private FontTextView tvTitle;

	/**
	 * Created in initHandle. It handles what 1, 2 and 3, and it also handles any message whose obj
	 * is a raw packet posted by onReceive.
	 */
	private Handler mHandler;
	/**
	 * The first onResume that finds a device sends the battery request at once; later resumes
	 * delay it by posting what 2 after 1500 ms.
	 */
	boolean isFirst = true;

	private boolean is3D = false;
	/**
	 * Session length, computed in loginOut as the current time plus 28800 minus startTimeUnix.
	 * Both terms carry the same offset, so it cancels out.
	 */
	public long times = 0;
	/**
	 * These three lists are replaced wholesale by disPlayTopData with the I, S and R columns of
	 * this session's rows. The size of listSpeed serves as the swing count and as the guard for
	 * the statistics button.
	 */
	List<String> listPower = new ArrayList<String>();
	List<String> listSpeed = new ArrayList<String>();
	List<String> listDeg = new ArrayList<String>();
	/**
	 * Filled in loginOut with BatTable copies of batTableList; these copies are what get uploaded,
	 * queued offline or handed to the report.
	 */
	List<BatTable> batList = new ArrayList<BatTable>();
	/**
	 * Recomputed by disPlayTopData from listSpeed; stays 0 until the first swing is stored.
	 */
	int maxSpeed;
	Gson gson;

	/**
	 * Swings of the current session, re-created empty in onCreate. initBuandle fills it from the
	 * database or from intent JSON, and saveDataToDB appends to it.
	 */
	public static List<BatTableTwo> batTableList;
	public Thread thread;
	// 其他模式属性
	public String type;
	public String typeID;
	public String planID;
	public String trainID;
	public String classID;
	public String name;
	public String start;
	public String end;
	/**
	 * JSON array of earlier swings, passed in together with startTime when a session is resumed.
	 */
	public String batTableListStr;// 保存数据列表
	/**
	 * When present, replaces the start time from initTime and switches initBuandle to the resume
	 * path.
	 */
	public String startTimeB;// 保存开始时间
	public String HistoryID;// 保存历史ID
	/**
	 * When the intent carries a HistoryID, it overrides both the one read from the database and a
	 * newly generated one.
	 */
	public String HistoryIDBuandle;// 保存历史ID
	// 需保存的属性
	long startTimeUnix ;
	/**
	 * Formatted once in initBuandle, so every upload and record of this session carries the same
	 * date.
	 */
	String trainDate;
	UpdateActionDataBean updateActionDataBean;// 上传动作
	UpdateTrainDataBean updateTrainDataBean;// 上传训练
	/**
	 * In-progress session record. initBuandle inserts it, and it is rewritten through
	 * updateUnTrain whenever the swing count or the swing list changes.
	 */
	UnTrainTable unTrainTable;
	boolean isConnected;// 网络是否连接
	/**
	 * A new timer and task are created on each press in startCount and cancelled on release.
	 */
	private TimerTask task;
	private Timer timer;
	/**
	 * Grows by 15 per tick on the main thread while the stop ring is held; the threshold for a
	 * completed hold is 1500.
	 */
	private int progress = 0;

	private DetailDataBean bean;
	/**
	 * Holds the stop ring. It is visible while training and hidden while the finish and continue
	 * buttons are shown.
	 */
	FrameLayout rl_stop;
	/**
	 * 是否单机模式
	 */
	private boolean standAlone = false;
	/**
	 * 目标个数
	 */
	int target;
	/**
	 * 指定模式下，已完成的个数
	 */
	int finishedAmount;
	/**
	 * 课程的索引
	 */
	private String courseIndex = null;
	/**
	 * 课程的模式
	 */
	private String mould = null;

	/**
	 * Call order matters here. initView must come first because initBuandle writes to the title,
	 * the progress bar and the gauges. initTime must come before initBuandle, which copies
	 * startTimeUnix into unTrainTable. batTableList is re-created before initBuandle refills it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime0801);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);
		// Starts the static list empty, so swings from a previous instance do not leak into this
		// session.
		batTableList = new ArrayList<BatTableTwo>();
		instance = RealTimeActivity_20160801.this;
		gson = new Gson();
		// The check avoids a second registration of the same subscriber; onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
		initTime();
		initBuandle();
		longClick();
		initListener();
		initHandle();
		BleScanAgainUtils.openble(this);
		BleScanAgainUtils.initCallBack(this);
		
	}
	/**
	 * While the app-wide isfirstscan flag is set, each focus change starts a 15 s scan. The flag
	 * is cleared 16 s later, after runnable4 has stopped that scan. A focus change inside that
	 * window restarts the scan and pushes its stop back, because scanLeDevice removes the pending
	 * runnable4 first.
	 */
	@Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
        if(MyApplication.getInstance().isfirstscan){
			scanLeDevice(MyApplication.getInstance().isfirstscan,15000);
	        mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().isfirstscan = false;
				}
			}, 16000);
		}
    }  
	/**
	 * With enable true, it schedules runnable4 to stop the scan after time ms and then starts
	 * scanning with the shared callback. With enable false, it stops at once. On devices without
	 * BLE support it does nothing.
	 */
	private void scanLeDevice(final boolean enable,long time) {
		if(!BleScanAgainUtils.getBleSupport()){
			return;
		}
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.removeCallbacks(runnable4);
			mHandler.postDelayed(runnable4, time);
			// The list is cleared before scanning, so runnable4's empty check reflects only this
			// scan's results.
			BleScanAgainUtils.devicesList.clear();
		
			BluetoothAdapter.getDefaultAdapter().startLeScan(
					BleScanAgainUtils.mLeScanCallback);//开始扫描
			
		} else {
			
			BluetoothAdapter.getDefaultAdapter().stopLeScan(
					BleScanAgainUtils.mLeScanCallback);//停止扫描
		}
		invalidateOptionsMenu();
	}
	/**
	 * Only standalone courses do work here. total adds the swings of this session to those done
	 * before; for example, finishedAmount 60, 45 swings now and target 100 give 105, which counts
	 * as completed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (standAlone) {
			int total = finishedAmount
					+ Integer.parseInt(ctv_progress.getText().toString());
			int index = StringUtils.parseStringToIntegerSafe(courseIndex);

			// Courses with a mould get a SwingCheckBean row, inserted only once per index. Courses
			// without a mould unlock index + 1 only when finishedAmount was still below target, so
			// only the session that first crosses the target unlocks the next course. For example,
			// with finishedAmount 120 and target 100, nothing is unlocked.
			if (total >= target) {
				// 完成了此课程
				if (null != mould && !mould.isEmpty()) {
					if (!DataBaseUtils.isExistsSwingCheck(index)) {
						// 数据库中没有相应的记录，在数据库中插入一条该课程的记录（用于动作纠正）
						PreferencesUtils.putInt(this, "finishedCourse", index);
						DataBaseUtils.insert(new SwingCheckBean("" + index,
								name, typeID, "-1", mould));
					}
				} else {
					if (finishedAmount < target) {
						PreferencesUtils.putInt(this, "finishedCourse", index);
						// 更新数据库，下一节解锁
						int nextIndex = index + 1;
						DataBaseUtils.updateData(CourseTempBean.class,
								"courseIndex", "" + nextIndex, "isLocked", "0");
						upLoadData(nextIndex, 0);
					}
				}
			}
			// 上传训练结果
			DataBaseUtils.updateData(CourseTempBean.class, "courseName", name,
					"completeNum", "" + total);
			// Runs whether or not the target was reached, so the course's completeNum and the
			// uploaded count always reflect the new total.
			upLoadData(index, total);
		}
		// Set on every exit, standalone or not.
		MyApplication.getInstance().isNeedRefresh = true;
		EventBus.getDefault().unregister(this);
	}

	// 重写onEvent方法
	public void onEventMainThread(EventBusMark mark) {
		// EventBus delivers these events on the main thread. Both list events reload the gauges
		// from the database, CONNECTAGAIN schedules what 3 (Utils.sendDate) one second later, and
		// CONTUINETRAIN collapses the finish and continue buttons.
		if (mark.type == EventBusMark.REALTIMEBATLIST && mark.what == 1) {
			disPlayTopData(false);
		}
		if (mark.type == EventBusMark.CONNECTAGAIN && mark.what == 1) {// 发送数据
			mHandler.sendEmptyMessageDelayed(3, 1000);
		}
		if (mark.type == EventBusMark.THREEDTIMEBATLIST && mark.what == 1) {// 表格中获取数据
			disPlayTopData(false);
		}
		if (mark.type == EventBusMark.CONTUINETRAIN && mark.what == 1) {// 关闭
			close();
		}
	}

	/**
	 * Reads the session parameters from the intent and decides which HistoryID the swing rows are
	 * scoped by. For a train type whose rows already exist, it reuses their first HistoryID and
	 * rebuilds batTableList from them. Otherwise train and action types get a fresh UUID, and
	 * other types keep only an intent-supplied HistoryID.
	 */
	private void initBuandle() {
		type = getIntent().getStringExtra("type");
		typeID = getIntent().getStringExtra("TypeID");
		planID = getIntent().getStringExtra("planID");
		trainID = getIntent().getStringExtra("trainID");
		classID = getIntent().getStringExtra("classID");
		name = getIntent().getStringExtra("name");
		tvTitle.setText(name);
		HistoryIDBuandle = getIntent().getStringExtra("HistoryID");
		// Defaults to 100 when absent. setData divides by target once a swing is shown, so the
		// value passed in must not be 0.
		target = getIntent().getIntExtra("target", 100);
		finishedAmount = getIntent().getIntExtra("finishedAmount", 0);
		standAlone = getIntent().getBooleanExtra("standAlone", false);
		courseIndex = getIntent().getStringExtra("courseIndex");
		// Only standalone courses look up a mould; for others mould stays null, which onDestroy
		// treats as "no mould".
		if (standAlone) {
			mould = DataBaseUtils.selectMouldByIndex(this.courseIndex);
		}
		trainDate = TimeUtils.unixTimeToBeijingTimeTwo(TimeUtils
				.getCurrentTimeUnix());
		// The action-accuracy button is shown only for train sessions.
		if (!"train".equals(type)) {
			tv_dongzuo.setVisibility(View.GONE);
		}
		if ("train".equals(type)) {
			if (DataBaseUtils.isExistsThisTrain(BatTableTwo.class, typeID,
					classID, planID)) {
				// 数据库中存在
				LogUtil.LogE(TAG,"planID=========="+planID);
				// isExistsThisTrain has just confirmed a matching row, so get(0) has an element to
				// read.
				HistoryID = DataBaseUtils.selectForrowTrainTwo(
						BatTableTwo.class, "HistoryID",
						"TypeID= ? and ClassID=? and PlanID=?", new String[] {
								typeID, classID, planID }).get(0);
				// Each column is queried separately with the same filter, and the loop below pairs
				// them by position. Every list must therefore have at least as many entries as
				// listI, in the same row order.
				List<String> listI = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "I", "HistoryID=? and  TypeID=? and ClassID=? and PlanID=? ", new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listS = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "S", "HistoryID=? and  TypeID = ? and ClassID=? and PlanID=? ", new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listR = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "R", "HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?", new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listSD = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "D", "HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listF = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "F", "HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?", new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listB = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "B", "HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?", new String[] {HistoryID, 
								typeID, classID,planID });
				List<String> listT = DataBaseUtils.selectForrowTrain(
						BatTableTwo.class, "T", "HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?", new String[] {HistoryID, 
								typeID, classID,planID });
				for (int j = 0; j < listI.size(); j++) {
					BatTableTwo bat = new BatTableTwo();
					bat.setB(listB.get(j));
					bat.setD(listSD.get(j));
					bat.setF(listF.get(j));
					bat.setI(listI.get(j));
					bat.setR(listR.get(j));
					bat.setS(listS.get(j));
					bat.setT(listT.get(j));
					bat.setClassID(classID);
					bat.setHistoryID(HistoryID);
					bat.setPlanID(planID);
					bat.setTypeID(typeID);
					batTableList.add(bat);
				}
				// isInit must be true here: unTrainTable is only created further down, and the
				// flag is what keeps disPlayTopData from touching it.
				disPlayTopData(true);
			} else {
				HistoryID = UUID.randomUUID().toString();
			}
		} else if ("action".equals(type)) {
			HistoryID = UUID.randomUUID().toString();
		}

		// Sets the ring's maximum, which setData feeds as a percentage.
		progress_bar.setMaxCount(target);
		batTableListStr = getIntent().getStringExtra("BatTableList");
		startTimeB = getIntent().getStringExtra("startTime");
		// Marks under MyApplication.currentID that a session is in progress, along with its name
		// and type.
		PreferencesUtils.putBoolean(this, MyApplication.currentID, true);
		PreferencesUtils.putString(this, MyApplication.currentID + "name", name);
		PreferencesUtils.putString(this, MyApplication.currentID + "type", type);
		unTrainTable = new UnTrainTable();
		// Whatever was chosen above, an intent-supplied HistoryID wins, and the session record is
		// stored under it.
		if (HistoryIDBuandle != null) {
			HistoryID = HistoryIDBuandle;
			unTrainTable.setHistoryID(HistoryIDBuandle);
		} else {
			unTrainTable.setHistoryID(HistoryID);

		}

		unTrainTable.setName(name);
		unTrainTable.setTrainType(type);
		unTrainTable.setTypeID(typeID);
		unTrainTable.setPlanID(planID);
		unTrainTable.setClassID(classID);
		unTrainTable.setTarget(target + "");// 目标
		unTrainTable.setFinishedAmount(finishedAmount + "");
		// This runs before startTimeB is parsed. On the resume path the start time is set again
		// below from the parsed startTimeB.
		unTrainTable.setStartTime(startTimeUnix + "");
		// Resume path. The start time and the saved swing list come from the intent. A
		// JSONException is caught silently, which keeps the rows parsed before the bad entry and
		// drops the rest.
		if (startTimeB != null) {
			startTimeUnix = Long.parseLong(startTimeB);
			unTrainTable.setStartTime(startTimeUnix + "");
			LogUtil.LogE("ContuineToTrainActivity", startTimeUnix + "进去了==========");
			unTrainTable.setBatTableList(batTableListStr);
			try {
				JSONArray jsonArray = new JSONArray(batTableListStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					BatTableTwo bat = new BatTableTwo();
					bat.setB(jsonObject.getInt("B") + "");
					bat.setD(jsonObject.getInt("D") + "");
					bat.setF(jsonObject.getInt("F") + "");
					bat.setI(jsonObject.getInt("I") + "");
					bat.setR(jsonObject.getInt("R") + "");
					bat.setS(jsonObject.getInt("S") + "");
					bat.setT(jsonObject.getInt("T") + "");
					bat.setClassID(jsonObject.getString("ClassID"));
					bat.setHistoryID(jsonObject.getString("HistoryID"));
					bat.setPlanID(jsonObject.getString("PlanID"));
					bat.setTypeID(jsonObject.getString("TypeID"));
					batTableList.add(bat);
					LogUtil.LogE("ContuineToTrainActivity", bat.toString() + "进去了==========");
				}
			} catch (JSONException e) {
			}
			// Refreshes the gauges from the database rows for HistoryID, not from the parsed JSON,
			// so the count shown is what is stored under that ID.
			disPlayTopData(false);
		} else {
			// A fresh session starts its stored swing list as an empty string.
			unTrainTable.setBatTableList("");
		}
		// Inserted only after HistoryID and the start time are final, so the record matches the
		// rows later written by saveDataToDB.
		DataBaseUtils.insert(unTrainTable);
		LogUtil.LogE("ContuineToTrainActivity", "HistoryID==========" + HistoryID
				+ "==" + typeID + "==" + planID + "==" + classID);
	}
	/**
	 * The same +28800 offset appears in loginOut and in the TrainTable update time, and
	 * dealEveryBatDataTwo compares raw packet timestamps against this value.
	 */
	public void initTime() {
		startTimeUnix = TimeUtils.getCurrentTimeUnix()+28800;
		LogUtil.LogE("parseInt", "startTimeUnix======" + startTimeUnix );
	}
	/**
	 * Handler messages with what 1, 2 or 3 carry no obj, so for them only their own branch runs.
	 * Packets posted by onReceive have what 0 and go only through the byte array branch, which
	 * accepts header 5F 60 0A with a valid checksum.
	 */
	private void initHandle() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 3) {
					Utils.sendDate();
				}
				// onReceive posts only packets longer than 3 bytes, so indexes 0 to 2 exist here.
				byte[] data = (byte[]) msg.obj;
				if (data!=null) {
					if (data[0] == (byte) 0x5f && data[1] == (byte) 0x60
							&& data[2] == (byte) 0x0a) {
						if (Utils.sumCheckORD(data)) {
							dealEveryBatData(data);//多次训练的数据
						}
					}
				}
				
				// Sent 1 s after services are discovered: first Utils.sendDate, then the battery
				// request.
				if (msg.what == 1) {
					Utils.sendDate();//
					MyApplication.getInstance().sendData(6, (byte) 0x03, (byte) 0x03);//发送获取设备电量指令
				}
				if (msg.what == 2) {
					MyApplication.getInstance().sendData(6, (byte) 0x03, (byte) 0x03);//发送获取设备电量指令
				}
			}
		};
	}

	/**
	 * Builds one swing row from a packet. D comes from bytes 10 to 13 and also serves as the
	 * duplicate key. The row is stored only when no BatTableTwo row with the same D exists, so a
	 * packet delivered twice counts once.
	 */
	private void saveDataToDB(int index, byte[] data, BatTableTwo bat,
			boolean is0x06) {
		bat.setD(Utils.bytetoLong(data[10], data[11], data[12], data[13])
				+ "");
		// T records the packet subtype that dealEveryBatData or dealEveryBatDataTwo switched on.
		bat.setT(index + "");

		bat.setHistoryID(this.HistoryID);
		bat.setPlanID(this.planID);
		bat.setClassID(this.classID);
		bat.setTypeID(this.typeID);

		if (!DataBaseUtils.isExistsD(BatTableTwo.class, bat.getD())) {
			int speed = Utils.extrackCount(data[4], data[5]);//速度
			int power = Utils.extrackCount(data[6], data[7]);
			int degree = Utils.extrackCount(data[8], data[9]);
			bat.setS(speed + "");
			// Power is stored in tenths by integer division; for example, 1234 from bytes 6 and 7
			// becomes "123".
			bat.setI(power / 10 + "");
			bat.setR(degree + "");
			boolean one = false;
			// When is0x06 is true, F is taken from element 5 of the array that
			// Utils.getBooleanArray builds from byte 14. Otherwise F is "1" exactly when byte 16
			// is zero.
			if (is0x06) {
				one = Utils.getBooleanArray(data[14])[5] == 0;
			} else {
				one = data[16] == 0;
			}
			if (one) {
				bat.setF(1 + "");
			} else {
				bat.setF(0 + "");
			}
			// For typeID 8, 9, 12 and 13, B is always "1", whatever the packet says.
			if ("8".equals(typeID) || "9".equals(typeID) || "12".equals(typeID)
					|| "13".equals(typeID)) {
				bat.setB("1");
			} else {
				// Outside those four typeIDs, B follows the same rule as F but reads byte 15
				// instead of byte 16 when is0x06 is false.
				if (is0x06) {
					one = Utils.getBooleanArray(data[14])[5] == 0;
				} else {
					one = data[15] == 0;
				}
				if (one) {
					bat.setB(1 + "");
				} else {
					bat.setB(0 + "");
				}
			}
			// Order after the insert matters: the row must be in the database before
			// disPlayTopData queries it, and the full list is re-serialized into unTrainTable so
			// the stored copy matches memory.
			DataBaseUtils.insertTwo(bat);
			batTableList.add(bat);
			disPlayTopData(false);
			unTrainTable.setBatTableList(gson.toJson(batTableList));
			DataBaseUtils.updateUnTrain(unTrainTable, type);
		}
	}

	/**
	 * 实时显示图表
	 * 
	 * @param isInit
	 *            当前是否是初始化数据
	 */
	private void disPlayTopData(boolean isInit) {
		// All three queries use the same four-part filter, so the gauges show only this session's
		// rows.
		listPower = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "I",
				"HistoryID=? and  TypeID=? and ClassID=? and PlanID=? ",
				new String[] { HistoryID, typeID, classID, planID });
		listSpeed = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "S",
				"HistoryID=? and  TypeID = ? and ClassID=? and PlanID=? ",
				new String[] { HistoryID, typeID, classID, planID });
		listDeg = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "R",
				"HistoryID=? and   TypeID= ? and ClassID=? and PlanID=?",
				new String[] { HistoryID, typeID, classID, planID });
		// With no rows, the gauges and maxSpeed keep their previous values. Otherwise the count is
		// the number of speed entries and the gauges show the MathUtil averages.
		if (listSpeed.size() > 0) {
			maxSpeed = MathUtil.getMax(listSpeed);// 最大值
			setData(listSpeed.size(), MathUtil.getAvg(listSpeed),
					MathUtil.getAvg(listPower), MathUtil.getAvg(listDeg));
			// During initialization unTrainTable may not exist yet, so the count is written back
			// only for live updates.
			if (!isInit) {
				unTrainTable.setFinishedAmount(listSpeed.size() + "");
				DataBaseUtils.updateUnTrain(unTrainTable, type);
			}
		}
	}

	/**
	 * The activity registers as the broadcast delegate on every resume, so GATT events reach this
	 * screen again after it returns from a child screen. The device icon is then set from the
	 * shared connection flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.getInstance().cubicBLEDevice != null) {
			MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
			if (isFirst) {
				MyApplication.getInstance().sendData(6, (byte) 0x03, (byte) 0x03);//发送获取设备电量指令
				isFirst = false;
			} else {
				// 非第一次连接
				mHandler.sendEmptyMessageDelayed(2, 1500);

			}
		}

		if (!MainActivity.isConneted) {
			disConnectDeviceDisplay();
		} else {
			connectDeviceDisplay();
		}
	}

	/**
	 * Writes the static MainActivity.isConneted as well, so other screens read the same state, and
	 * stops the blinking started by disConnectDeviceDisplay.
	 */
	private void connectDeviceDisplay() {
		MainActivity.isConneted = true;
		realTime_device
				.setBackgroundResource(R.drawable.device_controller_selector);
		realTime_device.clearAnimation();
	}

	private void disConnectDeviceDisplay() {
		MainActivity.isConneted = false;
		realTime_device.setBackgroundResource(R.drawable.device_controller);
		// While disconnected, the device button shows the plain icon with this alpha animation
		// running until a connection clears it.
		Animation alpha = AnimationUtils
				.loadAnimation(this, R.anim.xiaoyualpha);
		realTime_device.startAnimation(alpha); // 开始动画
	}

	@Override
	public void onReceive(Context context, Intent intent,
			String intentSAddress, String intentSValue) {
		final String action = intent.getAction();
		// The three action strings are compared literally; any other action is ignored.
		if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {//连接失败
			disConnectDeviceDisplay();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//连接成功
			connectDeviceDisplay();
			// UI
			if (MyApplication.getInstance().cubicBLEDevice != null) {
				// start receive notification
				MyApplication
						.getInstance()
						.cubicBLEDevice
						.setNotification(MyConstants.SUUID_NOTIFE,
								MyConstants.CUUID_NOTIFE, true);
				// Replacing null with an empty string keeps the trim() below from throwing.
				if (MyApplication.getInstance().cubicBLEDevice.deviceName == null) {
					MyApplication.getInstance().cubicBLEDevice.deviceName = "";
				}
				//判断是否是同一个手环
				if (!PreferencesUtils.getString(RealTimeActivity_20160801.this,
						"MyHisDeviceMac", "1").contentEquals(
						MyApplication.getInstance().cubicBLEDevice.deviceMac)) {
					// A different MAC resets MacIsSame and stores the new MAC with the change
					// time.
					MyApplication.getInstance().MacIsSame = false;
					PreferencesUtils
							.putString(
									RealTimeActivity_20160801.this,
									"MyHisDeviceMac",
									MyApplication.getInstance().cubicBLEDevice.deviceMac);
					PreferencesUtils.putString(
							RealTimeActivity_20160801.this,
							"MyMacChangeTime",
							TimeUtils.getCurrentTimeBeijing());
					// Stores the change day as integer division of getCurrentTimeUnix() by 86400;
					// for example, 172800 gives 2.
					PreferencesUtils.putInt(MyApplication.getInstance(),
							"changedevicetime", (int) (TimeUtils
									.getCurrentTimeUnix() / (24 * 60 * 60)));
				}
				PreferencesUtils.putString(context, "BINDDEVICENAME",
						MyApplication.getInstance().cubicBLEDevice.deviceName
								.trim());

				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {// 获得数据
			String uuid = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			// Only packets from the characteristic whose UUID contains CUUID_NOTIFE1 are
			// processed.
			if (uuid.contains(MyConstants.CUUID_NOTIFE1)) {

				byte[] value = intent
						.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Packets with header 5F 60 05 and a valid checksum are handled right here. Every
				// other packet longer than 3 bytes goes through mHandler, which accepts only the
				// 5F 60 0A header.
				if (value.length > 3) {// 不是只有设备类型的数据包
					if (value[0] == (byte) 0x5f && value[1] == (byte) 0x60
							&& value[2] == (byte) 0x05 && Utils.sumCheckORD(value)) {//动作
						dealEveryBatDataTwo(value);//用于动作
					} else {
						Message ms = Message.obtain();
						ms.obj = value;
						mHandler.sendMessage(ms);
						Utils.showData(value);
					}

				} else {// 只有设备类型的数据包
					byte data = value[0];
				}
			}
		}
	}
	/**
	 * Handles the 5F 60 05 packet family and passes true for is0x06, so saveDataToDB reads the
	 * flag bits from byte 14.
	 */
	private void dealEveryBatDataTwo(byte[] data) {
		LogUtil.LogE("parseInt", Utils.bytetoLong(data[10], data[11], data[12],
				data[13]) + "======" + startTimeUnix );
		// Swings timed before the session start are dropped. The packet timestamp is compared
		// unchanged against startTimeUnix, which carries the offset from initTime.
		if (Utils.bytetoLong(data[10], data[11], data[12], data[13]) >= startTimeUnix
				) {//去除本次开始以前测试的数据
			BatTableTwo bat = new BatTableTwo();
			byte[] booleanArr=Utils.getBooleanArray(data[14]);
			// Formatting as two hex digits and parsing back turns the signed byte into 0 to 255;
			// for example, byte -1 gives "FF" and then 255.
			int index = Integer.parseInt(String.format("%02X", data[3]), 16);
			// 一次性接收多组数据  多次训练 动作训练
			// 动作模式
			switch (index) {
			// typeID "1" is stored for every subtype, including the default case. Other typeIDs
			// are stored only for their own subtype, and most also need a particular value of
			// element 5 of booleanArr. For example, typeID "9" with subtype 0x07 is stored when
			// the element is 1 and dropped when it is 0.
			case 0x04:
				if ("12".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					saveDataToDB(index, data, bat, true);
				}
				if ("13".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					saveDataToDB(index, data, bat, true);
				}
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				// typeID "8" is accepted under both subtype 0x04 and subtype 0x07, each time with
				// the element equal to 0.
				if ("8".equals(typeID) && booleanArr[5] == (byte) 0) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			case 0x05:
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			case 0x06:
				if ("2".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					// |111; 6号套路
					saveDataToDB(index, data, bat, true);
				}
				if ("3".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					// |111 //2.半码步： 6 0 1 1 II 7
					saveDataToDB(index, data, bat, true);
				}
				if ("4".equals(typeID) && booleanArr[5] == (byte) 0) {
					saveDataToDB(index, data, bat, true);
				}
				if ("5".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					// | 110
					saveDataToDB(index, data, bat, true);
				}

				if ("6".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					// | 110
					saveDataToDB(index, data, bat, true);
				}
				if ("7".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					// | 110
					saveDataToDB(index, data, bat, true);
				}

				if ("17".equals(typeID) && booleanArr[5] == (byte) 0) {
					saveDataToDB(index, data, bat, true);
				} else if ("18".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					// | 110
					saveDataToDB(index, data, bat, true);
				}
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			case 0x07:
				// 若是8，判断第一位，，若是9，判断第一位
				if ("8".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					saveDataToDB(index, data, bat, true);
				}
				if ("9".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					saveDataToDB(index, data, bat, true);
				}
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			case 0x08:
				if ("10".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					saveDataToDB(index, data, bat, true);
				}
				if ("11".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					saveDataToDB(index, data, bat, true);
				}
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			case 0x09:
				if ("15".equals(typeID) && booleanArr[5] == (byte) 0) {
					// | 011
					saveDataToDB(index, data, bat, true);
				}
				if ("16".equals(typeID) && booleanArr[5] == (byte) 1) {
					// | 100
					saveDataToDB(index, data, bat, true);
				}
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			// Subtypes without a case are kept only in typeID "1" sessions.
			default:
				if ("1".equals(typeID)) {
					saveDataToDB(index, data, bat, true);
				}
				break;
			}

		}
	}

	/**
	 * Handles 5F 60 0A packets posted through mHandler. Routing matches dealEveryBatDataTwo, but
	 * the side flag is byte 16 (zero or non-zero), and no start-time filter is applied.
	 */
	private void dealEveryBatData(byte[] data) {
		BatTableTwo bat = new BatTableTwo();
		// Same conversion as in dealEveryBatDataTwo: the byte becomes an unsigned 0 to 255
		// subtype.
		int index = Integer.parseInt(String.format("%02X", data[3]), 16);
		// Set when a branch accepts the packet, even if saveDataToDB then finds a duplicate D and
		// stores nothing; only a packet that matches no branch triggers the toast.
		boolean isFlag = false;
		// 自由训练 多次训练 动作训练
		switch (index) {
		case 0x04:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			} else {
				if ("12".equals(typeID) && data[16] == (byte) 0) {
					saveDataToDB(index, data, bat, false);
					isFlag = true;
				}
				if ("13".equals(typeID) && data[16] != (byte) 0) {
					saveDataToDB(index, data, bat, false);
					isFlag = true;
				}
				if ("8".equals(typeID) && data[16] == (byte) 0) {
					saveDataToDB(index, data, bat, false);
					isFlag = true;
				}
			}
			break;
		case 0x05:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		case 0x06:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("2".equals(typeID) && data[16] == (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("3".equals(typeID) && data[16] == (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("4".equals(typeID) && data[16] == (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("5".equals(typeID) && data[16] != (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("6".equals(typeID) && data[16] != (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("7".equals(typeID) && data[16] != (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}

			if ("17".equals(typeID) && data[16] == (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			} else if ("18".equals(typeID) && data[16] != (byte) 0) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		case 0x07:
			// 若是8，判断第一位，，若是9，判断第一位
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("8".equals(typeID) && data[16] == (byte) 0) {
				// | 011
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("9".equals(typeID) && data[16] != (byte) 0) {
				// | 100
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		case 0x08:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("10".equals(typeID) && data[16] == (byte) 0) {
				// | 011
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("11".equals(typeID) && data[16] != (byte) 0) {
				// | 100
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		case 0x09:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("15".equals(typeID) && data[16] == (byte) 0) {
				// | 011
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			if ("16".equals(typeID) && data[16] != (byte) 0) {
				// | 100
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		default:
			if ("1".equals(typeID)) {
				saveDataToDB(index, data, bat, false);
				isFlag = true;
			}
			break;
		}
		// Shown for each 0A packet that does not fit the current typeID, as a single toast through
		// ToastUntil.
		if(!isFlag){
			ToastUntil.makeSingleToast(this,
			getString(R.string.popupwindow_guide_text2), Toast.LENGTH_SHORT);
		}
	}


	/**
	 * Implements press-and-hold on the stop ring. Press starts the 15 ms ticker. On release, a
	 * hold that reached 1500 reveals finish and continue, and in every case the ticker stops and
	 * the ring resets to 0.
	 */
	private void longClick() {
		tv_stop.setOnTouchListener(new View.OnTouchListener() {
			// 这个方法主要处理onTouch
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up are handled. Returning true consumes every event, so the view
				// keeps receiving the rest of the gesture.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
					startCount();
					break;
				case MotionEvent.ACTION_UP: // 抬起
					// Each 15 ms TimerTask tick adds 15, so 1500 is reached after about 100 ticks,
					// roughly 1.5 s of holding. A shorter press only resets the ring.
					if (progress >= 1500) {
						setCircularSeekBarProgress(progress);
						rl_stop.setVisibility(View.GONE);
						finish.setVisibility(View.VISIBLE);
						continued.setVisibility(View.VISIBLE);
						open();
					}
					task.cancel();
					timer.cancel();
					// Pending tick messages are removed so a tick queued before release cannot add
					// to progress after it is reset to 0.
					handler.removeMessages(1);
					progress = 0;
					setCircularSeekBarProgress(0);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Invalidates after setting the value so the ring is redrawn at once.
	 */
	private void setCircularSeekBarProgress(int progress) {
		mCircularSeekBar.setProgress(progress);
		mCircularSeekBar.invalidate();
	}

	/**
	 * 弹出操作按键
	 */
	private void open() {
		// Slides finish 70 dp to the right and continue 70 dp to the left over 300 ms; close
		// animates both back to 0.
		ObjectAnimator.ofFloat(finish, "translationX",
				new float[] { DisplayUtils.dip2px(this, 70) })
				.setDuration(300).start();
		ObjectAnimator
				.ofFloat(continued, "translationX",
						new float[] { -DisplayUtils.dip2px(this, 70) })
				.setDuration(300).start();
	}

	// 收起按钮
	private void close() {
		ObjectAnimator.ofFloat(finish, "translationX", new float[] { 0 })
				.setDuration(300).start();
		ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(continued,
				"translationX", new float[] { 0 });
		valueAnimator.setDuration(300);
		// The reset waits for the end of the continue animation, so the stop ring reappears only
		// after the buttons have slid back.
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				progress = 0;
				rl_stop.setVisibility(View.VISIBLE);
				finish.setVisibility(View.GONE);
				continued.setVisibility(View.GONE);
				setCircularSeekBarProgress(progress);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		valueAnimator.start();
	}

	/**
	 * The TimerTask runs on the Timer's own thread, so it only posts what 1. progress is changed
	 * and the ring redrawn on the main thread in handler.
	 */
	private void startCount() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// Starts immediately and repeats every 15 ms until release or the handler cancels it.
		timer.schedule(task, 0, 15);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Held long enough, the value goes 1485, 1500, 1515: 1500 is still drawn, and 1515
			// cancels the task so the ring stays full until release.
			progress += 15;
			if (progress > 1500) {
				task.cancel();
			} else {
				setCircularSeekBarProgress(progress);
			}
		}
	};

	/**
	 * Every listed view routes to onClick, which tells them apart by id.
	 */
	private void initListener() {
		tv_bat.setOnClickListener(this);
		tv_tongji.setOnClickListener(this);
		imb_backarrow.setOnClickListener(this);
		realTime_device.setOnClickListener(this);
		tv_dongzuo.setOnClickListener(this);
		continued.setOnClickListener(this);
		finish.setOnClickListener(this);
		tv_3d.setOnClickListener(this);
	}

	/***
	 * 初始化数据
	 */
	private void initView() {
		imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
		realTime_device = (ImageButton) findViewById(R.id.realTime_device);
		tvTitle = (FontTextView) findViewById(R.id.tv_title);
		tv_bat = (TextView) findViewById(R.id.tv_bat);
		tv_3d = (TextView) findViewById(R.id.tv_3d);
		tv_dongzuo = (TextView) findViewById(R.id.tv_dongzuo);
		tv_tongji = (TextView) findViewById(R.id.tv_tongji);
		rl_stop = (FrameLayout) findViewById(R.id.rl_stop);
		tv_stop = (TextView) findViewById(R.id.activity_common_tv_stop);
		finish = (TextView) findViewById(R.id.activity_common_tv_finish);
		continued = (TextView) findViewById(R.id.activity_common_tv_continue);

		progress_bar = (DeviceBetrryCircleProgress) findViewById(R.id.progress_bar);
		ctv_progress = (CountView) findViewById(R.id.ctv_progress);
		ctv_speed = (CountView) findViewById(R.id.ctv_speed);
		ctv_power = (CountView) findViewById(R.id.ctv_power);
		ctv_deg = (CountView) findViewById(R.id.ctv_deg);
		mCircularSeekBar = (CircularSeekBarBcg) findViewById(R.id.activity_common_model_circle_seekbar);
		// The maximum matches the 1500 hold threshold, so the ring is full exactly when a release
		// will count.
		mCircularSeekBar.setMaxProgress(1500);
		mCircularSeekBar.invalidate();

		ctv_progress.setTypeface(MyApplication.getInstance().face);
		ctv_speed.setTypeface(MyApplication.getInstance().face);
		ctv_power.setTypeface(MyApplication.getInstance().face);
		ctv_deg.setTypeface(MyApplication.getInstance().face);
		// The gauges start at zero until disPlayTopData has rows to show.
		setData(0, 0, 0, 0);
	}

	/**
	 * 仪表中数据填充
	 * 
	 * @param progressNum
	 * @param speedNum
	 * @param powerNum
	 * @param degNum
	 */
	private void setData(int progressNum, int speedNum, int powerNum,
			int degNum) {
		// The ring gets a percentage of target; for example, 37 swings with target 50 gives 37 *
		// 100 / 50 = 74. A count of 0 skips the division, so an empty session draws even if target
		// is 0.
		if (progressNum == 0) {
			progress_bar.setCurCount(progressNum, 100);
		} else {
			progress_bar.setCurCount(progressNum * 100 / target, 100);
		}
		ctv_progress.setText(progressNum + "");
		ctv_speed.setText(speedNum + "");
		ctv_power.setText(powerNum + "");
		ctv_deg.setText(degNum + "");
	}

	/**
	 * 按钮点击事件
	 * 它是实现了View.OnClickListener的点击监听器
	 */
	@Override
	public void onClick(View v) {
		// Finish and the back arrow both end the session through loginOut. The child screens get
		// this session's HistoryID and IDs, and Utils.isFastClick(1500) guards against repeated
		// taps.
		switch (v.getId()) {
		case R.id.activity_common_tv_continue:
			close();
			break;
		case R.id.activity_common_tv_finish:// 完成
			loginOut();
			break;
		case R.id.imb_backarrow:// 返回按钮
			loginOut();
			break;
		case R.id.realTime_device:// 设备状态
			ToastUntil.makeSingleToast(this, R.string.CheckMotionActivity_text1,
					Toast.LENGTH_SHORT);
			ActivitySwitcher.goDeviceCotrollerAct(this);
			break;
		case R.id.tv_3d:// 3D课程
			if (Utils.isFastClick(1500)) {
				// 两次点击间隔不能少于1500ms
				return;
			}
			// The 3D screen opens either way and only receives whether a device is connected.
			if (MainActivity.isConneted) {
				ActivitySwitcher.goMyUnityAct(this, tv_3d, typeID, planID,
						classID, type, HistoryID, true);

			} else {
				ActivitySwitcher.goMyUnityAct(this, tv_3d, typeID, planID,
						classID, type, HistoryID, false);
			}
			is3D = true;
			break;
		case R.id.tv_bat:// 每拍数据
			if (Utils.isFastClick(1500)) {
				// 两次点击间隔不能少于1500ms
				return;
			}
			ActivitySwitcher.goRealTimeChild1Act(this, tv_bat, typeID, planID,
					classID, type, HistoryID);
			break;
		case R.id.tv_dongzuo:// 动作正确率
			if (Utils.isFastClick(1500)) {
				// 两次点击间隔不能少于1500ms
				return;
			}
			ActivitySwitcher.goRealTimeChild3Act(this, tv_dongzuo, classID,
					trainID);
			break;
		case R.id.tv_tongji:// 本次统计
			if (Utils.isFastClick(1500)) {
				// 两次点击间隔不能少于1500ms
				return;
			}
			// listSpeed is filled by disPlayTopData, so statistics open only after at least one
			// swing of this session is stored.
			if (listSpeed.size() == 0) {
				Toast.makeText(this, this.getString(R.string.no_bat),
						Toast.LENGTH_SHORT).show();
				break;
			}
			ActivitySwitcher.goRealTimeChild4Act(this, tv_tongji, typeID,
					planID, classID, HistoryID);
			break;
		}
	}

	// 重写onKeyDown()方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does not leave this screen. It reveals finish and continue the same way a
		// completed hold does, and super.onKeyDown is not reached for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rl_stop.getVisibility() == View.VISIBLE) {
				rl_stop.setVisibility(View.GONE);
				finish.setVisibility(View.VISIBLE);
				continued.setVisibility(View.VISIBLE);
				open();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出
	 */
	private void loginOut() {
		// Fewer than 10 counted swings leads to the not-enough screen without saving and without
		// finishing this activity.
		if (Integer.parseInt(ctv_progress.getText().toString()) < 10) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			ActivitySwitcher.goBatUnEnoughAct(this);
		} else {
			// Uses the same +28800 offset as initTime, so the difference is the elapsed time on
			// one clock.
			times = TimeUtils.getCurrentTimeUnix()+28800 - startTimeUnix;
			// saveToDBTrainAndAction runs on a background thread and reads batList, listSpeed and
			// the swing count from there.
			new SaveDataToDatabasesActionAndTrain().execute();
			if (MainActivity.isConneted) {
				MyApplication.getInstance().sendData(6, (byte) 0x03,
						(byte) 0x03, (byte) 0x01);
			}

			// Copies the BatTableTwo rows into plain BatTable objects with the B, D, F, I, S, R
			// and T values only; these feed the upload, the offline queue and the report.
			for (int i = 0; i < batTableList.size(); i++) {
				BatTable bat = new BatTable();
				bat.setB(batTableList.get(i).B);
				bat.setD(batTableList.get(i).D);
				bat.setF(batTableList.get(i).F);
				bat.setI(batTableList.get(i).I);
				bat.setS(batTableList.get(i).S);
				bat.setR(batTableList.get(i).R);
				bat.setT(batTableList.get(i).T);
				batList.add(bat);
			}
			// 提交
			// A standalone course is saved and uploaded once, by onDestroy after finish() below.
			if (!standAlone) {
				updateDataToService(batList);
			}
			if ("action".equals(type)) {
				ActivitySwitcher.goToDisplayReportAct(this, times,
						batList.size(), target, type, typeID, classID, planID,
						HistoryID, trainDate, maxSpeed + "",
						gson.toJson(batList));
			} else {
				ActivitySwitcher.goToDisplayReportAct(this, times,
						batList.size(), target, type, typeID, classID, planID,
						HistoryID, trainDate, maxSpeed + "",
						gson.toJson(batList));
			}
			// For standalone courses, finishing here is what lets onDestroy save and upload the
			// course result.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		}
	}

	/**
	 * Sends the course index and finished count to MyHttpUtils.addCourseInfo with a fixed "0" as
	 * third argument.
	 */
	private void upLoadData(int index, int finished) {
		MyHttpUtils.addCourseInfo(index + "", finished + "", "0");
	}

	/**
	 * 把数据存到后台服务器
	 * 
	 * @param list
	 */
	private void updateDataToService(List<BatTable> list) {
		new CoollangHttpIml();
		// action sessions go to updateActionData keyed by typeID and target, and train sessions go
		// to updateTrainData keyed by classID. Without a network, both are queued with
		// saveFailUpdateData. Other types are neither uploaded nor queued.
		if ("action".equals(type)) {
			if (NetUtils.hasNet(RealTimeActivity_20160801.this)) {
				MyHttpUtils.updateActionData(typeID, target + "", list.size()
						+ "", times + "", trainDate, maxSpeed + "",
						gson.toJson(list));
			} else {// 没有网保存到数据库，开网再上传
				saveFailUpdateData(list.size() + "", "action", list);
			}
		} else if ("train".equals(type)) {
			if (NetUtils.hasNet(RealTimeActivity_20160801.this)) {
				MyHttpUtils.updateTrainData(classID, "" + list.size() + "",
						"" + times + "", trainDate, "" + maxSpeed + "",
						gson.toJson(list));
			} else {
				saveFailUpdateData(list.size() + "", "train", list);
			}
		}
	}

	private void saveFailUpdateData(String listsize, String type2,
			List<BatTable> list) {
		// Stores every field the upload needs, including the serialized swing list, so it can be
		// sent later. classID is stored for both kinds.
		FailUpDateActionAndTrainTable updateActionAndTrainTable = new FailUpDateActionAndTrainTable();
		updateActionAndTrainTable.setType(type2);
		updateActionAndTrainTable.setTypeID(typeID);
		updateActionAndTrainTable.setTarget(target + "");
		updateActionAndTrainTable.setAmount(listsize);
		updateActionAndTrainTable.setTimes(times + "");
		updateActionAndTrainTable.setTrainDate(trainDate);
		updateActionAndTrainTable.setMaxSpeed(maxSpeed + "");
		updateActionAndTrainTable.setBatTableList(gson.toJson(list));
		updateActionAndTrainTable.setClassID(classID);
		DataBaseUtils.insert(updateActionAndTrainTable);
	}

	/**
	 * 保存训练情况到数据库
	 */
	private void saveToDBTrainAndAction() {
		// For action sessions, earlier TrainTable rows with the same typeID, classID and planID
		// are deleted first, so only the latest record remains. Train sessions add a new row each
		// time.
		if ("action".equals(type)) {
			DataBaseUtils.deleteTrain(TrainTable.class, typeID, classID, planID);
		}
		TrainTable trainTable = new TrainTable();
		trainTable.setDate(trainDate);
		trainTable.setDuration(times + "");// 时间间隔
		trainTable.setMaxSpeed(MathUtil.getMax(listSpeed) + "");// 设置最大值
		trainTable.setAmount(batList.size() + "");
		trainTable.setTargetAmount(target + "");
		if ("action".equals(type)) {
			trainTable.setType("action");// 类型
		} else {
			trainTable.setType("train");
		}
		// Finished is "0" when the counted swings reach target; for example, 100 of 100 gives "0"
		// and 99 gives "1".
		if (Integer.parseInt(ctv_progress.getText().toString()) >= target) {
			trainTable.setFinished("0");// 是否完成 0 完成1未完成
		} else {
			trainTable.setFinished("1");// 是否完成 0 完成1未完成
		}

		trainTable.setHistoryID(this.HistoryID);
		trainTable.setPlanID(this.planID);
		trainTable.setClassID(this.classID);
		trainTable.setTypeID(this.typeID);
		// The update time carries the same +28800 offset as startTimeUnix.
		trainTable.setUpdateTime(TimeUtils.getCurrentTimeUnix() + 28800 + "");
		DataBaseUtils.insert(trainTable);
	}

	/**
	 * Runs saveToDBTrainAndAction off the main thread. Any exception is caught and turned into a
	 * false result.
	 */
	class SaveDataToDatabasesActionAndTrain extends
			AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				saveToDBTrainAndAction();
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Posted by scanLeDevice. It stops the LE scan, and if the scan found no devices it sends what
	 * 110 to mHandler.
	 */
	Runnable runnable4 = new Runnable() {
		@Override
		public void run() {
			// Stops scanning after a pre-defined scan period.
			BluetoothAdapter.getDefaultAdapter().stopLeScan(
					BleScanAgainUtils.mLeScanCallback);
			if (BleScanAgainUtils.devicesList.isEmpty()) {
				mHandler.sendEmptyMessage(110);
			}
		}
	};
}
