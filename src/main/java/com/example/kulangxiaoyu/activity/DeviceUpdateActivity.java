/*
 * Runs a firmware update for the connected BLE device: it asks a server for the latest version,
 * downloads the image, then sends it either through the DFU service or block by block over the
 * app's own BLE write characteristic. checkVersion compares the device version (read from a
 * notification or defaulted in initData) with the server's, downDeviceFile stores the image and
 * sets isPrepared, and the start button calls updataDevice. Device notifications reach the
 * Handler, which either parses a version reply or feeds updateDevice, while DFU progress arrives
 * through mDfuUpdateReceiver. STATUS drives refreshUI, the back key and the button, and a delayed
 * TIME_OUT message marks the update failed when progress stalls.
 */
package com.example.kulangxiaoyu.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.service.CubicBLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleProgressBar;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.example.kulangxiaoyu.views.jumptext.JumpingBeans;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

/**
 * Describe 设备固件升级
 */

public class DeviceUpdateActivity extends Activity implements View.OnClickListener,OprateCRC.ISenddata,BLEDevice.RFStarBLEBroadcastReceiver {

    private CircleProgressBar progressBar;
    private String filename;
    private String getVersion;
    private String path;
    /**
     * Current screen state, one of PREPARE, UPDATING, FAILD, SUCESS or SCANBLE; refreshUI, both
     * back handlers and onClick all switch on it.
     */
    private int STATUS=PREPARE;//用于显示进行中的状态
    private static final int PREPARE=0;
    private static final int UPDATING=1;
    private static final int FAILD=2;
    private static final int SUCESS=3;

    /**
     * Set while the app rescans for the bound device after a failed update; back presses in this
     * state fall to the default branch and only show a toast.
     */
    private static final int SCANBLE=4;

    /**
     * Handler message code for the stall timer; every other message reaching the handler carries
     * notification bytes from the device.
     */
    private static final int TIME_OUT = 1111;

    private boolean isUpdating = false;
    /**
     * Set once the closing frame or DFU completion is seen, so a pending TIME_OUT no longer marks
     * the update failed.
     */
    private boolean hasComplete = false;
    private static final int ISNEW=5;
    /**
     * Counts DFU restarts after a DFU error; a restart is allowed while it is at most 3, so at
     * most four restarts happen before the activity gives up.
     */
    private int tryTime = 0;

    /**
     * Absolute image path handed to the DFU service below API 24; from API 24 the content URI in
     * mFileStreamUri is set instead.
     */
    public static String UPDATEDEVICE_PATH;
    private Uri mFileStreamUri = null;

    private String mInitFilePath = null;
    private Uri mInitFileStreamUri = null;

    private TextView tvProgress;//用于显示百分比

    private ImageView ivResult;
    private TextView tvResult;
    private TextView tvTips;
    private TextView tvButton;
    private Context mContext;
    private MyApplication app;
    private String deviceAdress;
    /**
     * Device firmware version; starts as "120", becomes "0.0.1" for PIDs in threePidList, and is
     * overwritten by a version reply from the device. checkVersion compares it with the server
     * version.
     */
    private String version ="120";
    private boolean isPrepared = false;
    private boolean isNew =false;
    /**
     * Set by sendUpdateData; until then incoming non-version notifications are not passed to
     * updateDevice.
     */
    private boolean isSure = false;

    private JumpingBeans jumpingBeans;
    private Handler handler;
    /**
     * Firmware image bytes read after download; updateDevice splits this array into 128-byte
     * blocks.
     */
    private byte[] readBindaryFiles;
    private Gson gson;
    File file ;

    /**
     * Views must be bound before initListener and initData, since the network and BLE callbacks
     * started in initData write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_device);
        mContext=this;
        app =MyApplication.getInstance();
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // PIDs in this resource array get a zip image type in update() and start with version
        // "0.0.1".
        String[] three = getResources().getStringArray(R.array.xiaoyu_three);
        threePidList.clear();
        Collections.addAll(threePidList,three);
        if(threePidList.contains(MyApplication.getInstance().PID)){
            version = "0.0.1";
        }
        // Handler on the main thread, so notification bytes posted from onReceive and the TIME_OUT
        // timer both reach the views on the UI thread.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==TIME_OUT) {
                    // On timeout the update is marked failed unless it already completed or the
                    // progress string carried in the message is "100%" or "99".
                    if (!hasComplete && !((String)msg.obj).equalsIgnoreCase("100%") && !((String)msg.obj).equalsIgnoreCase("99")) {
                        STATUS = FAILD;
                        refreshUI(STATUS);
                    }
                }else {
                    byte[]datas = (byte[]) msg.obj;
                    if(datas!=null){
                        // A frame starting 0x5f 0x60 0x30 that passes Utils.sumCheckORD is read as
                        // a version reply; any other frame is treated as transfer traffic.
                        if(datas[0]==0x5f && datas[1]==0x60&&datas[2]==0x30&& Utils.sumCheckORD(datas)) {
                            String result = bytetoString(datas);
                            // bytetoString maps each byte to one char, so characters 4 to 9 give a
                            // six-character version string.
                            version = result.substring(4, 10);
                        }else {
                            // Transfer replies are processed only after the user started the
                            // update, before success, and once the image has been read.
                            if(isSure&&STATUS!=SUCESS&&readBindaryFiles!=null){
                                updateDevice(datas, readBindaryFiles, filename);
                            }
                        }
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy; it receives progress, error and log
        // broadcasts from the DFU service.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver,makeDfuUpdateIntentFilter()
        );
        if(app.cubicBLEDevice!=null){
            deviceAdress = app.cubicBLEDevice.deviceMac;
            app.cubicBLEDevice.setBLEBroadcastDelegate(this);
            // The delegate is set first so that any reply to this write comes back through
            // onReceive and reaches the handler.
            sendData(new byte[]{});
        }
        // Intent values give an initial download URL and file name; checkVersion replaces both
        // with the server's values on a successful reply.
        path = getIntent().getStringExtra("downLoadPath");
        filename =getIntent().getStringExtra("filePath");
        checkVersion();
    }
    /**
     * Strips colons so a scanned address such as "AA:BB:CC" becomes "AABBCC" for comparison with
     * the stored bound address; null gives an empty string.
     */
    public String handleMac(String input){
        if (input != null) {
            return input.replaceAll(":", "");
        }
        return "";
    }
    /**
     * Posts the PID to the version service; on success it records the server version and image
     * path, derives the file name, and either downloads the image or flags the device as already
     * current.
     */
    private void checkVersion() {
        HttpUtils utils =new HttpUtils();
        BaseRequestParams params =new BaseRequestParams();
        params.addBodyParameter("",MyApplication.getInstance().PID);
        utils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/VersionController/getLastVersion", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), GetStrings.getStringid(getApplicationContext(),R.string.gujian_text5),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result =arg0.result;
                if(gson==null){
                    gson =new Gson();
                }
                // parseJSonSafe fills a new UpdatedeviceBean; a null result or a missing errDesc
                // is reported with the same toast as an up-to-date device.
                UpdatedeviceBean updatedeviceBean = (UpdatedeviceBean) StringUtils.parseJSonSafe(result, new UpdatedeviceBean());
                if (updatedeviceBean != null && updatedeviceBean.errDesc!=null){
                    LogUtil.LogE("fwupdate0901",result);
                    getVersion = updatedeviceBean.errDesc.Version;
                    path = updatedeviceBean.errDesc.Path;

                    LogUtil.LogE("version***",version + "***" +getVersion);
                    // The file name is the last path segment of the server path, e.g.
                    // ".../fw/app.bin" gives "app.bin".
                    String[] split = path.split("/");
                    filename=split[split.length-1];
                    tvResult.setText(getResources().getString(R.string.gujian_text1) + ":" +getVersion);
                    // With no known device version the image is downloaded only if a device is
                    // connected; otherwise the screen stays in its current state with a toast.
                    if(version.contentEquals("")){
                        if(app.cubicBLEDevice==null){
                            refreshUI(STATUS);
                            ToastUntil.makeSingleToast(app,R.string.gujian_text6,Toast.LENGTH_SHORT);
                        }else {
                            downDeviceFile();
                        }
                   }else {
                        // compareVersion(version, getVersion) returning false skips the download
                        // and sets isNew, which makes the start button only show a toast.
                        if (!StringUtils.compareVersion(version,getVersion)) {
                            refreshUI(STATUS);
                            ToastUntil.makeSingleToast(app, R.string.gujian_text7, Toast.LENGTH_SHORT);
                            isNew=true;
                        } else {
                            downDeviceFile();
                        }
                    }
                }else {
                    ToastUntil.makeSingleToast(app, R.string.gujian_text7, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Each byte becomes one char by a plain cast, so negative bytes map to high char values rather
     * than being decoded as text.
     */
    public String bytetoString(byte[] buf){
        String result="";
        for(int i=0;i<buf.length;i++){
            result +=(char)buf[i];
        }
        return result;
    }

    /**
     * Downloads the image named by path into the update folder, then reads it into
     * readBindaryFiles and sets isPrepared so the start button can begin.
     */
    private void downDeviceFile() {
        tvProgress.setTextSize(18);
        tvProgress.setText(getString(R.string.downloading));
        LogUtils.w("==文件下载路径=="+path);
        // mkdirs creates every folder on this path including the last name, and the delete below
        // removes that last entry, so only the parent folders remain for the download to write
        // into.
        file =new File(MyConstants.updatedevicePath +filename);
        file.mkdirs();
        if(file.exists()){
            file.delete();
        }
        HttpUtils utils =new HttpUtils();
        BaseRequestParams params =new BaseRequestParams();
        utils.download(path, MyConstants.updatedevicePath+filename, params,true,true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                File file =arg0.result;
                // From API 24 the DFU service gets a FileProvider content URI, which update()
                // passes together with a read-permission flag; older versions get the plain path.
                if(Build.VERSION.SDK_INT >= 24){
                    Uri contentUri = FileProvider.getUriForFile(DeviceUpdateActivity.this, "com.mobkid.coolmove.fileprovider",file);
                    mFileStreamUri =contentUri;
                }else {
                    UPDATEDEVICE_PATH=file.getAbsolutePath();
                }
                // Read from offset 0 into memory; the block transfer in updateDevice works on this
                // array rather than on the file.
                readBindaryFiles = OprateCRC.readBindaryFile(0, file, getApplicationContext());
                // STATUS is still PREPARE here, so refreshUI enables the start button.
                isPrepared=true;
                refreshUI(STATUS);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUntil.makeSingleToast(mContext,R.string.gujian_text4,Toast.LENGTH_SHORT);
            }
        });
    }


    private void initListener() {
        tvButton.setOnClickListener(this);
    }

    private void initView() {
        initHead();
        progressBar = (CircleProgressBar)findViewById(R.id.progress_bar);
        tvProgress = (TextView)findViewById(R.id.tv_progress);
        tvResult = (TextView)findViewById(R.id.tv_update_result);
        ivResult = (ImageView)findViewById(R.id.iv_update_result);
        tvTips = (TextView)findViewById(R.id.tv_update_tips);
        tvButton = (TextView)findViewById(R.id.bt_update_device);
    }

    /*** initialise the head view*/
    private void initHead() {
        // The back arrow follows the same rules as onKeyDown: it leaves freely in PREPARE, refuses
        // while updating or scanning, and after failure or success deletes the image, sets result
        // 100 and records the outcome in app.isUpdateFailed.
        ImageButton ibBack=(ImageButton)findViewById(R.id.ib_backarrow);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (STATUS){
                    case PREPARE:
                        finish();
                        break;
                    case UPDATING:
                        ToastUntil.makeSingleToast(app, R.string.toast_isUpdating, Toast.LENGTH_SHORT);
                        break;
                    case FAILD:
                        deleteFile();
                        setResult(100);
                        app.isUpdateFailed=true;
                        finish();
                        break;
                    case SUCESS:
                        deleteFile();
                        setResult(100);
                        app.isUpdateFailed=false;
                        finish();
                        break;
                        default:
                            ToastUntil.makeSingleToast(app,R.string.toast_isUpdating,Toast.LENGTH_SHORT);
                            break;
                    
                }
            }
        });
        TextView tvContent=(TextView)findViewById(R.id.tv_head);
        tvContent.setText(R.string.device_update_title);
    }


    /**
     * Returns false without calling super in UPDATING, SUCESS and SCANBLE, so the key is consumed;
     * SUCESS finishes the activity itself, the others only show a toast. PREPARE and FAILD also
     * pass the key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            switch (STATUS){
                case PREPARE:
                    return super.onKeyDown(keyCode, event);
                case UPDATING:
                    ToastUntil.makeSingleToast(app, R.string.toast_isUpdating, Toast.LENGTH_SHORT);
                    break;
                case FAILD:
                    deleteFile();
                    setResult(100);
                    app.isUpdateFailed=true;
                    finish();
                    return super.onKeyDown(keyCode, event);
                case SUCESS:
                    deleteFile();
                    setResult(100);
                    app.isUpdateFailed=false;
                    finish();
                    break;
                default:
                    ToastUntil.makeSingleToast(app,R.string.toast_isUpdating,Toast.LENGTH_SHORT);
                    break;
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Only the update button is handled, and its action depends on STATUS.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_update_device:
                switch (STATUS){
                    case PREPARE:
                        // isNew blocks the update for a device already on the server version;
                        // isPrepared waits for the download to finish.
                        if(isNew){
                            ToastUntil.makeSingleToast(mContext,R.string.gujian_text7,Toast.LENGTH_SHORT);
                        }else {
                            if(isPrepared){
                                updataDevice();
                            }else {
                                ToastUntil.makeSingleToast(mContext,R.string.device_update_preparing,Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                    case UPDATING:
                        break;
                    case FAILD:
                        // Retry after failure: the button is disabled and hidden, the screen
                        // switches to SCANBLE, and scanBle reconnects to the bound device, whose
                        // services-discovered broadcast then restarts the update.
                        tvButton.setClickable(false);
                        startDissAnimation();
                        STATUS=SCANBLE;
                        refreshUI(STATUS);
                        scanBle();
                        break;
                    case SUCESS:
                        deleteFile();
                        finish();
                        app.isUpdateFailed=false;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the downloaded image; does nothing if no download was started.
     */
    private void deleteFile(){
        if(file!=null){
            file.delete();
        }
    }
    /**
     * If Bluetooth is off it asks the adapter to enable and checks again after 2000 ms through
     * startScan, repeating until the adapter reports enabled.
     */
    private void scanBle(){
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            BluetoothAdapter.getDefaultAdapter().enable();
            handler.postDelayed(startScan,2000);
        }else {
            LogUtils.w("");
            seachDevice();
        }
    }

    private Runnable startScan =new Runnable() {
        @Override
        public void run() {
            scanBle();
        }
    };

    /**
     * Drops any current device connection first, so the scan callback can set up a fresh
     * CubicBLEDevice for the bound address.
     */
    private void seachDevice(){
        if (app.cubicBLEDevice!=null) {
            app.cubicBLEDevice.disconnectedDevice();
            app.cubicBLEDevice = null;
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
    }


    /**
     * Scan results are handled on the UI thread; the first device whose colon-free address equals
     * the stored BINDDEVICEMAC stops the scan and becomes app.cubicBLEDevice with this activity as
     * its delegate.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty stored address matches nothing, so the scan keeps running.
                    String bind_deviceMac = PreferencesUtils.getString(getApplicationContext(), "BINDDEVICEMAC", "");
                    if(!bind_deviceMac.isEmpty()&&bind_deviceMac.contentEquals(handleMac(device.getAddress()))){
                        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                        app.cubicBLEDevice =new CubicBLEDevice(DeviceUpdateActivity.this,device);
                        app.cubicBLEDevice.setBLEBroadcastDelegate(DeviceUpdateActivity.this);
                    }
                }
            });
        }
    };
    /**
     * Only progress, error and log actions are registered, and the receiver below handles these
     * three.
     */
    private static IntentFilter makeDfuUpdateIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                final int progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                final int currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1);
                final int totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1);
                updateProgressBar(progress, currentPart, totalParts);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) { // DFU处理错误,开始重新连接
                final int error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                // Errors 133 and 129 restart the DFU service through runnable; other error codes
                // are ignored here.
                if(error==133||error==129){
                    // tryTime values 0 to 3 each allow a restart, so the fifth such error gives
                    // up, turns Bluetooth off and, 1000 ms later, back on before closing with
                    // isUpdateFailed set.
                    if(tryTime<=3){
                        tryTime++;
                        handler.post(runnable);
                    }else {
                        ToastUntil.makeSingleToast(mContext, R.string.updatedevice_false,Toast.LENGTH_SHORT);
                        BluetoothAdapter.getDefaultAdapter().disable();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothAdapter.getDefaultAdapter().enable();
                                finish();
                                app.isUpdateFailed=true;
                            }
                        }, 1000);
                    }

                }
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG".equals(action)) { // log the log info here.
                final String message = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO");
                // A log line containing "Remote DFU error:" triggers recovery; the invalid-state
                // case rescans for the device after 2000 ms without counting a retry.
                if(message.contains("Remote DFU error:")){
                    if(message.contains("REMOTE DFU INVALID STATE")){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanBle();
                            }
                        },2000);
                    }else if(tryTime<=3){
                        // Other remote errors share the tryTime budget with the error broadcast
                        // above, restarting after 2000 ms.
                        tryTime++;
                        handler.postDelayed(runnable,2000);
                    }else {
                        ToastUntil.makeSingleToast(mContext, R.string.updatedevice_false,Toast.LENGTH_SHORT);
                        BluetoothAdapter.getDefaultAdapter().disable();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothAdapter.getDefaultAdapter().enable();
                                finish();
                                app.isUpdateFailed=true;
                            }
                        }, 1000);
                    }

                }
            }
        }
    };
    /*** to refresh the progress*/
    private void updateProgressBar(int progress,int CurrentPart,int totalParts ) {
        // Progress -6 is treated as completion, 1 only cancels the repeating DFU restart, and
        // other non-negative values update the ring and rearm the stall timer; negative values
        // other than -6 are ignored.
        if(progress==-6){//更新完成
            progressBar.updateProgress(100);
            STATUS =SUCESS;
            refreshUI(STATUS);
            hasComplete = true;
            // 200 ms after success the notification with id 283 is cleared and Bluetooth is turned
            // off, then on again 1000 ms later, when result 100 is set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(283);
                    BluetoothAdapter.getDefaultAdapter().disable();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter().enable();
                            setResult(100);
                            app.isUpdateFailed=true;
                        }
                    }, 1000);
                }
            }, 200);
        }else if(progress==1){
            // Progress 1 stops the 5000 ms restart loop in runnable; the ring and text are not
            // updated for this value.
            handler.removeCallbacks(runnable);
        }
        else if (progress >= 0 ) {
            progressBar.updateProgress(progress);
            if(progress==0){
                tvProgress.setTextSize(18);
                tvProgress.setText(getString(R.string.device_update_prepare));
            }else {
                tvProgress.setTextSize(47);
                tvProgress.setText(progress + "%");
            }
            // Each nonzero step replaces the pending timer with a 10000 ms one (5*2000); at 0 a
            // 60000 ms timer is added without removing the old one, giving preparation longer.
            if(progress!=0){
                if(handler.hasMessages(TIME_OUT)){
                    handler.removeMessages(TIME_OUT);
                }
                Message obtain = Message.obtain();
                obtain.obj=Integer.toString(progress);
                obtain.what=TIME_OUT;
                handler.sendMessageDelayed(obtain,5*2000);
            }else {
                Message obtain = Message.obtain();
                obtain.obj=Integer.toString(progress);
                obtain.what=TIME_OUT;
                handler.sendMessageDelayed(obtain,30*2000);
            }
        }
    }
    
    /**
     * Sets title, tips, progress text, result image and button for the given state, and plays the
     * title animation on every state change.
     */
    private void refreshUI(int status){
        switch (status){
            case PREPARE:
                animateText();
                this.tvResult.setText(getResources().getString(R.string.gujian_text1)+":"+getVersion);
                tvProgress.setText(getString(R.string.device_update_prepare));
                tvProgress.setTextSize(18);
                tvProgress.setVisibility(View.VISIBLE);
                ivResult.setVisibility(View.GONE);
                tvTips.setText(R.string.device_update_power_tip);
                tvButton.setText(R.string.device_update_begin);
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setClickable(true);
                tvButton.setSelected(true);
                break;
            case UPDATING:
                animateText();
                startDissAnimation();
                this.tvResult.setText(getResources().getString(R.string.gujian_text1)+":"+getVersion);
                tvProgress.setVisibility(View.VISIBLE);
                ivResult.setVisibility(View.GONE);
                tvTips.setText(R.string.device_update_update_tip);
                tvButton.setVisibility(View.INVISIBLE);
                tvButton.setClickable(false);
                tvButton.setSelected(true);
                break;
            case FAILD :
                animateText();
                startAppAnimation();
                this.tvResult.setText(getResources().getString(R.string.gujian_text1)+":"+getVersion);
                tvProgress.setVisibility(View.GONE);
                progressBar.updateProgress(0);
                ivResult.setBackgroundResource(R.drawable.update_error);
                ivResult.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.device_update_false_tip);
                tvButton.setText(R.string.device_update_again);
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setClickable(true);
                tvButton.setSelected(true);
                break;
            case SUCESS:
                animateText();
                startAppAnimation();
                this.tvResult.setText(getResources().getString(R.string.gujian_text1)+":"+getVersion);
                tvProgress.setVisibility(View.GONE);
                ivResult.setBackgroundResource(R.drawable.update_sucess);
                ivResult.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.device_update_sucess_tip);
                tvButton.setText(R.string.device_update_finish);
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setClickable(true);
                tvButton.setSelected(false);
                break;
            // The jumping-dots effect spans from the first '.' in the scanning text to its end;
            // onPause stops it.
            case SCANBLE:
                animateText();
                startDissAnimation();
                tvResult.setText(R.string.device_update_scanble);
                JumpingBeans.Builder builder = new JumpingBeans.Builder();
                jumpingBeans = builder.makeTextJump(
                        tvResult,
                        tvResult.getText().toString().indexOf('.'),
                        tvResult.getText().toString().length()).setIsWave(true).setLoopDuration(1000).build();
                tvProgress.setText(getString(R.string.device_update_prepare));
                tvProgress.setTextSize(18);
                tvProgress.setTextColor(getResources().getColor(R.color.yellow_text));
                tvProgress.setVisibility(View.VISIBLE);
                ivResult.setVisibility(View.GONE);
                tvTips.setText(R.string.device_update_update_tip);
                tvButton.setVisibility(View.INVISIBLE);
                tvButton.setClickable(false);
                tvButton.setSelected(true);
                break;
                default:
                    break;
        }
    }
    /*** 主标题文本的动画 */
    private void animateText(){
        // Both views flip from 90 degrees through -15 and 15 before settling at 0, fading from
        // 0.25 to full opacity over 1000 ms; one pair of holders drives both animators.
        PropertyValuesHolder pvhX =PropertyValuesHolder.ofFloat("rotationX",90F, -15f,15f, 0f);
        PropertyValuesHolder pvhA =PropertyValuesHolder.ofFloat("alpha",0.25f, 0.5f, 0.75f, 1f);
        ObjectAnimator resultAnim =ObjectAnimator.ofPropertyValuesHolder(this.tvResult, pvhX,pvhA);
        resultAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        resultAnim.setDuration(1000).start();

        ObjectAnimator tipsAnim =ObjectAnimator.ofPropertyValuesHolder(this.tvTips, pvhX,pvhA);
        tipsAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tipsAnim.setDuration(1000).start();
    }

    /*** 按钮和文本框消失动画 */
    private void startDissAnimation(){
        // Only tvButton is animated; after 1000 ms it is fully transparent and scaled to zero,
        // which refreshUI pairs with making it invisible or unclickable.
        PropertyValuesHolder pvhX =PropertyValuesHolder.ofFloat("rotationX",0F,90f);
        PropertyValuesHolder pvhA =PropertyValuesHolder.ofFloat("alpha",1F, 0f);
        PropertyValuesHolder pvhSX =PropertyValuesHolder.ofFloat("scaleX",1F, 0f);
        PropertyValuesHolder pvhSy =PropertyValuesHolder.ofFloat("scaleY",1F, 0f);
        ObjectAnimator tipsAnim =ObjectAnimator.ofPropertyValuesHolder(this.tvButton, pvhX,pvhA,pvhSX,pvhSy);
        tipsAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tipsAnim.setDuration(1000).start();
    }
    /*** 按钮和文本框出现的动画 */
    private void startAppAnimation(){
        // Reverse of startDissAnimation, bringing tvButton back from zero scale and alpha over
        // 1000 ms.
        PropertyValuesHolder pvhX =PropertyValuesHolder.ofFloat("rotationX",90F, 0f);
        PropertyValuesHolder pvhA =PropertyValuesHolder.ofFloat("alpha",0F, 1f);
        PropertyValuesHolder pvhSX =PropertyValuesHolder.ofFloat("scaleX",0F, 1f);
        PropertyValuesHolder pvhSy =PropertyValuesHolder.ofFloat("scaleY",0F, 1f);
        ObjectAnimator tipsAnim =ObjectAnimator.ofPropertyValuesHolder(this.tvButton, pvhX,pvhA,pvhSX,pvhSy);
        tipsAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        tipsAnim.setDuration(1000).start();
    }

    /**
     * Filled from R.array.xiaoyu_three in initData; update() and the initial version default
     * depend on it.
     */
    private List<String> threePidList=new ArrayList<>();
    /**
     * Restarts the DFU service every 5000 ms until removed, either by progress 1 in
     * updateProgressBar or in onDestroy.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * Starts the DFU service for deviceAdress with the downloaded image, and resets hasComplete so
     * a later TIME_OUT can mark failure again.
     */
    public void update() {
        isUpdating = true;
        hasComplete = false;
        final Intent service = new Intent(this, DfuService.class);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", deviceAdress); // Target device address
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "");
        // PIDs in threePidList send the image as a zip package, all others as a raw binary stream.
        if(threePidList.contains(MyApplication.getInstance().PID)){
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
        }else {
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
        }
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 4);
        service.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // downDeviceFile sets only one of these two depending on API level; the init file path and
        // URI stay null.
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", UPDATEDEVICE_PATH);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", mFileStreamUri);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", mInitFilePath);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_URI", mInitFileStreamUri);
        this.startService(service);
    }

    /**
     * Sends the update command, then, when the notify characteristic id is "0003", hands over to
     * the DFU service: after 1000 ms the device address is saved and the BLE link closed, a 60000
     * ms stall timer starts, and DFU starts after 15000 ms. Otherwise the block transfer is driven
     * by device replies through updateDevice.
     */
    private void updataDevice() {
        sendUpdateData();
        if (MyConstants.CUUID_NOTIFE1.contentEquals("0003")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (app.cubicBLEDevice != null) {
                        deviceAdress = app.cubicBLEDevice.deviceMac;
                        app.cubicBLEDevice.disconnectedDevice();
                        app.cubicBLEDevice = null;
                    } else {
                        ToastUntil.makeSingleToast(mContext, R.string.device_is_null,Toast.LENGTH_SHORT);
                    }
                }
            },1000);
            Message obtain = Message.obtain();
            obtain.obj=Integer.toString(0);
            obtain.what=TIME_OUT;
            handler.sendMessageDelayed(obtain,30*2000);
            handler.postDelayed(runnable,15*1000);
        }
    }


    /**
     * Block transfer phase: 0 waiting for the start reply, 1 sending data blocks, 2 sending the
     * closing frame.
     */
    int transferState = 0;
    /**
     * Next block number for OprateCRC.getSOH; block 0 is sent only on a "-43" reply in phase 0.
     */
    int blockIndex = 1;
    /**
     * 1 when the image length is a multiple of 128, else 2; recomputed on each reply.
     */
    private int extraBlocks;

    /**
     * Builds a command frame whose bytes 2 and 3 are chosen from the PID and device version and
     * whose byte 4 is a checksum, writes it, and switches the screen to UPDATING.
     */
    public void sendUpdateData() {
        // From here on the handler forwards transfer replies to updateDevice.
        isSure = true;
        byte[]buf= new byte[]{};
        if(app.PID.contains("")){
            buf[2]=0x61;
            if("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x00;
            } else if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x01;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x03;
            }
        }
        if(StringUtils.judgeVersion(version)&& (app.PID.contains("")||app.PID.contains(""))){
            buf[2] = 0x41;
            if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x00;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x00;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x01;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x02;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x03;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x04;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x05;
            }else  if ("".equalsIgnoreCase(app.PID)) {
                buf[3] = 0x06;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x07;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x08;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x09;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x0a;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x0b;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0xc;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0xd;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0xe;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x10;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x12;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x11;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x0f;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x13;
            }
        }
        if(!"".equalsIgnoreCase(app.PID)){
            if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x01;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x02;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x03;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x04;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x05;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x06;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x07;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x08;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x09;
            }else if("".equalsIgnoreCase(app.PID)){
                buf[3] = 0x0a;
            }
        }
        // The checksum must cover the final values of bytes 2 and 3, so it is computed last.
        buf[4]= Utils.sumCheck(new byte[]{buf[0],buf[1],buf[2],buf[3]});
        sendData(buf);
        isUpdating=true;
        STATUS=UPDATING;
        refreshUI(STATUS);
    }
    /**
     * Handles one device reply during the block transfer: it updates the percent and stall timer,
     * then advances transferState and blockIndex according to the reply string from
     * OprateCRC.showData.
     */
    private void updateDevice(byte[] data, byte[] readBindaryFile, final String filename) {
        isUpdating = true;
        hasComplete = false;
        String s = OprateCRC.showData(data);
        if (tvProgress != null) {
            // Percent is blockIndex*100 over the block count plus 2; for a 1000-byte image
            // 1000/128 = 7, so block 3 shows 300/9 = 33%.
            int progress = (blockIndex) * 100 / (readBindaryFiles.length / 128 + 2);
            if(progress==0){
                tvProgress.setTextSize(18);
                tvProgress.setText(getString(R.string.device_update_prepare));
            }else {
                tvProgress.setText(progress + "%");
                tvProgress.setTextSize(47);
            }
            // Nonzero progress replaces the pending timer with a 30000 ms one; at 0 a 120000 ms
            // timer is added.
            if(progress!=0){
                if(handler.hasMessages(TIME_OUT)){
                    handler.removeMessages(TIME_OUT);
                }
                Message obtain = Message.obtain();
                obtain.obj=Integer.toString(progress);
                obtain.what=TIME_OUT;
                handler.sendMessageDelayed(obtain,15*2000);
            }else {
                Message obtain = Message.obtain();
                obtain.obj=Integer.toString(progress);
                obtain.what=TIME_OUT;
                handler.sendMessageDelayed(obtain,60*2000);
            }

            progressBar.updateProgress(progress);
            // For the 1000-byte example 1000 % 128 = 104, so extraBlocks is 2 and blocks 1 to 8
            // are sent while blockIndex < 7 + 2.
            if (readBindaryFile.length % 128 == 0) {
                extraBlocks = 1;
            } else {
                extraBlocks = 2;
            }
            // The "-06-43" reply starts phase 1 and sends block 1; it is acted on only in phase 0.
            if (s.contentEquals("-06-43") && transferState == 0) {
                transferState = 1;
                if (blockIndex < readBindaryFile.length / 128 + extraBlocks) {
                    LogUtils.i("111111111" + blockIndex);
                    OprateCRC.sendHeadData(OprateCRC.getSOH(readBindaryFile, filename, blockIndex), this);
                    blockIndex++;
                }
            }
            if (s.contentEquals("-06")) {
                switch (transferState) {
                    case 1:
                        // When blockIndex reaches the limit it is reset to 1 and a further write
                        // is sent, so the next "-06" is handled in phase 2.
                        if (blockIndex < readBindaryFile.length / 128 + extraBlocks) {
                            OprateCRC.sendHeadData(OprateCRC.getSOH(readBindaryFile, filename, blockIndex), this);
                            blockIndex++;
                        } else {
                            blockIndex = 1;
                            sendData(new byte[]{});
                            transferState = 2;
                        }
                        break;
                    case 2:
                        // The closing frame is 1029 - 896 = 133 bytes with byte 0 set to 0x01 and
                        // byte 2 to 0xff, the rest zero.
                        byte[] finalData = new byte[1029 - 896];
                        finalData[0] = 0x01;
                        finalData[2] = (byte) 0xff;
                        OprateCRC.sendHeadData(finalData, this);
                        transferState = 0;
                        sendData(new byte[]{});
                        progressBar.updateProgress(100);
                        hasComplete = true;
                        // Same Bluetooth off and on sequence and result as DFU completion in
                        // updateProgressBar.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(283);
                                BluetoothAdapter.getDefaultAdapter().disable();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BluetoothAdapter.getDefaultAdapter().enable();
                                        setResult(100);
                                        app.isUpdateFailed=true;
                                    }
                                }, 1000);
                            }
                        }, 200);
                        STATUS =SUCESS;
                        refreshUI(STATUS);
                        break;
                }
            } else if (s.contentEquals("-15")) {
                // A "-15" reply resends the last block sent, blockIndex - 1.
                OprateCRC.sendHeadData(OprateCRC.getSOH(readBindaryFile, filename, blockIndex - 1), this);
            }
            // A "-43" reply resends block 0 in phase 0 or the last block in phase 1; in phase 2 it
            // is ignored.
            if (s.contentEquals("-43")) {
                switch (transferState) {
                    case 0:
                        OprateCRC.sendHeadData(OprateCRC.getSOH(readBindaryFile, filename, 0), this);
                        break;
                    case 1:
                        OprateCRC.sendHeadData(OprateCRC.getSOH(readBindaryFile, filename, blockIndex - 1), this);
                        break;
                }

            }
        }

    }

    /**
     * Every write, including the blocks OprateCRC sends through senddata, goes to the write
     * characteristic; with no connected device it is dropped.
     */
    private void sendData(byte[] data){
        if(app.cubicBLEDevice!=null){
            app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE,MyConstants.CUUID_WRITE,data);
        }
    }

    /**
     * Delegate callback from the BLE device; connected events are ignored, service discovery
     * restarts the update, and data events are forwarded to the handler.
     */
    @Override
    public void onReceive(Context context, Intent intent, String result, String mac) {
        final String action = intent.getAction();
        if(!"com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)){
            // Service discovery follows a new connection such as the rescan in FAILD recovery;
            // notifications are enabled and, 3000 ms later, phase 0 and block 1 are restored
            // before updataDevice resends the command.
            if("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)){
                if (app.cubicBLEDevice != null) {
                    app.cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        transferState=0;blockIndex=1;
                        updataDevice();
                    }
                },3000);
            }else if("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)){
                String stringExtra = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
                // Only data from a characteristic whose id contains CUUID_NOTIFE1 is passed on;
                // the message keeps what = 0, so the handler treats it as device data, not
                // TIME_OUT.
                if(stringExtra.contains(MyConstants.CUUID_NOTIFE1)){
                    byte [] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                    Utils.showData(data);
                    Message obtain = Message.obtain();
                    obtain.obj=data;
                    handler.sendMessage(obtain);
                }
            }
        }
    }

    /**
     * OprateCRC calls back here for each frame it builds, so blocks go out through sendData.
     */
    @Override
    public void senddata(byte[] data) {
        sendData(data);
    }

    /**
     * The pending timeout and the DFU restart loop are removed before the activity goes, so
     * neither runs against its views afterwards.
     */
    @Override
    protected void onDestroy() {
        if(handler.hasMessages(TIME_OUT)){
            handler.removeMessages(TIME_OUT);
        }
        handler.removeCallbacks(runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the dots animation started for SCANBLE.
        super.onPause();
        if(jumpingBeans!=null){
            jumpingBeans.stopJumping();
        }
    }
}
