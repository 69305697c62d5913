/*
 * Runs one stroke-recording session with a racket over Bluetooth LE and charts the result.
 * onResume registers the activity as the BLE broadcast delegate and sends the start frame.
 * onReceive posts each notification payload to mHandler, which reads byte 2 to step through a
 * transfer: a 0x23 reply arms the session, a 0xB2 header gives the stroke type, point count and
 * hit point, each 0xB3 frame carries one curve point, and a 0x24 frame closes the pass and then
 * either requests missing points again or draws, saves and uploads the curve. The flags issucced,
 * istypeRight and isMissData, together with trailBean, link these steps and are reset when a
 * transfer ends. A second popup lists earlier saved curves of the same stroke so that one can be
 * read back from its file and drawn.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.LinechartPageAdapter;
import com.example.kulangxiaoyu.adapter.TraillistAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.LineDataBean;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Acts as the BLE delegate, as the click listener for the header, footer and list-popup buttons,
 * and as the item listener for the saved-curve list. The Handler is created in onCreate, so
 * decoded frames are handled on the main looper.
 */
public class StartEntry extends Activity implements View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver,
        AdapterView.OnItemClickListener {
    /**
     * Stroke name passed in the launching intent under "type". It selects typeIn, appears in the
     * header and the guide popup, forms part of each saved file name, and filters the saved-curve
     * list by substring match on the decoded name.
     */
    private String type;
    private Gson gson; // 格式化存到文件里
    private TextView tv_head;
    private RelativeLayout ll_personalhead;
    private ImageButton ib_right;
    private ImageButton ib_backarrow;
    /**
     * Two-page chart pager. Before new values are handed to mAdapter, the code returns it to page
     * 0 if page 1 is showing.
     */
    private ViewPager linechartpager;
    // 轨迹
    private LinechartPageAdapter mAdapter;
    // 底部小点图片
    private ImageView[] dots;
    // 记录当前选中位置
    private int currentIndex = 0;

    private TextView tv_devicename; // 连接设备的名字

    private TextView tv_type; // 类型，时间

    SimpleDateFormat dateFormat;

    private View ll_compare;

    /**
     * Receives the raw payloads posted by onReceive. Because it is created in onCreate, frames are
     * parsed on the main looper, which lets it update views and popups directly.
     */
    private Handler mHandler;

    /**
     * Set only by a 0x23 reply with status 0. A 0xB2 header that arrives while it is false shows
     * the failure text instead. It is cleared on every 0x23 reply and when a transfer completes.
     */
    private boolean issucced = false;// 获取总命令是否成功

    /**
     * Curve being received. Its three lists are cleared on each successful 0x23 reply and are read
     * by the chart, the file writer and the upload when a transfer completes.
     */
    TrailBean trailBean = new TrailBean(); // 轨迹数据
    // 丢包
    ArrayList<Byte> missdatasArrayList = new ArrayList<Byte>();
    /**
     * Becomes true once doTotalData accepts a header whose type byte equals typeIn. 0xB3 points
     * are kept, and 0x24 end frames handled, only while it is set.
     */
    private boolean istypeRight = false; // 回复数据时类型是否正确

    /**
     * One-based hit point, taken as byte 12 of the header plus one, or -1 when the device reports
     * 0. It is passed to the chart, written as the last piece of the saved file name and uploaded
     * as BattingPointIndex.
     */
    private int bitPoint; // 正常段的停顿点

    /**
     * Like tv_loading, rl_tv and tv_content, this is rebound to the views of the newest guide
     * popup each time showwindow runs.
     */
    private ProgressBar progressbar;
    /**
     * Point count decoded from bytes 10 and 11 of the header. It also serves as the progress bar
     * maximum.
     */
    private int totalDataCount; // 获取数据总条数

    private TextView tv_loading;
    private View rl_tv;
    private View ll_start; // 底部开始

    /**
     * mpopupWindow is the saved-curve list and wpopupWindow is the guide and progress popup. Each
     * is replaced by a new PopupWindow every time its show method runs.
     */
    private PopupWindow mpopupWindow, wpopupWindow;

    private ListView trail_list;

    private TraillistAdapter traillistAdapter;

    private CompoundButton cb_trailname; // 选中的哪条轨迹数据文件

    /**
     * -1 means no row is checked. It is reset to -1 whenever the list popup is dismissed.
     */
    protected int position = -1;// 当前选中的哪条轨迹数据文件

    private TextView tv_content;

    /**
     * Next progress bar value. It restarts at 1 for each accepted header and is post-incremented
     * for each in-order point, so the first point sets 1.
     */
    protected int progress;

    private TextView tv_typew;

    protected boolean isOncreat = true; // 首次获得焦点时显示pop

    protected boolean isFirst; // 第一次回复0数据，应为最后一条数据

    /**
     * While this is set, incoming points are inserted at their own index instead of appended, and
     * the progress bar stays where it is.
     */
    protected boolean isMissData = false;//判断是否是重传数据

    /**
     * Numeric stroke code, compared with byte 3 of the header and sent as the Type field on
     * upload. It stays 0 when type matches none of the five names.
     */
    private int typeIn;//测试类型标号

    /**
     * Entry 1 is shown in the guide popup when the header's type does not match. The
     * zero-hit-point case uses the tip01 string directly in a toast.
     */
    private int[] StringId = {
            R.string.activity_actiontraining_tv_tip01,
            R.string.activity_actiontraining_tv_tip02
    };//提示内容集合
    String standarCurvePath = "/storage/emulated/0/sportdata/CFB24C19503619DDA75EB1FF4DDD3B1C/traillist/1442907870493_KLZNP-%28B277FF49%29_%E6%89%A3%E6%9D%80_10";


    /**
     * Reads type before anything else because the handler, initView and showwindow all depend on
     * it. type is dereferenced at once, so the launching intent must carry the "type" extra.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startentry);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

        gson = new Gson();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Maps the localized stroke names to the device's numeric codes by exact content match.
        // For example, the frag_sportmain_kill text gives 4, which must then equal byte 3 of the
        // header for the points to be accepted.
        if (type.contentEquals(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_clear))) {
            typeIn = 7;
        } else if (type.contentEquals(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_lift))) {
            typeIn = 6;
        } else if (type.contentEquals(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_kill))) {
            typeIn = 4;
        } else if (type.contentEquals(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_chop))) {
            typeIn = 9;
        } else if (type.contentEquals(GetStrings.getStringid(getApplicationContext(), R.string.frag_sportmain_block))) {
            typeIn = 5;
        }

        // Byte 2 selects the frame kind, so one payload matches at most one block. The blocks
        // depend on each other only through the flags across successive messages, which must
        // arrive in the order 0x23, then 0xB2, then many 0xB3, then 0x24. onReceive only posts
        // payloads longer than 3 bytes, so bytes 0 to 3 can always be read here.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                byte[] bytes = (byte[]) msg.obj; // 完整的数据

                Utils.showData(bytes);
                // Echoes of the start and end frames only have their checksum evaluated and change
                // no state.
                if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0xB0) {// 开始接收数据
                    Utils.sumCheckORD(bytes);
                }
                if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0xB1) {// 结束接收数据
                    Utils.sumCheckORD(bytes);
                }
                // Both flags are cleared before the status is read, so a failed reply leaves the
                // activity refusing the following header and points.
                if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0x23) {
                    issucced = false;
                    istypeRight = false; // 重置为false
                    LogUtils.i("球拍返回结束指令，0 成功");
                    // Only on success is the previous curve discarded, so a failed start keeps the
                    // last received data in trailBean.
                    if (bytes[3] == 0x00) { // 0成功
                        if (!wpopupWindow.isShowing()) {
                            showwindow(); // 生成 popupwindow
                        }
                        LogUtils.i("球拍返回结束指令，0 成功");
                        // The three lists are cleared together so their positions stay aligned for
                        // the new transfer.
                        trailBean.xValues.clear(); // 清空所有的x坐标
                        trailBean.yValues1.clear();
                        trailBean.yValues2.clear();

                        // 获取数据总命令，成功后才 清空所有的 x坐标 和 y坐标的值
                        issucced = true; // 获取总命令成功
                        isFirst = true;
                        isMissData = false;
                    }

                }
                // Byte 1 is written here as decimal 96, which is the same 0x60 the other checks
                // use. doTotalData reads up to byte 12, so this frame must be at least 13 bytes
                // long.
                if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 96 && bytes[2] == (byte) 0xB2) {
                    if (issucced) { // 总条数
                        doTotalData(bytes);
                    } else {
                        tv_loading.setVisibility(View.VISIBLE);
                        tv_loading.setText("获取数据失败");
                        rl_tv.setVisibility(View.GONE);
                    }

                }
                // 球拍返回运动曲线
                if (bytes.length == 20 && bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0xB3 && Utils.sumCheckORD(bytes)) {
                    // Only 20-byte frames whose checksum passes get here. Byte 17 is the point
                    // index, bytes 9 and 10 the speed, and bytes 11 and 12 the force, which is
                    // divided by 10. Each Entry takes the value first and the index as its x
                    // position.
                    LogUtils.w("球拍返回运动曲线，从第0条开始，一拍内有多少组数据就返回多少组");
                    // 更新进度条
                    if (istypeRight && !isMissData) { // 类型对 才显示曲线，类型不对，做一些提示
                        // In normal mode points are appended in arrival order. With no loss,
                        // indices 0 to N-1 land at positions 0 to N-1. The x label is the index as
                        // a decimal string, which is what the 0x24 check searches for.
                        progressbar.setProgress(progress++);
                        trailBean.xValues.add(Integer.toString(bytes[17]));
                        // Y 值1 速度
                        trailBean.yValues1.add(new Entry(Utils.bytetoint(
                                bytes[9], bytes[10]), Integer.valueOf(bytes[17])
                        ));
                        // Y 值2 力量
                        trailBean.yValues2.add(new Entry(Utils.bytetoint(
                                bytes[11], bytes[12]) / 10, Integer.valueOf(bytes[17])
                        ));
                    }
                    // Resent points go back into their own slot. If the lists hold indices 0 to 4
                    // and 6 to 9 (size 9), a resent index 5 is inserted at position 5 and order is
                    // restored. An index larger than the current size, or a negative one from a
                    // byte above 127, is skipped for that list.
                    if (isMissData) {
                        //丟包的时候要插入數據
                        if (bytes[17] >= 0 && trailBean.xValues.size() >= Integer.valueOf(bytes[17]))
                            trailBean.xValues.add(Integer.valueOf(bytes[17]), Integer.toString(bytes[17]));
                        if (bytes[17] >= 0 && trailBean.yValues1.size() >= Integer.valueOf(bytes[17]))
                            // Y 值1 速度
                            trailBean.yValues1.add(Integer.valueOf(bytes[17]), new Entry(Utils.bytetoint(
                                    bytes[9], bytes[10]), Integer.valueOf(bytes[17])
                            ));
                        if (bytes[17] >= 0 && trailBean.yValues2.size() >= Integer.valueOf(bytes[17]))
                            // Y 值2 力量
                            trailBean.yValues2.add(Integer.valueOf(bytes[17]), new Entry(Utils.bytetoint(
                                    bytes[11], bytes[12]) / 10, Integer.valueOf(bytes[17])
                            ));
                    }
                }
                // 丢包
                // 重传回包
                if (bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && bytes[2] == (byte) 0x24 && istypeRight) {
                    // Status 0 ends a pass. The whole index range is checked again on every such
                    // frame, so points still missing after a retransmit round are requested again
                    // at the next 0x24.
                    if (bytes[3] == 0x00) {
                        missdatasArrayList.clear();
                        // Checks indices 0 through totalDataCount-1 against the decimal strings in
                        // xValues. With a total of 50, indices 0..49 are checked.
                        for (int i = 0; i < totalDataCount; i++) {
                            // The match is on exact decimal strings, so index 5 is found only if a
                            // label "5" is present, wherever it sits in the list.
                            if (!trailBean.xValues.contains(Integer.toString(i))) {
                                // 添加丢包
                                missdatasArrayList.add(OprateCRC.intTobyte(i)[1]);
                                LogUtils.w("~~~~~~~~~~~~~~~~~~~~~~丢漏条数：" + i);
                            }

                        }
                        // Any gap switches to retransmit mode and sends the request. Drawing waits
                        // for a later 0x24 frame that finds no gaps.
                        if (missdatasArrayList.size() > 0) { // 有丟包
                            isMissData = true;
                            sendRequestMissData(missdatasArrayList);
                        } else {
                            LogUtils.i("上传完数据");
                            // New data is always shown on page 0, so the pager moves there first
                            // if the second page is in view.
                            if (currentIndex == 1)
                                linechartpager.setCurrentItem(0, true);
                            // 数据显示
                            if (trailBean.xValues.size() >= 0) {
                                if (trailBean.yValues1.size() >= 0 && trailBean.yValues2.size() >= 0) {
                                    LogUtils.w("==========画图===========");
                                    // Draws first. saveData then writes the file and posts the
                                    // upload from the same three lists.
                                    mAdapter.setValues(trailBean.xValues, trailBean.yValues1, trailBean.yValues2, bitPoint);
                                    // 存到本地数据
                                    saveData(trailBean);
                                } else {
                                    LogUtils.w("==========未画图===========");
                                }
                            }

                            // Closing the guide popup and clearing all three flags ends the
                            // session. Later 0xB3 or 0x24 frames are ignored until the next 0x23
                            // success.
                            wpopupWindow.dismiss();
                            issucced = false;
                            istypeRight = false;
                            isMissData = false;

                        }
                    }
                }
            }


        };
        // initView reads type and dateFormat and wires clicks that can reach mHandler, so it runs
        // after all of them are set.
        initView();

    }

    /**
     * Shows the guide popup on the first focus gain only. showAtLocation needs the anchor view to
     * be attached to a window, which holds by now but not during onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isOncreat) {
            isOncreat = false;
            showwindow();
        }

    }

    /**
     * Three parallel lists for one curve. The label and the speed and force entries at the same
     * position describe the same point, so every change in the handler touches all three.
     */
    private class TrailBean {
        private ArrayList<String> xValues; // X 值 、
        private ArrayList<Entry> yValues1; // Y 值1
        private ArrayList<Entry> yValues2; // Y 值2

        public TrailBean() {
            super();
            this.xValues = new ArrayList<String>();
            this.yValues1 = new ArrayList<Entry>();
            this.yValues2 = new ArrayList<Entry>();
        }

    }

    // 显示轨迹列表
    private void showTraillistWindow() {
        // If the directory does not exist, nothing is shown and mpopupWindow keeps whatever it
        // held before.
        File trailDir = new File(MyConstants.trailPath);

        if (trailDir.exists()) { // 先判断是否存在
            // Saved names are URL-encoded, so each is decoded before the substring test against
            // type. A decoding error excludes that file.
            File[] traillist01 = trailDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    try {
                        // 只保留当前类型的文件
                        return (URLDecoder.decode(filename, "utf8")).contains(type);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Copies in the reverse of the order listFiles returned. For example, files a, b, c
            // are listed as c, b, a.
            File[] traillist = new File[traillist01.length];

            if (traillist01.length > 0) {
                for (int i = 0; i < traillist.length; i++) {
                    //倒序显示
                    traillist[i] = traillist01[traillist.length - i - 1];
                }
            }
            View mview = View.inflate(this, R.layout.popupwindow_traillist, null);
            // 动画效果
            mview.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.fade_in));
            View traillist_rl = mview.findViewById(R.id.rl);
            TextView tv_null = (TextView) mview.findViewById(R.id.tv_null);
            trail_list = (ListView) mview.findViewById(R.id.trail_list);
            cb_setcompareline = (CheckBox) mview.findViewById(R.id.cb_setcompareline);
            // The compare checkbox is shown in the popup but does not react to taps.
            cb_setcompareline.setClickable(false);
            Button traillist_bt_cancel = (Button) mview.findViewById(R.id.traillist_bt_cancel);
            Button traillist_bt_sure = (Button) mview.findViewById(R.id.traillist_bt_sure);
            traillist_bt_sure.setOnClickListener(this);
            // The confirm button is hidden when no file matches, so addData can only be reached
            // from a list with rows.
            if (traillist.length > 0) {
                // 设置隐藏显示
                traillist_bt_sure.setVisibility(View.VISIBLE);
                tv_null.setVisibility(View.GONE);
                trail_list.setVisibility(View.VISIBLE);
                traillistAdapter = new TraillistAdapter(StartEntry.this, traillist);
                trail_list.setAdapter(traillistAdapter);

            } else {
                tv_null.setVisibility(View.VISIBLE);
                trail_list.setVisibility(View.GONE);
                traillist_bt_sure.setVisibility(View.GONE);

            }
            // Row taps go to onItemClick, which records the checked position that addData later
            // reads.
            trail_list.setOnItemClickListener(this);

            mpopupWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mpopupWindow.setTouchable(true);
            mpopupWindow.update();
            mpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键，PopupWindow都不会消失
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            mpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
            // 注意这里是相对于父窗口的位置 ，第一个参数0表示PopupWindow将出现在父
            // 窗口的正中间，如果是Gravity.BOTTOM则出现在 最底部
            mpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal by any route clears the recorded position, so a confirm needs a
                    // fresh tap after reopening.
                    position = -1;
                }
            });
            // A touch that reaches the root layout, like the cancel button, fades the popup out
            // before dismissing it. Returning false lets the touch carry on.
            traillist_rl.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    goBack(mview);

                    return false;
                }
            });
            traillist_bt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack(mview);

                }
            });

        }
    }

    /**
     * Dismisses only when the fade-out ends, so the animation stays visible. It always dismisses
     * mpopupWindow, whichever view is passed to animate.
     */
    public void goBack(View mview) {
        Animation animation = AnimationUtils.loadAnimation(StartEntry.this,
                R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation paramAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                mpopupWindow.dismiss();
            }
        });
        mview.startAnimation(animation);
    }

    // 保存数据到本地 和 服务器
    private void saveData(TrailBean trailBean02) {

        // Seconds, not milliseconds. addData multiplies by 1000 when it formats the saved time.
        String time = Long.toString(System.currentTimeMillis() / 1000);
        // 速度数据
        ArrayList<String> datas01 = GetOringalData(trailBean02.yValues1);
        // 力量数据
        ArrayList<String> datas02 = GetOringalData(trailBean02.yValues2);
        // 总数据
        String string = gson.toJson(datas01) + "_" + gson.toJson(datas02);

        if (string != null) {
            try {
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    String fileName = URLEncoder.encode(time + "_"
                            + MyApplication.getInstance().cubicBLEDevice.deviceName + "_" + type + "_" + bitPoint, "utf8");

                    Utils.saveFile(string, MyConstants.trailPath + fileName);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        uploadData(time, trailBean02);
    }

    // 把data-info 转成string List<String>
    private ArrayList<String> GetOringalData(ArrayList<Entry> dataList) {
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            strings.add(String.valueOf(dataList.get(i).getVal()));
        }
        return strings;

    }

    // 上传数据到服务器
    private void uploadData(String time, TrailBean trailBean02) {
        HttpUtils http = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams();
        LineDataBean linedata = new LineDataBean();
        // Same one-based hit point, or -1, that ends the saved file name.
        linedata.BattingPointIndex = Integer.toString(bitPoint);
        linedata.CreateTime = time;
        linedata.PointTotal = linedata.new PointTotal();
        // 速度
        linedata.PointTotal.speed = GetOringalData(trailBean02.yValues1);
        // 力量
        linedata.PointTotal.force = GetOringalData(trailBean02.yValues2);
        linedata.DeviceName = MyApplication.getInstance().cubicBLEDevice.deviceName;
        linedata.Type = Integer.toString(typeIn);
        ArrayList<LineDataBean> linesdata = new ArrayList<LineDataBean>();
        linesdata.add(linedata);
        params.addBodyParameter("LinePointInfo", gson.toJson(linesdata));
        http.configCookieStore(Utils.cookieStore);
        http.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/PracticeController/addPracticeLinePoint", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtils.i(arg0.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i(arg0.result);

                    }
                });
    }


    // 获取返回的数据
    private void doTotalData(byte[] bytes) {

        if (Byte.valueOf(bytes[3]) == typeIn && bytes[12] != 0x00) {
            istypeRight = true; // 類型一樣
            // 总条数
            totalDataCount = Utils.bytetoint(bytes[10], bytes[11]);
            progressbar.setMax(totalDataCount);
            // The device counts the hit point from 0, so 5 becomes 6.
            bitPoint = bytes[12] + 1; // 从0开始的
            progressbar.setVisibility(View.VISIBLE);
            tv_loading.setVisibility(View.VISIBLE);
            rl_tv.setVisibility(View.GONE);
            progress = 1;
        } else if (bytes[12] == 0x00 && Byte.valueOf(bytes[3]) == typeIn) { // 类型对，但最后一个为0
            istypeRight = true;
            totalDataCount = Utils.bytetoint(bytes[10], bytes[11]);
            progressbar.setMax(totalDataCount);
            bitPoint = -1;
            progressbar.setVisibility(View.VISIBLE);
            tv_loading.setVisibility(View.VISIBLE);
            rl_tv.setVisibility(View.GONE);
            progress = 1;
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.activity_actiontraining_tv_tip01, Toast.LENGTH_SHORT);
        } else { // 类型错误
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(StringId[1]);
        }

    }

    /**
     * Whenever a device object exists, re-registers as its delegate and sends the start frame on
     * every resume, not only the first.
     */
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

        // 判断是否是重连的
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice
                    .setBLEBroadcastDelegate(this);
            sendBeginData();

        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /** 发送数据 */
    public void sendData(byte[] bt) {

        if (MyApplication.getInstance().cubicBLEDevice != null) {

            MyApplication.getInstance()
                    .cubicBLEDevice
                    .writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, bt);
        }
    }

    /**
     * 接收数据
     */
    private void sendBeginData() {
        byte[] date = new byte[20];
        date[0] = (byte) 0x5F;
        date[1] = (byte) 0x60;
        date[2] = (byte) 0xB0;
        date[3] = (byte) 0x00;
        date[4] = (byte) 0x00;
        date[5] = (byte) 0x00;
        date[6] = (byte) 0x00;
        date[7] = (byte) 0x00;
        date[8] = (byte) 0x00;
        date[9] = (byte) 0x00;
        date[10] = (byte) 0x00;
        date[11] = (byte) 0x00;
        date[12] = (byte) 0x00;
        date[13] = (byte) 0x00;
        date[14] = (byte) 0x00;
        date[15] = (byte) 0x00;
        date[16] = (byte) 0x00;
        date[17] = (byte) 0x00;
        date[18] = (byte) 0x00;
        // 校验前19个字节
        date[19] = Utils.sumCheck(Arrays.copyOf(date, 19));

        sendData(date);
    }

    /**
     * 结束接收数据
     */
    private void sendEndData() {
        byte[] date = new byte[20];
        date[0] = (byte) 0x5F;
        date[1] = (byte) 0x60;
        date[2] = (byte) 0xB1;
        date[3] = (byte) 0x00;
        date[4] = (byte) 0x00;
        date[5] = (byte) 0x00;
        date[6] = (byte) 0x00;
        date[7] = (byte) 0x00;
        date[8] = (byte) 0x00;
        date[9] = (byte) 0x00;
        date[10] = (byte) 0x00;
        date[11] = (byte) 0x00;
        date[12] = (byte) 0x00;
        date[13] = (byte) 0x00;
        date[14] = (byte) 0x00;
        date[15] = (byte) 0x00;
        date[16] = (byte) 0x00;
        date[17] = (byte) 0x00;
        date[18] = (byte) 0x00;

        // 校验前19个字节
        date[19] = Utils.sumCheck(Arrays.copyOf(date, 19));

        sendData(date);
    }

    // 重传丟包
    // 第一个参数表示是否重传 ，0不重传，1重传
    // 第二个参数表示重传包的数量
    private void sendRequestMissData(ArrayList<Byte> datas) {
        byte[] date;
        if (datas.size() > 14) { // 包内数据处理
            LogUtils.i("漏包超过14");
            sendRequestMissData(new ArrayList<Byte>(datas.subList(0, 14)));
        } else {
            date = new byte[20];
            date[0] = (byte) 0x5F;
            date[1] = (byte) 0x60;
            date[2] = (byte) 0xB3;
            date[3] = (byte) 0x01; // 重传丟包
            date[4] = OprateCRC.intTobyte(datas.size())[1]; // 包的个数

            // date2 holds the same first 19 bytes as date and serves only as the checksum input,
            // so its size matches the range being checked.
            byte[] date2 = new byte[19];
            date2[0] = (byte) 0x5F;
            date2[1] = (byte) 0x60;
            date2[2] = (byte) 0xB3;
            date2[3] = (byte) 0x01; // 重传丟包
            date2[4] = OprateCRC.intTobyte(datas.size())[1]; // 包的个数

            for (int i = 0; i < datas.size(); i++) {
                date2[i + 5] = datas.get(i);
            }
            for (int i = 0; i < datas.size(); i++) {
                date[i + 5] = datas.get(i);
            }
            date[19] = Utils.sumCheck(date2);
            Utils.showData(date);

            sendData(date);
        }

    }

    private void initView() {
        // head
        tv_head = (TextView) findViewById(R.id.tv_head);
        ll_personalhead = (RelativeLayout) findViewById(R.id.ll_personalhead);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.activity_startentry_tv_head));
        tv_head.setTextColor(getResources().getColor(R.color.white));
        ll_personalhead.setBackgroundColor(getResources().getColor(R.color.radiobtn_green));
        ib_right.setVisibility(View.GONE);

        ib_backarrow.setOnClickListener(this);

        linechartpager = (ViewPager) findViewById(R.id.linechartpager);
        mAdapter = new LinechartPageAdapter(getApplicationContext());
        linechartpager.setAdapter(mAdapter);
        initDots();
        // Swaps the highlighted dot, where disabled draws as selected. The bounds check keeps a
        // page outside the two dots from indexing past the array.
        linechartpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 页面跳转完后将要显示的底部点设置为选中
                if (position >= 0 && position <= dots.length - 1
                        && currentIndex != position) {
                    dots[(position)].setEnabled(false);
                    dots[currentIndex].setEnabled(true);

                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tv_devicename = (TextView) findViewById(R.id.tv_devicename);
        // 连接的设备名字
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            tv_devicename
                    .setText(MyApplication.getInstance().cubicBLEDevice.deviceName);

        }

        tv_type = (TextView) findViewById(R.id.tv_type);
        // Shows the stroke name with the current time. addData later replaces this with the saved
        // curve's type and time.
        tv_type.setText(type + "    " + dateFormat.format(new Date()));

        ll_compare = findViewById(R.id.ll_compare);
        ll_compare.setOnClickListener(this);
        // 底部 开始
        ll_start = findViewById(R.id.ll_start);
        ll_start.setOnClickListener(this);

    }

    /**
     * Needs the dots layout to have at least two children. Both start enabled (grey), then the
     * first is disabled to mark page 0.
     */
    private void initDots() {

        LinearLayout linear = (LinearLayout) findViewById(R.id.linear_guidance_dots);
        dots = new ImageView[2];
        // 循环取得小点图片
        for (int i = 0; i < 2; i++) {
            dots[i] = (ImageView) linear.getChildAt(i);
            dots[i].setEnabled(true); // 都设为灰色
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false); // 设置为白色，即选中状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                sendEndData();
                finish();
                break;
            case R.id.ll_compare:// 对比
                showTraillistWindow();

                break;
            case R.id.ll_start:// 开始
                showwindow();
                sendBeginData();
                break;
            case R.id.traillist_bt_sure: // 确定
                addData();

                break;
            default:
                break;
        }
    }

    // 确定
    private void addData() {
        if (position != -1) {
            File item = (File) trail_list.getItemAtPosition(position);
            if (item.exists()) {
                String[] datas = null;
                try {
                    datas = URLDecoder.decode(item.getName(), "utf8").split("_");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String localdata = Utils.readFile(item.getAbsolutePath());

                tv_type.setText(datas[2] + "   " + dateFormat.format(new Date(StringUtils.parseStringToLongSafe(datas[0]) * 1000)));
                showTrail(localdata, true, Integer.parseInt(datas[datas.length - 1]));

            }

            mpopupWindow.dismiss();
        }
    }

    /**
     * Each call inflates a new guide popup and rebinds the status views and progress bar to it.
     * Any touch passed to the interceptor dismisses it. It is anchored to the chart pager, so that
     * view must already be attached to a window.
     */
    private void showwindow() {
        View mview = View.inflate(this, R.layout.popupwindow_guide, null);
        mview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in)); // 动画效果
        tv_content = (TextView) mview.findViewById(R.id.tv_content);
        tv_loading = (TextView) mview.findViewById(R.id.tv_loading);
        rl_tv = mview.findViewById(R.id.rl_tv);

        tv_typew = (TextView) mview.findViewById(R.id.tv_type);

        //加载运动类型
        tv_typew.setText(type);
        progressbar = (ProgressBar) mview.findViewById(R.id.progressbar);

        wpopupWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        wpopupWindow.setTouchable(true);
        wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                wpopupWindow.dismiss();
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键，PopupWindow都不会消失
        wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        wpopupWindow
                .showAtLocation(linechartpager, Gravity.CENTER, 0, 0);
    }

    // 参数：总的数据
    // 是否是本地数据
    // 击球点
    private void showTrail(String allData, boolean islocal, int point) {

        // 取回数据后转换
        String[] data = allData.split("_");

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> speedStrings = gson.fromJson(data[0], type);
        ArrayList<String> forceStrings = gson.fromJson(data[1], type);
        // 速度值
        ArrayList<Entry> datainfos01 = GetEntryData(speedStrings);
        // 力量值
        ArrayList<Entry> datainfos02 = GetEntryData(forceStrings);
        // 存放X坐标
        ArrayList<String> lablelist = new ArrayList<String>();
        for (int i = 0; i < datainfos01.size(); i++) {
            lablelist.add(Integer.toString(i));
        }
        if (currentIndex == 1)
            linechartpager.setCurrentItem(0, true);

        // 数据显示
        if (lablelist.size() >= 0) {
            if (datainfos01.size() >= 0 && datainfos02.size() >= 0) {

                mAdapter.setValues(lablelist, datainfos01, datainfos02, point);
            }
        }
    }

    // 把string 转成 Entry
    private ArrayList<Entry> GetEntryData(ArrayList<String> strings) {
        ArrayList<Entry> datas = new ArrayList<Entry>();
        for (int i = 0; i < strings.size(); i++) {
            datas.add(new Entry(Float.parseFloat(strings.get(i)), i));
        }
        return datas;

    }

    /**
     * Back sends the end frame and finishes. Returning false reports the key as not handled. Other
     * keys get the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendEndData();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Only payloads from a characteristic whose UUID contains CUUID_NOTIFE1 and longer than 3
     * bytes are posted to the handler. On service discovery it refreshes the device name, enables
     * notifications and sends a fixed six-byte command.
     */
    @Override
    public void onReceive(Context context, Intent intent, String action,
                          String numberOfDevice) {
        final String action2 = intent.getAction();
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action2)) {

            if (intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(MyConstants.CUUID_NOTIFE1)) {

                byte[] value = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA"); // 返回全部数据
                if (value.length > 3) {
                    Message msg = Message.obtain();
                    msg.obj = value;
                    mHandler.sendMessage(msg);

                }

            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action2)) {
            tv_devicename
                    .setText(GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text2));

            Toast.makeText(
                    this,
                    GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text2),
                    Toast.LENGTH_SHORT).show();

        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action2)) {

            if (MyApplication.getInstance().cubicBLEDevice != null
                    && !TextUtils.isEmpty(MyApplication.getInstance().cubicBLEDevice.deviceName.trim())) {
                tv_devicename
                        .setText(MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
            }
            Toast.makeText(
                    this,
                    GetStrings.getStringid(getApplicationContext(), R.string.mainactivity_text1),
                    Toast.LENGTH_SHORT).show();

            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice
                        .setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
            }

            sendData(new byte[]{0x5F, 0x60, 0x03, 0x03, 0x00, (byte) 0xC5});
        }
    }


    /**
     * Bound each time the list popup is built.
     */
    private CheckBox cb_setcompareline;

    /**
     * Tapping the checked row again unchecks it and sets position to -1. Tapping another row
     * unchecks the previous box and checks this one. Either way, the adapter is told the resulting
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.position == position) { // 第二次点击同中的
            cb_trailname.setChecked(false); // 取消选中
            this.position = -1; // 赋值-1
        } else {// 点击的不同的
            if (null != cb_trailname) {
                cb_trailname.setChecked(false); // 取消上一个选中
            }
            cb_trailname = (CheckBox) view.findViewById(R.id.cb_trailname);
            cb_trailname.setChecked(true); // 选中的 复选框
            this.position = position;

        }
        traillistAdapter.setCheckItem(this.position);

    }

}
