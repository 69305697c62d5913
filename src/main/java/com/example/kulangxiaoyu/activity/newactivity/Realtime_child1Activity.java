/*
 * Shows each racket stroke as it arrives over Bluetooth LE: counters, a stroke label and image, an
 * optional spoken readout and a paged line chart. onReceive posts frames to mHandler, and the
 * flags issucced, istypeRight and isMissData set the order of the exchange: a 0x23 reply, a 0xb2
 * summary, 0xb3 curve points, then a 0x24 frame. That last frame either requests missing points or
 * draws, saves and uploads the curve. Summaries go to the local database and to the shared list in
 * RealTimeActivity_20160801. A begin frame is sent on resume and on service discovery, and an end
 * frame on destroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.LineChartViewPagerAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.LineDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.AnimUtils;
import com.example.kulangxiaoyu.utils.BleScanAgainUtils;
import com.example.kulangxiaoyu.utils.CombinedChartHelp;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.SoundUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as its own click listener, BLE broadcast delegate (registered in onResume) and MediaPlayer
 * completion listener, so all three event sources end up in methods of this class.
 */
public class Realtime_child1Activity extends Activity implements View.OnClickListener,
        BLEDevice.RFStarBLEBroadcastReceiver, MediaPlayer.OnCompletionListener {

    /**
     * Message code that onCompletion sends to advance the spoken readout; these messages carry no
     * obj, so mHandler skips frame parsing for them.
     */
    private static final int PLAY_COMPLETE = 8;

    private Button dunity;

    TextView tv_type;
    private CombinedChart chart_report;
    private ViewPager linechartpager;
    private LineChartViewPagerAdapter mAdapter;
    public static String TAG = "Realtime_child1Activity";
    /**
     * Index handed to the chart adapter and to the upload. doTotalData resets it to -1, and the
     * draw step lowers it to the point count only when it is larger, so -1 stays -1.
     */
    private int bitPoint;
    private String type;
    /**
     * Set when the spoken sequence has run out; while it is true, onCompletion stops posting
     * PLAY_COMPLETE, which ends the chain of clips.
     */
    private boolean isover = false;
    ImageButton imb_backarrow;
    ImageButton realTime_device;
    ImageButton realTime_sound;
    CountView ctv_speed, ctv_power, ctv_deg;
    protected int progress;
    /**
     * Point count announced by the 0xb2 summary; the 0x24 step checks indices 0 to
     * totalDataCount-1 for gaps.
     */
    private int totalDataCount;
    /**
     * Position in SoundUtil.soundList of the next clip to play; reset to 0 when a new readout
     * starts or when the list is used up.
     */
    protected int soundIndex = 0;
    public ImageView imagecenter;
    private String sound = "";
    private Gson gson;
    private String typeID;
    private String HistoryID;
    private String classID;
    private String planID;
    UnTrainTable unTrainTable;
    private String typeT;
    private MediaPlayer mediaPlayer;
    private Handler mHandler;
    long startTime;
    long endTime;

    /**
     * Collects the curve of the current stroke; it is cleared when a 0x23 reply with status 0
     * arrives.
     */
    TrailBean trailBean = new TrailBean();
    /**
     * Index bytes of the points found missing at a 0x24 frame; rebuilt on each check and sent by
     * sendRequestMissData.
     */
    ArrayList<Byte> missdatasArrayList = new ArrayList<>();
    /**
     * True once a 0xb2 summary has been handled. Without it, 0xb3 points are not appended in
     * normal mode and 0x24 frames are ignored.
     */
    private boolean istypeRight = false;
    /**
     * True while resent points are expected: 0xb3 frames are then inserted at their own index
     * instead of appended.
     */
    protected boolean isMissData = false;
    /**
     * Set only by a 0x23 reply with status byte 0; a 0xb2 summary arriving without it shows the
     * nonet toast instead of being processed.
     */
    private boolean issucced = false;
    /**
     * Stroke type from byte 3 of the last summary, sent as Type in the upload.
     */
    private int typeIn;
    private int currentIndex = 0;
    String zheng;
    String shang;

    /**
     * Order matters: initView creates mediaPlayer and the views that initLisenter and later
     * callbacks use, and initHandle must run before onWindowFocusChanged starts a scan that posts
     * to mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_child1);
        gson = new Gson();
        unTrainTable = new UnTrainTable();
        PushAgent.getInstance(this).onAppStart();
        TranslucentSystemBarUtils.translucentSystemBar(true, false, Realtime_child1Activity.this,
                R.color.daohanglan);
        initView();
        initBuandle();
        initLisenter();
        initHandle();
        BleScanAgainUtils.openble(this);
        BleScanAgainUtils.initCallBack(this);
    }

    /**
     * While the application-wide isfirstscan flag is set, each focus gain starts a 15 s scan and
     * schedules clearing the flag 16 s later, one second after the scan's own stop; later focus
     * changes then no longer scan.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyApplication.getInstance().isfirstscan) {
            scanLeDevice(MyApplication.getInstance().isfirstscan, 15000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApplication.getInstance().isfirstscan = false;
                }
            }, 16000);
        }
    }

    /**
     * Acts only when BleScanAgainUtils reports BLE support. Enabling removes any pending runnable4
     * before posting a new one, so repeated calls keep a single stop timer. The shared device list
     * is cleared before scanning, so the empty check in runnable4 only sees devices found by this
     * scan.
     */
    private void scanLeDevice(final boolean enable, long time) {
        if (BleScanAgainUtils.getBleSupport()) {
            if (enable) {
                mHandler.removeCallbacks(runnable4);
                mHandler.postDelayed(runnable4, time);
                BleScanAgainUtils.devicesList.clear();
                BluetoothAdapter.getDefaultAdapter().startLeScan(BleScanAgainUtils.mLeScanCallback);
            } else {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(BleScanAgainUtils.mLeScanCallback);
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * Reads the extras that tag every saved stroke. typeID also decides in doTotalData which
     * strokes are saved, and typeT keys the unfinished-training record; a missing extra leaves the
     * field null.
     */
    private void initBuandle() {
        typeID = getIntent().getStringExtra("typeID");
        HistoryID = getIntent().getStringExtra("HistoryID");
        planID = getIntent().getStringExtra("planID");
        classID = getIntent().getStringExtra("classID");
        typeT = getIntent().getStringExtra("type");
    }

    private void initHandle() {
        // Handles two kinds of message: PLAY_COMPLETE from the media player, and raw BLE frames in
        // obj that onReceive posts with what 0. A frame is matched by 0x5F 0x60 followed by a
        // command byte, and each if is tested on its own, so a frame runs only the branch for its
        // command byte.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PLAY_COMPLETE:
                        // The Chinese readout walks soundList clip by clip. After the last clip it
                        // plays clip 12 with isover already set, so that clip's completion ends
                        // the chain.
                        if (MyApplication.getInstance().isChinese) {
                            if (soundIndex < SoundUtil.soundList.size()) {
                                SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, SoundUtil.soundList.get(soundIndex));
                                soundIndex++;
                            } else {
                                soundIndex = 0;
                                isover = true;
                                SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 12);
                            }
                        } else {
                            // The English readout counts through the same list size but ends
                            // without a closing clip.
                            if (soundIndex < SoundUtil.soundList.size()) {
                                SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, SoundUtil.soundList.get(0));
                                soundIndex++;
                            } else {
                                soundIndex = 0;
                                isover = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // obj is null for PLAY_COMPLETE and for message 110 from runnable4, so only frames
                // from onReceive go further. onReceive passes only frames longer than three bytes,
                // which covers the checks on bytes 0 to 3.
                byte[] weiData = (byte[]) msg.obj;
                if (weiData != null) {
                    Utils.showData(weiData);
                    // Frames with command 0xb0 or 0xb1 are only passed through Utils.sumCheckORD
                    // here.
                    if (weiData[0] == 0x5F && weiData[1] == 0x60 && weiData[2] == (byte) 0xb0) {
                        Utils.sumCheckORD(weiData);
                    }
                    if (weiData[0] == 0x5F && weiData[1] == 0x60 && weiData[2] == (byte) 0xb1) {
                        Utils.sumCheckORD(weiData);
                    }
                    //手机发送结束指令回复
                    if (weiData[0] == 0x5F && weiData[1] == 0x60 && weiData[2] == (byte) 0x23) {
                        // Both flags are reset before the status check, so a nonzero status makes
                        // the activity refuse later summaries until a successful reply arrives.
                        issucced = false;
                        istypeRight = false;
                        LogUtils.i("球拍返回结束指令，0 成功");
                        if (weiData[3] == 0x00) {
                            LogUtils.i("球拍返回结束指令，0 成功");
                            // A successful reply starts a fresh stroke: the old curve points are
                            // dropped and resend mode is left.
                            trailBean.xValues.clear();
                            trailBean.yValues1.clear();
                            trailBean.yValues2.clear();
                            issucced = true;
                            isMissData = false;
                        }
                    }
                    //类型回复，正手反手等
                    if (weiData[0] == 0x5F && weiData[1] == 0x60 && weiData[2] == (byte) 0xb2) {
                        // A summary counts only after a successful 0x23 reply; otherwise the user
                        // gets the nonet toast.
                        if (issucced) {
                            doTotalData(weiData);
                        } else {
                            ToastUntil.makeSingleToast(getApplicationContext(), getString(R.string.nonet), Toast.LENGTH_SHORT);
                        }
                    }
                    // A curve point must be exactly 20 bytes and pass the checksum. Byte 17 is the
                    // point index, bytes 9-10 give the first curve value, and bytes 11-12,
                    // integer-divided by 10, give the second.
                    if ((weiData.length == 20) && (weiData[0] == 0x5F) && (weiData[1] == 0x60) && (weiData[2] == (byte) 0xb3)) {
                        if (Utils.sumCheckORD(weiData)) {
                            LogUtils.w("球拍返回运动曲线，从第0条开始，一拍内有多少组数据就返回多少组");
                            // In normal mode points are appended in arrival order, and only after
                            // a summary has been handled.
                            if (istypeRight) {
                                if (!isMissData) {
                                    trailBean.xValues.add(Integer.toString(weiData[17]));
                                    trailBean.yValues1.add(new Entry(Utils.bytetoint(weiData[9], weiData[10]), weiData[17]));
                                    trailBean.yValues2.add(new Entry(Utils.bytetoint(weiData[11], weiData[12]) / 10, weiData[17]));
                                }
                            }
                            // In resend mode each point is inserted at its own index when the list
                            // is at least that long, so gaps fill in place. Example: xValues holds
                            // 0, 1, 3 and point 2 arrives; the size 3 is >= 2, so the point goes
                            // in at index 2, giving 0, 1, 2, 3. An index beyond the list size is
                            // dropped.
                            if (isMissData) {
                                if (trailBean.xValues.size() >= weiData[17]) {
                                    trailBean.xValues.add(weiData[17], Integer.toString(weiData[17]));
                                }
                                if (trailBean.yValues1.size() >= weiData[17]) {
                                    trailBean.yValues1.add(weiData[17], new Entry(Utils.bytetoint(weiData[9], weiData[10]), weiData[17]));
                                }
                                if (trailBean.yValues2.size() >= weiData[17]) {
                                    trailBean.yValues2.add(weiData[17], new Entry(Utils.bytetoint(weiData[11], weiData[12]) / 10, weiData[17]));
                                }
                            }
                        }
                    }
                    // A 0x24 frame with status 0 closes the transfer: the loop collects every
                    // index below totalDataCount whose label is absent. Example: totalDataCount 5
                    // with labels 0, 1, 3 gives missing 2 and 4, so a request for two points goes
                    // out, and isMissData stays set until a later 0x24 finds no gap.
                    if (weiData[0] == 0x5F && weiData[1] == 0x60 && weiData[2] == 0x24) {
                        if (istypeRight) {
                            if (weiData[3] == 0x00) {
                                missdatasArrayList.clear();
                                for (int ii = 0; ii < totalDataCount; ii++) {
                                    if (!trailBean.xValues.contains(Integer.toString(ii))) {
                                        // Stores element 1 of the array returned by
                                        // OprateCRC.intTobyte(ii) as the one-byte index.
                                        missdatasArrayList.add(OprateCRC.intTobyte(ii)[1]);
                                    }
                                }
                                if (missdatasArrayList.size() > 0) {
                                    isMissData = true;
                                    sendRequestMissData(missdatasArrayList);
                                } else {
                                    // With no gaps, the chart pager jumps to page 0 and the curve
                                    // is drawn, saved to file and uploaded. All three flags are
                                    // then cleared, so the next stroke needs a new 0x23 reply.
                                    LogUtils.i("上传完数据");
                                    linechartpager.setCurrentItem(0, true);
                                    if (trailBean.xValues.size() >= 0 && trailBean.yValues1.size() >= 0 && trailBean.yValues2.size() >= 0) {
                                        LogUtils.w("==========画图===========");
                                        LogUtil.LogE(TAG, trailBean.xValues.size() + "==" + trailBean.yValues1.size() + "==" + trailBean.yValues2.size());
                                        // Caps bitPoint at the number of points. Example: with the
                                        // -1 set by doTotalData and 30 points, -1 <= 30, so
                                        // bitPoint stays -1.
                                        if (!(bitPoint <= trailBean.xValues.size())) {
                                            bitPoint = trailBean.xValues.size();
                                        }
                                        mAdapter.setValues(trailBean.xValues, trailBean.yValues1, trailBean.yValues2, bitPoint);
                                        saveData(trailBean);
                                    } else {
                                        LogUtils.w("==========未画图===========");
                                    }
                                    issucced = false;
                                    istypeRight = false;
                                    isMissData = false;
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Builds a space-separated uppercase hex dump and logs it; for example, {0x5F, 0x60} gives "
     * 5F 60".
     */
    public static String showData(byte[] by) {
        StringBuffer sb = new StringBuffer();
        int length = by.length;
        for (int i = 0; i < length; i++) {
            sb = sb.append(" " + String.format("%02X", by[i]));
        }

        LogUtil.LogE("booleanArray", sb.toString());
        return sb.toString();
    }

    /**
     * Handles one stroke summary. It arms curve collection, shows the counters and optionally
     * starts the spoken readout. It then picks the stroke image and label from byte 3, and saves
     * the stroke only when it fits the current typeID. batTable is created here and filled by at
     * most one saveAndDisPlayData call, because typeID can equal at most one literal in each case.
     */
    private void doTotalData(byte[] data) {
        BatTableTwo batTable = new BatTableTwo();
        // Both branches do the same work, so byte 18 does not change the outcome: collection is
        // armed and bitPoint is reset to -1.
        if (data[18] != 0) {
            istypeRight = true;
            // The mask reads byte 17 as unsigned, so (byte) 0xC8 gives 200 rather than -56.
            totalDataCount = data[17] & 0xFF;
            bitPoint = -1;
            LogUtil.LogE(TAG, "bitPoint==" + bitPoint);
            progress = 1;
        } else if (data[18] == 0) {
            istypeRight = true;
            totalDataCount = data[17] & 0xFF;
            bitPoint = -1;
            LogUtil.LogE(TAG, "bitPoint==" + bitPoint);
            progress = 1;
        }
        int speed = Utils.extrackCount(data[4], data[5]);
        int power = Utils.extrackCount(data[6], data[7]);
        int degree = Utils.extrackCount(data[8], data[9]);
        // Element 5 of this array chooses forehand or backhand (0 is forehand, see doData), and
        // element 4 chooses up or down; the log line reads indices 0 to 7.
        byte[] booleanArray = Utils.getBooleanArray(data[14]);
        LogUtil.LogE("booleanArray", "booleanArray----------------" + booleanArray[0] + "==" + booleanArray[1] + "==" + booleanArray[2] + "==" + booleanArray[3] + "==" + booleanArray[4] + "==" + booleanArray[5] + "==" + booleanArray[6] + "==" + booleanArray[7]);
        // Power is shown divided by 10: a raw 1234 shows as 123, the same value doData stores.
        ctv_power.showNumberWithAnimation(power / 10);
        ctv_speed.showNumberWithAnimation(speed);
        ctv_deg.showNumberWithAnimation(degree);
        // The readout starts only when sound is on. SoundUtil builds soundList from the number,
        // the first clip is started directly, and further clips come through onCompletion and
        // PLAY_COMPLETE.
        if (MyApplication.sound) {
            isover = false;
            sound = Integer.toString((int) (speed * 270.0F / 300.0F * 300.0F / 270.0F));
            soundIndex = 0;
            if (MyApplication.getInstance().isChinese) {
                SoundUtil.playSound(sound);
                SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 13);
            } else {
                SoundUtil.playEnSound(sound);
                SoundUtil.playLocalAudio_usingDescriptor(mediaPlayer, 0);
            }
        }
        // Formatting as two hex digits and parsing back yields the unsigned byte value; for
        // example, (byte) 0x86 gives 134, which falls to the default case.
        int typedata = Integer.parseInt(String.format("%02X", data[3]), 16);//转型
        typeIn = typedata;
        switch (typedata) {

            case 0x04:
                // For each stroke type only some typeID values save the stroke, often also
                // requiring element 5 to be 0 or 1. typeID "1" saves every type, including unknown
                // ones in default. The image and label are updated whether or not the stroke was
                // saved.
                if ("12".equals(typeID)){
                	if(booleanArray[5] == 0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                	}
                }
                if ("13".equals(typeID)){
                	if(booleanArray[5] == 0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                	}
                }
                if ("1".equals(typeID)){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("8".equals(typeID)){
                	if(booleanArray[5] == 0x00){
                		saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                	}
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.koushanew, Realtime_child1Activity.this);
                setTypeTextTwo(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_kill));
                break;
            case 0x05:
                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.pingdangnew, Realtime_child1Activity.this);
                setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_block));
                break;
            case 0x06:
                if ("2".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("3".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("4".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("5".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("6".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("7".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("17".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("18".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.tiaoqiunew, Realtime_child1Activity.this);
                setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_lift));
                break;
            case 0x07:
                if ("8".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("9".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.gaoyuannew, Realtime_child1Activity.this);
                setTypeTextTwo(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_clear));
                break;
            case 0x08:
                if ("10".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("11".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.pingchounew, Realtime_child1Activity.this);
                setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_flat_drive));
                break;
            case 0x09:
                if ("15".equals(typeID)&&booleanArray[5]==0x00){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                if ("16".equals(typeID)&&booleanArray[5]==0x01){
                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }

                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.cuoqiunew, Realtime_child1Activity.this);
                setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_chop));
                break;
            default:
                if ("1".equals(typeID)){

                    saveAndDisPlayData(typedata, data, batTable, speed, power, degree, booleanArray);
                }
                AnimUtils.imgFadeOut(imagecenter, R.drawable.shishikonghui, Realtime_child1Activity.this);
                setTypeText(booleanArray,GetStrings.getStringid(getApplicationContext(),R.string.frag_sportmain_kong));
                break;
        }
    }

    /**
     * The label reads type-hand-direction. Element 5 picks reale_time_zhengshou (0) or
     * reale_time_nozhengshou1, and element 4 picks up_hand (0) or down_hand. The type text is also
     * kept for the trail file name.
     */
    private void setTypeText(byte[] booleanArray,String tpye) {
        type = tpye;
    	if(booleanArray[5] == 0x00){
    		if(booleanArray[4]==0){
    			 tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.up_hand));
    		}else{
    			tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.down_hand));
    		}
    	}else{
    		if(booleanArray[4]==0){
    			 tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.up_hand));
    		}else{
    			tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.down_hand));
    		}
    	}
    }

    /**
     * Same label as setTypeText, but it always ends in up_hand; it is used for types 0x04 and
     * 0x07.
     */
    private void setTypeTextTwo(byte[] booleanArray,String tpye) {
        type = tpye;
        if (booleanArray[5] == 0x00) {
            tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_zhengshou)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.up_hand));
        } else {
            tv_type.setText(tpye+"-"+GetStrings.getStringid(getApplicationContext(),R.string.reale_time_nozhengshou1)+"-"+GetStrings.getStringid(getApplicationContext(),R.string.up_hand));
        }

    }
   
    /**
     * Stores the stroke type as decimal text, so 0x06 becomes "6", before doData fills the shared
     * fields.
     */
    private void saveAndDisPlayData(int typedata, byte[] data, BatTableTwo batTable, int speed, int power, int degree,byte[] booleanArray) {
        batTable.setT(typedata + "");//击球类型
        doData(data, batTable, speed, power, degree, booleanArray);
    }

    /**
     * Fills the record and inserts it into the database. It then appends the record to the static
     * batTableList of RealTimeActivity_20160801 and serialises the whole list into unTrainTable,
     * so the unfinished-training row keyed by typeT holds every stroke collected so far.
     */
    private void doData(byte[] data, BatTableTwo batTable, int speed, int power, int degree,byte[] booleanArray) {
    	
        // Utils.bytetoLong combines bytes 10 to 13 into the D value.
        batTable.setD(Utils.bytetoLong(data[10],data[11],data[12],data[13])+"");
        batTable.setHistoryID(HistoryID);
        batTable.setPlanID(planID);
        batTable.setClassID(classID);
        batTable.setTypeID(typeID);
        //速度
        batTable.setS(speed + "");
        // Uses the same power/10 as ctv_power, so the stored and displayed numbers match.
        batTable.setI(power /10 + "");
        //转速
        batTable.setR(degree + "");
        
        if(booleanArray[5] == 0x00){
        	//正手
        	batTable.setF("1");
        }else{
        	//反手
        	batTable.setF("0");
        }
        // For typeID 8, 9, 12 and 13 the direction is fixed to "1"; other typeIDs take it from
        // element 4.
        if("8".equals(typeID) || "9".equals(typeID) || "12".equals(typeID) ||"13".equals(typeID)){
        	batTable.setB("1");
        }else{
        	 if(booleanArray[4] == 0x00){
             	//向上
             	batTable.setB("1");
             }else{
             	//向下
             	batTable.setB("0");
             }
        }

        // The database insert comes first; the list append and the unfinished-record update then
        // use the same object.
        DataBaseUtils.insert(batTable);
        RealTimeActivity_20160801.batTableList.add(batTable);
        unTrainTable.setBatTableList(gson.toJson(RealTimeActivity_20160801.batTableList));
        DataBaseUtils.updateUnTrain(unTrainTable, typeT);//未完成的保存下来
    }

    /**
     * The file name joins the timestamp, device name, stroke label and bitPoint with underscores
     * and is URL-encoded. The content is the speed JSON array, an underscore, then the power JSON
     * array. The file is written only when a device object exists, but the upload runs in either
     * case.
     */
    private void saveData(TrailBean trailBean) {
        // Seconds since the epoch, used in both the file name and the upload's CreateTime so the
        // two can be matched.
        String name = System.currentTimeMillis() / 1000 + "";
        ArrayList<String> speedList = GetOringalData(trailBean.yValues1);
        ArrayList<String> powerList = GetOringalData(trailBean.yValues2);
        String spList = gson.toJson(speedList);
        String poList = gson.toJson(powerList);
        String content = spList + "_" + poList;


        try {
            if (content != null && MyApplication.getInstance().cubicBLEDevice != null) {
                String uploadName = URLEncoder.encode(name + "_" + MyApplication.getInstance().cubicBLEDevice.deviceName
                        + "_" + type + "_" + bitPoint, "utf8");
                Utils.saveFile(content, MyConstants.trailPath + uploadName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        uploadData(name, trailBean);
    }

    /**
     * Keeps only each entry's value as text, dropping the x index; for example, an Entry with
     * value 12 gives "12.0".
     */
    private ArrayList<String> GetOringalData(ArrayList<Entry> entries) {
        ArrayList<String> jsonList = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            jsonList.add(String.valueOf(entries.get(i).getVal()));
        }
        return jsonList;
    }

    /**
     * Posts one LineDataBean, wrapped in a one-element JSON array, as the LinePointInfo form
     * field, using the cookie store from Utils. The result is only logged, so a failed upload is
     * not retried.
     */
    private void uploadData(String name, TrailBean trailBean) {
        //上传数据
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        LineDataBean lineDataBean = new LineDataBean();
        lineDataBean.BattingPointIndex = Integer.toString(bitPoint);
        lineDataBean.CreateTime = name;
        lineDataBean.PointTotal = lineDataBean.new PointTotal();
        lineDataBean.PointTotal.speed = GetOringalData(trailBean.yValues1);
        lineDataBean.PointTotal.force = GetOringalData(trailBean.yValues2);
        lineDataBean.DeviceName = MyApplication.getInstance().cubicBLEDevice.deviceName;
        lineDataBean.Type = Integer.toString(typeIn);
        ArrayList<LineDataBean> LinePointInfo = new ArrayList<>();
        LinePointInfo.add(lineDataBean);
        baseRequestParams.addBodyParameter("LinePointInfo", gson.toJson(LinePointInfo));
        httpUtils.configCookieStore(Utils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/PracticeController/addPracticeLinePoint", baseRequestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.i(e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
            }
        });
    }


    /**
     * Builds the resend request: header 0x5F 0x60, command 0xb3, byte 3 set to 0x01, byte 4 the
     * count, and the missing indices from byte 5. Fourteen indices fill bytes 5 to 18, so a longer
     * list is only logged and no request goes out. The 19-byte array exists to compute the
     * checksum, which goes into byte 19 of the 20-byte frame that is sent.
     */
    private void sendRequestMissData(ArrayList<Byte> missdatas) {
        if (missdatas.size() > 14) {
            LogUtils.i("漏包超过14");
        } else {
            byte[] missData = new byte[19];
            missData[0] = 0x5F;
            missData[1] = 0x60;
            missData[2] = (byte) 0xb3;
            missData[3] = 0x01;
            missData[4] = OprateCRC.intTobyte(missdatas.size())[1];
            for (int i = 0; i < missdatas.size(); i++) {
                missData[i + 5] = missdatas.get(i);
            }
            byte[] missData1 = new byte[20];
            missData1[0] = 0x5F;
            missData1[1] = 0x60;
            missData1[2] = (byte) 0xb3;
            missData1[3] = 0x01;
            missData1[4] = OprateCRC.intTobyte(missdatas.size())[1];
            for (int i = 0; i < missdatas.size(); i++) {
                missData1[i + 5] = missdatas.get(i);
            }
            missData1[19] = Utils.sumCheck(missData);
            Utils.showData(missData1);
            sendData(missData1);
        }
    }

    //BLE广播重写的接收方法
    @Override
    public void onReceive(Context context, Intent intent, String bleDeviceName, String bleDeviceAddress) {
        // Frames are posted to mHandler, which was created on the main thread, so parsing and view
        // updates run there.
        final String action = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            final Intent storeIntent = intent;
            final String stringExtra = storeIntent.getStringExtra("com.rfstar.kevin.service.characteristic");
            // Only notifications whose characteristic string contains CUUID_NOTIFE1 are handled as
            // frames, and frames of three bytes or fewer are dropped.
            if (stringExtra.contains(MyConstants.CUUID_NOTIFE1)) {
                //获取数据
                final byte[] WeiData = storeIntent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                if (WeiData.length > 3) {
                    Message msg = Message.obtain();
                    msg.obj = WeiData;
                    mHandler.sendMessage(msg);

                }
            }
        }
        if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            disConnectDeviceDisplay();
        }
        // On service discovery the notification characteristic is enabled first, and the begin
        // frame is sent one second later through the main-thread handler.
        if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            connectDeviceDisplay();
            Toast.makeText(Realtime_child1Activity.this, GetStrings.getStringid(getApplicationContext(),R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                //Notification 服务UUID、特征UUID、Enable
                MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
            }
            MyApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBeginData();
                }
            }, 1000);

        }

    }

    //往蓝牙模块写入数据
    public void sendData(byte[] sendBuffer) {
        // Every outgoing frame goes through here; without a device object the frame is dropped and
        // a toast is shown.
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, sendBuffer);
        } else {
            Toast.makeText(Realtime_child1Activity.this, GetStrings.getStringid(getApplicationContext(),R.string.CheckMotionActivity_text1) , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Releases the player and clears the shared SoundUtil list before sending the end frame; the
     * end frame, like any frame, needs a device object in sendData.
     */
    @Override
    public void onDestroy() {
        mediaPlayer.release();
        SoundUtil.soundList.clear();
        sendEndData();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers this activity as the device's broadcast delegate and resends the begin frame on
     * every resume; the device icon follows MainActivity.isConneted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
            sendBeginData();
        }
        if (!MainActivity.isConneted) {
            disConnectDeviceDisplay();
        } else {
            connectDeviceDisplay();
        }
    }

    /**
     * Both display methods also write the static MainActivity.isConneted flag, so other screens
     * see the state changed here.
     */
    private void connectDeviceDisplay() {
        MainActivity.isConneted = true;
        realTime_device.setBackgroundResource(R.drawable.device_controller_selector);
        realTime_device.clearAnimation();
    }

    private void disConnectDeviceDisplay() {
        MainActivity.isConneted = false;
        realTime_device.setBackgroundResource(R.drawable.device_controller);
        realTime_device.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xiaoyualpha));
    }

    //发送开始数据
    private void sendBeginData() {
        // checksum is computed over the first 19 bytes and appended as the 20th
        byte[] bytes = {0x5F, 0x60, (byte) 0xb0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] sendBytes = new byte[20];
        System.arraycopy(bytes, 0, sendBytes, 0, bytes.length);
        sendBytes[19] = Utils.sumCheck(bytes);
        sendData(sendBytes);
    }

    /**
     * Same layout as the begin frame, with command 0xb1.
     */
    private void sendEndData() {
        byte[] bytes = {0x5F, 0x60, (byte) 0xb1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] sendBytes = new byte[20];
        System.arraycopy(bytes, 0, sendBytes, 0, bytes.length);
        sendBytes[19] = Utils.sumCheck(bytes);
        sendData(sendBytes);
    }

    private void initLisenter() {
        imb_backarrow.setOnClickListener(this);
        realTime_device.setOnClickListener(this);
        realTime_sound.setOnClickListener(this);
    }

    /**
     * Creates the mediaPlayer used by the readout and prepares SoundUtil for the current language;
     * the sound button image reflects MyApplication.sound.
     */
    private void initView() {
        dunity = (Button) findViewById(R.id.dunity);
        dunity.setVisibility(View.INVISIBLE);
        imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
        realTime_device = (ImageButton) findViewById(R.id.realTime_device);
        realTime_sound = (ImageButton) findViewById(R.id.realTime_sound);
        chart_report = (CombinedChart) findViewById(R.id.chart_report);
        linechartpager = (ViewPager) findViewById(R.id.linechartpager);
        mAdapter = new LineChartViewPagerAdapter(getApplicationContext());
        linechartpager.setAdapter(mAdapter);
        linechartpager.setCurrentItem(0);
        imagecenter = (ImageView) findViewById(R.id.imagecenter);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ctv_speed = (CountView) findViewById(R.id.ctv_speed);
        ctv_power = (CountView) findViewById(R.id.ctv_power);
        ctv_deg = (CountView) findViewById(R.id.ctv_deg);
        CombinedChartHelp.showCombinedChart(chart_report, this);
        if (!MyApplication.sound) {
            realTime_sound.setBackgroundResource(R.drawable.sound_close);
        } else {
            realTime_sound.setBackgroundResource(R.drawable.sound_open);
        }
        mediaPlayer = new MediaPlayer();
        if (MyApplication.getInstance().isChinese) {
            SoundUtil.initMediaplayer();
        } else {
            SoundUtil.initEnMediaplayer();
        }
        mediaPlayer.setOnCompletionListener(this);
        ctv_speed.setTypeface(MyApplication.getInstance().face);
        ctv_power.setTypeface(MyApplication.getInstance().face);
        ctv_deg.setTypeface(MyApplication.getInstance().face);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_backarrow:
                finish();
                break;
            case R.id.realTime_device:
                ActivitySwitcher.goDeviceCotrollerAct(this);
                break;
            // Turning sound off stops any clip in progress; turning it on affects only the next
            // summary.
            case R.id.realTime_sound:
                if (MyApplication.sound) {
                    stopPlay();
                    MyApplication.sound = false;
                    realTime_sound.setBackgroundResource(R.drawable.sound_close);
                } else {
                    MyApplication.sound = true;
                    realTime_sound.setBackgroundResource(R.drawable.sound_open);
                }
                break;
            default:
                break;
        }
    }

    /**
     * After stop, MediaPlayer must be prepared again before seekTo is allowed; reset then returns
     * the player to the idle state so a new source can be set.
     */
    private void stopPlay() {
        mediaPlayer.stop();
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.reset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loginOut();
    }

    /**
     * Runs on every finish and back press: it sets a fade transition and posts an EventBusMark
     * through EventBus for other components.
     */
    private void loginOut() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        EventBus.getDefault().post(new EventBusMark("", 1, 0x31));
    }

    /**
     * Chains clips only while isover is false; the clip started when the list ends sees isover
     * true, and the chain stops.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isover) {
            mHandler.sendEmptyMessage(PLAY_COMPLETE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        loginOut();
    }

    /**
     * Three lists kept in step by index: point labels, first-curve values and second-curve values,
     * saved as speed and power.
     */
    private class TrailBean {
        private ArrayList<String> xValues;
        private ArrayList<Entry> yValues1;
        private ArrayList<Entry> yValues2;

        TrailBean() {
            xValues = new ArrayList<>();
            yValues1 = new ArrayList<>();
            yValues2 = new ArrayList<>();
        }
    }

	/**
	 * Scan timeout set by scanLeDevice: it stops the scan and, when no device was found, posts
	 * message 110 to mHandler, with no obj.
	 */
	Runnable runnable4 = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(BleScanAgainUtils.mLeScanCallback);
            if (BleScanAgainUtils.devicesList.isEmpty()) {
                mHandler.sendEmptyMessage(110);
            }
        }
    };
}
