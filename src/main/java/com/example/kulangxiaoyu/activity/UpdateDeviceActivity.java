/*
 * Checks a BLE sports device's firmware version against a server, downloads a newer firmware file
 * and flashes it, closing with result 100 when flashing completes. Flashing takes one of two
 * routes, chosen by the notify characteristic constant. When it is "0003", the app drops its own
 * link and starts a DFU background service, tracking that service's progress, error and log
 * broadcasts. Otherwise notify replies from the device pass through the Handler into a stepwise
 * packet transfer. The Handler carries device bytes from onReceive, stall-timeout messages and
 * delayed runnables, while the popup built by showwindow owns the progress views and isUpdating
 * blocks back navigation.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.dialog.ReminderDialog;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RoundPrograssBar;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

public class UpdateDeviceActivity extends Activity implements View.OnClickListener, OprateCRC.ISenddata, BLEDevice.RFStarBLEBroadcastReceiver {
    /**
     * Handler message code for stall checks; its obj holds the progress text at posting time,
     * which is compared with tv_progress when the message fires.
     */
    private static final int TIME_OUT = 1111;
    /**
     * Firmware path given to the DFU service by update(); it starts as a default under the SD card
     * path and is replaced by the absolute path of each successful download. Being static, the
     * last value carries over to later instances of this activity.
     */
    public static String UPDATEDEVICE_PATH = (MyConstants.SDCARDPATH + "update/lc_ycool_app_sw_01.hex");
    private MyApplication app;
    private Button bt_result;
    private GoogleApiClient client;
    /**
     * Sweep angle in degrees (0 to 360) for the round progress bar, derived from a percentage or
     * from a packet count.
     */
    private float degree;
    /**
     * MAC of the connected device, captured in updataDevice before the app's connection is
     * dropped, because update() still needs it after the shared device reference is cleared.
     */
    private String deviceAdress;
    private ReminderDialog dialog;
    protected String filename;
    protected String getVersion;
    protected Gson gson;
    private Handler handler;
    private ImageButton ib_backarrow;
    private ImageButton ib_right;
    /**
     * 1 when the firmware length is a multiple of 128, else 2; added to len/128, it bounds
     * packetIndex so that a trailing partial block still gets its own packet.
     */
    private int extraPackets;
    private LinearLayout ll1;
    private LinearLayout ll_bt;
    private LinearLayout ll_update;
    protected String path;
    /**
     * Firmware bytes read after download; until they are set, the Handler does not forward device
     * replies to updateDevice.
     */
    private byte[] readBindaryFiles;
    private RelativeLayout rl_p;
    private RoundPrograssBar roundPrograssBar;
    private TextView tv1;
    private TextView tv_head;
    private TextView tv_p;
    private TextView tv_progress;
    private TextView tv_title;
    private TextView tv_version;
    private PopupWindow wpopupWindow;
    /**
     * Packet-transfer phase: 0 before the first data packet, 1 while data packets flow, 2 after
     * the last data packet while the closing block is pending.
     */
    int updateStep = 0;
    /**
     * Next data packet to send; starts at 1 because packet 0 is sent in reply to the first lone
     * ready byte in step 0.
     */
    int packetIndex = 1;
    /**
     * Device firmware version, taken from intent extras or from the device's version reply; when
     * it is empty, checkDeviceVersion downloads without comparing.
     */
    private String version = "";
    /**
     * Set when flashing starts; the Handler forwards device replies to updateDevice only after
     * that.
     */
    private boolean isSure = false;
    /**
     * A non-empty value means the screen was opened to update at once, with the download path,
     * file name and version supplied in the intent.
     */
    private String updateFlag = "";
    /**
     * Retry counter shared by the DFU error branch and the remote-error log branch of the
     * receiver.
     */
    private int tryTime = 0;
    /**
     * Keeps the stall dialog to at most one appearance per flashing attempt; reset in
     * updataDevice.
     */
    private boolean hasTip = false;
    /**
     * Marks a finished flash so a stall timeout that is still pending does not raise the dialog
     * after success.
     */
    private boolean hasComplete = false;
    /**
     * While true, both the back arrow and the hardware back key only show a toast.
     */
    private boolean isUpdating = false;
    // Restarts the DFU service every 5 seconds until progress is reported
    Runnable runnable = new Runnable() {
        public void run() {
            UpdateDeviceActivity.this.update();
            // Reposting keeps the loop alive; only progress 1 in updateProgressBar and onDestroy
            // remove it from the Handler.
            UpdateDeviceActivity.this.handler.postDelayed(this, 5000);
        }
    };
    /**
     * Receives DFU service broadcasts through LocalBroadcastManager; registered in onCreate with
     * the filter from makeDfuUpdateIntentFilter.
     */
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.w("==========" + action);
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                int percent = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                int currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1);
                int totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1);
                LogUtils.i("progress===================" + percent);
                // The part counts are passed along, but updateProgressBar works only from the
                // percentage.
                UpdateDeviceActivity.this.updateProgressBar(percent, currentPart, totalParts);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                int error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                LogUtils.i("error===================" + error);
                // Only error codes 133 and 129 lead to a retry or a failure; any other error code
                // is logged and otherwise ignored.
                if (error == 133 || error == 129) {
                    // The check tryTime <= 3 allows retries while the counter is 0 to 3, so four
                    // retries happen: errors one to four raise it to 1..4, and the fifth error,
                    // seeing 4, falls through to failure.
                    if (UpdateDeviceActivity.this.tryTime <= 3) {
                        UpdateDeviceActivity.this.tryTime = UpdateDeviceActivity.this.tryTime + 1;
                        // Runs the restart runnable at once; the runnable then keeps reposting
                        // itself every 5 s.
                        UpdateDeviceActivity.this.handler.post(UpdateDeviceActivity.this.runnable);
                        return;
                    }
                    ToastUntil.makeSingleToast(UpdateDeviceActivity.this.app, R.string.updatedevice_false, Toast.LENGTH_SHORT);
                    // Records the failure on the application object, where it outlives this
                    // screen.
                    UpdateDeviceActivity.this.app.isUpdateFailed = true;
                    // Bluetooth is switched off and, one second later, back on, and only then does
                    // the screen close.
                    BluetoothAdapter.getDefaultAdapter().disable();
                    UpdateDeviceActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter().enable();
                            UpdateDeviceActivity.this.finish();
                        }
                    }, 1000);
                }
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG".equals(action) && intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO").contains("Remote DFU error:")) {
                // Remote errors reported only as log text share the same counter, but each retry
                // is delayed by 2 s instead of being posted at once.
                if (UpdateDeviceActivity.this.tryTime <= 3) {
                    UpdateDeviceActivity.this.tryTime = UpdateDeviceActivity.this.tryTime + 1;
                    UpdateDeviceActivity.this.handler.postDelayed(UpdateDeviceActivity.this.runnable, 2000);
                    return;
                }
                ToastUntil.makeSingleToast(UpdateDeviceActivity.this.app, R.string.updatedevice_false, Toast.LENGTH_SHORT);
                UpdateDeviceActivity.this.app.isUpdateFailed = true;
                BluetoothAdapter.getDefaultAdapter().disable();
                UpdateDeviceActivity.this.handler.postDelayed(new Runnable() {
                    public void run() {
                        BluetoothAdapter.getDefaultAdapter().enable();
                        UpdateDeviceActivity.this.finish();
                    }
                }, 1000);
            }
        }
    };
    /**
     * These three are passed to the DFU service in update() next to the file path, and hold null
     * as declared here.
     */
    private Uri mFileStreamUri = null;
    private String mInitFilePath = null;
    private Uri mInitFileStreamUri = null;

    /**
     * Reads the launch mode, builds the Handler, optionally starts the download, registers for DFU
     * broadcasts and asks the connected device for data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatedevice);
        // Header views must be bound before tv_version is written further down.
        initView();
        this.app = (MyApplication) getApplication();
        // A non-empty Flag selects the direct-update path, where the intent supplies what
        // checkDeviceVersion would otherwise fetch.
        this.updateFlag = getIntent().getStringExtra("Flag");
        if (!(this.updateFlag == null || "".equalsIgnoreCase(this.updateFlag))) {
            this.path = getIntent().getStringExtra("path");
            this.filename = getIntent().getStringExtra("fileName");
            this.version = getIntent().getStringExtra("version");
        }
        // Created on the main thread, so device bytes posted from onReceive and all delayed
        // runnables run there. It must exist before initdata, because the download callback can
        // reach updataDevice, which posts to it.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TIME_OUT) {
                    // The dialog appears only if the progress text still equals the value captured
                    // when this message was posted; for example, a message carrying "42" fires 10
                    // s later while tv_progress still reads "42". The values 99 and 100 never
                    // raise it, and hasComplete and hasTip block it after success or a first
                    // showing.
                    if (!UpdateDeviceActivity.this.hasComplete && UpdateDeviceActivity.this.tv_progress.getText().toString().equalsIgnoreCase((String) msg.obj) && !UpdateDeviceActivity.this.hasTip && !((String) msg.obj).equalsIgnoreCase("100") && !((String) msg.obj).equalsIgnoreCase("99")) {
                        UpdateDeviceActivity.this.showTips();
                        UpdateDeviceActivity.this.hasTip = true;
                    }
                } else if (msg.what == 1000) {
                    // Abandons a DFU run: it sends the DFU control broadcast with action value 2,
                    // stops listening for DFU broadcasts, flags the failure and closes the screen.
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpdateDeviceActivity.this);
                    Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
                    pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
                    manager.sendBroadcast(pauseAction);
                    manager.unregisterReceiver(UpdateDeviceActivity.this.mDfuUpdateReceiver);
                    UpdateDeviceActivity.this.app.isUpdateFailed = true;
                    UpdateDeviceActivity.this.wpopupWindow.dismiss();
                    UpdateDeviceActivity.this.finish();
                } else {
                    // Any other what value, such as the 0 used by onReceive, carries raw notify
                    // bytes.
                    byte[] datas = (byte[]) msg.obj;
                    if (datas != null) {
                        // A reply whose first three bytes match this header and whose checksum
                        // passes is a version report. Its characters 4 to 9, six in all, become
                        // the version string, which is also saved in preferences.
                        if (datas[0] == 95 && datas[1] == 96 && datas[2] == 48 && Utils.sumCheckORD(datas)) {
                            UpdateDeviceActivity.this.version = UpdateDeviceActivity.this.bytetoString(datas).substring(4, 10);
                            PreferencesUtils.putString(UpdateDeviceActivity.this.app, "LoghardwareVersion", UpdateDeviceActivity.this.version);
                            UpdateDeviceActivity.this.tv_version.setText(GetStrings.getStringid(UpdateDeviceActivity.this.getApplicationContext(), R.string.gujian_text1) + UpdateDeviceActivity.this.version);
                        } else if (UpdateDeviceActivity.this.isSure && UpdateDeviceActivity.this.readBindaryFiles != null) {
                            // All other replies drive the packet transfer, but only after flashing
                            // was started and the firmware bytes are in memory.
                            UpdateDeviceActivity.this.updateDevice(datas, UpdateDeviceActivity.this.readBindaryFiles, UpdateDeviceActivity.this.filename);
                        }
                    }
                }
            }
        };
        // Direct-update path: the download starts at once, and the popup then starts flashing
        // without asking.
        if (!(this.updateFlag == null || "".equalsIgnoreCase(this.updateFlag))) {
            initdata();
        }
        // Registered before any DFU can start, so early progress and errors are caught; it is
        // unregistered in onDestroy and in the abort paths.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mDfuUpdateReceiver, makeDfuUpdateIntentFilter());
        if (this.app.cubicBLEDevice != null) {
            this.app.cubicBLEDevice.setBLEBroadcastDelegate(this);
            // Empty write to the device; if a version report comes back through onReceive, the
            // Handler writes it into tv_version.
            sendData(new byte[0]);
        } else {
            // With no connected device, tv_version shows a fixed text instead of a version.
            this.tv_version.setText(GetStrings.getStringid(getApplicationContext(), R.string.gujian_text2));
        }
        // Client for app indexing; it is connected in onStart and disconnected in onStop.
        this.client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public void onPause() {
        super.onPause();
        // Analytics session tracking, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the upgrade-screen analytics event on every resume, not only on the first one.
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(getApplicationContext(), "FirmwareUpgrade");
    }

    /**
     * Binds the header views only; the popup's views are bound later, in showwindow. ll1 starts
     * the version check and the back arrow leaves the screen unless an update is running.
     */
    private void initView() {
        this.ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        this.ib_right = (ImageButton) findViewById(R.id.ib_right);
        this.tv_head = (TextView) findViewById(R.id.tv_head);
        this.tv_version = (TextView) findViewById(R.id.tv_version);
        this.ll1 = (LinearLayout) findViewById(R.id.ll1);
        this.tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.gujian_text3));
        this.ib_right.setVisibility(View.INVISIBLE);
        this.ll1.setOnClickListener(this);
        this.ib_backarrow.setOnClickListener(this);
    }

    /**
     * Downloads the firmware from path to updatedevicePath + filename, first deleting any earlier
     * file of that name. On success it records the file's absolute path for the DFU service, opens
     * the popup and only then reads the file into memory, so replies that arrive before the read
     * finishes are dropped by the Handler's null check. On failure it shows a toast and leaves the
     * screen as it is.
     */
    private void initdata() {
        File file = new File(MyConstants.updatedevicePath + this.filename);
        if (file.exists()) {
            file.delete();
        }
        new HttpUtils().download(this.path, MyConstants.updatedevicePath + this.filename, true, true, new RequestCallBack<File>() {
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File file = responseInfo.result;
                // Uses the path of the file object the download returned rather than the requested
                // target path.
                UpdateDeviceActivity.UPDATEDEVICE_PATH = file.getAbsolutePath();
                UpdateDeviceActivity.this.showwindow();
                // These bytes feed updateDevice, and its packet count and progress are derived
                // from their length.
                UpdateDeviceActivity.this.readBindaryFiles = OprateCRC.readBindaryFile(0, file, UpdateDeviceActivity.this.getApplicationContext());
            }

            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.toString() + msg);
                Toast.makeText(UpdateDeviceActivity.this.getApplicationContext(), GetStrings.getStringid(UpdateDeviceActivity.this.getApplicationContext(), R.string.gujian_text4), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One click handler serves the header views and the popup buttons; each id check is
     * independent, and with distinct ids at most one branch runs per click.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ib_backarrow) {
            // An exit during an update is refused with a toast.
            if (this.isUpdating) {
                ToastUntil.makeSingleToast(this.app, R.string.toast_isUpdating, Toast.LENGTH_SHORT);
            } else {
                finish();
            }
        }
        if (v.getId() == R.id.ll1) {
            // Kept unfocusable until the version request answers; both request callbacks set it
            // back to true.
            this.ll1.setFocusable(false);
            sendData(new byte[0]);
            checkDeviceVersion();
        }
        if (v.getId() == R.id.bt_sure) {
            // Hides the prompt text and the confirm and later buttons, so only the progress area
            // stays visible.
            this.tv1.setVisibility(View.GONE);
            this.ll_bt.setVisibility(View.GONE);
            this.isUpdating = true;
            this.hasComplete = false;
            updataDevice();
        }
        if (v.getId() == R.id.bt_nexttime) {
            this.wpopupWindow.dismiss();
            // Cleared so that the next showwindow builds a new PopupWindow around its newly
            // inflated view, since a non-null window is reused.
            this.wpopupWindow = null;
        }
        if (v.getId() == R.id.bt_result) {
            this.wpopupWindow.dismiss();
            // Result 100 is returned to the caller; the Bluetooth adapter is switched off and,
            // after 1 s, on again before the screen finishes.
            setResult(100);
            this.isUpdating = false;
            BluetoothAdapter.getDefaultAdapter().disable();
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    BluetoothAdapter.getDefaultAdapter().enable();
                    UpdateDeviceActivity.this.finish();
                }
            }, 1000);
        }
    }

    /**
     * Starts flashing by sending a 5-byte command to the device. On the DFU route it then drops
     * the app's link and schedules the DFU service start. On the packet route nothing more happens
     * here: now that isSure is set, the device's replies reaching the Handler drive updateDevice.
     */
    private void updataDevice() {
        // The result button stays inert until a completion branch makes it clickable again.
        this.bt_result.setClickable(false);
        this.hasTip = false;
        this.isSure = true;
        this.ll_update.setVisibility(View.VISIBLE);
        // Bytes 0 and 1 stay zero, bytes 2 and 3 are set by the version and PID checks below, and
        // byte 4 holds the checksum.
        byte[] str = new byte[5];
        LogUtils.w("===========" + this.version);
        // Byte 2 becomes 65 only when judgeVersion accepts the device version and the PID check
        // passes. Byte 3 is then picked from this PID table, where the first match wins, and it
        // stays 0 if nothing matches.
        if (StringUtils.judgeVersion(this.version) && (this.app.PID.contains("") || this.app.PID.contains(""))) {
            str[2] = 65;
            if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 0;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 0;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 1;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 2;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 3;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 4;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 5;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 6;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 7;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 8;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 9;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 10;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 11;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 12;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 13;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 14;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 19;
            }
        }
        // A second PID table; a match here overwrites byte 3 from the first table, whatever the
        // version check gave.
        if (!"".equalsIgnoreCase(this.app.PID)) {
            if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 1;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 2;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 3;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 4;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 5;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 6;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 7;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 8;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 9;
            } else if ("".equalsIgnoreCase(this.app.PID)) {
                str[3] = 10;
            }
        }
        // Checksum from Utils.sumCheck over bytes 0 to 3, placed in the last byte.
        str[4] = Utils.sumCheck(new byte[]{str[0], str[1], str[2], str[3]});
        sendData(str);
        this.isUpdating = true;
        // DFU route, taken when the notify characteristic constant is "0003".
        if (MyConstants.CUUID_NOTIFE1.contentEquals("0003")) {
            this.deviceAdress = this.app.cubicBLEDevice.deviceMac;
            // After 1 s the app's own connection is closed and the shared reference is cleared, so
            // sendData calls made after that do nothing.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    UpdateDeviceActivity.this.app.cubicBLEDevice.disconnectedDevice();
                    UpdateDeviceActivity.this.app.cubicBLEDevice = null;
                }
            }, 1000);
            // Stall check with obj "0": if tv_progress still reads "0" after 60 s, the stall
            // dialog appears.
            Message message = Message.obtain();
            message.obj = Integer.toString(0);
            message.what = TIME_OUT;
            this.handler.sendMessageDelayed(message, 60000);
            // First DFU start after 15 s; the runnable then restarts the service every 5 s until
            // progress 1 is reported.
            this.handler.postDelayed(this.runnable, 15000);
        }
    }

    /**
     * Applies a DFU percentage to the popup. The value -6 runs the completion branch, 1 stops the
     * restart loop, and any other positive value redraws the ring and re-arms a 10 s stall check;
     * zero and other negative values change nothing.
     */
    private void updateProgressBar(int progress, int currentPart, int partsTotal) {
        if (progress == -6) {
            this.rl_p.setVisibility(View.GONE);
            this.bt_result.setClickable(true);
            this.bt_result.setText(GetStrings.getStringid(getApplicationContext(), R.string.confirm));
            this.bt_result.setBackgroundResource(R.drawable.bgbutton);
            this.tv_title.setText(GetStrings.getStringid(getApplicationContext(), R.string.gujian_text8));
            this.tv_p.setVisibility(View.GONE);
            this.hasComplete = true;
            // After 200 ms, notification 283 is cancelled and Bluetooth is switched off, then one
            // second later it is switched back on and the screen finishes with result 100.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    ((NotificationManager) UpdateDeviceActivity.this.getSystemService("notification")).cancel(283);
                    BluetoothAdapter.getDefaultAdapter().disable();
                    UpdateDeviceActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter().enable();
                            UpdateDeviceActivity.this.setResult(100);
                            UpdateDeviceActivity.this.finish();
                        }
                    }, 1000);
                }
            }, 200);
        } else if (progress == 1) {
            // Progress 1 removes the 5 s restart loop, so no further DFU start is scheduled; the
            // ring is not redrawn for this value.
            this.handler.removeCallbacks(this.runnable);
        } else if (progress > 0) {
            // Integer math: 45% gives 45*360/100 = 162 degrees, and 33% gives 11880/100 = 118
            // after truncation.
            this.degree = (float) ((progress * 360) / 100);
            this.tv_progress.setText(Integer.toString(progress));
            this.roundPrograssBar.setDegree(this.degree);
            if (progress != 0) {
                // Replaces any pending stall check, so the dialog fires only if no newer
                // percentage arrives within 10 s.
                if (this.handler.hasMessages(TIME_OUT)) {
                    this.handler.removeMessages(TIME_OUT);
                }
                Message message = Message.obtain();
                message.obj = Integer.toString(progress);
                message.what = TIME_OUT;
                this.handler.sendMessageDelayed(message, 10000);
                return;
            }
            Message message2 = Message.obtain();
            message2.obj = Integer.toString(progress);
            message2.what = TIME_OUT;
            this.handler.sendMessageDelayed(message2, 60000);
        }
    }

    /**
     * Takes a View so that it can serve as a click handler; it only starts the DFU service.
     */
    public void upload(View v) {
        update();
    }

    /**
     * Starts the DFU service with the saved device address and the firmware at UPDATEDEVICE_PATH.
     * The restart loop and the retry branches call it again, and each call issues a new
     * startService with the same extras.
     */
    public void update() {
        this.isUpdating = true;
        this.hasComplete = false;
        final Intent service = new Intent(this, DfuService.class);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", this.deviceAdress);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "");
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 4);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", UPDATEDEVICE_PATH);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", this.mFileStreamUri);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_PATH", this.mInitFilePath);
        service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_INIT_FILE_URI", this.mInitFileStreamUri);
        startService(service);
    }

    /**
     * Only progress, error and log broadcasts are received, and the receiver ignores log lines
     * that lack the remote-error marker.
     */
    private static IntentFilter makeDfuUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return intentFilter;
    }

    /**
     * Posts the PID to the version endpoint and decides whether to download. With no known local
     * version it downloads only if a device is connected; with a known version it downloads only
     * when compareVersion(local, server) returns true.
     */
    private void checkDeviceVersion() {
        HttpUtils httpUtils = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams();
        LogUtils.i(MyApplication.getInstance().PID);
        params.addBodyParameter("", MyApplication.getInstance().PID);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.example/VersionController/getLastVersion", params, new RequestCallBack<String>() {
            private String forceUpdate;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UpdateDeviceActivity.this.ll1.setFocusable(true);
                String str = responseInfo.result;
                if (UpdateDeviceActivity.this.gson == null) {
                    UpdateDeviceActivity.this.gson = new Gson();
                }
                // parseJSonSafe fills a new UpdatedeviceBean. A null result or a missing errDesc
                // leads to the same gujian_text7 toast as a false compareVersion.
                UpdatedeviceBean data = (UpdatedeviceBean) StringUtils.parseJSonSafe(str, new UpdatedeviceBean());
                if (data != null && data.errDesc != null) {
                    UpdateDeviceActivity.this.getVersion = data.errDesc.Version;
                    this.forceUpdate = data.errDesc.ForceUpdate;
                    UpdateDeviceActivity.this.path = data.errDesc.Path;
                    // The file name is the last path segment; for example, a Path ending in
                    // "/fw/app.hex" gives "app.hex", which then names the local download.
                    String[] s = UpdateDeviceActivity.this.path.split("/");
                    UpdateDeviceActivity.this.filename = s[s.length - 1];
                    // An empty local version cannot be compared, so a connected device gets the
                    // download without any comparison.
                    if (UpdateDeviceActivity.this.version.contentEquals("")) {
                        if (UpdateDeviceActivity.this.app.cubicBLEDevice == null) {
                            ToastUntil.makeSingleToast(UpdateDeviceActivity.this.app, R.string.gujian_text6, Toast.LENGTH_SHORT);
                        } else {
                            UpdateDeviceActivity.this.initdata();
                        }
                    } else if (!StringUtils.compareVersion(UpdateDeviceActivity.this.version, UpdateDeviceActivity.this.getVersion)) {
                        ToastUntil.makeSingleToast(UpdateDeviceActivity.this.app, R.string.gujian_text7, Toast.LENGTH_SHORT);
                    } else {
                        UpdateDeviceActivity.this.initdata();
                    }
                } else {
                    ToastUntil.makeSingleToast(UpdateDeviceActivity.this.app, R.string.gujian_text7, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(UpdateDeviceActivity.this.getApplicationContext(), GetStrings.getStringid(UpdateDeviceActivity.this.getApplicationContext(), R.string.gujian_text5), Toast.LENGTH_SHORT).show();
                // Focus is restored on failure too, so the check can be tried again.
                UpdateDeviceActivity.this.ll1.setFocusable(true);
            }
        });
    }

    /**
     * Inflates the update popup and binds its views into the fields that updataDevice,
     * updateProgressBar and updateDevice write to, so none of those may run before this. The
     * window fills the screen and is shown below the header.
     */
    private void showwindow() {
        View view = View.inflate(getApplicationContext(), R.layout.popupwindow_updatedevice, null);
        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        this.tv_title.setText(getString(R.string.jianchagengxin) + this.version);
        this.tv1 = (TextView) view.findViewById(R.id.tv_1);
        this.tv1.setText(getString(R.string.zuixin) + "(" + this.getVersion + ")");
        this.ll_bt = (LinearLayout) view.findViewById(R.id.ll_bt);
        this.ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        Button bt_nexttime = (Button) view.findViewById(R.id.bt_nexttime);
        this.roundPrograssBar = (RoundPrograssBar) view.findViewById(R.id.roundPrograssBar);
        this.rl_p = (RelativeLayout) view.findViewById(R.id.rl_p);
        this.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        this.tv_p = (TextView) view.findViewById(R.id.tv_tips);
        this.bt_result = (Button) view.findViewById(R.id.bt_result);
        // Only created when null; bt_nexttime clears it, so the next call builds one around the
        // newly inflated view.
        if (this.wpopupWindow == null) {
            this.wpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        }
        this.wpopupWindow.setTouchable(true);
        this.wpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches go on to the popup's own views.
                return false;
            }
        });
        this.wpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.wpopupWindow.showAsDropDown(this.tv_head);
        bt_sure.setOnClickListener(this);
        bt_nexttime.setOnClickListener(this);
        this.bt_result.setOnClickListener(this);
        // On the direct-update path the confirm step is skipped and flashing starts at once.
        if (!(this.updateFlag == null || "".equalsIgnoreCase(this.updateFlag))) {
            this.tv1.setVisibility(View.GONE);
            this.ll_bt.setVisibility(View.GONE);
            updataDevice();
        }
    }

    /**
     * Writes to the device's write characteristic; with no connected device the data is dropped
     * without notice, as happens once the DFU route has cleared the reference.
     */
    private void sendData(byte[] datas) {
        if (this.app.cubicBLEDevice != null) {
            this.app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, datas);
        }
    }

    // Sends the firmware packet by packet, driven by the device's replies 06 (ack), 15 (resend) and 43 (ready)
    private void updateDevice(byte[] values, byte[] bytes, String filename2) {
        this.isUpdating = true;
        this.hasComplete = false;
        // showData turns the reply into text such as "-06" or "-06-43"; the checks below compare
        // whole strings, so a reply with any additional byte matches none of them.
        String data = OprateCRC.showData(values);
        com.example.kulangxiaoyu.utils.LogUtils.e("UpdateDeviceActivity", "updateDevice-----i=" + this.updateStep + "" + this.packetIndex + "" + this.extraPackets + "  showdata=" + data);
        if (this.tv_progress != null) {
            // Progress counts len/128 + 2 steps: a 1000-byte file gives 7 + 2 = 9, so packetIndex
            // 3 yields 300/9 = 33% and 1080/9 = 120 degrees.
            this.degree = (float) (this.packetIndex * 360) / ((this.readBindaryFiles.length / 128) + 2);
            int progress = (this.packetIndex * 100) / ((this.readBindaryFiles.length / 128) + 2);
            this.tv_progress.setText(Integer.toString(progress));
            // A non-zero value replaces the pending check with a 30 s one; a zero value adds a 120
            // s check without removing earlier ones.
            if (progress != 0) {
                if (this.handler.hasMessages(TIME_OUT)) {
                    this.handler.removeMessages(TIME_OUT);
                }
                Message message = Message.obtain();
                message.obj = Integer.toString(progress);
                message.what = TIME_OUT;
                this.handler.sendMessageDelayed(message, 30000);
            } else {
                Message message2 = Message.obtain();
                message2.obj = Integer.toString(progress);
                message2.what = TIME_OUT;
                this.handler.sendMessageDelayed(message2, 120000);
            }
            this.roundPrograssBar.setDegree(this.degree);
            // Packets 1 up to len/128 + extraPackets - 1 are sent: 1000 bytes gives 7 + 2 = 9, so
            // packets 1 to 8 with the eighth partial, and 1024 bytes gives 8 + 1, also packets 1
            // to 8, all full.
            if (bytes.length % 128 == 0) {
                this.extraPackets = 1;
            } else {
                this.extraPackets = 2;
            }
            // Ack plus ready in step 0 moves to step 1 and sends the first data packet.
            if (data.contentEquals("-06-43") && this.updateStep == 0) {
                this.updateStep = 1;
                if (this.packetIndex < (bytes.length / 128) + this.extraPackets) {
                    LogUtils.i("111111111" + this.packetIndex);
                    OprateCRC.sendHeadData(OprateCRC.getSOH(bytes, filename2, this.packetIndex), this);
                    this.packetIndex++;
                }
            }
            // In step 1 each ack sends the next packet; after the last one, packetIndex resets to
            // 1, an empty write goes out and step 2 waits for the next ack.
            if (data.contentEquals("-06")) {
                if (this.updateStep == 1) {
                    if (this.packetIndex < (bytes.length / 128) + this.extraPackets) {
                        LogUtils.i("22222222" + this.packetIndex);
                        OprateCRC.sendHeadData(OprateCRC.getSOH(bytes, filename2, this.packetIndex), this);
                        this.packetIndex++;
                    } else {
                        LogUtils.i("33333333" + this.packetIndex);
                        this.packetIndex = 1;
                        sendData(new byte[0]);
                        this.updateStep = 2;
                    }
                } else if (this.updateStep == 2) {
                    // Step 2 ack: sends a 133-byte block with byte 0 = 1, byte 2 = -1 and all
                    // other bytes zero, shows the completed state, resets to step 0 and finishes
                    // with result 100 after 1 s.
                    byte[] datas2 = new byte[133];
                    datas2[0] = 1;
                    datas2[2] = -1;
                    OprateCRC.sendHeadData(datas2, this);
                    this.rl_p.setVisibility(View.GONE);
                    this.bt_result.setClickable(true);
                    this.bt_result.setText(GetStrings.getStringid(getApplicationContext(), R.string.confirm));
                    this.bt_result.setBackgroundResource(R.drawable.bgbutton);
                    this.tv_title.setText(GetStrings.getStringid(getApplicationContext(), R.string.gujian_text8));
                    this.tv_p.setVisibility(View.GONE);
                    this.updateStep = 0;
                    sendData(new byte[0]);
                    this.handler.postDelayed(new Runnable() {
                        public void run() {
                            UpdateDeviceActivity.this.setResult(100);
                            UpdateDeviceActivity.this.finish();
                        }
                    }, 1000);
                }
            } else if (data.contentEquals("-15")) {
                // A resend request repeats the packet sent last, which is packetIndex - 1 because
                // the index is advanced right after each send.
                LogUtils.i("" + this.packetIndex);
                byte[] headData = OprateCRC.getSOH(bytes, filename2, this.packetIndex - 1);
                OprateCRC.sendHeadData(headData, this);
            }
            // A lone ready byte in step 0 sends packet 0, built by getSOH with index 0 and the
            // file name. In step 1 it resends the last packet, and in step 2 it is only logged.
            if (data.contentEquals("-43")) {
                if (this.updateStep == 0) {
                    byte[] headData2 = OprateCRC.getSOH(bytes, filename2, 0);
                    OprateCRC.sendHeadData(headData2, this);
                } else if (this.updateStep != 1) {
                    if (this.updateStep == 2) {
                        LogUtils.i("55555555" + this.packetIndex);
                    }
                } else {
                    LogUtils.i("4444444" + this.packetIndex);
                    byte[] headData3 = OprateCRC.getSOH(bytes, filename2, this.packetIndex - 1);
                    OprateCRC.sendHeadData(headData3, this);
                }
            }
        }
    }

    /**
     * ISenddata callback: OprateCRC.sendHeadData receives this activity as its sink, and anything
     * passed back here goes to the write characteristic.
     */
    @Override
    public void senddata(byte[] datas) {
        sendData(datas);
    }

    /**
     * Maps each byte straight to a char, so byte values 0 to 127 read as text; a negative byte
     * sign-extends, so -1 becomes U+FFFF.
     */
    public String bytetoString(byte[] strs) {
        String str = "";
        for (byte b : strs) {
            str = str + ((char) b);
        }
        return str;
    }

    /**
     * BLE delegate callback. Only data-available intents from a characteristic whose string
     * contains the notify UUID are passed on, as what-0 messages to the Handler, so parsing and UI
     * updates run on the main thread in arrival order.
     */
    @Override
    public void onReceive(Context context, Intent intent, String action, String uuid) {
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction()) && intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(MyConstants.CUUID_NOTIFE1)) {
            byte[] datas = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            Utils.showData(datas);
            Message message = Message.obtain();
            message.obj = datas;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Stall dialog, built once and reused. Both buttons abandon the run in the same way: the DFU
     * control broadcast with action value 2, the receiver unregistered, failure flagged,
     * isUpdating cleared, the popup dismissed, result 100 and finish.
     */
    private void showTips() {
        if (this.dialog == null) {
            this.dialog = new ReminderDialog(this, getResources().getString(R.string.on_loading_tips), getResources().getString(R.string.updatedevice_false), new ReminderDialog.RemindListener() {
                @Override
                public void confirm() {
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpdateDeviceActivity.this);
                    Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
                    pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
                    manager.sendBroadcast(pauseAction);
                    manager.unregisterReceiver(UpdateDeviceActivity.this.mDfuUpdateReceiver);
                    UpdateDeviceActivity.this.app.isUpdateFailed = true;
                    UpdateDeviceActivity.this.isUpdating = false;
                    UpdateDeviceActivity.this.wpopupWindow.dismiss();
                    UpdateDeviceActivity.this.setResult(100);
                    UpdateDeviceActivity.this.finish();
                }

                @Override
                public void cancle() {
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpdateDeviceActivity.this);
                    Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
                    pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
                    manager.sendBroadcast(pauseAction);
                    manager.unregisterReceiver(UpdateDeviceActivity.this.mDfuUpdateReceiver);
                    UpdateDeviceActivity.this.wpopupWindow.dismiss();
                    UpdateDeviceActivity.this.isUpdating = false;
                    UpdateDeviceActivity.this.app.isUpdateFailed = true;
                    UpdateDeviceActivity.this.setResult(100);
                    UpdateDeviceActivity.this.finish();
                }
            });
        }
        this.dialog.show();
    }

    /**
     * The back key is swallowed with a toast while isUpdating; other keys, and back when idle, get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.isUpdating || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        ToastUntil.makeSingleToast(this.app, R.string.toast_isUpdating, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Removes pending stall checks and the restart loop so that neither fires after the activity
     * is gone, then stops listening for DFU broadcasts.
     */
    @Override
    protected void onDestroy() {
        if (this.handler.hasMessages(TIME_OUT)) {
            this.handler.removeMessages(TIME_OUT);
        }
        this.handler.removeCallbacks(this.runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mDfuUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Describes this page for app indexing as a completed view action; a new one is built for both
     * the start and the end call.
     */
    public Action getIndexApiAction() {
        return new Action.Builder("http://schema.org/ViewAction").setObject(new Thing.Builder().setName("UpdateDevice Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build()).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The indexing session spans onStart to onStop: connect and start here, then end and
        // disconnect in onStop.
        this.client.connect();
        AppIndex.AppIndexApi.start(this.client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(this.client, getIndexApiAction());
        this.client.disconnect();
    }
}
