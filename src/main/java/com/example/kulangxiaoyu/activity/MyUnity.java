/*
 * Hosts an embedded Unity player beside native gauges and a line chart, and feeds it motion data
 * from a Bluetooth device. A broadcast receiver turns device notifications into Handler messages.
 * In live mode each 20-byte frame plays a Unity animation and updates the gauges. In practice mode
 * numbered samples are collected, missing ones are re-requested one at a time, and the full set
 * goes to Unity as JSON and is drawn as two curves. Commands leave as SEND_DATA broadcasts, and
 * button clicks either message Unity directly or queue delayed what-only messages that chain
 * several Unity calls; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.GxDataBean;
import com.example.kulangxiaoyu.beans.Unity3DSingleModelBean;
import com.example.kulangxiaoyu.model.BatTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.TransFormula;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.velocimeter.view.VelocimeterView;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.MatrixView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


/**
 * Serves as the click listener for most widgets, so a single onClick switch dispatches on view id.
 */
public class MyUnity extends Activity implements View.OnClickListener{

    /**
     * Name of the Unity GameObject that every UnitySendMessage call here targets; Unity routes the
     * method name and string argument to scripts on that object.
     */
    private String UnityMsgReceiver = "MsgReceiver";
    private ProgressBar progress_horizontal;
    private UnityPlayer m_UnityPlayer;
    private Button btnSlow, btnTransData, btnSwitchDir, btnChangeData, btnSwitchHand, precticeModel;
    private TextView speed_text;
    Button practicemodelg;
    private VelocimeterView velocimeter;
    private TextView tv_progress,tv_chart_title,tv_3d,tv_action,tv_head;
    private FrameLayout mpchart_3d;
    private LineChart mlinechart;
    private ListView lv_record;
    private Button bt_record;
    ArrayList<Byte> missdatasArrayList = new ArrayList<Byte>();
    ArrayList<String> dataString = new ArrayList<String>();
    /**
     * One chart entry per received practice sample, for the speed curve and the force curve; both
     * are cleared when a transfer-start frame arrives and are drawn once the transfer is complete.
     */
    ArrayList<Entry> yValues1 = new ArrayList<>();
    ArrayList<Entry> yValues2 = new ArrayList<>();
    /**
     * True while the record list is collapsed; bt_record's click handler flips it and picks the
     * collapse or expand animation from it.
     */
    private boolean hide = false;
    private CountView speed,stronger,radian;
    private LinearLayout bottom_view;
    private int progress = 0;
    private Unity3DSingleModelBean unity3DBean = new Unity3DSingleModelBean();
    /**
     * Data objects are created through info.new Data(), so info must be an inner instance bound to
     * unity3DBean; inList collects the current transfer's samples and is copied into info.data
     * before serialisation.
     */
    private Unity3DSingleModelBean.Info info  = unity3DBean.new Info();
    private List<Unity3DSingleModelBean.Info.Data> inList = new ArrayList<Unity3DSingleModelBean.Info.Data>();
    private List<GxDataBean> gxDataList = new ArrayList<GxDataBean>();
    TransFormula mFormula = new TransFormula();
    /**
     * numCount is the expected sample count of the current transfer, set by the start frame;
     * nowCount counts every sample frame received since then, including frames that fall outside
     * the accepted window.
     */
    private int numCount = 0;
    private int nowCount = 0;
    /**
     * Indices of all sample frames received in arrival order; isExists searches it for gaps and
     * the chart uses it for x labels.
     */
    private List<Integer> dataSignList = new ArrayList<Integer>();
    /**
     * Set by sendAddData so that the next sample frame is inserted at its index instead of passing
     * the window check; it is cleared after one use.
     */
    private boolean isFromAdd = false;
    private Gson gson;
    /**
     * Gate for end frames: each sample frame sets it and handling an end frame clears it, so an
     * end frame with no sample before it since the last one does nothing.
     */
    private boolean isReceivesucessce = true;
    private float rate = 0.5f;
    private float startX_1=0;
    private float startY_1 =0;
    private float startX_2=0;
    private float startY_2=0;
    /**
     * Index in info.data of the highest-scoring sample; it is not reset between transfers, so when
     * no sample scores above zero the previous value is sent again.
     */
    private int theWitchs=0;
    /**
     * startid and endid form the inclusive window of sample indices accepted on the normal,
     * non-resend path.
     */
    public int startid;
    public int endid = 0;
    /**
     * While true, the next live frame fades the bottom stats view in and clears it, so the fade
     * runs once per mode entry.
     */
    boolean isLoadAnimal = true;
    private MyApplication app;
    boolean isPracticeModel = false;
    /**
     * Grows across calls of GetSingleDataFromMechine and is not cleared there.
     */
    String PostUnity3DDate = "";
    StringBuffer stringBuffer;
    /**
     * Receives two kinds of message: byte frames in obj posted by gattUpdateRecevice, and
     * what-only messages from sendMessageId whose obj is null; the null check near the end
     * separates them.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final byte[] objData = (byte[]) msg.obj;


                // Only 20-byte frames are parsed; 5- and 6-byte frames are also posted by the
                // receiver but pass through without effect.
                if (objData!=null&&objData.length==20) {
                    // Header 0x5F 0x60 with command 0x0A is a live-mode frame, handed to
                    // loadActualData for the animation and gauges.
                    if (objData[0] == 0x5f && objData[1] == 0x60 && objData[2] == 0x0a) {
                        LogUtil.LogE("Unity3D", "");
                        loadActualData(objData);
                    }
                    // -47 is the signed byte value of 0xD1; this frame starts a practice transfer,
                    // so it is forwarded with the context ids, the progress bar is sized and the
                    // previous transfer's chart entries are cleared.
                    if (objData[0] == 0x5f && objData[1] == 0x60 && objData[2] == -47) {
                        LogUtil.LogE("","");
                        sendActionData(objData);
                        LogUtil.LogE("","Utils.showData(data)="+Utils.showData(objData));
                        // numCount becomes both the progress bar maximum and the upper bound of
                        // the gap search done at the end frame.
                        numCount = Integer.parseInt(String.format("", objData[3]), 16);
                        LogUtil.LogE("","返回数据成功，共有=" + Integer.parseInt(String.format("", objData[3]), 16)+";numCount="+numCount);
                        progress_horizontal.setVisibility(View.VISIBLE);
                        progress_horizontal.setMax(numCount);
                        progress_horizontal.setProgress(0);
                        // startid and endid bound the indices accepted into inList on the normal
                        // path.
                        startid = Integer.parseInt(String.format("", objData[16]), 16);
                        endid = Integer.parseInt(String.format("", objData[17]), 16);
                        LogUtil.LogE("","startid===="+startid);
                        LogUtil.LogE("","endid===="+endid);
                        yValues1.clear();
                        yValues2.clear();
                    }
                    if (objData[0]==(byte)0x5f&&objData[1]==(byte)0x60){
                        switch (objData[2]){
                            case (byte) 0x0a:
                                break;
                            case (byte) 0x0b:
                                break;
                            case (byte) 0x0c:
                                break;
                            case (byte) 0x0d:
                                break;
                            case (byte) 0xcf:
                                break;
                            case (byte) 0xd0:
                                break;
                            case (byte) 0xd1:
                                break;
                        }
                    }
                    // Header 0x5F 0x61 carries one numbered sample: quaternion in bytes 2–5, gyro
                    // pairs in bytes 6–11, accelerometer pairs in bytes 12–17 and the sample index
                    // in byte 18.
                    if (objData[0] == 0x5f && objData[1] == 0x61) {
                        LogUtil.LogE("", "");
                        isReceivesucessce = true;
                        LogUtil.LogE("", "Utils.showData(data)=" + Utils.showData(objData));
                        Unity3DSingleModelBean.Info.Data data = info.new Data();
                        GxDataBean gxDataBean = new GxDataBean();

                        // Quaternion parts arrive as signed bytes scaled by 100, so after division
                        // each lies in -1.28..1.27; a byte of 70 becomes 0.7.
                        float q1 = objData[2];
                        float q2 = objData[3];
                        float q3 = objData[4];
                        float q4 = objData[5];
                        LogUtil.LogE("",q1+";"+q2+";"+q3+";"+q4+";");
                        q1 = q1 / 100f;
                        q2 = q2 / 100f;
                        q3 = q3 / 100f;
                        q4 = q4 / 100f;
                        LogUtil.LogE("",q1+";"+q2+";"+q3+";"+q4+";");
                        // The quaternion norm is computed only for the log.
                        double q = Math.sqrt(Math.pow(q1,2)+Math.pow(q2,2)+Math.pow(q3,2)+Math.pow(q4,2));
                        LogUtil.LogE("", q+"");
                        data.setQ1(Float.toString(q1));
                        data.setQ2(Float.toString(q2));
                        data.setQ3(Float.toString(q3));
                        data.setQ4(Float.toString(q4));

                        // The same six byte pairs feed two decoders: extrackCount for the IMU
                        // filter and bytetoint for the stored strings and the chart.
                        double[] gyro = new double[3];
                        gyro[0] = Utils.extrackCount(objData[6], objData[7]);
                        gyro[1] = Utils.extrackCount(objData[8], objData[9]);
                        gyro[2] = Utils.extrackCount(objData[10], objData[11]);
                        double[] accel = new double[3];
                        accel[0] = Utils.extrackCount(objData[12], objData[13]);
                        accel[1] = Utils.extrackCount(objData[14], objData[15]);
                        accel[2] = Utils.extrackCount(objData[16], objData[17]);
                        // mFormula keeps filter state across all sample frames; its result is not
                        // read in this class.
                        mFormula.IMUupdate(gyro, accel);
                        data.setGx(Integer.toString(Utils.bytetoint(objData[6], objData[7])));
                        data.setGy(Integer.toString(Utils.bytetoint(objData[8], objData[9])));
                        data.setGz(Integer.toString(Utils.bytetoint(objData[10], objData[11])));
                        // Accelerometer values are stored divided by 4 with integer division, so
                        // 1023 becomes 255 and -5 becomes -1.
                        data.setAx(Integer.toString(Utils.bytetoint(objData[12], objData[13]) / 4));
                        data.setAy(Integer.toString(Utils.bytetoint(objData[14], objData[15]) / 4));
                        data.setAz(Integer.toString(Utils.bytetoint(objData[16], objData[17]) / 4));
                        data.setIwitch(Integer.toString(Integer.parseInt(String.format("", objData[18]), 16)));
                        // After a resend request the sample goes into the position named by its
                        // index so inList stays in order; List.add(index, e) needs the index to be
                        // between 0 and the list size, and gxDataList gets an empty GxDataBean in
                        // step.
                        if (isFromAdd) {
                            inList.add(Integer.parseInt(String.format("", objData[18]), 16), data);
                            gxDataList.add(Integer.parseInt(String.format("", objData[18]), 16), gxDataBean);
                            isFromAdd = false;
                        } else {
                            int signNumb = Integer.parseInt(String.format("", objData[18]), 16);
                            // Samples outside startid..endid are counted below but not stored.
                            if (signNumb >= startid && signNumb <= endid){
                                inList.add(data);
                                gxDataList.add(gxDataBean);
                                LogUtil.LogE("", "" + signNumb);
                            }else {
                                LogUtil.LogE("","");
                            }
                        }
                        // The counter and dataSignList grow for every sample frame, stored or not,
                        // so the end-frame comparison with numCount counts out-of-window samples
                        // too.
                        nowCount++;
                        dataSignList.add(Integer.parseInt(String.format("", objData[18]), 16));
                        LogUtil.LogE("", "收到的数据下标为：" + Integer.parseInt(String.format("", objData[18]), 16));
                        progress_horizontal.setProgress(nowCount);
                        // Speed uses only the first two gyro axes: gx 300 and gy 400 give a
                        // magnitude of 500, times 0.0495 = 24.75; force is the three-axis
                        // accelerometer magnitude over 10, so 30, 40, 0 gives 5.
                        yValues1.add(new Entry((float)(Math.sqrt(Math.pow(Utils.bytetoint(objData[6], objData[7]),2)+Math.pow(Utils.bytetoint(objData[8], objData[9]),2))*0.0495), Integer.parseInt(String.format("", objData[18]), 16)));
                        yValues2.add(new Entry((float)(Math.sqrt((Math.pow(Utils.bytetoint(objData[12], objData[13]), 2) + Math.pow(Utils.bytetoint(objData[14], objData[15]), 2) + Math.pow(Utils.bytetoint(objData[16], objData[17]), 2)))/10), Integer.parseInt(String.format("", objData[18]), 16)));
                        LogUtil.LogD( "======================", ";myunity 速度=" + (float)(Math.sqrt(Math.pow(Utils.bytetoint(objData[6], objData[7]),2)+Math.pow(Utils.bytetoint(objData[8], objData[9]),2))*0.0495)+";myunity 力度=" + (float)(Math.sqrt((Math.pow(Utils.bytetoint(objData[12], objData[13]), 2) + Math.pow(Utils.bytetoint(objData[14], objData[15]), 2) + Math.pow(Utils.bytetoint(objData[16], objData[17]), 2)))/10));


                    }
                    // Header 0x5F 0x62 ends a transfer; what happens depends on whether every
                    // expected sample arrived.
                    if (objData[0] == 0x5f && objData[1] == 0x62) {
                        LogUtil.LogE("","");
                        if (isReceivesucessce) {
                            LogUtil.LogE("", "Utils.showData(data)=" + Utils.showData(objData));
                            LogUtil.LogE("","" + nowCount + ";numCount" + numCount);
                            Gson gson = new Gson();
                            // Gap path: the first index in 0..numCount-1 missing from dataSignList
                            // is re-requested after one second, and the break limits it to one
                            // request per end frame; with numCount 5 and indices 0, 1, 3, 4
                            // received, index 2 is requested.
                            if (nowCount != numCount) {
                                LogUtil.LogE("","");
                                for (int i = 0; i < numCount; i++) {
                                    LogUtil.LogE("","!isExists(i)=" + !isExists(i));
                                    if (!isExists(i)) {
                                        final int theWitch = i;
                                        // This postDelayed is the handler's own method, so the
                                        // resend runs on this handler's thread.
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.LogE("", "" + theWitch + "");
                                                sendAddData(theWitch);
                                            }
                                        }, 1000);
                                        break;
                                    }
                                }

                            } else {
                                LogUtil.LogE("", "没有漏包直接处理");
                                // Complete path: the stop command goes out one second later, while
                                // the collected samples are sent to Unity right away.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.LogE("","");
                                        sendStopReceive();
                                    }
                                }, 1000);
                                // info.data gets its own list because inList is cleared below and
                                // reused for the next transfer.
                                info.data = new ArrayList<>();
                                info.data.addAll(inList);
                                LogUtil.LogE("", gson.toJson(info)+";size="+info.data.size());
                                unitySendMessage("U3dGetPracticeData", gson.toJson(info));
                                double maxRate = 0;

                                for (int i = 0; i < info.data.size(); i++) {
                                    // This local rate hides the float field of the same name,
                                    // which stays untouched; with q1 = q4 = 0.7 it is (0.49 - 0.5
                                    // + 0.49) × 196 = 94.08, and the strict comparison keeps the
                                    // earliest of equal maxima.
                                    double  rate = (Math.pow(Float.parseFloat(info.data.get(i).q1), 2) - 0.5 + Math.pow(Float.parseFloat(info.data.get(i).q4), 2))*196;
                                    LogUtil.LogD("=====================", rate+"");
                                    if (rate>maxRate) {
                                        maxRate = rate;
                                        theWitchs = i;
                                    }
                                    LogUtil.LogD("=====================", "temp=" + maxRate);

                                }
                                LogUtil.LogD("=====================", "theWitch=" + theWitchs);
                                // The chosen index reaches Unity one second after the practice
                                // data message.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSingleShowHeightAngle", Integer.toString(theWitchs));
                                    }
                                }, 1000);
                                // Transfer state is reset here, but dataSignList is kept until the
                                // chart labels are built from it.
                                inList.clear();
                                gxDataList.clear();
                                nowCount = 0;
                                numCount = 0;
                                progress_horizontal.setVisibility(View.GONE);

                                // One x label per received index in arrival order, matching the
                                // entries collected in yValues1 and yValues2.
                                ArrayList<String> xValues = new ArrayList<String>();
                                for (int i = 0; i < dataSignList.size(); i++) {
                                    xValues.add(Integer.toString(dataSignList.get(i)));
                                }
                                showChart(mlinechart, getLineData(xValues, new ArrayList<LineDataSet>()), Color.parseColor(""));
                                dataSignList.clear();
                            }
                            // Cleared in both branches, so a gap-path end frame is acted on again
                            // only after the resent sample arrives.
                            isReceivesucessce = false;
                        }
                    }

            }
            // What-only messages form chains: button_hit sends its key point and queues
            // button_maxspeed one second later, which sends its key point and queues
            // button_standar_data, which plays the demo only when typeCode starts with "7".
            if(objData==null){
                switch (msg.what) {
                    case R.id.button_maxspeed:
                        unitySendMessage("SetKeyPoint", GetUnityAniamtionData(zuida, 1));
                        sendMessageId(R.id.button_standar_data);
                        break;
                    case R.id.button_standar_data:
                        if (typeCode.startsWith("7")) {
                            unitySendMessage("ShowDemoPlay", "");
                        }
                        break;
                    case R.id.button_slow:
                        unitySendMessage("SetSlowState", "");
                        break;
                    case R.id.button_range:
                        unitySendMessage("SetPlayRange", GetUnityAniamtionData(qi, zhong));
                        break;
                    case R.id.button_angle:
                        // The angle is sent as text scaled by 100, so 12 becomes "1200".
                        unitySendMessage("ShowAngel", Integer.toString(angle * 100));
                        break;
                    case R.id.button_hit:
                        unitySendMessage("SetKeyPoint", GetUnityAniamtionData(ji, 0));
                        sendMessageId(R.id.button_maxspeed);
                        break;
                }
            }

        }
    };
    private String type;
    /**
     * These statics are overwritten by initBuandle on every creation and shared by all instances,
     * so the last created screen's values win.
     */
    public static String typeID;
    public static String planID;
    public static String classID;
    public static String HistoryID;
    private boolean isRealtime;
    public static String endOrStart;
    /**
     * Extra keys and action names of the broadcasts this activity sends to other components.
     */
    public static final String SEND_DATA = "DATA";
    public static final String SEND_TYPEID = "TYPEID";
    public static final String SEND_TYPE = "TYPE";
    public static final String SEND_PLANID = "PLANID";
    public static final String SEND_CLASSID = "CLASSID";
    public static final String SEND_HISTORYID = "HISTORYID";
    public static final String SEND_SHOW = "SHOW";
    public static final String ACTION_SEND_DATA = "SEND_DATA";
    public static final String ACTION_SEND_ACTIONDATA = "SEND_ACTIONDATA";
    public static final String FINISHED = "FINISHED";
    public static final String NOTSHOWTOAST = "NOTSHOWTOAST";
    private File vFile;
    public static List<BatTable> batTableList = new ArrayList<>();
    public static long startTime;
    public static long endTime;
    private boolean isConnect;
    private boolean show;
    /**
     * Set true in onCreate and not read in this class.
     */
    public static boolean isOnce = false;
    /**
     * Listens for the BLE service's broadcasts while the activity is alive; registration happens
     * in onCreate and removal in onDestroy.
     */
    private BroadcastReceiver gattUpdateRecevice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
                // 从机返回的数据
                intent.getStringExtra("com.rfstar.kevin.service.characteristic");
                byte[] resData = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                LogUtil.LogE("Unity3D","硬件返回的数据===" + Utils.showData(resData));

                // Frames of length 20, 6 and 5 are each posted as a separate Message with the
                // array in obj, so parsing happens on the handler's thread.
                if (resData.length == 20) {
                    Message msg = Message.obtain();
                    msg.obj = resData;
                    handler.sendMessage(msg);
                }
                if (resData.length == 6) {
                    Message msg = Message.obtain();
                    msg.obj = resData;
                    handler.sendMessage(msg);
                }
                if (resData.length == 5) {
                    Message msg = Message.obtain();
                    msg.obj = resData;
                    handler.sendMessage(msg);
                }

            } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                // A lost connection updates the shared connected flag and starts the pulsing
                // device icon.
                disConnectDeviceDisplay();
            } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                connectDeviceDisplay();
                Toast.makeText(MyUnity.this,GetStrings.getStringid(getApplicationContext(),R.string.mainactivity_text1),Toast.LENGTH_SHORT).show();
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    // Notifications on the notify characteristic are enabled before the command
                    // below, so the device's replies are delivered as ACTION_DATA_AVAILABLE.
                    MyApplication.getInstance().cubicBLEDevice.setNotification(
                            MyConstants.SUUID_NOTIFE,
                            MyConstants.CUUID_NOTIFE, true);
                }
                MyApplication.getInstance().sendData(6,(byte)3,(byte)3);
            }
        }
    };
    /**
     * Values handed to Unity by the key-point, range and angle buttons; typeCode decides whether
     * the standard demo plays.
     */
    private int angle;
    private int zuida;
    private int qi;
    private int zhong;
    private int ji;
    private String typeCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getInstance();
        stringBuffer = new StringBuffer();
        isOnce = true;
        // Must run first: typeCode, isConnect and isRealtime are read later in onCreate and
        // onResume.
        initBuandle();
        gson = new Gson();

        // The player is created before setContentView, and its gles_mode setting, 1 when absent,
        // is passed to init.
        m_UnityPlayer = new UnityPlayer(this);
        int glesMode = m_UnityPlayer.getSettings().getInt("gles_mode", 1);
        setContentView(R.layout.activity_unity);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this,R.color.daohanglan);
        m_UnityPlayer.init(glesMode, false);
        // Posted one second after creation; the language message is sent only when the app flag
        // says the locale is not Chinese.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MyApplication.getInstance().isChinese){
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetLanguage", "1");
                }
            }
        }, 1000);

        Button btnHit = (Button) findViewById(R.id.button_hit);
        Button btnMaxSpeed = (Button) findViewById(R.id.button_maxspeed);
        Button btnRange = (Button) findViewById(R.id.button_range);
        Button btnSlowView = (Button) findViewById(R.id.button_slow);
        Button btnStandard = (Button) findViewById(R.id.button_standar_data);
        Button btnAngle = (Button) findViewById(R.id.button_angle);
        Button btnCheck = (Button) findViewById(R.id.button_check);
        practicemodelg= (Button) findViewById(R.id.practicemodelg);
        bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
        mpchart_3d= (FrameLayout) findViewById(R.id.mpchart_3d);
        radian= (CountView) findViewById(R.id.radian);
        speed= (CountView) findViewById(R.id.speed);
        stronger= (CountView) findViewById(R.id.stronger);
        mlinechart= (LineChart) findViewById(R.id.mlinechart);
        tv_chart_title= (TextView) findViewById(R.id.tv_chart_title);
        tv_3d= (TextView) findViewById(R.id.tv_3d);
        tv_action= (TextView) findViewById(R.id.tv_action);
        tv_chart_title.setVisibility(View.GONE);
        precticeModel = (Button) findViewById(R.id.practicemodel);
        progress_horizontal = (ProgressBar) findViewById(io.vov.vitamio.R.id.progress_horizontal);
        precticeModel.setOnClickListener(this);
        btnHit.setOnClickListener(this);
        btnMaxSpeed.setOnClickListener(this);
        btnRange.setOnClickListener(this);
        btnSlowView.setOnClickListener(this);
        btnStandard.setOnClickListener(this);
        btnAngle.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        practicemodelg.setOnClickListener(this);
        tv_3d.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.unity_3d_title));
        findViewById(R.id.ib_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        lv_record = (ListView) findViewById(R.id.lv_record);
        bt_record = (Button) findViewById(R.id.bt_record);
        bt_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse: the list shrinks toward its bottom-right corner (pivot 1, 1 relative
                // to itself) while fading over 400 ms, and fillAfter keeps it at zero size.
                if (!hide) {
                    hide = true;
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation sa = new ScaleAnimation(1, 0, 1f, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 1f);

                    AlphaAnimation aa = new AlphaAnimation(1, 0);
                    animationSet.addAnimation(aa);
                    animationSet.addAnimation(sa);
                    animationSet.setDuration(400);
                    animationSet.setFillAfter(true);
                    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    lv_record.startAnimation(animationSet);
                    lv_record.setVisibility(View.INVISIBLE);
                } else {
                    hide = false;
                    //创建一个AnimationSet对象，参数为Boolean型，
                    //true表示使用Animation的interpolator，false则是使用自己的
                    AnimationSet animationSet = new AnimationSet(false);

                    // Expand: the list grows from its centre and fades in over 300 ms;
                    // AnimationSet(false) lets the scale keep its own overshoot interpolator, and
                    // the same set is also played on the button itself.
                    ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    AlphaAnimation aa = new AlphaAnimation(0, 1);
                    sa.setInterpolator(new OvershootInterpolator());

                    animationSet.addAnimation(aa);
                    animationSet.addAnimation(sa);

                    //动画的执行时间
                    animationSet.setDuration(300);
                   animationSet.setFillAfter(true);
                    lv_record.setVisibility(View.VISIBLE);
                    lv_record.startAnimation(animationSet);
                    v.startAnimation(animationSet);
                }

            }
        });
        lv_record.setAdapter(new MyAdapter());

        try {
            // Reflection failures are printed and ignored, so the list still works when the field
            // cannot be changed.
            changeGroupFlag(lv_record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lv_record.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback invalidates every visible child so each row redraws as it
                // moves.
                for (int i = 0; i < lv_record.getChildCount(); i++) {
                    lv_record.getChildAt(i).invalidate();
                }
            }
        });

        velocimeter = (VelocimeterView) findViewById(R.id.velocimeter);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        speed_text = (TextView) findViewById(R.id.speed_text);
        //设置速度表显示的值
        velocimeter.setValue(0, tv_progress);
        velocimeter.setValue(0, true);

        FrameLayout layout2 = (FrameLayout) findViewById(R.id.frameLayout2);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Added at index 0 so the Unity view is drawn beneath the other children of frameLayout2,
        // since FrameLayout draws later children on top.
        layout2.addView(m_UnityPlayer.getView(), 0, lp2);
        m_UnityPlayer.windowFocusChanged(true);
        m_UnityPlayer.resume();
        registerReceiver();
        // isConnect defaults to true when the intent does not carry it.
        if (isConnect) {
            connectDeviceDisplay();
        }else {
            disConnectDeviceDisplay();
        }
    }

    private void initBuandle() {
        Intent intent = getIntent();
        // isRealtime defaults to true and picks the mode in onResume; show defaults to true and is
        // forwarded with action data.
        isRealtime = intent.getBooleanExtra("isRealtime",true);
        show = intent.getBooleanExtra("show",true);
        typeID = getIntent().getStringExtra("typeID");
        // the stroke's type code decides the standard demo; screens that give no type show none
        typeCode = typeID != null ? typeID : "";
        planID = getIntent().getStringExtra("planID");
        classID = getIntent().getStringExtra("classID");
        HistoryID = getIntent().getStringExtra("HistoryID");
        type = getIntent().getStringExtra("type");
        isConnect = getIntent().getBooleanExtra("isConnect",true);
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String bytes2HexString(byte[] bytes) {

        // Each byte is masked with 0xFF before conversion so a negative byte gives two digits, not
        // eight; {0x0A, (byte) 0xFF} gives "0AFF" and an empty array gives "".
        String result = "";
        String hex;
        for (int i = 0; i < bytes.length; i++) {
            hex = String.valueOf(Integer.toHexString(bytes[i] & 0xFF));
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex.toUpperCase();

        }
        return result;
    }

    /**
     * Reports 10000 rows with null items and id 0; each row only shows its position in the tag
     * TextView.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 10000;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // The inflated root is cast to MatrixView, so view_list_item's root must be a
                // MatrixView; recycled rows skip inflation and only get new text.
                view = (MatrixView) LayoutInflater.from(MyUnity.this).inflate(R.layout.view_list_item, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.tag);
            textView.setText(i + "");

            return view;
        }
    }

    // 通过反射清除 ViewGroup.mGroupFlags 的低位标志
    public void changeGroupFlag(Object temp) throws Exception {

        // For a plain ListView the chain ListView, AbsListView, AdapterView leads to ViewGroup,
        // which declares mGroupFlags; passing a ListView subclass shifts the chain by one class
        // and the field is not found, so nothing changes.
        Class LVClass = temp.getClass();
        Class LVClass1 = LVClass.getSuperclass();
        Class LVClass2 = LVClass1.getSuperclass();
        Class LVClass3 = LVClass2.getSuperclass();
        Field[] fields11 = LVClass3.getDeclaredFields();
        for (Field field : fields11) {
            if (field.getName().equals("mGroupFlags")) {
                field.setAccessible(true);
                int temp1 = field.getInt(temp);
                // The literal is 0x00FFFFF8, so besides bits 0–2 every bit from 24 upward is
                // cleared too; 0x01000007 becomes 0.
                temp1 &= 0xFFFFF8;
                field.set(temp, temp1);
            }

        }
    }
    /**
     * Appends one text entry per call to dataString, at the end or at position num when isInsert
     * is true; data must be non-empty because the final separator is removed with deleteCharAt.
     */
    public void getDataString(byte[] data, int num, boolean isInsert){
        stringBuffer.delete(0, stringBuffer.length());
        int length = data.length;
        for (int i = 0; i < length; i++) {
            String s = String.format("", data[i]);
            stringBuffer.append(s+" ");
        }
        stringBuffer.deleteCharAt(stringBuffer.length()-1);
        if (!isInsert) {
            dataString.add(stringBuffer.toString());
        }else {
            dataString.add(num,stringBuffer.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRealtime) {
            sendRealtime();
        }else {
            sendBeginData();
            unitySendMessage("U3dGetPracticeData", "");
            mpchart_3d.setVisibility(View.GONE);
            // The chart is hidden until the delayed Unity setup runs three seconds later and shows
            // it again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "", "250");
                    //显示和隐藏分割点
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSingleShowKeyPoint", "true");
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");
                    UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");
                    mpchart_3d.setVisibility(View.VISIBLE);

                }
            }, 3000);
            // Live-mode widgets are hidden and isLoadAnimal is set so the next live frame fades
            // the stats back in.
            velocimeter.setVisibility(View.INVISIBLE);
            tv_progress.setVisibility(View.INVISIBLE);
            speed_text.setVisibility(View.INVISIBLE);
            isPracticeModel = true;
            bottom_view.setVisibility(View.INVISIBLE);
            isLoadAnimal = true;
        }
    }
    /**
     * Sets the static connection flag read elsewhere and stops the pulsing icon started by
     * disConnectDeviceDisplay.
     */
    public void connectDeviceDisplay() {
        MainActivity.isConneted = true;
        practicemodelg.setBackgroundResource(R.drawable.device_controller_selector);
        practicemodelg.clearAnimation();

    }

    public void disConnectDeviceDisplay() {
        MainActivity.isConneted = false;
        practicemodelg.setBackgroundResource(R.drawable.device_controller);
        Animation amma = AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha);
        practicemodelg.startAnimation(amma);
    }

    /**
     * Hands the frame to whichever component receives ACTION_SEND_DATA; nothing is written to the
     * device in this class.
     */
    private void sendData(byte[] data){
        Intent intent = new Intent(ACTION_SEND_DATA);
        intent.putExtra(SEND_DATA,data);
        sendBroadcast(intent);
    }

    /**
     * Forwards the transfer-start frame together with the plan, class, history and type ids read
     * by initBuandle.
     */
    private void sendActionData(byte[] data){
        Intent intent = new Intent(ACTION_SEND_ACTIONDATA);
        intent.putExtra(SEND_DATA,data);
        intent.putExtra(SEND_TYPEID,typeID);
        intent.putExtra(SEND_TYPE,type);
        intent.putExtra(SEND_PLANID,planID);
        intent.putExtra(SEND_CLASSID,classID);
        intent.putExtra(SEND_HISTORYID,HistoryID);
        intent.putExtra(SEND_SHOW,show);
        sendBroadcast(intent);
    }
    /**
     * Broadcast on every exit through loginOut.
     */
    private void sendActionFinished(){
        Intent intent = new Intent(FINISHED);
        sendBroadcast(intent);
    }
    private void sendNotShowToast(){
        Intent intent = new Intent(NOTSHOWTOAST);
        sendBroadcast(intent);
    }
    // 判断该下标的数据是否已经收到
    private boolean isExists(int number) {
        // Linear scan; the gap search calls it for each index up to numCount, so the cost grows as
        // numCount times the number of received samples.
        LogUtil.LogE("","一条一条的比较："+number);
        for (int i = 0; i < dataSignList.size(); i++) {
            if (number == dataSignList.get(i)) {
                return true;
            }
        }
        return false;
    }

    //发送补充命令
    private void sendAddData(int numbID) {
        // Byte 3 carries the requested index through OprateCRC.intTobyte's second byte.
        byte[] sendData = new byte[]{0x5f,0x60,(byte)0xd2,OprateCRC.intTobyte(numbID)[1],0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
        // The 20-byte frame repeats the first 19 bytes and ends with Utils.sumCheck of them.
        byte[] sendData2 = new byte[]{0x5f,0x60,(byte)0xd2,OprateCRC.intTobyte(numbID)[1],0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,Utils.sumCheck(sendData)};
        LogUtils.e("");
        sendData(sendData2);
        // Set when the delayed request actually runs, so the next sample frame takes the insert
        // path.
        isFromAdd = true;
    }

    /**
     * The no-toast broadcast goes out before the 0xD3 stop frame.
     */
    private void sendStopReceive(){
        sendNotShowToast();
        byte[] data = new byte[]{0x5f, 0x60, (byte) 0xd3, 0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,Utils.sumCheck(new byte[]{0x5f,0x60,(byte)0xd3,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00})};
        sendData(data);
    }
    /**
     * Same frame layout as the other commands: command byte at index 2, zeros, and the checksum of
     * the first 19 bytes last.
     */
    private void sendStopPrecatice() {
        byte[] data = new byte[]{0x5f, 0x60, (byte) 0xd4, 0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,Utils.sumCheck(new byte[]{0x5f,0x60,(byte) 0xd4, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00})};
        LogUtil.LogE("","sendStopPrecatice="+Utils.showData(data));
        sendData(data);
    }
    /**
     * Sends an empty array through the same broadcast as the framed commands.
     */
    private void sendRealtime() {
        byte[] data = new byte[]{};
        sendData(data);
    }
    private void sendBeginData() {
        byte[] data = new byte[]{0x5f, 0x60, (byte) 0xd0, 0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,Utils.sumCheck(new byte[]{0x5f,0x60,(byte) 0xd0, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00})};
        LogUtil.LogE("Unity3D","单拍发送成功"+Utils.showData(data));
        sendData(data);
    }
    private void sendTypeData() {
        // Byte 3 is 0x0A here; the checksum covers the same 19-byte prefix.
        byte[] data = new byte[]{0x5f, 0x60, (byte) 0xc0, 0x0a, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,Utils.sumCheck(new byte[]{0x5f,0x60,(byte) 0xc0, 0x0a,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00})};
        sendData(data);
    }
    private void sendRequestData() {
        byte[] data = new byte[]{};
        sendData(data);
    }
    private void sendStopRealtime() {
        byte[] data = new byte[]{};
        LogUtil.LogE("Unity3D","实时模式结束指令的发送"+Utils.showData(data));
        sendData(data);
    }
    /**
     * Builds a 0xC0/0x03 frame with a count in byte 4 followed by that many indices.
     */
    private void sendRequestMissData(ArrayList<Byte> byteArrayList) {
        byte[] packData = new byte[19];
        packData[0] = 0x5f;
        packData[1] = 0x60;
        packData[2] = (byte) 0xc0;
        packData[3] = 0x03;

        byte[] sendData = new byte[20];
        sendData[0] = 0x5f;
        sendData[1] = 0x60;
        sendData[2] = (byte) 0xc0;
        sendData[3] = 0x03;
        int length = 0;
        // At most 14 indices fit in bytes 5–18; a list of 3 gives a count of 3 in byte 4, indices
        // in bytes 5–7 and zeros after, while 20 indices are cut to the first 14.
        if (byteArrayList.size() < 15) {
            length = byteArrayList.size();
        } else {
            length = 14;
        }
        packData[4] = OprateCRC.intTobyte(length)[1];
        for (int i = 0; i < length; i++) {
            packData[5 + i] = byteArrayList.get(i);
        }
        sendData[4] = OprateCRC.intTobyte(length)[1];
        for (int i = 0; i < length; i++) {
            sendData[5 + i] = byteArrayList.get(i);
        }
        // The checksum is taken over the 19-byte copy, so it covers the same bytes as the sent
        // frame minus its last byte.
        sendData[19] = Utils.sumCheck(packData);
        Utils.showData(sendData);
        sendData(sendData);
    }

    /**
     * Wraps UnitySendMessage with the fixed receiver object name.
     */
    void unitySendMessage(String method,String data){
        UnityPlayer.UnitySendMessage(UnityMsgReceiver,method,data);
    }

    public void loadActualData(byte[] data) {
        LogUtil.LogE("Unity3D_实时","" + Utils.showData(data));
        int sign1 = Integer.parseInt(String.format("", data[3]), 16);
        int s = 0;
        // Maps the parsed code to an animation group: 4→8, 5→6, 6→4, 7→7, 8→5, 9→3; any other code
        // leaves s at 0 and no animation is sent.
        switch (sign1) {
            case 4:
                s = 8 ;
                break;
            case 5:
                s = 6 ;
                break;
            case 6:
                s = 4 ;
                break;
            case 7:
                s = 7 ;
                break;
            case 8:
                s = 5 ;
                break;
            case 9:
                s = 3 ;
                break;
        }
        // A zero byte 16 selects side 1, any other value side 2.
        int sig2 = data[16] == (byte) 0x00 ? 1 : 2;
        // Groups 3, 4 and 5 send side 0 for sig2 1 and side 1 for sig2 2; group 6 reverses that.
        if (s == 3 && sig2 == 1) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 0));
        }if (s == 3 && sig2 == 2) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 1));
        }if (s == 4 && sig2 == 1) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 0));
        }if (s == 4 && sig2 == 2) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 1));
        }if (s == 5 && sig2 == 1) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 0));
        }if (s == 5 && sig2 == 2) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 1));
        }if (s == 6 && sig2 == 1) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 1));
        }if (s == 6 && sig2 == 2) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 0));
        }if (s == 7 && sig2 == 1) {
            // Group 7 with sig2 1 sends "8|2", with sig2 2 "7|3"; group 8 always sends "7|0".
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(8, 2));
        }if (s == 7 && sig2 == 2) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(s, 3));
        }if (s == 8) {
            unitySendMessage("U3dPlayAnimation", GetUnityAniamtionData(7, 0));
        }
        int power = Utils.extrackCount(data[4],data[5]);
        // Speed uses integer division, so a raw 257 shows as 25.
        int actSpeed = Utils.extrackCount(data[6],data[7])/10;
        int actRadin = Utils.extrackCount(data[8],data[9]);
        velocimeter.setValue(power,true);
        // The velocimeter and the speed counter both show power; the stronger counter shows
        // actSpeed and radian shows actRadin.
        speed.showNumberWithAnimation(power);
        stronger.showNumberWithAnimation(actSpeed);
        radian.showNumberWithAnimation(actRadin);
        if (isLoadAnimal) {
            bottom_view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
            bottom_view.setVisibility(View.VISIBLE);
            isLoadAnimal = false;
        }

    }
    /**
     * Joins type and side with a bar, so (7, 0) becomes "7|0".
     */
    String GetUnityAniamtionData(int theType,int theSide){
        return theType+"|"+theSide;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_angle:
                unitySendMessage("ShowAngel", Integer.toString(angle * 100));
                break;
            case R.id.button_check:
                // Starts the delayed chain in handleMessage: hit, max speed and demo, one second
                // apart.
                sendMessageId(R.id.button_hit);
                break;
            case R.id.button_hit:
                unitySendMessage("SetKeyPoint", GetUnityAniamtionData(ji, 0));
                break;
            case R.id.button_standar_data:
                // The angle message is queued one second later only when the demo is played.
                if (typeCode.startsWith("7")) {
                    unitySendMessage("ShowDemoPlay", "");
                    sendMessageId(R.id.button_angle);
                }
                break;
            case R.id.button_slow:
                unitySendMessage("SetSlowState", "");
                break;
            // Toggles between modes: entering practice sends the start command and prepares Unity,
            // leaving it returns Unity to its main view and resumes live data.
            case R.id.practicemodel:
                if (!isPracticeModel) {

                    sendBeginData();
                    unitySendMessage("U3dGetPracticeData", "");
                    tv_head.setText(getString(R.string.real_time_btn_text2));
                    // Three posts with the same one-second delay on the main thread run in the
                    // order posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.LogE("","发送最大值成功");
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "", "250");
                            //显示和隐藏分割点
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSingleShowKeyPoint", "true");
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");

                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");
                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");


                        }
                    }, 1000);
                    velocimeter.setVisibility(View.INVISIBLE);
                    tv_progress.setVisibility(View.INVISIBLE);
                    speed_text.setVisibility(View.INVISIBLE);
                    isPracticeModel = true;
                    mpchart_3d.setVisibility(View.VISIBLE);
                    bottom_view.setVisibility(View.INVISIBLE);
                    isLoadAnimal = true;
                } else {
                    sendRealtime();

                    unitySendMessage("U3dReturnToMain", "");
                    tv_head.setText(getString(R.string.unity_3d_title));
                    velocimeter.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                    speed_text.setVisibility(View.VISIBLE);
                    isPracticeModel = false;
                    mpchart_3d.setVisibility(View.GONE);
                }
                break;
            case R.id.practicemodelg:
                ActivitySwitcher.goDeviceCotrollerAct(this);
                break;
            case R.id.button_maxspeed:
                unitySendMessage("SetKeyPoint", GetUnityAniamtionData(zuida, 1));
                break;
            case R.id.button_range:
                unitySendMessage("SetPlayRange", GetUnityAniamtionData(qi, zhong));
                break;
            // Acts only in practice mode, switching back to live mode and highlighting this tab.
            case R.id.tv_3d:
                if (isPracticeModel) {
                    setTextColor(tv_3d, tv_action);
                    sendRealtime();
                    unitySendMessage("U3dReturnToMain", "");
                    tv_head.setText(getString(R.string.unity_3d_title));
                    velocimeter.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                    speed_text.setVisibility(View.VISIBLE);
                    isPracticeModel = false;
                    mpchart_3d.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_action:
                // Acts only in live mode and repeats the practice-entry steps of the practicemodel
                // button.
                if (!isPracticeModel){
                    setTextColor(tv_action, tv_3d);


                    sendBeginData();
                    unitySendMessage("U3dGetPracticeData", "");
                    tv_head.setText(getString(R.string.real_time_btn_text2));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.LogE("","发送最大值成功");
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "", "250");
                            //显示和隐藏分割点
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSingleShowKeyPoint", "true");
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");

                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");
                        }
                    }, 1000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayer.UnitySendMessage(UnityMsgReceiver, "U3dSetTrailSpeedColor", "");


                        }
                    }, 1000);
                    velocimeter.setVisibility(View.INVISIBLE);
                    tv_progress.setVisibility(View.INVISIBLE);
                    speed_text.setVisibility(View.INVISIBLE);
                    isPracticeModel = true;
                    mpchart_3d.setVisibility(View.VISIBLE);
                    bottom_view.setVisibility(View.INVISIBLE);
                    isLoadAnimal = true;
                }

        }
    }



    /**
     * The first view gets the highlight colour, the second the plain colour.
     */
    private void setTextColor(TextView on,TextView off){
        on.setTextColor(getResources().getColor(R.color.buff));
        off.setTextColor(getResources().getColor(R.color.white));

    }
    /**
     * Queues a what-only message after one second; obj stays null so handleMessage takes its
     * button branch.
     */
    void sendMessageId(int id) {
        Message msg = Message.obtain();
        msg.what = id;
        int delay = 1000;
        handler.sendMessageDelayed(msg, delay);
    }

    void sendMessageId(int id, int delay) {
        Message msg = Message.obtain();
        msg.what = id;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Appends this frame's text to PostUnity3DDate, drops its trailing space and adds a comma, so
     * two calls yield "a,b," and older frames are kept.
     */
    private String GetSingleDataFromMechine(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = data.length;
        for (int i = 0; i < length; i++) {
            String s = String.format("", data[i]);
            stringBuffer.append(s+" ");
        }


        PostUnity3DDate += stringBuffer.toString();
        PostUnity3DDate = PostUnity3DDate.substring(0, PostUnity3DDate.length() - 1);
        PostUnity3DDate += ",";
        return PostUnity3DDate;

    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        ungisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void QuitUnity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        m_UnityPlayer.quit();
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        startActivity(intent);
    }
    public void registerReceiver(){
        // Pairs with ungisterReceiver; each registration needs exactly one matching removal.
        registerReceiver(gattUpdateRecevice, bleIntentFilter());
    }
    public void ungisterReceiver(){
        unregisterReceiver(gattUpdateRecevice);
    }

    /**
     * Six actions are subscribed, but onReceive acts on only data, disconnect and
     * services-discovered; the others arrive and fall through.
     */
    protected IntentFilter bleIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.rfstar.kevin.service.RSSI");
        intentFilter.addAction("com.rfstar.kevin.service.ACTION_GATT_CONNECTING");

        return intentFilter;
    }


    /**
     * Builds the speed curve (set1) on the right axis and the force curve (set2) on the left, both
     * smoothed with cubic intensity 0.2, width 4 and no points or values.
     */
    private LineData getLineData(ArrayList<String> xValues, ArrayList<LineDataSet> dataSets) {

        boolean isChinese = MyApplication.getInstance().isChinese;
        for (int i = 0; i < yValues1.size() - 1; i++) {
            if(yValues1.get(i + 1).getVal() - yValues1.get(i).getVal()>2){
                break;
            }
        }

        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(yValues2, "");
        float y2Max = set2.getYMax();
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues1, "");
        float yMax = set1.getYMax();
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setCubicIntensity(0.2f);
        set2.setLineWidth(4f);//设置线宽
        set2.setCircleSize(1.75f);
        set2.setCircleColor(Color.WHITE);
        set2.setColor(Color.parseColor(""));
        set2.setHighlightEnabled(true);
        set2.setHighLightColor(Color.WHITE);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(4f);//设置线宽
        set1.setCircleSize(1.75f);
        set1.setCircleColor(Color.WHITE);
        set1.setColor(Color.parseColor(""));
        set1.setHighLightColor(Color.WHITE);
        dataSets.add(set1);
        dataSets.add(set2);
        // create a data object with the datasets
        return new LineData(xValues, dataSets);
    }
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        // Dragging is on but scaling is off, so the chart can be panned but not zoomed.
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(true);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(getResources().getColor(R.color.teo_seven));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // The later setDrawLabels(true) call overrides the earlier false, so x labels are drawn.
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.parseColor(""));
        xAxis.setAxisLineColor(Color.parseColor(""));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.parseColor(""));
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.parseColor(""));
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisLineColor(Color.parseColor(""));
        // set data
        lineChart.setData(lineData);
        // legend
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);
        // animateX draws the curves left to right over 500 ms.
        lineChart.animateX(500);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity; loginOut then also broadcasts FINISHED and
        // quits Unity.
        super.onBackPressed();
        loginOut();
    }
    /**
     * 退出
     */
    private void loginOut() {
        // FINISHED goes out first, then the activity finishes with a fade transition and the Unity
        // player quits.
        sendActionFinished();
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        m_UnityPlayer.quit();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // orientation requests are ignored
    }
}
