/*
 * Runs the live capture screen: a camera preview on a SurfaceView plus three ring gauges for
 * speed, strength and angle, decoded from BLE notification packets. onResume makes the activity
 * the BLE broadcast delegate, writes to the device's write characteristic to enter real-time mode,
 * opens the camera and holds a screen wake lock. The surface callbacks start and stop the preview.
 * onReceive checks each packet and passes it through the handler to the UI thread, which updates
 * the gauges and asks CameraManager to capture a clip once speed reaches a threshold. The
 * thumbnail shows the newest saved capture and opens the capture list when tapped.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.capture.CameraManager;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.service.BLEDevice;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍摄界面
 */
public class NewScreenRecordActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver, SurfaceHolder.Callback {

    //当前速度
    private FontTextView tvSpeed;
    //当前强度
    private FontTextView tvStrength;
    //当前拍摄角度
    private FontTextView tvRadian;
    //速度盘
    private CircularSeekBar cvSpeed;
    //强度盘
    private CircularSeekBar cvStrength;
    //角度盘
    private CircularSeekBar cvRadian;
    //surface
    private SurfaceView surfaceView;
    /**
     * Set in initView, replaced in surfaceCreated and set to null in surfaceDestroyed, so
     * startCamera can tell whether a surface exists to preview on.
     */
    private SurfaceHolder surfaceHolder;
    //闭合按钮
    private RippleView rvClose;
    //整个屏幕呼吸效果
    private ShimmerFrameLayout shimmer;
    /**
     * Speed threshold for automatic capture: a decoded speed of 150 or more triggers
     * CameraManager.capture, and 149 does not.
     */
    private int jingCaiSpeed = 150;
    //缩略图
    private ImageView ivThumb;
    /**
     * Kept so the toast, preference and database calls can use the activity as their Context.
     */
    private Context mContext;
    //保持屏幕常亮
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("", "onCreate");
        setContentView(R.layout.activity_video_record);
        mContext = this;
        // initView must run first, because initRecorder and refreshThumb read ivThumb and
        // surfaceView, which initView assigns.
        initView();
        initRecorder();
    }

    private void initRecorder() {
        refreshThumb();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces were needed for camera preview on old Android releases; newer
        // releases ignore the type.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void refreshThumb() {
        // One-time import that runs only while the FIRSTUSEVIDEO flag is unset: capture records
        // stored as a JSON array in a file are copied into the database.
        if (PreferencesUtils.getBoolean(mContext, "FIRSTUSEVIDEO", true)) {
            JSONArray array = null;
            List<CaptureVideoBean> captureVideoBeanList = new ArrayList<>();
            try {
                String result = FileUtils.readFile(MyConstants.VideoDataPath);
                if (result != null) {
                    array = new JSONArray(result);
                }
                // A null read or an empty array leaves the list empty, so nothing is inserted. A
                // missing key throws JSONException and ends the loop, keeping only the records
                // parsed before it.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        CaptureVideoBean captureVideoBean = new CaptureVideoBean();
                        JSONObject object = (JSONObject) array.get(i);
                        captureVideoBean.setStrength(object.getString("Strength"));
                        captureVideoBean.setSpeed(object.getString("speed"));
                        captureVideoBean.setRadian(object.getString("radian"));
                        captureVideoBean.setVideUrl(object.getString("videoUrl"));
                        captureVideoBean.setOrderIndex(object.getString("orderIndex"));
                        captureVideoBean.setThumb(object.getString("thumb"));
                        captureVideoBeanList.add(captureVideoBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (captureVideoBeanList.size() > 0) {
                DataBaseUtils.insert("CaptureVideoBean", captureVideoBeanList);
            }
            // The flag is cleared even when the file was missing or failed to parse, so the import
            // is never tried again.
            PreferencesUtils.putBoolean(mContext, "FIRSTUSEVIDEO", false);
        }
        //按orderIndex排序，取最后一条的缩略图
        String[] order = {"orderIndex"};
        List<CaptureVideoBean> list = (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, false, order);
        if (list != null && list.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + list.get(list.size() - 1).getThumb(), ivThumb);
        } else {
            ivThumb.setVisibility(View.GONE);
        }
    }

    private void initView() {
        //当前强度
        tvStrength = (FontTextView) findViewById(R.id.videocapture_tv_strenth);
        tvSpeed = (FontTextView) findViewById(R.id.videocapture_tv_speed);
        tvRadian = (FontTextView) findViewById(R.id.videocapture_tv_angle);
        //强度盘
        cvStrength = (CircularSeekBar) findViewById(R.id.videocapture_pb_strength);
        //速度盘
        cvSpeed = (CircularSeekBar) findViewById(R.id.videocapture_pb_speed);
        //角度盘
        cvRadian = (CircularSeekBar) findViewById(R.id.videocapture_pb_angle);

        //设置环型颜色
        cvSpeed.setRingBlue();
        cvStrength.setRingRed();
        cvRadian.setRingYello();

        ivThumb = (ImageView) findViewById(R.id.iv_thumb);

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        //闭合界面
        rvClose = (RippleView) findViewById(R.id.rv_close);
        //闪光动画
        shimmer = (ShimmerFrameLayout) findViewById(R.id.shimmer_start_capture_big);
        shimmer.startShimmerAnimation();
        // On close, real-time mode is left only when a BLE device object exists, because quitReal
        // dereferences it. The screen then finishes.
        rvClose.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    quitReal();
                }
                finish();
            }
        });
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewScreenRecordActivity.this, CaptureVideoListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A Handler made without a Looper binds to the thread that builds the activity, so messages
     * posted from onReceive update the views on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                byte[] frame = (byte[]) msg.obj;
                // Bytes 0 to 2 are the header checked in onReceive. Bytes 4 and 5 give speed,
                // bytes 6 and 7 give strength (integer-divided by 10, so 257 shows as 25), and
                // bytes 8 and 9 give angle.
                int speed = Utils.bytetoint(frame[4], frame[5]);// 速度 5-6
                int Strength = Utils.bytetoint(frame[6], frame[7]) / 10;// 强度 7-8
                int Radian = Utils.bytetoint(frame[8], frame[9]);// 角度 9-10
                tvSpeed.showNumberWithAnimation(speed);
                tvStrength.showNumberWithAnimation(Strength);
                tvRadian.showNumberWithAnimation(Radian);
                // Each gauge is scaled to its own full range: speed 300, strength 30, angle 360.
                // For example speed 150 gives progress 50.
                cvSpeed.setProgress(getCurProgress(speed, 300));
                cvStrength.setProgress(getCurProgress(Strength, 30));
                cvRadian.setProgress(getCurProgress(Radian, 360));
                // Every qualifying packet starts a capture. The thumbnail is made visible again
                // here because refreshThumb hides it when no captures exist.
                if (speed >= jingCaiSpeed) {
                    ivThumb.setVisibility(View.VISIBLE);
                    CaptureVideoBean bean = new CaptureVideoBean();
                    bean.setSpeed("" + speed);
                    bean.setStrength("" + Strength);
                    bean.setRadian("" + Radian);
                    CameraManager.getInstance().capture(bean, ivThumb);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //发送mcu协议，进入实时模式
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
            enterReal();
        }
        // The camera is opened here, but the preview only starts once surfaceCreated supplies a
        // holder.
        CameraManager.getInstance().openCamera(true);
        CameraManager.getInstance().setRecord(true);
        keepScreenOn(this, true);
    }

    /**
     * 发送mcu协议，进入实时模式
     */
    private void enterReal() {
        byte[] control = new byte[]{};
        MyApplication.getInstance().cubicBLEDevice
                .writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE,
                        control);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Real-time mode is left whenever the screen stops being visible. onResume enters it
        // again.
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
        if (shimmer != null) {
            shimmer.stopShimmerAnimation();
        }
        // onDestroy releases the camera and wake lock a second time, in case pause or surface
        // teardown did not.
        CameraManager.getInstance().stopCamera();
        keepScreenOn(this, false);
    }


    /**
     * 退出实时模式
     */
    private void quitReal() {
        byte[] control = new byte[]{};
        MyApplication.getInstance().cubicBLEDevice
                .writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE,
                        control);
    }

    @Override
    public void onReceive(Context context, Intent intent, String address,
                          String serviceUUID) {
        // 广播监听
        final String action = intent.getAction();
        // ACTION_DATA_AVAILABLE: 收到设备传送过来的数据
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            // A packet is accepted only if it is exactly 20 bytes and starts with 0x5F 0x60 0x0A.
            // Any other data from the device is ignored.
            byte[] rxBoo = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            // 收到正确的包
            if (rxBoo.length == 20 && rxBoo[0] == 0x5F && rxBoo[1] == 0x60
                    && rxBoo[2] == 0x0A) {
                Message msg = Message.obtain();
                msg.obj = rxBoo;
                handler.sendMessage(msg);

            }

        }
        // ACTION_GATT_DISCONNECTED: 断开设备连接
        else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // MainActivity.isConneted is a static flag shared with the rest of the app, so other
            // screens see this disconnect as well.
            MainActivity.isConneted = false;
            ToastUntil.makeSingleToast(mContext, R.string.mainactivity_text2, Toast.LENGTH_SHORT);
        }
        // ACTION_GATT_SERVICES_DISCOVERED: 查找服务成功
        else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            MainActivity.isConneted = true;
            ToastUntil.makeSingleToast(mContext, R.string.connecting, Toast.LENGTH_SHORT);
            // Once services are found, notifications are enabled on the notify characteristic and
            // real-time mode is entered again. This lets a reconnect during capture resume the
            // data stream.
            if (MyApplication.getInstance().cubicBLEDevice != null)
                MyApplication.getInstance().cubicBLEDevice.setNotification(
                        MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE,
                        true);
            enterReal();
        }
    }


    /**
     * 获取当前进度，最大为100
     */
    private int getCurProgress(int value, float max) {
        // value * 100 is computed in int and then divided as float before truncation, so 45 * 100
        // / 360f = 12.5 gives 12. Only values above 100 percent are capped: a speed of 400 shows
        // 100.
        int progress = (int) (value * 100 / max);
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder passed here is kept so that startCamera, which needs a non-null holder, can
        // begin the preview.
        this.surfaceHolder = surfaceHolder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = null;
        // The camera is released as soon as the surface goes away, so it is never left previewing
        // to a destroyed surface.
        CameraManager.getInstance().stopCamera();
    }

    /**
     * Keep screen on
     *
     * @param keepon true:keep on false: restore
     */
    public void keepScreenOn(Context context, boolean keepon) {
        if (keepon) {
            // 已持有时不再重复获取，避免旧锁无法释放
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen at full brightness while held.
                // ON_AFTER_RELEASE keeps it lit briefly after release instead of turning it off at
                // once.
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE,
                        "==KeepScreenOn==");
                wakeLock.acquire();
            }
        } else {
            // Setting the field to null after release makes repeated false calls from onPause and
            // onDestroy harmless.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    public void startCamera() {
        if (this.surfaceHolder != null) {
            Log.e("Test", "startCamera");
            // The current display rotation is passed so the preview is oriented to match the
            // screen. A preview size of 1280 x 720 is requested.
            int orientation = getWindowManager().getDefaultDisplay().getRotation();
            CameraManager.getInstance().startPreview(orientation, this.surfaceHolder, 1280, 720);
            // The view's current size is measured after the preview starts, because
            // updatePreviewLayout needs the size CameraManager actually chose.
            updatePreviewLayout(surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    private void updatePreviewLayout(final int width, final int height) {
        ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
        Camera.Size s = CameraManager.getInstance().getPreviewSize();
        double previewWidth = s.width;
        double previewHeight = s.height;

        // The view is resized to match the preview's aspect ratio. In landscape the height is
        // kept: a height of 1080 with a 1280 x 720 preview gives width round(1080 * 1280 / 720) =
        // 1920. In portrait the width is kept, and the same ratio sets the height, so a width of
        // 1080 gives height 1920.
        if (width > height) {
            param.width = Math.round((float) (height * previewWidth / previewHeight));
            param.height = height;
        } else {
            param.width = width;
            param.height = Math.round((float) (width * previewWidth / previewHeight));
        }
        surfaceView.setLayoutParams(param);
    }
}
