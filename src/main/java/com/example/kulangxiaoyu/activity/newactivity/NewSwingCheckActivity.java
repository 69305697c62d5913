/*
 * Runs a swing check: it talks to the app-wide BLE device (cubicBLEDevice), collects a recorded
 * swing as numbered 20-byte packets, and scores the swing against a reference curve. On creation
 * it scores two built-in curves and shows that number. Commands go out as 20-byte frames that
 * begin 0x5F 0x60, followed by a command byte, with a checksum at the end. Replies arrive in
 * onReceive and are posted to the main-thread handler, which drives a start, collect,
 * request-missing and stop cycle. A complete swing is decoded into x, y and z series on an
 * AsyncTask, compared with the curve held before it, and the score goes back through the handler
 * for display.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ModelBean;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the device's broadcast receiver interface and hands itself to the shared device in
 * onResume, so onReceive is where replies enter this class.
 */
public class NewSwingCheckActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver {

    private ModelBean nowBean,coachBean;
    private Context mContext;
    /**
     * Guard flags for the 0xD1 start reply and the 0x62 stop reply. Each flag makes a repeat of
     * its reply be ignored until a 0x61 data packet clears both. A stop that comes again after a
     * retransmitted packet is therefore handled afresh.
     */
    private  boolean startInstructions = false, stopInstructions = false;// 防止数据重复
    /**
     * Packet indices still expected for the current swing. A start reply fills it with 0 to
     * count-1, and it shrinks as packets arrive; an empty list at a stop reply means the swing is
     * complete.
     */
    private List<Integer> indexList = new ArrayList<>();
    /**
     * Received packets keyed by their unsigned index byte, data[18]. A repeated index overwrites
     * the earlier packet, so retransmissions never create duplicate entries.
     */
    private Map<Integer, byte[]> dataMap = new HashMap<>();
    /**
     * Packets in index order, rebuilt from dataMap when a swing completes.
     */
    private List<byte[]> dataList = new ArrayList<>();
    /**
     * Last score from newCantrastData, always between 0 and 100.
     */
    private float cantrastInt = 0;//对比出的结果数值
    /**
     * Signed byte 6 with the largest magnitude in the last complete swing. When it is zero or
     * negative, matchModel negates x and y.
     */
    private float maxGx = 1;//判断挥拍的方向是否正确;
    private ProgressBar progressBar;
    private TextView tvScore;
    /**
     * Count of data packets received in this swing, fed to the progress bar and reset on each
     * start reply.
     */
    private int progress = 0;//此次发送和接收数据的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mContext=this;
        // iinitView runs first so that tvScore is set before the score message posted by initData
        // is handled.
        iinitView();
        initData();
    }

    /**
     * Fills both curves with built-in points (23 for nowBean, 21 for coachBean), scores them and
     * posts the score. Because both beans are non-null afterwards, later swings take the last
     * branch of matchModel.
     */
    private void initData() {
        nowBean=new ModelBean();
        List<Float> nowVX = new ArrayList<>();
        nowVX.add(31.40857f);
        nowVX.add(32.33939f);
        nowVX.add(32.42136f);
        nowVX.add(30.06418f);
        nowVX.add(26.43283f);
        nowVX.add(22.23134f);
        nowVX.add(16.12809f);
        nowVX.add(10.79780f);
        nowVX.add(9.455701f);
        nowVX.add(8.318409f);
        nowVX.add(9.563391f);
        nowVX.add(13.26225f);
        nowVX.add(15.17598f);
        nowVX.add(16.62077f);
        nowVX.add(17.78733f);
        nowVX.add(17.81452f);
        nowVX.add(18.57347f);
        nowVX.add(15.97498f);
        nowVX.add(16.08071f);
        nowVX.add(15.08466f);
        nowVX.add(14.43979f);
        nowVX.add(14.46260f);
        nowVX.add(13.29497f);
        List<Float> nowVY = new ArrayList<>();
        nowVY.add(91.79720f);
        nowVY.add(92.50991f);
        nowVY.add(91.09434f);
        nowVY.add(86.97714f);
        nowVY.add(78.09516f);
        nowVY.add(64.57294f);
        nowVY.add(46.95419f);
        nowVY.add(27.29443f);
        nowVY.add(2.951142f);
        nowVY.add(-19.14428f);
        nowVY.add(-42.70856f);
        nowVY.add(-61.18721f);
        nowVY.add(-76.07804f);
        nowVY.add(-86.25049f);
        nowVY.add(-92.23061f);
        nowVY.add(-95.54698f);
        nowVY.add(-96.22253f);
        nowVY.add(-96.05086f);
        nowVY.add(-95.21951f);
        nowVY.add(-94.32940f);
        nowVY.add(-93.77838f);
        nowVY.add(-93.51024f);
        nowVY.add(-94.03165f);
        List<Float> nowVZ = new ArrayList<>();
        nowVZ.add(13.81209f);
        nowVZ.add(0.2805026f);
        nowVZ.add(-15.95864f);
        nowVZ.add(-33.69158f);
        nowVZ.add(-52.97595f);
        nowVZ.add(-70.28586f);
        nowVZ.add(-84.49372f);
        nowVZ.add(-93.50092f);
        nowVZ.add(-97.49811f);
        nowVZ.add(-95.75124f);
        nowVZ.add(-87.68421f);
        nowVZ.add(-75.39389f);
        nowVZ.add(-59.88173f);
        nowVZ.add(-43.45807f);
        nowVZ.add(-27.94865f);
        nowVZ.add(-12.54658f);
        nowVZ.add(0.4992827f);
        nowVZ.add(11.09207f);
        nowVZ.add(16.69304f);
        nowVZ.add(21.87275f);
        nowVZ.add(24.51756f);
        nowVZ.add(25.50821f);
        nowVZ.add(24.19280f);
        coachBean=new ModelBean();
        List<Float> coachVX = new ArrayList<>();
        coachVX.add(21.44831f);
        coachVX.add(23.75456f);
        coachVX.add(24.49748f);
        coachVX.add(24.61059f);
        coachVX.add(22.53130f);
        coachVX.add(19.56592f);
        coachVX.add(17.33862f);
        coachVX.add(10.43459f);
        coachVX.add(7.912548f);
        coachVX.add(9.126963f);
        coachVX.add(9.536746f);
        coachVX.add(12.55065f);
        coachVX.add(15.12864f);
        coachVX.add(16.14353f);
        coachVX.add(17.54148f);
        coachVX.add(17.23825f);
        coachVX.add(16.17929f);
        coachVX.add(15.62579f);
        coachVX.add(16.40485f);
        coachVX.add(15.77012f);
        coachVX.add(15.98731f);
        List<Float> coachVY = new ArrayList<>();
        coachVY.add(92.65275f);
        coachVY.add(94.36003f);
        coachVY.add(94.72628f);
        coachVY.add(91.68652f);
        coachVY.add(84.29498f);
        coachVY.add(71.60806f);
        coachVY.add(53.78753f);
        coachVY.add(31.30377f);
        coachVY.add(5.899533f);
        coachVY.add(-18.81313f);
        coachVY.add(-41.92195f);
        coachVY.add(-63.18877f);
        coachVY.add(-77.97678f);
        coachVY.add(-87.61060f);
        coachVY.add(-93.35432f);
        coachVY.add(-95.79022f);
        coachVY.add(-96.63847f);
        coachVY.add(-96.52512f);
        coachVY.add(-96.15396f);
        coachVY.add(-95.95647f);
        coachVY.add(-95.94392f);
        List<Float> coachVZ = new ArrayList<>();
        coachVZ.add(23.65244f);
        coachVZ.add(11.65788f);
        coachVZ.add(-5.550210f);
        coachVZ.add(-24.32908f);
        coachVZ.add(-44.61723f);
        coachVZ.add(-63.98016f);
        coachVZ.add(-80.06419f);
        coachVZ.add(-92.27781f);
        coachVZ.add(-97.50173f);
        coachVZ.add(-95.74323f);
        coachVZ.add(-88.06589f);
        coachVZ.add(-73.84891f);
        coachVZ.add(-57.39986f);
        coachVZ.add(-40.83833f);
        coachVZ.add(-24.10952f);
        coachVZ.add(-11.44884f);
        coachVZ.add(-1.798792f);
        coachVZ.add( 6.537314f);
        coachVZ.add(9.449752f);
        coachVZ.add(12.15158f);
        coachVZ.add(11.96541f);
        nowBean.setVx(nowVX);
        nowBean.setVy(nowVY);
        nowBean.setVz(nowVZ);
        coachBean.setVx(coachVX);
        coachBean.setVy(coachVY);
        coachBean.setVz(coachVZ);
        // The last reference point is reachable here: each warping step advances the reference
        // index by at most two, and 20 ≤ 2 × 22.
        cantrastInt = newCantrastData();//计算出得分
        Log.w("==分数==",""+"得分："+cantrastInt);
        // The score is displayed through the handler with what set to SCORE, the same path
        // matchModel uses from its background thread.
        Message message = Message.obtain();
        message.what = SCORE;
        message.obj = cantrastInt;
        handler.sendMessage(message);
    }

    private void iinitView() {
      tvScore=findViewById(R.id.tv_score);
      progressBar=findViewById(R.id.pro_bar);
      progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is sent when no device is held. Otherwise the activity registers for the
        // device's events and sends the start command again on every resume.
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
            sendStartData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendExitData();
    }
    /**
     * Exit frame: header 0x5F 0x60, command 0xD4, a zero payload, and byte 19 set to
     * Utils.sumCheck over bytes 0 to 18. It is sent from onDestroy even if no swing was collected,
     * and skipped when no device is held.
     */
    private void sendExitData() {
        byte data[] = new byte[20];
        data[0] = (byte) 0x5F;
        data[1] = 0x60;
        data[2] = (byte) 0xD4;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = 0x00;
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x00;
        data[13] = 0x00;
        data[14] = 0x00;
        data[15] = 0x00;
        data[16] = 0x00;
        data[17] = 0x00;
        data[18] = 0x00;
        // 校验和只对前19个字节计算
        data[19] = Utils.sumCheck(Arrays.copyOf(data, 19));
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, data);
        }
    }

    /**
     * 初始化参数
     * ***/
    private void sendStartData() {
        // Same frame layout as sendExitData, with command 0xD0. The handler only logs a 0xD0
        // reply; collection begins when a 0xD1 reply carrying the packet count arrives.
        byte data[] = new byte[20];
        data[0] = (byte) 0x5F;
        data[1] = 0x60;
        data[2] = (byte) 0xD0;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = 0x00;
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x00;
        data[13] = 0x00;
        data[14] = 0x00;
        data[15] = 0x00;
        data[16] = 0x00;
        data[17] = 0x00;
        data[18] = 0x00;
        data[19] = Utils.sumCheck(Arrays.copyOf(data, 19));
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, data);
        }
    }

    /**
     * 补传数据
     * @param index 丢失数据的序号*/
    private void sendMissData(final int index) {
        byte data[] = new byte[20];
        data[0] = (byte) 0x5F;
        data[1] = 0x60;
        data[2] = (byte) 0xD2;
        // Only one byte of the index fits in the frame: element 1 of OprateCRC.intTobyte(index).
        // Indices come from an unsigned byte count, so they run from 0 to 254.
        data[3] = OprateCRC.intTobyte(index)[1];
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = 0x00;
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x00;
        data[13] = 0x00;
        data[14] = 0x00;
        data[15] = 0x00;
        data[16] = 0x00;
        data[17] = 0x00;
        data[18] = 0x00;
        data[19] = Utils.sumCheck(Arrays.copyOf(data, 19));
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, data);
        }
    }
    /** 接受停止参数 */
    private void sendStopReceive() {
        // Command 0xD3 frame, sent 200 ms after every expected packet of a swing has arrived.
        byte data[] = new byte[20];
        data[0] = (byte) 0x5F;
        data[1] = 0x60;
        data[2] = (byte) 0xD3;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = 0x00;
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x00;
        data[13] = 0x00;
        data[14] = 0x00;
        data[15] = 0x00;
        data[16] = 0x00;
        data[17] = 0x00;
        data[18] = 0x00;
        data[19] = Utils.sumCheck(Arrays.copyOf(data, 19));
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, data);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent, String macData, String uuid) {
        String action = intent.getAction();
        // Three broadcast actions are handled here; any other action is ignored.
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            LogUtil.LogE("Unity3D", "硬件返回的数据===" + Utils.showData(data));
            // Frames of three bytes or fewer are dropped. The rest reach the handler with what
            // left at 0, which never equals SCORE, so they take the packet branch; the handler
            // itself acts only on 20-byte frames.
            if (data.length > 3) {//交给handler处理
                Message message = Message.obtain();
                message.obj = data;
                handler.sendMessage(message);
            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {// 连接断开
            MainActivity.isConneted = false;
            ToastUntil.makeSingleToast(mContext, R.string.mainactivity_text2, Toast.LENGTH_SHORT);
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 成功连接
            MainActivity.isConneted = true;
            ToastUntil.makeSingleToast(mContext, R.string.connecting, Toast.LENGTH_SHORT);
            // Notifications are enabled on the notify characteristic before the start command goes
            // out, so the device's replies have a path back.
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
            }
            sendStartData();
        }
    }
    /**
     * Message code for a finished score. Packet messages keep what at 0 and so never match it.
     */
    private int SCORE = 1000;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCORE) {
                // obj holds a boxed Float, which the cast unboxes.
                float score = (float) msg.obj;
                tvScore.setText(""+score);
            } else {
                byte[] data = (byte[]) msg.obj;
                // The checks below are not chained with else-if, but the byte-1 and byte-2 values
                // they test differ, so at most one branch runs per frame.
                if (data != null && data.length == 20) {
                    // Java bytes are signed, so 0xD0 to 0xD3 are compared through a byte cast;
                    // 0x5F to 0x62 fit without one.
                    if (data[0] == 0x5F && data[1] == 0x60 && data[2] == (byte) 0xD0) { // 开始接受数据
                        Log.w("挥拍考核","LET'S GO!");
                    }
                    if (data[0] == 0x5F && data[1] == 0x60 && data[2] == (byte) 0xD1) { //开始接受数据
                        // The flag is set before anything else, so a second 0xD1 that arrives
                        // before the first data packet leaves indexList and progress untouched.
                        if (startInstructions)return;
                        startInstructions = true;
                        progressBar.setVisibility(View.VISIBLE);
                        progress = 0;
                        indexList.clear();
                        // The count is read as an unsigned byte. The expected indices are 0 to
                        // count-1.
                        for (int i = 0; i < (data[3] & 0xFF); i++) {
                            indexList.add(i);
                        }
                    }
                    if (data[0] == 0x5F && data[1] == 0x61) {// 收到正确的数据

                        startInstructions = false;
                        stopInstructions = false;
                        // Example: a packet whose byte 18 is 0xFF is stored under 255, not -1,
                        // which matches the unsigned indices in indexList.
                        dataMap.put(data[18] & 0xFF, data);
                        // Only the first matching index is removed. A duplicate or unexpected
                        // index leaves the list unchanged.
                        for (int i = 0; i < indexList.size(); i++) {
                            if (indexList.get(i) == (data[18] & 0xFF)) {
                                indexList.remove(i);
                                break;
                            }
                        }
                        // Post-increment, so the bar shows the count before this packet; the first
                        // packet sets it to 0.
                        progressBar.setProgress(progress++);
                    }
                    if (data[0] == 0x5F && data[1] == 0x62) {// 停止接受
                        // Only the first stop reply is acted on until a new data packet arrives. A
                        // stop that follows a retransmitted packet is handled again, which is how
                        // a request for a missing packet leads back here.
                        if (stopInstructions)return;
                        stopInstructions = true;
                        if (indexList.size() == 0) {
                            // Uses this same handler: the stop command goes out 200 ms later,
                            // while the collected packets are processed right away.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendStopReceive();
                                }
                            },200);
                            dataList.clear();
                            float a=0;//用来比较每次存值比获得最大值
                            // Walks keys 0 to size-1, so the packets must be keyed contiguously
                            // from 0. When indices 0 to n-1 all arrived, this yields them in index
                            // order.
                            for (int i = 0; i < dataMap.size(); i++) {
                                dataList.add(dataMap.get(i));
                                // Tracks the signed byte 6 of greatest magnitude, and with <= a
                                // later packet wins a tie. Example: byte-6 values 3, -7, 7 give
                                // maxGx = 7.
                                if (a<= Math.abs(dataMap.get(i)[6])){
                                    a= Math.abs(dataMap.get(i)[6]);
                                    maxGx=dataMap.get(i)[6];
                                }
                            }
                            dataMap.clear();
                            // 比较挥拍的曲线生成得分
                            if (dataList != null && dataList.size() > 0) {
                                // The AsyncTask gets its own list, so clearing dataList for a
                                // later swing on the main thread does not touch the list being
                                // decoded.
                                List<byte[]> dataCopy = new ArrayList<>();
                                dataCopy.addAll(dataList);
                                progressBar.setProgress(100);
                                progressBar.setVisibility(View.GONE);
                                new DataLoact().execute(dataCopy);
                            }


                        } else {
                            // Requests only the lowest outstanding index. Once that packet resets
                            // the flag, the next stop reply either requests the next missing index
                            // or completes the swing.
                            sendMissData(indexList.get(0));
                        }
                    }
                }
            }
        }
    };

    /**
     * 算出的挥拍考核得分
     * @param listbyte 离线下来的数据曲线
     */

    private void matchModel(List<byte[]> listbyte) {

        // The branch depends on which curves are held. If both are null, only the reference is
        // filled and no score is shown. If only the reference exists, the current curve is filled
        // and scored. If both exist, the current curve becomes the reference and the new data is
        // scored against it.
        if (coachBean==null&&nowBean==null) {
            coachBean=new ModelBean();
            List<Float> vx=new ArrayList<>();
            List<Float> vy=new ArrayList<>();
            List<Float> vz=new ArrayList<>();
            for (int i = 0; i < listbyte.size(); i++) {
                byte[] in = listbyte.get(i);
                // Bytes 2 to 5 are signed and divided by 100, so each value lies between -1.28 and
                // 1.27; byte 5 becomes q1.
                float q2 = (float) in[2] / 100;
                float q3 = (float) in[3] / 100;
                float q4 = (float) in[4] / 100;
                float q1 = (float) in[5] / 100;
                // Each axis is twice a quadratic form of the four values, times 98. Example: bytes
                // 2 to 5 of 0, 0, 0, 100 give q1 = 1 and the others 0, so x = 0, y = 0 and z = (0
                // − 0.5 + 1) × 196 = 98.
                float x = (q3 * q1 - q2 * q4) * 98 * 2;
                float y = (q3 * q2 + q4 * q1) * 98 * 2;
                float z = (q2 * q2 - 0.5f + q1 * q1) * 98 * 2;
                // x and y are negated when maxGx is zero or negative; z is never flipped.
                if (maxGx > 0) {
                    vx.add(x);
                    vy.add(y);
                } else {
                    vx.add(-x);
                    vy.add(-y);
                }
                vz.add(z);
            }
            coachBean.setVx(vx);coachBean.setVy(vy);  coachBean.setVz(vz);
        } else if (coachBean!=null&&nowBean==null){
            nowBean=new ModelBean();
            List<Float> vx=new ArrayList<>();
            List<Float> vy=new ArrayList<>();
            List<Float> vz=new ArrayList<>();
            for (int i = 0; i < listbyte.size(); i++) {
                byte[] in = listbyte.get(i);
                float q2 = (float) in[2] / 100;
                float q3 = (float) in[3] / 100;
                float q4 = (float) in[4] / 100;
                float q1 = (float) in[5] / 100;
                float x = (q3 * q1 - q2 * q4) * 98 * 2;
                float y = (q3 * q2 + q4 * q1) * 98 * 2;
                float z = (q2 * q2 - 0.5f + q1 * q1) * 98 * 2;
                if (maxGx>0) {
                    vx.add(x);
                    vy.add(y);
                } else {
                    vx.add(-x);
                    vy.add(-y);
                }
                vz.add(z);
            }
            nowBean.setVx(vx);nowBean.setVy(vy);  nowBean.setVz(vz);
            cantrastInt = newCantrastData();//计算出得分
            Message message = Message.obtain();
            message.what = SCORE;
            message.obj = cantrastInt;
            handler.sendMessage(message);
        }else if (coachBean!=null&&nowBean!=null){
            // The previous current curve becomes the reference, so each swing is scored against
            // the one before it.
            coachBean=nowBean;
            nowBean=new ModelBean();
            List<Float> vx=new ArrayList<>();
            List<Float> vy=new ArrayList<>();
            List<Float> vz=new ArrayList<>();
            for (int i = 0; i < listbyte.size(); i++) {
                byte[] in = listbyte.get(i);
                float q2 = (float) in[2] / 100;
                float q3 = (float) in[3] / 100;
                float q4 = (float) in[4] / 100;
                float q1 = (float) in[5] / 100;
                float x = (q3 * q1 - q2 * q4) * 98 * 2;
                float y = (q3 * q2 + q4 * q1) * 98 * 2;
                float z = (q2 * q2 - 0.5f + q1 * q1) * 98 * 2;
                if (maxGx > 0) {
                    vx.add(x);
                    vy.add(y);
                } else {
                    vx.add(-x);
                    vy.add(-y);
                }
                vz.add(z);
            }
            nowBean.setVx(vx);nowBean.setVy(vy);  nowBean.setVz(vz);
            cantrastInt = newCantrastData();//计算出得分
            Message message = Message.obtain();
            message.what = SCORE;
            message.obj = cantrastInt;
            handler.sendMessage(message);

        }

    }

    /**
     * DTW算法
     * 计算当前数据与教练数据的误差并换算成得分
     * @return 得分
     */
    private float newCantrastData() {
        // Dynamic time warping. It builds the point-to-point distance matrix, then the cheapest
        // alignment cost, and maps the final cost to a score from 0 to 100. vy and vz are read
        // with the same indices as vx, so each bean needs them at least as long as vx.
        int lenNewX = nowBean.getVx().size();
        int lenCValue = coachBean.getVx().size();
        // d holds the Euclidean distance between current point i and reference point j. cost holds
        // the cheapest accumulated distance to reach cell (i, j).
        float[][] d = new float[lenNewX][lenCValue];
        float[][] cost = new float[lenNewX][lenCValue];
        // 计算欧几里得距离

        for (int i = 0; i < lenNewX; i++) {
            float nx = nowBean.getVx().get(i), ny = nowBean.getVy().get(i), nz = nowBean.getVz().get(i);

            for (int j = 0; j < lenCValue; j++) {
                float cx = coachBean.getVx().get(j), cy = coachBean.getVy().get(j), cz = coachBean.getVz().get(j);

                d[i][j] = (float) Math.sqrt((nx - cx) * (nx - cx) + (ny - cy) * (ny - cy) + (nz - cz) * (nz - cz));
                // Cells start at Float.MAX_VALUE to mark them unreachable. In row 0 only (0, 0) is
                // ever set, so every path starts at the first point of both curves.
                cost[i][j] = Float.MAX_VALUE;
            }
        }

        cost[0][0] = d[0][0];
        // Each step advances the current index by exactly one and the reference index by zero, one
        // or two, taking the cheapest of the three predecessors.
        for (int i = 1; i < lenNewX; i++) {
            for (int j = 0; j < lenCValue; j++) {
                float c0_1 = cost[i - 1][j];
                float c1_1 = Float.MAX_VALUE;
                float c2_1 = Float.MAX_VALUE;

                if (j > 0) c1_1 = cost[i - 1][j - 1];
                // Predecessors before column 0 stay at MAX_VALUE, so they win the minimum only
                // when all three are unreachable.
                if (j > 1) c2_1 = cost[i - 1][j - 2];

                float min1_1 = Math.min(Math.min(c0_1, c1_1), c2_1);

                // After rounding, adding a distance this small to MAX_VALUE leaves MAX_VALUE, so
                // unreachable cells stay far above the 10000000 threshold below.
                cost[i][j] = min1_1 + d[i][j];
            }
        }

        // The path must end at the last point of both curves. When the reference has more than 2 ×
        // (current length − 1) + 1 points, that cell is unreachable and the score falls to 0.
        float result = cost[lenNewX - 1][lenCValue - 1];

        float wrongV = 10000;
        if (result < 10000000)
        {
            if (result == 0) return 100;
            if (result >= 10000) return 0;

            // Linear mapping of the cost: a cost of 2500 gives 100 × (1 − 2500/10000) = 75. A cost
            // of 0 gives 100, and 10000 or more gives 0.
            return 100f * (1 - result / wrongV);
        } else {
            return 0;
        }
    }

    /**
     * Runs matchModel off the main thread. Its score reaches the screen through the handler, so
     * doInBackground returns null and onPostExecute adds nothing.
     */
    class DataLoact extends AsyncTask<List<byte[]>, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(List<byte[]>... voids) {
            matchModel(voids[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

        }
    }

}
