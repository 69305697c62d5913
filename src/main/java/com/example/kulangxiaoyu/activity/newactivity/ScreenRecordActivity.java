/*
 * Shows a live camera preview with three circular gauges for swing speed, strength and radian that
 * are fed by BLE packets, and records clips when a fast swing arrives. Live mode starts in
 * onResume only when a device object exists and its PID is listed in the xiaoyu_three array. In
 * that case the activity registers for BLE broadcasts, writes to the device, opens the camera in
 * record mode and takes a wake lock; otherwise it shows a tip popup. Each valid packet goes from
 * onReceive to the handler, which updates the gauges and, at high speed, queues a CameraManager
 * capture. Task callbacks keep isTaskFinish current, so leaving the screen or opening the clip
 * list waits behind a dialog until clip generation ends.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.capture.CameraManager;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.WaitDialog;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircularSeekBar;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenRecordActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver,
        SurfaceHolder.Callback,CameraManager.TaskListener {
    private PowerManager.WakeLock wakeLock;
    private Context mContext;
    private SurfaceHolder surfaceHolder;
    private CircularSeekBar cvStrength;
    private CircularSeekBar cvSpeed;
    private CircularSeekBar cvRadian;
    private FontTextView tvStrength;
    private FontTextView tvSpeed;
    private FontTextView tvRadian;
    private SurfaceView surfaceView;
    private RippleView rvClose;
    private ShimmerFrameLayout shimmer;
    private ImageView ivThumb;
    /**
     * Speed threshold at or above which a packet triggers a delayed clip capture; it is compared
     * with the unscaled speed reading.
     */
    private static final int jingCaiSpeed = 150;
    private WaitDialog waitDialog;
    /**
     * True while no CameraManager task is pending; onAddTask clears it and onTaskFinish sets it,
     * and while it is false both finish and the thumbnail tap show the wait dialog instead.
     */
    private boolean isTaskFinish = true;
    /**
     * Refilled from the xiaoyu_three string array on every resume, and checked against the
     * application's current PID to decide between live mode and the tip popup.
     */
    private List<String> threePidList = new ArrayList<>();
    private LinearLayout tipPopu;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("", "onCreate");
        setContentView(R.layout.activity_video_record);
        mContext = this;
        initView();
        initRecorder();
    }

    private void initRecorder() {
        refreshThumb();
        // The camera preview starts later, from surfaceCreated, once the surface behind this
        // callback exists.
        surfaceView.getHolder().addCallback(this);
    }

    private void refreshThumb() {

        // The video list in the JSON file at VideoDataPath is imported into the database only on
        // first use; the flag is cleared after the try block, so the import does not repeat even
        // when parsing fails.
        Boolean firstUseApp = PreferencesUtils.getBoolean(mContext, "FIRSTUSEVIDEO", true);
        if (firstUseApp) {
            JSONArray jsonArray = null;
            List<CaptureVideoBean> videoList = new ArrayList<>();

            try {
                String str = FileUtils.readFile(MyConstants.VideoDataPath);
                if (str != null)
                    jsonArray = new JSONArray(str.toString());
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CaptureVideoBean bean = new CaptureVideoBean();
                        JSONObject videoObject = (JSONObject) jsonArray.get(i);

                        bean.setStrength(videoObject.getString("Strength"));
                        bean.setSpeed(videoObject.getString("speed"));
                        bean.setRadian(videoObject.getString("radian"));
                        bean.setVideUrl(videoObject.getString("videoUrl"));
                        bean.setOrderIndex(videoObject.getString("orderIndex"));
                        bean.setThumb(videoObject.getString("thumb"));
                        videoList.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (videoList.size() > 0) {
                DataBaseUtils.insert("CaptureVideoBean", videoList);
            }
            PreferencesUtils.putBoolean(mContext, "FIRSTUSEVIDEO", false);
        }

        String[] orderby = {"orderIndex"};
        // Rows come back ordered by orderIndex, so the last element supplies the thumbnail that is
        // shown.
        List<CaptureVideoBean> videoList = (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, false, orderby);

        if (videoList != null && videoList.size() > 0) {
            ImageLoader.getInstance().displayImage("file://"+videoList.get(videoList.size() - 1).getThumb(), ivThumb);
        } else {
            ivThumb.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tipPopu = (LinearLayout) findViewById(R.id.ll_tip_popu);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvStrength = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
        tvSpeed = (FontTextView) findViewById(R.id.videocapture_tv_speed);
        tvRadian = (FontTextView) findViewById(R.id.videocapture_tv_angle);
        cvStrength = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
        cvSpeed = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
        cvRadian = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);
        cvSpeed.setRingBlue();
        cvStrength.setRingRed();
        cvRadian.setRingYello();
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        rvClose = (RippleView) findViewById(R.id.rv_close);
        shimmer = (ShimmerFrameLayout) findViewById(R.id.shimmer_start_capture_big);
        shimmer.startShimmerAnimation();

        rvClose.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // The device write is sent only when a device object exists; finish itself may
                // still be held back by the overridden finish while clips are generating.
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    quitReal();
                }

                finish();
            }
        });

        ivThumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTaskFinish) {
                    Intent intent = new Intent(ScreenRecordActivity.this,
                            CaptureVideoListActivity.class);
                    startActivity(intent);
                }else{
                    // Tells onTaskFinish to open the clip list instead of closing the activity
                    // once the pending tasks end.
                    isFinish = false;
                    showWaitDialog();
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.goDeviceCotrollerAct(ScreenRecordActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] xiaoyuThree = getResources().getStringArray(R.array.xiaoyu_three);
        threePidList.clear();
        Collections.addAll(threePidList,xiaoyuThree);
        // The steps run in this order: register for BLE packets, send the device command, then
        // open the camera in record mode and subscribe to task callbacks.
        if (MyApplication.getInstance().cubicBLEDevice != null&&threePidList.contains(MyApplication.getInstance().PID)) {
            tipPopu.setVisibility(View.GONE);
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
            enterReal();

            CameraManager.getInstance().openCamera(true);
            CameraManager.getInstance().setRecord(true);
            CameraManager.getInstance().setTaskListener(this);

            // Held until onPause or onDestroy releases it.
            keepScreenOn(this, true);

        }else {
            showPopu();
        }
    }

    private void showPopu() {
        tipPopu.setVisibility(View.VISIBLE);
    }

    private void enterReal() {
        // Writes to the device's write characteristic; onStop and the close button send quitReal,
        // which performs the same kind of write.
        MyApplication.getInstance().cubicBLEDevice.writeValue(
                MyConstants.SUUID_WRITE,
                MyConstants.CUUID_WRITE, new byte[]{});
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen always sends quitReal whenever a device object exists, whether or
        // not live mode was entered.
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            quitReal();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume takes the lock again
        keepScreenOn(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shimmer != null)
            shimmer.stopShimmerAnimation();
        keepScreenOn(this, false);
    }

    private void quitReal() {
        MyApplication.getInstance().cubicBLEDevice.writeValue(
                MyConstants.SUUID_WRITE,
                MyConstants.CUUID_WRITE, new byte[]{});
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only messages built in onReceive carry a buffer; a message without one is ignored.
            if (msg.obj == null) {
                return;
            }
            byte[] receiverBuffer = (byte[]) msg.obj;

            // Each reading combines two bytes through Utils.bytetoint: speed from bytes 4 and 5,
            // strength from 6 and 7 divided by ten, and radian from 8 and 9. For example, a raw
            // strength of 253 displays as 25 because of integer division.
            int speed = Utils.bytetoint(receiverBuffer[4], receiverBuffer[5]);
            int strength = Utils.bytetoint(receiverBuffer[6], receiverBuffer[7]) / 10;
            int radian = Utils.bytetoint(receiverBuffer[8], receiverBuffer[9]);

            tvSpeed.showNumberWithAnimation(speed);
            tvStrength.showNumberWithAnimation(strength);
            tvRadian.showNumberWithAnimation(radian);

            // Each gauge shows the reading as a percentage of a fixed full scale: 300 for speed,
            // 30 for strength and 360 for radian.
            cvSpeed.setProgress(getCurProgress(speed,300));
            cvStrength.setProgress(getCurProgress(strength,30));
            cvRadian.setProgress(getCurProgress(radian,360));
            // A speed of 150 or more shows the thumbnail and posts a capture one second later on
            // this same handler, using this packet's readings. Each qualifying packet schedules
            // its own capture.
            if (speed >= jingCaiSpeed) {
                ivThumb.setVisibility(View.VISIBLE);
                final CaptureVideoBean videoBean = new CaptureVideoBean();
                videoBean.setSpeed(speed+"");
                videoBean.setStrength(strength+"");
                videoBean.setRadian(radian+"");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().capture(videoBean,ivThumb);
                    }
                },1000);
            }
        }

    };

    @Override
    public void onReceive(Context arg0, Intent intent, String action,
                          String deviceAddress) {
        String intentAction = intent.getAction();
        // Broadcasts from the BLE service are told apart by action string, and only data-available
        // packets reach the gauges.
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intentAction)) {

            byte[] originalBuffer = intent
                    .getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            int KevinPackagSize = 20;
            // Only 20-byte packets starting with 0x5F, 0x60 and 0x0A are forwarded; the length
            // check guarantees that bytes 4 through 9, which the handler reads, exist.
            if (originalBuffer.length == KevinPackagSize
                    && originalBuffer[0] == 0x5F
                    && originalBuffer[1] == 0x60
                    && originalBuffer[2] == 0x0A) {
                android.os.Message message = android.os.Message.obtain();
                message.obj = originalBuffer;
                // The handler was created on the main thread during construction, so the gauge
                // updates and capture scheduling run there.
                handler.sendMessage(message);
            }
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(intentAction)) {// 蓝牙连接断开
            MainActivity.isConneted = false;
            ToastUntil.makeSingleToast(mContext, R.string.mainactivity_text2,Toast.LENGTH_SHORT);
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(intentAction)) {// 蓝牙连接成功，并且发现服务
            MainActivity.isConneted = true;
            ToastUntil.makeSingleToast(mContext, R.string.connecting,Toast.LENGTH_SHORT);
            // On reconnection, notifications on the notify characteristic are re-enabled before
            // the live-mode write is sent again.
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice.setNotification(
                        MyConstants.SUUID_NOTIFE,
                        MyConstants.CUUID_NOTIFE, true);// 设置蓝牙发送数据通知

            }
            enterReal();

        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so that startCamera can check whether a surface is available.
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes startCamera do nothing until the surface is created again.
        surfaceHolder = null;
        CameraManager.getInstance().stopCamera();

    }

    private int getCurProgress(int speed,float max) {
        // Returns the percentage of max, truncated and capped at 100. For example, 240 of 300
        // gives 80, and 450 gives 150, which is capped to 100.
        int curProgress = (int) ((speed*100)/max);
        if (curProgress>100){
            curProgress = 100;
        }
        return curProgress;
    }

    public void keepScreenOn(Context context, boolean on) {
        if (on) {
            // keep a single lock so the one released in onPause and onDestroy is the one held
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and
                // ON_AFTER_RELEASE keeps it lit briefly after release.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
                wakeLock.acquire();
            }
        } else {
            // Releasing more than once is harmless because the field is nulled after the first
            // release.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    public void startCamera() {
        if (surfaceHolder != null) {
            Log.e("Test","startCamera");
            // Passes the current display rotation to CameraManager together with a requested
            // 1280x720 preview size.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            CameraManager.getInstance().startPreview(rotation,surfaceHolder,1280,720);
        }
    }

    private boolean isFinish = true;
    @Override
    public void finish() {
        // While clips are still generating, the activity stays open behind the wait dialog;
        // onTaskFinish calls finish again if isFinish is still true.
        if (isTaskFinish){
            super.finish();
        }else {
            showWaitDialog();
        }
    }

    private void showWaitDialog() {
        waitDialog = new WaitDialog(mContext);
        waitDialog.show();
        // Back presses and outside touches cannot dismiss the dialog; in this class only
        // onTaskFinish dismisses it.
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setWaitTip(R.string.video_generating);
    }

    @Override
    public void onTaskFinish() {
        Log.w("===onTaskFinish==","===onTaskFinish==");
        isTaskFinish = true;
        // Navigation happens only if the wait dialog is showing, meaning the user tried to leave
        // or open the list while tasks were pending.
        if (waitDialog != null && waitDialog.isShowing()){
            waitDialog.dismiss();
            if (isFinish){
                finish();
            }else {
                Intent intent = new Intent(ScreenRecordActivity.this,
                        CaptureVideoListActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAddTask() {
        isTaskFinish = false;
    }

    @Override
    public void onTaskChange(int taskSize) {
        if (waitDialog != null && waitDialog.isShowing()){
            // Puts the remaining task count on its own line above the generating message.
            waitDialog.setWaitTip(taskSize+"\n"+getResources().getString(R.string.video_generating));
        }
    }

}
