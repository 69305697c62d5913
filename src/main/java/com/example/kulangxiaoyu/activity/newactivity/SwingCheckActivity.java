/*
 * Runs a ten-swing self-test with a Bluetooth LE sensor and scores each swing against a coach
 * model. onResume sends a start command. Twenty-byte notifications are then passed through the
 * main-thread handler, which reads three kinds of frame: a start frame that announces how many
 * packets will follow, the data packets themselves, and an end frame. When a swing is complete,
 * its ordered packets go to an AsyncTask. matchModel turns them into direction vectors, scores
 * them with newCantrastData and updates the running mean and the saved high and low models. After
 * the tenth swing, jumpToReport opens the score screen and updates local course records and the
 * server.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.beans.ModelBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleProgressView;
import com.example.kulangxiaoyu.views.ExitCheckPopu;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挥拍自测
 */
public class SwingCheckActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver {

    /**
     * Created lazily by showTips and reused afterwards; onKeyDown checks whether it is showing.
     */
    private ExitCheckPopu exitCheckPopu;

    private Context mContext;

    private RippleView rvBack;

    private FontTextView tvTitle;

    private FontTextView tvType;

    private FontTextView tvTips;

    private FontTextView tvCountNum;

    private CircleProgressView progress;

    /**
     * Set by the first start frame and cleared by any data packet, so repeated start frames that
     * arrive before the data are ignored.
     */
    private boolean startInstructions = false;//避免误码导致的重复应答

    //标记应答指令
    private boolean stopInstructions = false;//避免误码导致的重复应答

    /**
     * Incremented once for each complete swing and shown as "n/10". The value 10 triggers the
     * report.
     */
    private int SwingNum = 0;//一共挥拍次数

    /**
     * Keyed by the unsigned packet index from byte 18 of each data packet. Cleared after each
     * complete swing.
     */
    private Map<Integer, byte[]> dataMap = new HashMap<>();//所有数据的集合

    /**
     * Indices announced by the start frame that have not yet arrived. An empty list at the end
     * frame means the swing is complete.
     */
    private List<Integer> indexList = new ArrayList<>();//需要补发的数据包序号

    /**
     * Truncated arithmetic mean of listFraction, recomputed in the background after each swing.
     */
    private int avg_fraction = 0;//规范值

    /**
     * Each start frame adds its value already divided by 10. jumpToReport divides the total by 10
     * again, giving the mean over ten swings.
     */
    private int strong = 0;//力量，需要除以10

    /**
     * Sum of each start frame's speed field; jumpToReport sends the total divided by 10.
     */
    private int speed = 0;//速度，需要除以10

    /**
     * Sum of each start frame's radian field; jumpToReport sends the total divided by 10 as
     * AVG_TIME.
     */
    private int radian = 0;//弧度，需要除以10

    /**
     * Together with lowFraction, 0 on both marks that no swing has been scored yet, so the first
     * score seeds both saved models.
     */
    private int highFraction = 0;//评分最高的一组动作

    private int lowFraction = 0;//评分最低的一组动作

    private String typeID;//项目ID

    private String mould;//板式
    //进入此界面的series课程内容名
    private String courseName;

    //课程序号
    private String courseIndex;

    /**
     * Passed through unchanged as an argument to MyHttpUtils.addCourseInfo.
     */
    private String completeNum;

    /**
     * One score from 0 to 100 for each analysed swing, appended by matchModel on the background
     * thread.
     */
    private List<Float> listFraction = new ArrayList<>();

    private int limitno2 = 1;


    /**
     * Most recent score from newCantrastData. It is also written into each saved high or low
     * model.
     */
    private float cantrastInt;

    /**
     * Rebuilt for each swing by matchModel and compared against coachBean.
     */
    private ModelBean nowBean;//当前挥拍的数据

    /**
     * Loaded from a raw resource in initData. It stays null if loading fails.
     */
    private ModelBean coachBean;//教练模型

    private ModelBean mBean;//高低分模型

    /**
     * Packets of the latest complete swing in index order. The AsyncTask receives a copy of it.
     */
    private List<byte[]> dataList = new ArrayList<>();

    /**
     * A course counts as passed when avg_fraction is at or above this value.
     */
    public static final int passScore = 60;

    /**
     * initView runs first because initListener and initData use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swing_check);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, SwingCheckActivity.this, R.color.daohanglan);
        mContext = this;
        initView();
        initListener();
        initData();
    }

    /**
     * The coach model comes from a raw resource named "newmodel_" + courseIndex; for example,
     * courseIndex "3" reads raw/newmodel_3. An unknown name gives identifier 0, openRawResource
     * then throws, and the catch leaves coachBean null.
     */
    private void initData() {
        tvTitle.setText(R.string.title_swing_check);
        Intent mIntent = getIntent();
        typeID = mIntent.getStringExtra("typeID");
        mould = mIntent.getStringExtra("mould");
        courseName = mIntent.getStringExtra("courseName");
        courseIndex = mIntent.getStringExtra("courseIndex");
        completeNum = mIntent.getStringExtra("completeNum");
        setTips(10);
        tvType.setText(courseName);
        Gson gson = new Gson();
        try {
            String packageName = this.getPackageName();
            String resName = "newmodel_" + courseIndex;
            int resID_web = getResources().getIdentifier(resName, "raw", packageName);
            InputStream inputstream = this.getResources().openRawResource(resID_web);
            String result = FileUtils.readTextFromSDcard(inputstream);
            coachBean = gson.fromJson(result, ModelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //还有多少次未完成
    private void setTips(int number) {
        // Builds the message as the prefix string, then the number, then the suffix string.
        String content1 = mContext.getResources().getString(R.string.please_complete);
        String content2 = mContext.getResources().getString(R.string.x_times);
        String content = content1 + number + content2;
        tvTips.setText(content);
    }

    private void initView() {
        rvBack = (RippleView) findViewById(R.id.rv_back);
        tvTitle = (FontTextView) findViewById(R.id.tv_title);
        tvType = (FontTextView) findViewById(R.id.tv_type_swing_check);
        tvTips = (FontTextView) findViewById(R.id.tv_tips_swing_check);
        tvCountNum = (FontTextView) findViewById(R.id.tv_count_num);
        progress = (CircleProgressView) findViewById(R.id.circleView);
        // The maximum of 10 matches the number of swings in a test.
        progress.setMaxValue(10);
    }

    private void initListener() {
        rvBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showTips();
            }
        });
    }

    /**
     * The dialog is built once. Confirming finishes the activity, which sends the exit command
     * from onDestroy; cancelling only closes the dialog. Content and title are set after show().
     */
    private void showTips() {
        if (exitCheckPopu == null) {
            exitCheckPopu = new ExitCheckPopu(mContext, new BasePopuListener() {
                @Override
                public void onConfirm(String name) {

                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        exitCheckPopu.setCancelable(false);
        exitCheckPopu.setCanceledOnTouchOutside(false);
        exitCheckPopu.show();
        exitCheckPopu.setContent(R.string.dialog_exit_check_explain);
        exitCheckPopu.setTitleText(R.string.dialog_exit_check_title);
    }


    /**
     * The activity re-registers as the BLE delegate and resends the start command every time it
     * resumes, but only if a device object exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
            sendStartData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Leaving the screen always sends the exit command (0xD4) to the device.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendExitData();
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so it does not close the screen. It opens the exit
        // dialog unless that dialog is already showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitCheckPopu != null && exitCheckPopu.isShowing()) {
                return false;
            } else {
                showTips();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //发送退出指令
    private void sendExitData() {
        // Every command frame is 20 bytes: 0x5F, 0x60, an instruction byte, 16 payload bytes and a
        // checksum. head holds the first 19 bytes and exists only to compute that checksum with
        // Utils.sumCheck. Instruction bytes used here: 0xD0 start, 0xD2 resend, 0xD3 stop
        // acknowledgement, 0xD4 exit.
        byte command = 0x60;
        byte Instructions = (byte) 0xD4;
        byte[] head = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte sum = Utils.sumCheck(head);
        byte[] end = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, sum};
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, end);
        }
    }

    //发送开始指令
    private void sendStartData() {
        // Sent from onResume and again after services are discovered, so a reconnect restarts the
        // device's session.
        byte command = 0x60;
        byte Instructions = (byte) 0xD0;
        byte[] head = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte sum = Utils.sumCheck(head);
        byte[] end = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, sum};
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, end);
        }
    }

    //发送补漏指令
    private void sendMissData(int index) {
        // Asks for one missing packet. Element [1] of OprateCRC.intTobyte(index) goes at offset 3,
        // in both the checksum input and the frame that is sent, so that the checksum covers it.
        byte command = 0x60;
        byte Instructions = (byte) 0xD2;
        byte[] head = {0x5F, command, Instructions, OprateCRC.intTobyte(index)[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte sum = Utils.sumCheck(head);
        byte[] end = {0x5F, command, Instructions, OprateCRC.intTobyte(index)[1], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, sum};
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, end);
        }
    }

    //接受到回复的stop指令后发送
    private void sendStopReceive() {
        // Sent 200 ms after an end frame, and only when no packets are missing.
        byte command = 0x60;
        byte Instructions = (byte) 0xD3;
        byte[] head = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte sum = Utils.sumCheck(head);
        byte[] end = {0x5F, command, Instructions, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, sum};
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, end);
        }
    }


    /**
     * Runs on the BLE delegate callback. Data frames longer than 3 bytes are handed to handler so
     * that all parsing and view updates happen on its thread. Service discovery turns
     * notifications on before the start command is sent.
     */
    @Override
    public void onReceive(Context context, Intent intent, String mGattUpdateReceiverAction, String mFilterAction) {
        final String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            LogUtil.LogE("Unity3D", "硬件返回的数据===" + Utils.showData(data));
            if (data.length > 3) {
                Message msg = Message.obtain();
                msg.obj = data;
                handler.sendMessage(msg);
            }

        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            MainActivity.isConneted = false;
            ToastUntil.makeSingleToast(mContext, R.string.mainactivity_text2, Toast.LENGTH_SHORT);
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 发现BLE终端的Service时回调
            MainActivity.isConneted = true;
            ToastUntil.makeSingleToast(mContext, R.string.connecting, Toast.LENGTH_SHORT);
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true); // 打开通知
            }
            sendStartData();//发送读取信号指令
        }

    }

    /**
     * Created as a field during Activity construction, so it is bound to the main looper. The
     * task's onPostExecute also runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[] data = (byte[]) msg.obj;
            // Only 20-byte frames are parsed; shorter frames that passed the length check in
            // onReceive are dropped here.
            if (data != null && data.length == 20) {
                if (data[0] == 0x5F && data[1] == 0x60) {
                    if (data[2] == (byte) 0xD1) {
                    }
                }
                // Start frame. For example, byte 3 = 0x0C expects packets 0 to 11. Two-byte fields
                // are combined by Utils.bytetoint and added to the running totals.
                if (data[0] == 0x5F && data[1] == 0x60 && data[2] == (byte) 0xD1) {//收到运动开始信号
                    if (startInstructions) return;
                    startInstructions = true;
                    indexList.clear();
                    // data[3] is the packet count of the swing, read as an unsigned byte.
                    for (int i = 0; i < (data[3] & 0xFF); i++) {
                        indexList.add(i);//数据包序号列表
                    }

                    speed = speed + Utils.bytetoint(data[5], data[6]);//速度
                    radian = radian + Utils.bytetoint(data[9], data[10]);//弧度
                    strong = strong + Utils.bytetoint(data[7], data[8]) / 10;//力量
                }
                // A data packet clears both guards, so the next start frame and the next end frame
                // are both processed. This is what lets a later end frame trigger the next resend
                // request.
                if (data[0] == 0x5F && data[1] == 0x61) {//收到数据包
                    startInstructions = false;
                    stopInstructions = false;//这个中断指令会收到好几次
                    // data[18] is the packet index, unsigned. A duplicate index replaces the earlier
                    // packet.
                    dataMap.put(data[18] & 0xFF, data);
                    // remove(j) takes an int position, so it deletes the matching list entry
                    // rather than searching for the value.
                    for (int j = 0; j < indexList.size(); j++) {
                        if (indexList.get(j) == (data[18] & 0xFF)) {
                            indexList.remove(j);
                            break;
                        }
                    }
                }
                // End frame. When nothing is missing, the swing is acknowledged and counted;
                // otherwise a resend is requested.
                if (data[0] == 0x5F && data[1] == 0x62) {//收到运动结束信号
                    if (stopInstructions) return;
                    stopInstructions = true;
                    /*数据如果没有丢，进入下一步，如果数据丢了需要补数据*/
                    if (indexList.size() == 0) {
                        // The acknowledgement is delayed 200 ms on this handler, and counting
                        // continues at once.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendStopReceive();
                            }
                        }, 200);
                        SwingNum++;
                        tvCountNum.setText(SwingNum + "/10");
                        //保存数据，将已接收的数据包放入全局的数组用以保存，然后开始数据比对

                        dataList.clear();//数据清除
                        // Looks up keys 0 to size-1, which puts the packets in index order in
                        // dataList.
                        for (int i = 0; i < dataMap.size(); i++) {
                            dataList.add(dataMap.get(i));//将接收的数据依次转入一个集合中
                        }
                        // Cleared so that the next swing starts with an empty map.
                        dataMap.clear();
                        //如果数据包大小大于0，开始进行数据分析，返回分数结果

                        if (dataList != null && dataList.size() > 0) {
                            List<byte[]> dataTempList = new ArrayList<>();
                            dataTempList.addAll(dataList);
                            // The task gets its own copy, so later clearing of dataList does not
                            // reach the background work. The flag tells it whether to open the
                            // report when it finishes.
                            new DataLoact(SwingNum == 10).execute(dataTempList);
                        }

                        // The tenth swing opens the report once its analysis finishes, or after
                        // 100 ms if it has no data. More than 10 never reach it.
                        if (SwingNum == 10) {
                            ToastUntil.makeSingleToast(mContext, R.string.creatting_repoxrt, Toast.LENGTH_SHORT);
                            // With no packets there is no task to trigger the report, so it is
                            // posted directly after 100 ms.
                            if (dataList.size() == 0) handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    jumpToReport();
                                }
                            }, 100);
                        }

                    } else {//补发数据包指令
                        // Only the first missing index is requested. Its arrival removes it from
                        // indexList and resets stopInstructions, and the next end frame then
                        // requests the following index or completes the swing.
                        sendMissData(indexList.get(0));
                    }
                }
            }
        }
    };

    //解析，进行数据对比
    class DataLoact extends AsyncTask<List<byte[]>, Integer, Boolean> {

        /**
         * Runs matchModel off the main thread; lastSwing decides whether onPostExecute opens the
         * report.
         */
        private final boolean lastSwing;

        DataLoact(boolean lastSwing) {
            this.lastSwing = lastSwing;
        }

        /**
         * The Boolean result is always null; only completion matters.
         */
        @Override
        protected Boolean doInBackground(List<byte[]>... lists) {
            matchModel(lists[0]);

            return null;
        }

        /**
         * Runs on the main thread after matchModel has updated the score fields that jumpToReport
         * reads.
         */
        @Override
        protected void onPostExecute(Boolean boo) {
            super.onPostExecute(boo);
            if (lastSwing) {
                jumpToReport();
            }
        }
    }

    /*开始解析数据*/
    private void matchModel(List<byte[]> listData) {
        // Takes its sign from the packet with the largest absolute value of Utils.bytetoint(bytes
        // 8, 9). The <= lets a later packet win a tie. Each packet's signed bytes 2 to 5, divided
        // by 100, become q0 to q3. a1, a2 and a3 follow the third row of the rotation matrix of a
        // unit quaternion with q0 as the scalar part, scaled by 2*98. For example, bytes 100,0,0,0
        // give (0, 0, 98).
        nowBean = new ModelBean();
        List<Float> listVx = new ArrayList<>();
        List<Float> listVy = new ArrayList<>();
        List<Float> listVz = new ArrayList<>();

        float value = 0;
        int positive = 1;
        for (int i = 0; i < listData.size(); i++) {//找出z轴加速度最大的，根据z轴加速度正负确定方向
            byte[] arrayTemp = listData.get(i);
            float dataTemp = Utils.bytetoint(arrayTemp[8], arrayTemp[9]);
            if (value <= Math.abs(dataTemp)) {
                value = Math.abs(dataTemp);
                positive = Utils.bytetoint(arrayTemp[8], arrayTemp[9]);
            }
        }

        for (int i = 0; i < listData.size(); i++) {//匹配Unity的数组
            byte[] arrayTemp = listData.get(i);
            float q0 = arrayTemp[2] / 100f;
            float q1 = arrayTemp[3] / 100f;
            float q2 = arrayTemp[4] / 100f;
            float q3 = arrayTemp[5] / 100f;
            float a1 = (q1 * q3 - q0 * q2) * 2 * 98;
            float a2 = (q1 * q0 + q2 * q3) * 2 * 98;
            float a3 = (q0 * q0 - 0.5f + q3 * q3) * 2 * 98;

            // A negative sign flips only x and y; z is kept as computed.
            if (positive > 0) {
                listVx.add(a1);
                listVy.add(a2);
            } else {
                listVx.add(-a1);
                listVy.add(-a2);
            }
            listVz.add(a3);
        }
        nowBean.setVx(listVx);
        nowBean.setVy(listVy);
        nowBean.setVz(listVz);

        // The score is appended before the mean is taken, so the mean includes it. For example,
        // scores 80 and 70.5 give 75.25, stored as 75.
        cantrastInt = newCantrastData();//比对结果
        listFraction.add(cantrastInt);
        // The arithmetic mean of all scores so far, truncated to int.
        float sumFraction = 0;
        for (float f : listFraction) sumFraction += f;
        avg_fraction = (int) (sumFraction / listFraction.size());//规范值

        /*添加最高分和最低分存储*/
        if (highFraction == 0 && lowFraction == 0) {
            saveHighAndLowModel(listData, "high");
            saveHighAndLowModel(listData, "low");
            highFraction = (int) cantrastInt;
            lowFraction = (int) cantrastInt;
        }
        // The comparison uses the float score against the stored int. For example, with high 80 a
        // score of 80.4 replaces the high model and stores 80.
        if (cantrastInt > highFraction) {
            saveHighAndLowModel(listData, "high");
            highFraction = (int) cantrastInt;
        }
        if (cantrastInt < lowFraction) {
            saveHighAndLowModel(listData, "low");
            lowFraction = (int) cantrastInt;
        }

    }

    //将数据与标准模型做比对
    private float newCantrastData() {
        // Builds the Euclidean distance between every swing vector and every coach vector. The
        // cumulative cost of row i comes from row i-1 at columns j, j-1 or j-2, so each packet
        // advances at most two coach samples. Row 0 starts only at column 0. Cells that cannot be
        // reached stay near Float.MAX_VALUE; for example, 5 packets reach at most column 8, so a
        // 12-sample coach model scores 0.
        int n1 = nowBean.getVx().size();
        int n2 = coachBean.getVx().size();
        float[][] distance = new float[n1][n2];
        float[][] matrix = new float[n1][n2];

        for (int i = 0; i < n1; i++) {
            float vx1 = nowBean.getVx().get(i);
            float vy1 = nowBean.getVy().get(i);
            float vz1 = nowBean.getVz().get(i);
            for (int j = 0; j < n2; j++) {
                float vx2 = coachBean.getVx().get(j);
                float vy2 = coachBean.getVy().get(j);
                float vz2 = coachBean.getVz().get(j);
                distance[i][j] = (float) Math.sqrt((vx1 - vx2) * (vx1 - vx2) + (vy1 - vy2) * (vy1 - vy2) + (vz1 - vz2) * (vz1 - vz2));//前三位坐标记得用v1和v2区分开
                matrix[i][j] = Float.MAX_VALUE;
            }
        }
        matrix[0][0] = distance[0][0];
        for (int i = 1; i < n1; i++) {
            for (int j = 0; j < n2; j++) {
                float a = matrix[i - 1][j];
                float b = j > 0 ? matrix[i - 1][j - 1] : Float.MAX_VALUE;
                float c = j > 1 ? matrix[i - 1][j - 2] : Float.MAX_VALUE;
                matrix[i][j] = distance[i][j] + Math.min(Math.min(a, b), c);
            }
        }
        // The final cost becomes a score. A cost of 0 gives 100, 10000 or more gives 0, and
        // anything between is scaled linearly; for example, a cost of 2500 gives 75.
        float contrastNum = matrix[n1 - 1][n2 - 1];
        if (contrastNum < 10000000) {
            if (contrastNum == 0) {
                return 100;
            } else {
                if (contrastNum >= 10000) {
                    return 0;
                }
                return 100 * (1 - contrastNum / 10000);
            }
        } else {
            return 0;
        }
    }


    //保存最高分最低分模型
    private void saveHighAndLowModel(List<byte[]> arrList, String name) {
        // Repeats matchModel's vector conversion on the same packets. The model is stored as JSON
        // under MyConstants.MOULD + name ("high" or "low"), and setHighFraction receives the
        // current score for both names.
        mBean = new ModelBean();
        List<Float> listVx = new ArrayList<>();
        List<Float> listVy = new ArrayList<>();
        List<Float> listVz = new ArrayList<>();

        float value = 0;
        int positive = 1;
        for (int i = 0; i < arrList.size(); i++) {//找出z轴加速度最大的，根据z轴加速度正负确定方向
            byte[] arrayTemp = arrList.get(i);
            float dataTemp = Utils.bytetoint(arrayTemp[8], arrayTemp[9]);
            if (value <= Math.abs(dataTemp)) {
                value = Math.abs(dataTemp);
                positive = Utils.bytetoint(arrayTemp[8], arrayTemp[9]);
            }
        }

        for (int i = 0; i < arrList.size(); i++) {//匹配Unity的数组
            byte[] arrayTemp = arrList.get(i);
            float q0 = arrayTemp[2] / 100f;
            float q1 = arrayTemp[3] / 100f;
            float q2 = arrayTemp[4] / 100f;
            float q3 = arrayTemp[5] / 100f;
            float a1 = (q1 * q3 - q0 * q2) * 2 * 98;
            float a2 = (q1 * q0 + q2 * q3) * 2 * 98;
            float a3 = (q0 * q0 - 0.5f + q3 * q3) * 2 * 98;

            if (positive > 0) {
                listVx.add(a1);
                listVy.add(a2);
            } else {
                listVx.add(-a1);
                listVy.add(-a2);
            }
            listVz.add(a3);
        }
        mBean.setVx(listVx);
        mBean.setVy(listVy);
        mBean.setVz(listVz);
        mBean.setHighFraction((int) cantrastInt);

        mBean.setModelName(name);

        Gson gson = new Gson();
        String modelContent = gson.toJson(mBean);
        Utils.saveFile(modelContent, MyConstants.MOULD + mBean.getModelName());
    }

    /**
     * Each score is passed through MathUtil.format with 1 and copied into a fixed 10-slot array,
     * and SWING_TIMES is always 10. finish() comes before the posted runnable, which runs later on
     * the main thread.
     */
    private void jumpToReport() {
        float[] buffer = new float[10];//只收10组数据数组
        for (int i = 0; i < listFraction.size(); i++) {
            buffer[i] = (float) MathUtil.format(listFraction.get(i), 1);
        }

        Intent intent = new Intent(SwingCheckActivity.this, TrainingScoreActivity.class);
        intent.putExtra("AVG_FRACTION", avg_fraction);
        intent.putExtra("AVG_STRONG", strong / 10);
        intent.putExtra("AVG_SPEED", speed / 10);
        intent.putExtra("AVG_TIME", radian / 10);
        intent.putExtra("SWING_TIMES", 10);
        intent.putExtra("FRACTION_LIST", buffer);
        intent.putExtra("actionType", courseName);
        intent.putExtra("courseIndex", courseIndex);
        startActivity(intent);
        finish();
        //把通过的课程序号保存SP
        handler.post(new Runnable() {
            @Override
            public void run() {
                //把数据是没通过本地课程数据路库，更新
                int score = DataBaseUtils.selectCourseScoreByName(courseName);
                // The pass test uses avg_fraction. The preference, local score and upload change
                // only when the new mean beats the stored score; for example, a stored 70 and a
                // new mean of 75 update all three.
                if (avg_fraction >= passScore) {
                    if (avg_fraction > score) {//成绩提高时更新本地成绩并提交云平台
                        PreferencesUtils.putInt(mContext, "passCourse", StringUtils.parseStringToIntegerSafe(courseIndex));
                        DataBaseUtils.updateScore(courseName, avg_fraction);
                        MyHttpUtils.addCourseInfo(courseIndex, completeNum, avg_fraction + "");
                    }
                    //提交云平台解锁
                    if (DataBaseUtils.isCourseLocked(R.id.indication)) {
                        // The next course row is unlocked by its index as a string; for example,
                        // courseIndex "4" sets isLocked to "0" on row "5", and the server receives
                        // "5" with zero counts.
                        int index = StringUtils.parseStringToIntegerSafe(courseIndex);
                        index++;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", index + "", "isLocked", "0");
                        int courseIndex = 0;
                        // The local variable shadows the field, so the field is read through
                        // SwingCheckActivity.this.
                        courseIndex = StringUtils.parseStringToIntegerSafe(SwingCheckActivity.this.courseIndex) + 1;
                        MyHttpUtils.addCourseInfo(courseIndex + "", 0 + "", 0 + "");
                    }
                }
            }
        });
    }
}
