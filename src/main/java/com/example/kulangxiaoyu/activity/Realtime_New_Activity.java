/*
 * Turns notification packets from a BLE device into a live display. onReceive forwards packets
 * longer than three bytes to mHandler, which checks the 0x5F 0x60 0x0A header and checksum before
 * loadActualData decodes the type byte, three two-byte readings and two flag bytes. Each packet
 * updates the center image, three arc gauges, two ratio bars, six bar charts through SetDate and
 * six percentage labels, with running counters kept in fields for the activity's lifetime. When
 * sound is on, the speed reading is spoken as a chain of raw clips: each MediaPlayer completion
 * posts PLAY_COMPLETE to the same handler, which plays the next entry of soundList until isOver is
 * set. Touching a bar chart shows a popup with that type's cached share and count until the finger
 * lifts.
 */
package com.example.kulangxiaoyu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.AcProgressBar;
import com.example.kulangxiaoyu.views.MyBarChar;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Realtime_New_Activity extends Activity implements OnTouchListener,
        OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver,
        OnCompletionListener {
    private ImageButton ib_backarrow;
    private TextView tv_head;
    /**
     * 柱状图
     */
    private MyBarChar BarChart_ks, BarChart_pd, BarChart_pc, BarChart_tq, BarChart_cq, BarChart_gy;
    private TextView type_qiu, pq_qipao, pc_qipao, ks_qipao, gy_qipao, cq_qipao, tq_qipao;
    private ImageButton ib_right;
    /**
     * False while a spoken sequence is running; onCompletion only posts PLAY_COMPLETE while it is
     * false, so setting it true ends the chain.
     */
    private boolean isOver = true;
    /**
     * Toggled by ib_right and checked only when a packet arrives, so turning it off does not cut
     * short an announcement already in progress.
     */
    private boolean isMediaopen = true;
    private TextView realtime_zheng_c, realtime_fan_c, realtime_shang_c, realtime_xia_c, type, type_type;
    private ProgressBar zhengfan, shangxia;
    private AcProgressBar strength_arcProgressBar, speed_arcProgressBar, hudu_arcProgressBar;
    /**
     * 动画
     */
    public ImageView imagecenter;
    /**
     * mediaplayer
     */
    public MediaPlayer mp;

    public View arg1_g;
    public int arg2_g;
    public long arg3_g;

    /**
     * The what code for completion messages; data packets are posted with what left at 0, so the
     * handler's switch skips them and only their obj is used.
     */
    private static final int PLAY_COMPLETE = 8;
    private MyApplication app;
    /**
     * Created on the UI thread in onCreate, so packet parsing, view updates and clip chaining all
     * run on that thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_new_farley);
        mHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // obj is null for the empty PLAY_COMPLETE message, which keeps the packet branch
                // below from running for it.
                byte[] bytes = (byte[]) msg.obj;
                switch (msg.what) {
                    case PLAY_COMPLETE:
                        // Chinese chain: loadActualData already started clip 13, and each
                        // completion plays the next soundList entry. After the last entry, i is
                        // reset, isOver is set and clip 12 plays as the closing clip, whose own
                        // completion is then ignored.
                        if (MyApplication.getInstance().isChinese) {
                            if (i < soundList.size()) {
                                playLocalAudio_usingDescriptor(mp, soundList.get(i));
                                i++;
                            } else {
                                i = 0;
                                isOver = true;
                                playLocalAudio_usingDescriptor(mp, 12);
                            }
                        } else {
                            // The English soundList holds a single entry, so this plays the number
                            // clip once (i goes from 0 to 1), and the completion after it ends the
                            // chain.
                            if (i < soundList.size()) {
                                playLocalAudio_usingDescriptor(mp, soundList.get(0));
                                i++;
                            } else {
                                i = 0;
                                isOver = true;
                            }
                        }
                        break;
                }
                // Only packets reach here; the imagecenter check keeps a packet from being parsed
                // before initlistview has assigned the view.
                if (bytes != null && imagecenter != null) {
                    // 判断是否其他的信息
					/**
					 * 0x5F 0x60 0x0A 头
					 */
                    if (bytes[0] == (byte) 0x5f && bytes[1] == (byte) 0x60
                            && bytes[2] == (byte) 0x0A) {

                        // 判断checksum
                        if (Utils.sumCheckORD(bytes)) {
                            // loadActualData reads up to index 16, so a packet that passes these
                            // checks must carry at least 17 bytes.
                            loadActualData(bytes);
                        }
                    }
                }

            }
        };
        app = MyApplication.getInstance();
        // Bar height unit in pixels (40 dp), used by SetDate for bar tops and by showPopupwindow
        // for its vertical offset; it must be set before any packet is handled.
        wHeight = DisplayUtils.dip2px(getApplicationContext(), 40.0F);
        // Runs before initView because it assigns imagecenter, which the handler tests before
        // parsing.
        initlistview();
        initView();
        // Builds the player and clip list for one language only; playLocalAudio_usingDescriptor
        // reads the same flag to choose idList or EnidList, so only the list built here exists.
        if (MyApplication.getInstance().isChinese) {
            initMediaplayer();
        } else
            initEnMediaplayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause to bracket the analytics session.
        MobclickAgent.onResume(this);
        // Each time the activity returns to the front, it re-registers as the device's broadcast
        // receiver and writes an empty payload to the write characteristic.
        if (app.cubicBLEDevice != null) {
            // 获取蓝牙信息
            app.cubicBLEDevice.setBLEBroadcastDelegate(this);
            sendData(new byte[]{});
        }
    }

    /**
     * 发送信息
     *
     * @param data
     */
    public void sendData(byte[] data) {
        // With no connected device, the write is skipped and a toast is shown instead.
        if (app.cubicBLEDevice != null) {
            app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,
                    MyConstants.CUUID_WRITE, data);
        } else {
            Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getResources().getString(R.string.trains_text2));
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_right.setBackgroundResource(R.drawable.media_open);
        pq_qipao = (TextView) findViewById(R.id.pq_qipao);
        pc_qipao = (TextView) findViewById(R.id.pc_qipao);
        ks_qipao = (TextView) findViewById(R.id.ks_qipao);
        gy_qipao = (TextView) findViewById(R.id.gy_qipao);
        cq_qipao = (TextView) findViewById(R.id.cq_qipao);
        tq_qipao = (TextView) findViewById(R.id.tq_qipao);
        ib_backarrow.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        // Looks up the charts, ratio bars and gauges and attaches the chart touch listener.
        getRealTimeView();
    }

    //初始化数据

    public void getRealTimeView() {
        BarChart_ks = (MyBarChar) findViewById(R.id.BarChart_ks);
        BarChart_pd = (MyBarChar) findViewById(R.id.BarChart_pq);
        BarChart_pc = (MyBarChar) findViewById(R.id.BarChart_pc);
        BarChart_tq = (MyBarChar) findViewById(R.id.BarChart_tq);
        BarChart_cq = (MyBarChar) findViewById(R.id.BarChart_cq);
        BarChart_gy = (MyBarChar) findViewById(R.id.BarChart_gy);
        BarChart_ks.setOnTouchListener(this);
        BarChart_pd.setOnTouchListener(this);
        BarChart_pc.setOnTouchListener(this);
        BarChart_tq.setOnTouchListener(this);
        BarChart_gy.setOnTouchListener(this);
        BarChart_cq.setOnTouchListener(this);
        type_qiu = (TextView) findViewById(R.id.type_qiu);
        type = (TextView) findViewById(R.id.type);
        type_type = (TextView) findViewById(R.id.type_type);
        realtime_zheng_c = (TextView) findViewById(R.id.realtime_zheng_c);
        // The four counter labels start at (0); loadActualData rewrites them as the flag bytes
        // arrive.
        realtime_zheng_c.setText("(0)");
        realtime_fan_c = (TextView) findViewById(R.id.realtime_fan_c);
        realtime_fan_c.setText("(0)");
        realtime_shang_c = (TextView) findViewById(R.id.realtime_shang_c);
        realtime_shang_c.setText("(0)");
        realtime_xia_c = (TextView) findViewById(R.id.realtime_xia_c);
        realtime_xia_c.setText("(0)");
        zhengfan = (ProgressBar) findViewById(R.id.pb_zhengfan);
        shangxia = (ProgressBar) findViewById(R.id.pb_baofali);
        //仪表盘
        speed_arcProgressBar = (AcProgressBar) findViewById(R.id.speed_arcProgressBar);
        strength_arcProgressBar = (AcProgressBar) findViewById(R.id.strenth_arcProgressBar);
        hudu_arcProgressBar = (AcProgressBar) findViewById(R.id.hudu_arcProgressBar);

    }

    //返回
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.ib_right:
                //开启关闭背景声音
                if (isMediaopen) {
                    isMediaopen = false;
                    // The icon mirrors isMediaopen: media_close when sound is off and media_open
                    // when on, matching the open state that initView sets at start.
                    ib_right.setBackgroundResource(R.drawable.media_close);
                } else {
                    isMediaopen = true;
                    ib_right.setBackgroundResource(R.drawable.media_open);
                }
                break;
        }
    }

    /*
     * 广播接受者
     */
    @Override
    public void onReceive(Context context, Intent intent, String action,
                          String deviceAddress) {
        // The action is read from the intent itself, not from the action parameter.
        String myaction = intent.getAction();

        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(myaction)) {
            String uuid = intent
                    .getStringExtra("com.rfstar.kevin.service.characteristic");
            // Only the characteristic whose UUID contains CUUID_NOTIFE1 carries packets; other
            // notifications are ignored.
            if (uuid.contains(MyConstants.CUUID_NOTIFE1)) {
                byte[] data = intent
                        .getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");

                // Packets of three bytes or fewer are dropped. Longer ones are posted to mHandler,
                // so parsing and view updates run on the handler's thread.
                if (data.length > 3) {
                    Message message = Message.obtain();
                    message.obj = data;
                    mHandler.sendMessage(message);
                }
            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(myaction)) {
            Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text2), Toast.LENGTH_SHORT).show();
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(myaction)) {
            // 表示已经发现服务，通知主界面
            Toast.makeText(this, GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            // Once services are found, notifications are enabled on CUUID_NOTIFE and an empty
            // write is sent, the same write onResume sends for a device already known.
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice.setNotification(
                        MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE,
                        true);
            }
            sendData(new byte[]{});
        }

    }


    @SuppressWarnings("deprecation")
    private void initMediaplayer() {
        // The list index is the clip key: 0 to 10 are the clips zero to ten, 11 is hundred, 12 km
        // and 13 shisu. playSound emits these indices, and the chain plays 13 first and 12 last.
        idList = new ArrayList<>();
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

    private void initEnMediaplayer() {
        EnidList = new ArrayList<>();
        String pkgName = this.getPackageName();
        EnidList.add(R.raw.speed);
        // Index 0 is the speed clip, and index n for 1 to 330 is the raw resource named n, found
        // by name; getIdentifier returns 0 for a name with no resource.
        for (int i = 1; i < 331; i++) {
            String resName = i + "";
            int resID = getResources().getIdentifier(resName, "raw", pkgName);
            EnidList.add(resID);
        }
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
    }

    /**
     * Set together with current for each type from 4 to 9; a packet of any other type leaves both
     * unchanged.
     */
    public int selectNum = 0;

    /**
     * 处理实时数据
     *
     * @param data
     */
    public void loadActualData(byte[] data) {
        // %02x on a byte prints its unsigned two-digit hex form, so parsing it back in base 16
        // gives 0 to 255; for example, byte 0xF4 becomes f4 and then 244.
        int type_Int = Integer.parseInt(String.format("%02x", data[3]), 16);
        // 如果确认是实时数据，就重置倒计时
        app.isNeedRefresh = true;
        // 动画效果
        switch (type_Int) {
            // Types 4 to 9 each fade in their own image, raise their counter through SetDate and
            // set the type label. Any other value shows shishikonghui and leaves every counter
            // unchanged.
            case 0x04:
                imgFadeOut(imagecenter, (R.drawable.big_ks));
                current = 6000;
                selectNum = 6000;
                SetDate(4);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kill));
                break;
            case 0x05:
                imgFadeOut(imagecenter, (R.drawable.big_pd));
                current = 6001;
                selectNum = 6001;
                SetDate(5);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_block));
                break;
            case 0x06:
                imgFadeOut(imagecenter, (R.drawable.big_tq));
                current = 6002;
                selectNum = 6002;
                SetDate(6);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_lift));
                break;
            case 0x07:
                imgFadeOut(imagecenter, (R.drawable.big_gy));
                current = 6003;
                selectNum = 6003;
                SetDate(7);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_clear));
                break;
            case 0x08:
                imgFadeOut(imagecenter, (R.drawable.big_pc));
                current = 6004;
                selectNum = 1004;
                SetDate(8);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_flat_drive));
                break;
            case 0x09:
                imgFadeOut(imagecenter, (R.drawable.big_cq));
                current = 6005;
                selectNum = 6005;
                SetDate(9);
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_chop));

                break;
            default:
                imgFadeOut(imagecenter, (R.drawable.shishikonghui));
                type_qiu.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kong));
                break;
        }

        // 球速
        int speedvalues = Utils.extrackCount(data[4], data[5]);
        // 播放语音
        if (isMediaopen) {
            isOver = false;
            // Speed comes from bytes 4 and 5 via Utils.extrackCount. Scaling it by 270/300 and
            // back yields roughly the raw speed as a whole number, kept as a decimal string for
            // playSound and playEnSound.
            sound = Integer.toString((int) ((float) speedvalues * 270 / 300 * 300 / 270));
            LogUtil.LogE("TIME", "sound=" + sound);
            // Resetting i and clearing isOver restarts the chain. The first clip played below
            // resets the player, which cuts off any announcement still running.
            i = 0;
            if (MyApplication.getInstance().isChinese) {
                playSound();
                // Clip 13 opens the Chinese chain; its completion starts the digits in soundList.
                playLocalAudio_usingDescriptor(mp, 13);
            } else {
                playEnSound();
                // Index 0 of EnidList, the speed clip, opens the English chain; the number clip
                // follows on completion.
                playLocalAudio_usingDescriptor(mp, 0);
            }

        }
        // 力量
        int Strength = Utils.extrackCount(data[6], data[7]);
        /**-----------------显示速度仪表盘--------------------*/
        // 球速：
        float speedDegreesForBalls = (float) speedvalues * 270 / 300;
        // The gauge spans 270 degrees for speeds 0 to 300, so speed 150 maps to 135 degrees, and
        // the raw speed is passed as the label.
        speed_arcProgressBar.setDegree(speedDegreesForBalls, false, (speedvalues));
        //力量：
        LogUtils.w("" + Strength);
        // Strength comes from bytes 6 and 7. Strength * 270 / 250 is integer division done before
        // floor, so 125 maps to 135 degrees; the label shows Strength / 10, also truncated, so 125
        // shows 12.
        float strengthDegreesForBall = (float) Math.floor(Strength * 270 / 250);
        strength_arcProgressBar.setDegree(strengthDegreesForBall, false, (int) Math.floor(Strength / 10));
        //弧度：
        int Hu_valuesForBall = Utils.extrackCount(data[8], data[9]);
        // Bytes 8 and 9 give the arc value, mapped from 360 to 270 degrees (180 becomes 135); the
        // label shows the raw value.
        hudu_arcProgressBar.setDegree((float) Hu_valuesForBall * 270 / 360, true, (Hu_valuesForBall));


        // Byte 15 sorts each packet into one of two counts. In both branches the bar shows the
        // zero-flag share, computed from whichever count grew: with 3 zero and 1 nonzero packet,
        // the else branch gives 100 - 25 = 75.
        if (data[15] == 0) {

            shang++;
            type_type.setText(getResources().getString(R.string.reale_time_shangshouqiu));
            realtime_shang_c.setText("(" + Integer.toString(shang) + ")");
            shangxiaint++;
            shangxiaall = (int) ((float) shangxiaint / (shangxiaint + shangxiaintf) * 100);
            shangxia.setProgress(shangxiaall);
            Log.d(MyApplication.TAG, "shangall：" + shangxiaall);
        } else {
            type_type.setText(getResources().getString(R.string.reale_time_noshangshouqiu1));
            xia++;
            realtime_xia_c.setText("(" + Integer.toString(xia) + ")");
            shangxiaintf++;
            shangxiaall = (int) ((float) shangxiaintf / (shangxiaint + shangxiaintf) * 100);
            shangxiaall = 100 - shangxiaall;
            shangxia.setProgress(shangxiaall);
            Log.d(MyApplication.TAG, "xiaall：" + shangxiaall);
        }
        // Byte 16 drives zhengfan the same way, and truncation can differ by branch. With 1 zero
        // and 2 nonzero packets, a nonzero last packet gives 100 - 66 = 34, while a zero last
        // packet would give 33.
        if (data[16] == 0) {

            type.setText(getResources().getString(R.string.reale_time_zhengshou));
            zheng++;
            realtime_zheng_c.setText("(" + Integer.toString(zheng) + ")");
            zhengfanint++;
            zhengfanall = (int) ((float) zhengfanint / (zhengfanint + zhengfanintf) * 100);
            zhengfan.setProgress(zhengfanall);
            Log.d(MyApplication.TAG, "zhengall：" + zhengfanall);
        } else {

            type.setText(getResources().getString(R.string.reale_time_nozhengshou1));
            fan++;
            realtime_fan_c.setText("(" + Integer.toString(fan) + ")");
            zhengfanintf++;
            zhengfanall = (int) ((float) zhengfanintf / (zhengfanint + zhengfanintf) * 100);
            zhengfanall = 100 - zhengfanall;
            zhengfan.setProgress(zhengfanall);
            Log.d(MyApplication.TAG, "fanall：" + zhengfanall);

        }
        //数据修改
        DecimalFormat decimalFormat = new DecimalFormat("00");


        // Each share is rounded to a whole percent by the 00 pattern, so 1 of 3 gives 33 and 1 of
        // 1 gives 100. The strings are kept for the popup.
        ks_data = decimalFormat.format((float) ks / all * 100);
        gy_data = decimalFormat.format((float) gy / all * 100);
        pd_data = decimalFormat.format((float) pd / all * 100);
        pc_data = decimalFormat.format((float) pc / all * 100);
        tq_data = decimalFormat.format((float) tq / all * 100);
        cq_data = decimalFormat.format((float) cq / all * 100);
        //最上面数据显示的地方
        ks_qipao.setText(getResources().getString(R.string.frag_sportmain_kill) + "/" + decimalFormat.format((float) ks / all * 100) + "%/" + ks + getResources().getString(R.string.activity_shareheath_tvdanwei));
        gy_qipao.setText(getResources().getString(R.string.frag_sportmain_clear) + "/" + decimalFormat.format((float) gy / all * 100) + "%/" + gy + getResources().getString(R.string.activity_shareheath_tvdanwei));
        pq_qipao.setText(getResources().getString(R.string.frag_sportmain_block) + "/" + decimalFormat.format((float) pd / all * 100) + "%/" + pd + getResources().getString(R.string.activity_shareheath_tvdanwei));
        pc_qipao.setText(getResources().getString(R.string.frag_sportmain_flat_drive) + "/" + decimalFormat.format((float) pc / all * 100) + "%/" + pc + getResources().getString(R.string.activity_shareheath_tvdanwei));
        tq_qipao.setText(getResources().getString(R.string.frag_sportmain_lift) + "/" + decimalFormat.format((float) tq / all * 100) + "%/" + tq + getResources().getString(R.string.activity_shareheath_tvdanwei));
        cq_qipao.setText(getResources().getString(R.string.frag_sportmain_chop) + "/" + decimalFormat.format((float) cq / all * 100) + "%/" + cq + getResources().getString(R.string.activity_shareheath_tvdanwei));
    }


    private int current = 6000;

    // 语音的全局初始化
    protected int i = 0;
    /**
     * Clip indices for the current announcement; playSound or playEnSound rebuilds the list, and
     * the handler walks it with i.
     */
    List<Integer> soundList = new ArrayList<Integer>();
    private ArrayList<Integer> idList;
    private ArrayList<Integer> EnidList;
    /**
     * Speed as a decimal string, written in loadActualData and split into digits by playSound.
     */
    private String sound = "";

    /**
     * 播放语音
     */
    public void playSound() {
        // Turns sound into idList indices spoken digit by digit, with 11 after a hundreds digit
        // and 10 after a tens digit. For example, 235 gives 2,11,3,10,5; 300 gives 3,11; 47 gives
        // 4,10,7; and 7 gives 7.
        soundList.clear();
        if (Integer.parseInt(sound)
                > 100 && Integer.parseInt(sound)
                % 100 != 0) {
            soundList.add(Integer.parseInt(
                    sound.substring(0, 1)));
            soundList.add(11);

            // A zero tens digit is still added, without a 10 after it, so 205 gives 2,11,0,5 and
            // speaks the zero clip before the ones digit.
            if (Integer.parseInt(sound.substring(1, 2)) != 0) {
                soundList.add(Integer.parseInt(
                        sound.substring(1, 2)));
                soundList.add(10);
            } else {
                soundList.add(Integer.parseInt(
                        sound.substring(1, 2)));
            }
            // A zero ones digit adds nothing, so 230 ends with 3,10.
            if (Integer.parseInt(sound.substring(2)) != 0) {
                soundList.add(Integer.parseInt(
                        sound.substring(2)));
            }


        } else if (Integer.parseInt(sound)
                % 100 == 0 &&
                Integer.parseInt(sound) > 99) {
            soundList.add(Integer.parseInt(
                    sound.substring(0, 1)));
            soundList.add(11);
        } else if (Integer.parseInt(sound) < 100 &&
                Integer.parseInt(sound) > 10
                && Integer.parseInt(sound)
                % 10 != 0
                ) {
            // Two-digit values from 11 up whose ones digit is not zero; 11 gives 1,10,1.
            soundList.add(Integer.parseInt(
                    sound.substring(0, 1)));
            soundList.add(10);
            soundList.add(Integer.parseInt(
                    sound.substring(1)));
        } else if (Integer.parseInt(sound) % 10 == 0 && Integer.parseInt(sound) < 100 && Integer.parseInt(sound) > 9) {
            // Round tens such as 40 end at the 10 clip; 10 itself lands here as 1,10, because it
            // fails the earlier greater-than-10 test.
            soundList.add(Integer.parseInt(
                    sound.substring(0, 1)));
            soundList.add(10);
        } else
            soundList.add(Integer.parseInt(
                    sound.substring(0)));
    }

    private void playEnSound() {
        soundList.clear();
        // The English list has one clip per number, so the whole value is one index into EnidList,
        // where 1 to 330 are the numbered clips.
        soundList.add(Integer.parseInt(sound));

    }

    /**
     * 通过获取R.raw里面文件的描述，来播放声音
     *
     * @param mMediaplayer
     */
    private void playLocalAudio_usingDescriptor(MediaPlayer mMediaplayer, int resid) {
        AssetFileDescriptor afdSystem;
        try {
            // reset returns the player to its idle state so a new source can be set. If it throws,
            // nothing plays, and because no completion follows, the chain stops.
            mMediaplayer.reset();
        } catch (Exception ex) {

            return;
        }
        if (MyApplication.getInstance().isChinese) {
            // resid indexes the list that onCreate built for the same language flag.
            afdSystem = this.getResources().openRawResourceFd(idList.get(resid));
        } else {
            afdSystem = this.getResources().openRawResourceFd(EnidList.get(resid));
        }


        if (afdSystem != null) {
            try {
                // The descriptor's start offset and length select the clip within the package
                // file.
                mMediaplayer.setDataSource(afdSystem.getFileDescriptor(),
                        afdSystem.getStartOffset(), afdSystem.getLength());
                mMediaplayer.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The descriptor is closed right after setup; MediaPlayer does not need it
                    // kept open once setDataSource has returned.
                    afdSystem.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Starting playback leads to onCompletion, which continues the chain while isOver is
            // false.
            mMediaplayer.start();
        }
    }

    /**
     * Counts of each recognised type and their total. They persist for the activity's lifetime,
     * and no shown method resets them.
     */
    private int ks = 0, pd = 0, tq = 0, gy = 0, pc = 0, cq = 0, all = 0;
    /**
     * Zero and nonzero counts of byte 16, plus the last percentage shown on zhengfan.
     */
    private int zhengfanint = 0, zhengfanintf = 0, zhengfanall = 0;
    /**
     * Zero and nonzero counts of byte 15, plus the last percentage shown on shangxia.
     */
    private int shangxiaint = 0, shangxiaintf = 0, shangxiaall = 0;
    /**
     * Counts shown in the four parenthesised labels; each moves in step with its counter above.
     */
    private int zheng = 0, fan = 0, shang = 0, xia = 0;

    /**
     * 数据统计
     */
    public void SetDate(int num) {
        // Called only from loadActualData with values 4 to 9, so each call raises exactly one
        // counter and all is at least 1 before the divisions below.
        switch (num) {
            case 0x04:
                ks++;
                break;
            case 0x05:
                pd++;
                break;
            case 0x06:
                tq++;
                break;
            case 0x07:
                gy++;
                break;
            case 0x08:
                pc++;
                break;
            case 0x09:
                cq++;
                break;
        }
        all = ks + pd + tq + gy + pc + cq;
        // Each pTop is wHeight minus the type's share of wHeight, in integer pixels. With wHeight
        // 80, ks 3 and all 4, it is 80 - 60 = 20; a type never seen keeps pTop equal to wHeight.
        BarChart_ks.pTop = wHeight - (ks * wHeight / all);
        BarChart_pd.pTop = wHeight - (pd * wHeight / all);
        BarChart_tq.pTop = wHeight - (tq * wHeight / all);
        BarChart_gy.pTop = wHeight - (gy * wHeight / all);
        BarChart_pc.pTop = wHeight - (pc * wHeight / all);
        BarChart_cq.pTop = wHeight - (cq * wHeight / all);
        // postInvalidate asks each chart to redraw with its new pTop.
        BarChart_ks.postInvalidate();
        BarChart_pd.postInvalidate();
        BarChart_pc.postInvalidate();
        BarChart_tq.postInvalidate();
        BarChart_cq.postInvalidate();
        BarChart_gy.postInvalidate();

    }

    private int wHeight = 0;
    private TextView popuwindowTextView;
    private PopupWindow mpopupWindow;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each chart maps to a popup code from 1 to 6 that showPopupwindow uses to choose its
        // text; this order differs from the SetDate type numbers.
        switch (v.getId()) {
            case R.id.BarChart_ks://扣杀
                PutGone(v, event, BarChart_ks, 1);
                break;
            case R.id.BarChart_pq://挡球
                PutGone(v, event, BarChart_pd, 2);

                break;
            case R.id.BarChart_pc://平抽
                PutGone(v, event, BarChart_pc, 3);

                break;
            case R.id.BarChart_tq://挑球
                PutGone(v, event, BarChart_tq, 4);

                break;
            case R.id.BarChart_cq://劈吊
                PutGone(v, event, BarChart_cq, 5);

                break;
            case R.id.BarChart_gy://高远球
                PutGone(v, event, BarChart_gy, 6);

                break;
            default:
                break;
        }
        // Returning true consumes the gesture, so the chart keeps receiving events through
        // ACTION_UP, which closes the popup.
        return true;

    }

    //按下出现pop，抬起关闭
    private void PutGone(View v, MotionEvent event, MyBarChar barChart, int type) {
        // ACTION_DOWN builds and shows a new popup and stores it in mpopupWindow; ACTION_UP
        // dismisses whichever popup that field holds.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showPopupwindow(barChart, type);
                break;
            case MotionEvent.ACTION_UP:
                mpopupWindow.dismiss();
                break;


        }
    }

    /**
     * 初始化圆形
     */
    public void initlistview() {
        // Assigns imagecenter, the view that the handler checks and imgFadeOut animates.
        imagecenter = (ImageView) findViewById(R.id.imagecenter);
        List<Drawable> drawablelist = new ArrayList<Drawable>();
        List<Drawable> drawablebiglist = new ArrayList<Drawable>();
        drawablelist.add(getResources().getDrawable(R.drawable.real_ks));
        drawablelist.add(getResources().getDrawable(R.drawable.real_pd));
        drawablelist.add(getResources().getDrawable(R.drawable.real_tq));
        drawablelist.add(getResources().getDrawable(R.drawable.real_gy));
        drawablelist.add(getResources().getDrawable(R.drawable.real_pc));
        drawablelist.add(getResources().getDrawable(R.drawable.real_cq));
        drawablelist.add(getResources().getDrawable(R.drawable.shishikonghui));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_ks_big));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_pd_big));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_tq_big));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_gy_big));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_pc_big));
        drawablebiglist.add(getResources().getDrawable(R.drawable.real_cq_big));
        drawablelist.add(getResources().getDrawable(R.drawable.shishikonghui));
    }

    //播放完成
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The closing clip of a chain finishes with isOver already true, so nothing more is
        // posted.
        if (!isOver) {
            mHandler.sendEmptyMessage(PLAY_COMPLETE);
        }
    }


    @Override
    protected void onDestroy() {
        // onCreate creates mp in either language branch, so it is released here before the
        // activity goes away.
        mp.release();
        super.onDestroy();
    }

    private void showPopupwindow(MyBarChar v, int type) {
        // A fresh content view and PopupWindow are built on every press. The window is focusable
        // (last argument true) and sized to wrap its text.
        View contentview = View.inflate(getApplicationContext(),
                R.layout.popuwindow_realtime_list, null);
        popuwindowTextView = (TextView) contentview
                .findViewById(R.id.popuwindow_text);
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        contentview.startAnimation(showAnim);
        mpopupWindow = new PopupWindow(contentview,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mpopupWindow.setTouchable(true);
        mpopupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets touches reach the popup's own handling.
                return false;
            }
        });

        mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        DecimalFormat decimalFormat = new DecimalFormat("00");

        // The text uses the cached *_data percentages from the last packet, so before any packet
        // arrives it reads 0%/0.
        switch (type) {
            case 1:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_kill) + "/" + ks_data + "%/" + ks + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            case 2:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_block) + "/" + pd_data + "%/" + pd + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            case 3:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_flat_drive) + "/" + pc_data + "%/" + pc + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            case 4:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_lift) + "/" + tq_data + "%/" + tq + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            case 5:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_chop) + "/" + cq_data + "%/" + cq + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            case 6:
                popuwindowTextView.setText(getResources().getString(R.string.frag_sportmain_clear) + "/" + gy_data + "%/" + gy + getResources().getString(R.string.activity_shareheath_tvdanwei));
                break;
            default:
                break;
        }
        // Offsets are in pixels, 25 left and wHeight + 85 up from the chart's lower left corner,
        // which places the popup above the chart.
        mpopupWindow.showAsDropDown(v, -25, (-wHeight - 85));
    }

    /**
     * Last formatted percentage for each type, starting at 0, updated in loadActualData and read
     * by showPopupwindow.
     */
    private String ks_data = "0", pd_data = "0", tq_data = "0", gy_data = "0", pc_data = "0", cq_data = "0";

    /*
     * 图片淡出动画
     */
    public void imgFadeOut(final ImageView myimg, final int drawable_id) {
        // The loaded fade_out is shortened to 300 ms. The new drawable is set only when the
        // animation ends, so the old image fades before the swap.
        Animation fadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        fadeout.setDuration(300);
        fadeout.setAnimationListener(new AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                myimg.setImageResource(drawable_id);
            }
        });
        myimg.startAnimation(fadeout);
    }

}
