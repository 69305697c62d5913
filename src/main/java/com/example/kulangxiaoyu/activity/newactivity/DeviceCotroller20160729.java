/*
 * Scans for Bluetooth LE devices whose advertised PID is in a supported list, connects to the one
 * the user taps, and then drives it with fixed-format command frames: battery and version queries,
 * renaming, restart, power-off, data clearing and factory reset. Control runs from the permission
 * request through openble and a delayed RESET_ERROR message to initCallBack and SeachDevice;
 * onItemClick then builds the shared CubicBLEDevice, onReceive reacts to its GATT broadcasts, and
 * mHandler parses the notification frames. State is shared with the rest of the app through
 * MyApplication (current device, PID, battery, reset flags), MainActivity.isConneted, the UUID
 * strings in MyConstants, and preferences. HTTP calls register the device with the server and
 * fetch the newest firmware version.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.DeviceUpdateActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.SeachDeviceAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.DevicePopu;
import com.example.kulangxiaoyu.dialog.DeviceUpdateDialog;
import com.example.kulangxiaoyu.dialog.ReminderDialog;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.DeviceConnectNoteTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.pageactivity.AnzhuangActivity;
import com.example.kulangxiaoyu.pageactivity.RumenActivity;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.service.CubicBLEDevice;
import com.example.kulangxiaoyu.service.MyBleDevice;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.DeviceBetrryCircleProgress;
import com.example.kulangxiaoyu.views.RaderView;
import com.example.kulangxiaoyu.views.RarderViewSeach;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Acts as the click listener for the connect and disconnect controls, the item listener for the
 * scan list, the delegate that receives the shared device's GATT broadcasts, and the
 * permission-result callback that is forwarded to PermissionGen.
 */
public class DeviceCotroller20160729 extends Activity implements
        View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver, AdapterView.OnItemClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private ViewPager device_viewpager;
    private RelativeLayout qt, rumen, install;
    private RelativeLayout restart, close, updata, clear, reset, connect;
    private TextView connect_text, descennect;
    private ListView seach_result;
    private EditText Device_name;
    private DeviceBetrryCircleProgress handpro;
    private boolean isconnected = false;
    /**
     * Orders scan results by signal strength; built in initCallBack.
     */
    private ComparatorImpl comp;// 搜索设备排序用
    /**
     * Values stored in mId by the page-one buttons so the shared confirm dialog knows which
     * command to send; in showwindow, RESART, CLOSE, REVERSE and CLEAR send the indices 0x03,
     * 0x01, 0x05 and 0x04.
     */
    private static final int REVERSE = 5;
    private static final int CLEAR = 4;
    private static final int CLOSE = 3;//	重启并忘记
    private static final int RESART = 2;//重启
    private static final int MY_BLUETOOTH = 1;
    private static final int MY_LOCALTION = 2;
    private SeachDeviceAdapter seachDeviceAdapter;
    /**
     * Set in onCreate from the API level alone; openble also checks the LE system feature.
     */
    private boolean isBleSupport = false;//当前手机是否支持蓝牙4.0
    /**
     * Scan results shown in seach_result. The list is cleared before each scan and on a new
     * connect tap, deduplicated by MAC in judgeContains, and kept sorted by RSSI.
     */
    private List<MyBleDevice> devicesList = new ArrayList<MyBleDevice>();
    private RarderViewSeach seach_view;
    private RaderView rader_view;
    private LinearLayout lownote;
    private DevicePopu devicePopu;
    private DeviceUpdateDialog deviceUpdatePopu;

    /**
     * Supported PIDs, loaded from R.array.pid_array by initCallBack; a scan result is listed only
     * when its two-character PID is in here.
     */
    List<String> pidaddr = new ArrayList<String>();
    private boolean ispid = false;//判断当前设备的PID是否在支持列表中
    /**
     * Colon-free MAC of the bound device, reloaded from the BINDDEVICEMAC preference on every scan
     * result and compared only in reconnect mode.
     */
    private String mac = null;

    /**
     * Builds the notification parser and the views. When no device is connected yet, it also
     * starts the permission, Bluetooth and scan chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_controller);
        // translucentbar
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        // API level 18 and above have the BluetoothAdapter LE scan calls used here; on older
        // releases isBleSupport stays false, so openble, scanLeDevice and initCallBack do nothing.
        if (Build.VERSION.SDK_INT > 17) {
            isBleSupport = true;//检测手机是否支持蓝牙4.0
        }


        // Runs on the main thread and handles two inputs: the RESET_ERROR message that starts
        // scanning, and notification frames that onReceive forwards as msg.obj. Each frame starts
        // with 0x5f 0x60, carries a command byte at index 2, and must pass Utils.sumCheckORD
        // before it is acted on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] data = (byte[]) msg.obj;
                // RESET_ERROR carries no frame. It arrives five seconds after doSomething, first
                // builds the scan callback and then scans.
                if (msg.what == RESET_ERROR) {
                    initCallBack();
                    SeachDevice();
                }
                // Messages without a byte array, such as RESET_ERROR or the empty message sent
                // after service discovery, skip all frame checks.
                if (data != null) {
                    LogUtil.LogE("farley0901", "data=" + Utils.showData(data));
                    // Reply to the 0xa2 rename frame from sendNameData. Only as many bytes as the
                    // name last sent are copied from index 3, so the space padding is dropped:
                    // sending "Racket" copies 6 bytes back. The name is then set on the shared
                    // device, passed to DataBaseUtils.updataDeviceAddress with the device MAC, and
                    // registered with the server.
                    if (data[0] == (byte) 0x5f && data[1] == (byte) 0x60 && data[2] == (byte) 0xa2 && Utils.sumCheckORD(data)) {
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = data[i + 3];
                        }
                        String DeviceName = new String(bytes);
                        MyApplication.getInstance().cubicBLEDevice.deviceName = DeviceName;
                        Device_name.setText(DeviceName);
                        DeviceConnectNoteTable deviceConnectNoteTable = new DeviceConnectNoteTable();
                        deviceConnectNoteTable.setDeviceName(MyApplication.getInstance().cubicBLEDevice.deviceName);
                        DataBaseUtils.updataDeviceAddress(deviceConnectNoteTable, MyApplication.getInstance().cubicBLEDevice.deviceMac.trim());
                        Toast.makeText(DeviceCotroller20160729.this, getString(R.string.modifyok), Toast.LENGTH_SHORT).show();
                        bindDeviceOem();
                    }
                    // Reply with command byte 0x02: any nonzero status in data[3] shows the
                    // mainactivity_text8 toast.
                    if (data[0] == (byte) 0x5f && data[1] == (byte) 0x60 && data[2] == (byte) 2 && Utils.sumCheckORD(data)) {
                        if (data[3] != 0x00) {
                            Toast.makeText(DeviceCotroller20160729.this, getString(R.string.mainactivity_text8), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reply to the handshake sent by sendDQBData, matched on the same 0xd5 0x00
                    // 0x14 bytes. Once it arrives, the handshake stops being repeated and the
                    // battery request follows.
                    if (data[0] == (byte) 0x5f && data[1] == (byte) 0x60 && data[2] == (byte) 0xd5 && data
                            [3] == (byte) 0x00 && data[4] == (byte) 0x14 && Utils.sumCheckORD(data)) {
                        isReceiveConnectTime = true;
                        LogUtil.LogE("farley0901", "收到蓝牙连接间隔");
                        sendBatteryData();
                    }
                    // Battery reply to the 0x28 request from sendBatteryData, decoded from data[3]
                    // and data[4]. Values above 100 show the sportfragment_text label in smaller
                    // type instead of a percentage. Values below 20 raise a reminder dialog.
                    if (data[0] == (byte) 0x5f && data[1] == (byte) 0x60 && data[2] == (byte) 0x28 && Utils.sumCheckORD(data)) {
                        MyApplication.getInstance().battery = Utils.extrackCount(data[3], data[4]);
                        if (MyApplication.getInstance().battery > 100) {
                            connect_text.setText(getString(R.string.sportfragment_text));
                            connect_text.setTextSize(20);
                        } else {
                            connect_text.setText(MyApplication.getInstance().battery + "" + "%");
                            connect_text.setTextSize(46);
                        }
                        connectedAlready();//连接成功将列表界面隐藏，显示电量进度条和电池电量值
                        handpro.setCurCount(MyApplication.getInstance().battery, 100);
                        connect_text.setTypeface(MyApplication.getInstance().Mathface); // 文字
                        if (Utils.extrackCount(data[3], data[4]) < 20) {
                            // A new reminder is built only when none exists or the previous one
                            // has closed, so repeated battery replies do not stack dialogs.
                            if (dialog != null) {
                                if (!dialog.isShowing()) {
                                    initDialog();
                                }
                            } else {
                                initDialog();
                            }

                        }

                        // Each battery reply is followed by a firmware version request, whose 0x30
                        // reply is handled further down.
                        getDeviceVersion();
                    }
                    // For PIDs containing NH, the handshake is resent on every incoming frame
                    // until its reply sets isReceiveConnectTime. That flag is never cleared, so
                    // later frames do not resend it.
                    if (!isReceiveConnectTime && MyApplication.getInstance().PID.contains("NH")) {
                        sendDQBData();
                    }
                    // Version reply: 95, 96 and 48 are 0x5f, 0x60 and 0x30, the bytes written by
                    // getDeviceVersion.
                    if (data[0] == 95 && data[1] == 96 && data[2] == 48 && Utils.sumCheckORD(data)) {
                        // bytetoString maps each byte to one char, so characters 4 to 9 of the
                        // result are frame bytes 4 to 9, giving a six-character version string.
                        version = bytetoString(data).substring(4, 10);
                        String[] cubicPidarr = getResources().getStringArray(R.array.xiaoyu_three);
                        List<String> pidtwo = new ArrayList<>();
                        Collections.addAll(pidtwo, cubicPidarr);
                        // The automatic update check runs only for PIDs in R.array.xiaoyu_three,
                        // and at most once per activity instance because isTiped is never reset.
                        // It passes false, so a dialog appears only when a newer version exists.
                        if (pidtwo.contains(MyApplication.getInstance().PID) && !isTiped) {
                            isTiped = true;
                            checkDeviceVersion(false);
                        }
                    }
                }
            }

            // Low-battery reminder showing the level from MyApplication. The field dialog keeps it
            // so the check above can tell whether it is still on screen.
            private void initDialog() {
                dialog = new ReminderDialog(DeviceCotroller20160729.this, getString(R.string.mainactivity_text9), getString(R.string.mainactivity_text10) + String.valueOf(MyApplication.getInstance().battery) + "% " + getResources().getString(R.string.dialog_reminder_tv_content1), null);
                dialog.show();
            }
        };

        // The handler must exist before toConnect, because the permission success path posts to
        // it.
        initView();
        // RESULT_OK is set up front, so the caller receives it however this screen is closed.
        setResult(RESULT_OK);
        // Scanning starts automatically only when no device is connected; otherwise onResume shows
        // the connected panel.
        if (!MainActivity.isConneted) {
            toConnect();
        }
    }

    ReminderDialog dialog;
    /**
     * True only between a finished firmware update (onActivityResult) and the end of the next
     * scan. While it is set, scan results are not listed and the bound MAC is reconnected
     * automatically.
     */
    private boolean reConnect = false;
    /**
     * Bytes of the name last sent by sendNameData; the handler reads that many bytes of the echoed
     * name from the rename reply.
     */
    byte[] bytes;

    /**
     * Takes over the shared device's broadcast delegate whenever the screen returns to the front.
     * When a device is already connected, it redraws the battery panel from the cached
     * MyApplication.battery before asking for a fresh value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(DeviceCotroller20160729.this);
        }
        if (MainActivity.isConneted) {
            connectedAlready();//连接成功将列表界面隐藏，显示电量进度条和电池电量值
            if (MyApplication.getInstance().battery > 100) {
                // Here 120 is the only value above 100 shown as the sportfragment_text label; any
                // other value above 100 is shown as 100%. The handler, by contrast, shows the
                // label for every value above 100.
                if (MyApplication.getInstance().battery == 120) {
                    connect_text.setText(getString(R.string.sportfragment_text));
                    connect_text.setTextSize(20);
                } else {
                    connect_text.setText("100%");
                    connect_text.setTextSize(46);
                }
            } else {
                connect_text.setText(MyApplication.getInstance().battery + "" + "%");
                connect_text.setTextSize(46);
            }
            handpro.setCurCount(MyApplication.getInstance().battery, 100);
            connect_text.setTypeface(MyApplication.getInstance().Mathface); // 文字
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                Device_name.setText(MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
            }
            // Requests a fresh level; the reply updates the ring through mHandler.
            sendBatteryData();
        }
    }

    /**
     * Sorts by descending RSSI so the strongest signal comes first. For -40 and -70, rssi1 > rssi2
     * returns -1 and the -40 device is listed first. Equal values keep their order because
     * Collections.sort is stable.
     */
    private class ComparatorImpl implements Comparator<MyBleDevice> {
        public int compare(MyBleDevice myBleDevice1, MyBleDevice myBleDevice2) {
            int rssi1 = myBleDevice1.getRssi();
            int rssi2 = myBleDevice2.getRssi();
            if (rssi1 > rssi2)
                return -1;
            else if (rssi1 < rssi2) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Wires the two-page ViewPager, the back and connect controls and the name editor, and creates
     * the page indicator dots under the pager.
     */
    private void initView() {
        device_viewpager = (ViewPager) findViewById(R.id.device_viewpager);
        device_viewpager.setAdapter(new pagerAdapter());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        device_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        handpro = (DeviceBetrryCircleProgress) findViewById(R.id.handpro);
        seach_view = (RarderViewSeach) findViewById(R.id.seach_view);
        rader_view = (RaderView) findViewById(R.id.rader_view);
        connect = (RelativeLayout) findViewById(R.id.connect);
        connect_text = (TextView) findViewById(R.id.connect_text);
        descennect = (TextView) findViewById(R.id.descennect);
        seach_result = (ListView) findViewById(R.id.seach_result);
        Device_name = (EditText) findViewById(R.id.Device_name);
        lownote = (LinearLayout) findViewById(R.id.lownote);
        seach_result.setOnItemClickListener(this);
        connect.setOnClickListener(this);
        descennect.setOnClickListener(this);
        descennect.setVisibility(View.GONE);
        // Any editor action, such as pressing done, sends the typed name to the device; returning
        // false lets the editor's default handling run as well.
        Device_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sendNameData();
                return false;
            }
        });
        Device_name.clearFocus();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        ImageView lownoteview;
        // Creates two dots, one per pager page. The pressed state of ad_selector marks the current
        // page, starting on page zero, and MyOnPageChangeListener keeps it in step.
        for (int i = 0; i < 2; i++) {
            lownoteview = new ImageView(getApplicationContext());
            lownoteview.setBackground(getResources().getDrawable(
                    R.drawable.ad_selector));
            lownoteview.setLayoutParams(params);
            lownote.addView(lownoteview);

        }
        lownote.getChildAt(0).setPressed(true);
        lownote.getChildAt(1).setPressed(false);
    }

    /**
     * Installs a touch listener on the window's decor view. On a touch-down while the name field
     * has focus, it sends the name, drops focus and makes the field unfocusable; returning false
     * leaves the touch to other handlers.
     */
    private void setPressScreenLeftOrRight() {
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Device_name.hasFocus()) {
                        sendNameData();
                        Device_name.clearFocus();
                        Device_name.setFocusable(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect:
                // Returns early when Utils.isFastClick(2000) is true. Below that, a new search
                // starts only when none is running and no device is connected; isSearching is set
                // by toConnect and onItemClick, and cleared on scan timeout, permission failure or
                // closeDevice.
                if (Utils.isFastClick(2000)) {
                    return;
                }
                if (isSearching) {
                    return;
                }
                // The list is emptied before toConnect so results from an earlier scan do not
                // linger while permissions and Bluetooth are set up again.
                if (!MainActivity.isConneted) {
                    rader_view.setVisibility(View.GONE);
                    seach_view.setVisibility(View.VISIBLE);
                    connect_text.setVisibility(View.GONE);
                    seach_result.setVisibility(View.VISIBLE);
                    device_viewpager.setVisibility(View.GONE);
                    lownote.setVisibility(View.GONE);
                    devicesList.clear();
                    if (seachDeviceAdapter != null) {
                        seachDeviceAdapter.notifyDataSetChanged();
                    }
                    toConnect();
                }
                break;
            case R.id.descennect:
                // Disconnecting acts only when a shared device exists; closeDevice then drops it
                // and restores the idle screen.
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    closeDevice();
                }
                break;
        }
    }


    /**
     * Marks a search as running and asks PermissionGen for Bluetooth and location permissions
     * under request code 100. The result arrives in doSomething or doFailSomething through
     * onRequestPermissionsResult.
     */
    private void toConnect() {
        isSearching = true;
        PermissionGen.needPermission(this, 100, new String[]{
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        });
    }

    /**
     * Brings the Bluetooth adapter up before scanning. The first call in this activity only
     * enables it. Later calls disable it and enable it again one second later through mHandler, so
     * each connect tap after the first restarts the adapter. Nothing happens when isBleSupport is
     * false.
     */
    private void openble() {
        if (isBleSupport) {
            //此处判断是否支持蓝牙4.0，如果不支持则弹出提示
            String noble = GetStrings.getStringid(getApplicationContext(), R.string.Binding_nobelu);
            // A missing LE feature only shows the Binding_belu toast; execution continues to the
            // adapter check.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(DeviceCotroller20160729.this, GetStrings.getStringid(getApplicationContext(), R.string.Binding_belu), Toast.LENGTH_SHORT).show();
            }
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager.getAdapter() == null) {
                Toast.makeText(DeviceCotroller20160729.this, noble, Toast.LENGTH_SHORT).show();
            } else {
                if (isFirst) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                    isFirst = false;
                } else {
                    BluetoothAdapter.getDefaultAdapter().disable();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothAdapter.getDefaultAdapter().enable();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Converts each byte to a char one at a time, with no charset decoding. Bytes 0x00 to 0x7f
     * keep their code, and negative bytes sign-extend to chars from U+FF80 up. Used for the
     * version reply.
     */
    public String bytetoString(byte[] bytev) {
        String string = "";
        for (int i = 0, length = bytev.length; i < length; i++) {
            string += (char) bytev[i];
        }
        return string;
    }

    /**
     * Writes the version request through the current write service and characteristic; the reply,
     * with command byte 0x30, is parsed in mHandler. The last byte is a fixed value rather than
     * one computed with Utils.sumCheck.
     */
    private void getDeviceVersion() {
        byte[] bytes = {0x5f, 0x60, 0x30, 0x01, 0x00, (byte) 0xf0};
        MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, bytes);
    }

    /**
     * Cleared by the first openble call; after that, every call restarts the adapter instead of
     * only enabling it.
     */
    private boolean isFirst = true;//是否第一次打开蓝牙
    /**
     * What-value of the delayed message that starts scanning. Frame messages carry their bytes in
     * obj and are told apart by content.
     */
    private static final int RESET_ERROR = 0x16;
    private static final int UPDATEDEVICE = 0;
    /**
     * Main-thread handler created in onCreate. It parses frames and runs every delayed step in
     * this class, and onDestroy clears all of its pending work.
     */
    public Handler mHandler;
    /**
     * Built in initCallBack. The same instance is passed to startLeScan and stopLeScan, so a scan
     * is stopped through that reference.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * 是否正在搜索设备
     */
    private boolean isSearching = false;

    /**
     * Drops any existing shared device connection, then scans for 30 seconds if Bluetooth is on.
     * When Bluetooth is off, runnable4 is posted at once, which ends the search and shows the idle
     * hint. A new adapter is bound to devicesList each time so the list view shows this scan's
     * results.
     */
    private void SeachDevice() {
        LogUtil.LogE("farley0608", "SeachDevice()" + BluetoothAdapter.getDefaultAdapter().isEnabled());
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.disconnectedDevice();
            MyApplication.getInstance().cubicBLEDevice = null;
        }
        //检测蓝牙是否打开，打开后才扫描
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            scanLeDevice(true, 1000 * 30);
            LogUtil.LogE("farley0608", "scanLeDevice()");
        } else {
            mHandler.post(runnable4);
        }
        seachDeviceAdapter = new SeachDeviceAdapter(DeviceCotroller20160729.this, devicesList);
        seach_result.setAdapter(seachDeviceAdapter);
    }

    /**
     * With enable true, starts a scan and arms runnable4 as its timeout. Removing a pending
     * runnable4 first keeps an earlier scan's timeout from ending this one early. With enable
     * false, it only stops the scan. Nothing happens without isBleSupport.
     */
    private void scanLeDevice(final boolean enable, final long timeout) {
        if (isBleSupport) {
            if (enable) {
                mHandler.removeCallbacks(runnable4);
                mHandler.postDelayed(runnable4, timeout);
                devicesList.clear();
                if (seachDeviceAdapter != null) {
                    seachDeviceAdapter.notifyDataSetChanged();
                }
                BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
            } else {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * Loads the supported PIDs and builds the scan callback. Each result's advertisement is
     * searched for a PID, and the device is then either auto-connected in reconnect mode or added
     * to the visible list.
     */
    private void initCallBack() {
        if (isBleSupport) {
            String[] cubicPidarr = getResources().getStringArray(R.array.pid_array);
            Collections.addAll(pidaddr, cubicPidarr);
            comp = new ComparatorImpl();
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    // All work on each result runs on the UI thread, the same thread that reads
                    // devicesList, ispid and mac elsewhere.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //解析数据包，转换为PID
                            ispid = false;
                            String pid = null;
                            // Searches the raw advertisement for byte 0xff, the
                            // manufacturer-specific AD type, whose preceding byte is the structure
                            // length; lengths 0x07, 0x0d and 0x1b are accepted. The two bytes
                            // after the type are read in reverse to form the PID: if they are 'B'
                            // then 'A', the PID is "AB". The bound i + 2 < length keeps both reads
                            // in range, and the first match ends the loop.
                            for (int i = 1; i + 2 < scanRecord.length; i++) {
                                if (scanRecord[i] == (byte) 0xff) {
                                    if (scanRecord[i - 1] == 0x07 || scanRecord[i - 1] == 0x0d) {
                                        byte[] pidcode = new byte[2];
                                        pidcode[0] = scanRecord[i + 2];
                                        pidcode[1] = scanRecord[i + 1];
                                        pid = new String(pidcode);
                                        if (pidaddr.contains(pid)) {
                                            ispid = true;
                                        }
                                        break;
                                    }
                                }
                                if (scanRecord[i] == (byte) 0xff && scanRecord[i - 1] == 0x1b) {
                                    byte[] pidcode = new byte[2];
                                    pidcode[0] = scanRecord[i + 2];
                                    pidcode[1] = scanRecord[i + 1];
                                    pid = new String(pidcode);
                                    if (pidaddr.contains(pid)) {
                                        ispid = true;
                                    }
                                    break;
                                }
                            }
                            mac = PreferencesUtils.getString(getApplicationContext(), "BINDDEVICEMAC", "");
                            // Reconnect mode after a firmware update: nothing is listed. The scan
                            // stops as soon as a supported device with the bound MAC is seen, and
                            // that device is connected the same way onItemClick connects a tapped
                            // one, including the 500 ms delay after swichDevice.
                            if (reConnect) {
                                if (ispid) {

                                    if (!mac.isEmpty()) {
                                        // The stored MAC has no colons, so the address goes
                                        // through handleMac before this exact, case-sensitive
                                        // comparison.
                                        if (mac.contentEquals(handleMac(device.getAddress()))) {
                                            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                                            reConnect = false;
                                            swichDevice(pid);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyApplication.getInstance().cubicBLEDevice = new CubicBLEDevice(MyApplication.getInstance(), device);
                                                    MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(DeviceCotroller20160729.this);
                                                }
                                            }, 500);
                                            bindDeviceOem(pid, device);
                                        }
                                    }
                                }
                            } else {
                                // Normal mode: a result is listed only once per MAC, only when it
                                // has a name, and only when its PID is supported. The list is
                                // re-sorted after every addition so the strongest device stays on
                                // top.
                                if ((!judgeContains(device)) && device != null && device.getName() != null && ispid) {
                                    MyBleDevice myBleDevice = new MyBleDevice(device, rssi, pid);
                                    devicesList.add(myBleDevice);
                                    Collections.sort(devicesList, comp);
                                    if (seachDeviceAdapter != null) {
                                        seachDeviceAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Reports whether a device with the same MAC, compared ignoring case, is already listed. A
     * null device counts as present, so the caller never adds it.
     */
    private boolean judgeContains(BluetoothDevice paramBluetoothDevice) {
        if (paramBluetoothDevice == null) {
            return true;
        }
        int i = 0;
        for (i = 0; i < devicesList.size(); i++) {
            if (devicesList.get(i).getDevice().getAddress()
                    .equalsIgnoreCase(paramBluetoothDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scan timeout, also posted directly when Bluetooth is off. It stops the scan and leaves
     * reconnect mode. When nothing was found, or devices were found but none is connected, it ends
     * the search and shows the device_controller_text12 hint; once a device is connected, the
     * screen is left as it is.
     */
    Runnable runnable4 = new Runnable() {
        public void run() {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
            reConnect = false;
            if (devicesList.isEmpty()) {
                rader_view.setVisibility(View.VISIBLE);
                seach_view.setVisibility(View.GONE);
                connect_text.setVisibility(View.VISIBLE);
                connect_text.setText(getString(R.string.device_controller_text12));
                connect_text.setTextSize(14);
                isSearching = false;
            } else if (!MainActivity.isConneted) {
                rader_view.setVisibility(View.VISIBLE);
                seach_view.setVisibility(View.GONE);
                connect_text.setVisibility(View.VISIBLE);
                connect_text.setText(getString(R.string.device_controller_text12));
                connect_text.setTextSize(14);
                isSearching = false;
            }
        }
    };

    /**
     * Removes the colons from a MAC address: "12:34:56:78:9A:BC" becomes "123456789ABC", and a
     * null address gives an empty string. This is the form stored in BINDDEVICEMAC and sent to the
     * server.
     */
    private String handleMac(String address) {
        String string = "";
        if (address != null) {
            String[] str = address.split(":");
            for (int i = 0; i < str.length; i++) {
                string += str[i];
            }
        }
        return string;
    }

    /**
     * Cancels every pending handler task, including a delayed device creation and the scan
     * timeout, and stops any scan still running with this activity's callback.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
        devicesList.clear();
        super.onDestroy();
    }

    private boolean isReceiveConnectTime = false;//判断是否接收到蓝牙连接间隔 没收到 发握手包
    /**
     * Firmware version read from the 0x30 reply; it stays 0.0.0 until the first reply arrives.
     */
    private String version = "0.0.0";
    /**
     * Set after the first automatic version check so the update prompt is offered at most once per
     * screen instance.
     */
    private boolean isTiped = false;

    /**
     * Receives the shared device's broadcasts, told apart by action string: connected,
     * disconnected, services discovered and data available. Only the services-discovered branch
     * marks the device as connected, so every command sequence starts there.
     */
    @Override
    public void onReceive(Context context, Intent intent, String peripheralIdentifierKey, String serviceIdentifierKey) {
        String action = intent.getAction();

        // A link is up, so the scan stops, and isClicked is cleared so another list tap is
        // accepted.
        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
            LogUtil.LogE("farley0608", "连接成功");
            isClicked = false;
        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            // When a disconnect follows a factory reset (isReset is set by the 0xa5/0x05 reply
            // below), a reset toast is shown and the flag is cleared. Every disconnect then marks
            // the app as not connected, clears onLoading and resets the screen through
            // closeDevice.
            if (MyApplication.getInstance().isReset) {
                ToastUntil.makeSingleToast(MyApplication.getInstance(), R.string.reset, Toast.LENGTH_SHORT);
                closeDevice();
                MyApplication.getInstance().isReset = false;
            }
            LogUtil.LogE("farley0608", "断开连接");
            MainActivity.isConneted = false;
            MyApplication.getInstance().onLoading = false;

            closeDevice();
            isClicked = false;
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action) && !MyApplication.getInstance().isReset) {
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                if (MyApplication.getInstance().cubicBLEDevice.deviceName != null) {
                    TextUtils.isEmpty(MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
                }
            }
            LogUtil.LogE("farley0608", "服务连接成功");
            isClicked = false;
            connect_text.setVisibility(View.GONE);
            MainActivity.isConneted = true;
            Toast.makeText(DeviceCotroller20160729.this, getString(R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
                if (MyApplication.getInstance().cubicBLEDevice.deviceName == null) {
                    MyApplication.getInstance().cubicBLEDevice.deviceName = "";
                }
                DeviceConnectNoteTable deviceConnectNoteTable = (DeviceConnectNoteTable) DataBaseUtils.selectTimeOfDevice(DeviceConnectNoteTable.class, MyApplication.getInstance().cubicBLEDevice.deviceMac.trim());
                // A stored record with a MAC means the device was seen before, so its saved name
                // wins over the name the device reports.
                if (deviceConnectNoteTable.getDeviceMac() != null) {
                    Device_name.setText(deviceConnectNoteTable.getDeviceName().trim());
                } else {
                    Device_name.setText(MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
                }
                // The default "1" differs from any real MAC, so the first connection is always
                // recorded. When the MAC has changed, MacIsSame is cleared, and the change time
                // and getCurrentTimeUnix divided by 60*60*24 are stored.
                if (!PreferencesUtils.getString(DeviceCotroller20160729.this, "MyHisDeviceMac", "1").contentEquals(MyApplication.getInstance().cubicBLEDevice.deviceMac)) {
                    MyApplication.getInstance().MacIsSame = false;
                    PreferencesUtils.putString(DeviceCotroller20160729.this, "MyHisDeviceMac", MyApplication.getInstance().cubicBLEDevice.deviceMac);
                    PreferencesUtils.putString(DeviceCotroller20160729.this, "MyMacChangeTime", TimeUtils.getCurrentTimeBeijing());
                    PreferencesUtils.putInt(MyApplication.getInstance(), "changedevicetime", (int) (TimeUtils.getCurrentTimeUnix() / (60 * 60 * 24)));
                }
                PreferencesUtils.putString(context, "BINDDEVICENAME", MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
                if (MyApplication.getInstance().cubicBLEDevice.deviceName != null) {
                    // A device named KL_DFU gets a version check with isTipNew true, so a dialog
                    // appears whether or not a newer version exists. Returning here skips the
                    // first command and the connection-time record.
                    if (MyApplication.getInstance().cubicBLEDevice.deviceName.contentEquals("KL_DFU")) {//设备处于DFU模式时检查固件版本
                        checkDeviceVersion(true);
                        return;
                    }
                }
            }
            // Unless MyApplication.isAsync is set, runnable2 sends the first command one second
            // later: a handshake for NH devices, a battery request for others.
            if (!MyApplication.getInstance().isAsync) {
                mHandler.postDelayed(runnable2, 1000);
            }
            if (MyApplication.getInstance().cubicBLEDevice != null) {
                DeviceConnectNoteTable table = new DeviceConnectNoteTable();
                table.setDeviceMac(MyApplication.getInstance().cubicBLEDevice.deviceMac.trim());
                table.setDeviceName(MyApplication.getInstance().cubicBLEDevice.deviceName);
                table.setLastConTime(Long.toString((new Date()).getTime()));
                DataBaseUtils.updataDeviceAddress(table, MyApplication.getInstance().cubicBLEDevice.deviceMac.trim());
            }
            // This message carries no frame, so mHandler's frame checks skip it.
            mHandler.sendEmptyMessageDelayed(1, 1000 * 2);

            // Posts an EventBusMark with the value 0x3d for EventBus subscribers elsewhere in the
            // app.
            EventBus.getDefault().post(new EventBusMark("", 1, 0x3d));
            sendBatteryData();
        } else if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
            String character = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
            if (!character.contains(MyConstants.CUUID_NOTIFE1)) {
                return;
            }
            byte[] ptData = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
            if (ptData.length > 3) {
                Message msg = Message.obtain();
                msg.obj = ptData;
                mHandler.sendMessage(msg);
            }
            if (ptData[0] == (byte) 0x5f && ptData[1] == (byte) 0x60 && ptData[2] == (byte) 0xa5 && Utils.sumCheckORD(ptData)) {
                switch (ptData[3]) {
                    case 0x04://清除
                        Toast.makeText(DeviceCotroller20160729.this, GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_clearing), Toast.LENGTH_SHORT).show();
                        break;
                    case 0x05://恢复出厂设置
                        Toast.makeText(DeviceCotroller20160729.this, GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_REVERSEING), Toast.LENGTH_SHORT).show();
                        // Marks the reset, so the disconnect that follows shows the reset toast
                        // and services discovered is ignored until then.
                        MyApplication.getInstance().isReset = true;
                        break;
                }
            }
        }
    }

    /**
     * Switches to the connected layout. The battery ring, label, pager with its dots, and the
     * disconnect control are shown; the radar, search animation and scan list are hidden.
     */
    private void connectedAlready() {
        handpro.setVisibility(View.VISIBLE);
        seach_view.setVisibility(View.GONE);
        descennect.setVisibility(View.VISIBLE);
        connect_text.setVisibility(View.VISIBLE);
        rader_view.setVisibility(View.GONE);
        device_viewpager.setVisibility(View.VISIBLE);
        lownote.setVisibility(View.VISIBLE);
        seach_result.setVisibility(View.GONE);
    }

    /**
     * First command after services are discovered. The PID set by swichDevice chooses between a
     * battery request and the handshake that NH devices need before other commands.
     */
    Runnable runnable2=new Runnable() {
        @Override
        public void run() {
            if (MyApplication.getInstance() != null) {
                if (!MyApplication.getInstance().PID.contains("NH")) {
                    LogUtil.LogE("farley0901", "BU是NH");
                    sendBatteryData();
                } else {
                    LogUtil.LogE("farley0901", "是NH");
                    sendDQBData();//握手获取蓝牙连接间隔
                }
            }
        }
    };
    private boolean isClicked = false;
    /**
     * Connects to the tapped scan result. isClicked blocks further taps until onReceive clears it
     * on a connect, disconnect or services broadcast. The position check ignores taps on rows no
     * longer in devicesList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止重复点击
        if (devicesList.size() > position) {
            if (isClicked) {
                return;
            }
            isClicked = true;
            MyBleDevice myBleDevice = devicesList.get(position);
            if (myBleDevice == null) {
                return;
            }
            final BluetoothDevice device = myBleDevice.getDevice();
            // swichDevice runs first so that MyConstants holds this PID's UUIDs. The
            // CubicBLEDevice is created 500 ms later on the handler and registers this activity as
            // its delegate.
            swichDevice(myBleDevice.getPID());//根据设备PID适配不同的服务和读写通道
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApplication.getInstance().cubicBLEDevice = new CubicBLEDevice(MyApplication.getInstance(), device);
                    MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(DeviceCotroller20160729.this);
                }
            }, 500);
            PreferencesUtils.putString(this, "MyPID", myBleDevice.getPID());
            bindDeviceOem(myBleDevice.getPID(), myBleDevice.getDevice());
            // The stored MAC is colon-free, so both sides are normalised and compared ignoring
            // case. For a newly chosen device, the server bind is requested, the update and
            // same-MAC flags are reset, and the new MAC and a day count are stored at once rather
            // than waiting for bindDevice's reply.
            if (!handleMac(device.getAddress()).equalsIgnoreCase(PreferencesUtils.getString(DeviceCotroller20160729.this, "BINDDEVICEMAC"))) {
                bindDevice(getApplicationContext(), device.getAddress(), device.getName());
                MyApplication.getInstance().hasUpdateTips = false;
                MyApplication.getInstance().MacIsSame = false;
                PreferencesUtils.putString(MyApplication.getInstance(), "BINDDEVICEMAC", handleMac(device.getAddress()));
                PreferencesUtils.putInt(MyApplication.getInstance(), "changedevicetime", (int) (TimeUtils.getCurrentTimeUnix() / (60 * 60 * 24)));
            }
            LogUtil.LogE("farley0608", "点击连接");
            // Shows the connecting text. isSearching stays true, so the connect control is ignored
            // until closeDevice, the scan timeout or a permission failure clears it.
            connect_text.setVisibility(View.VISIBLE);
            seach_view.setVisibility(View.GONE);
            rader_view.setVisibility(View.VISIBLE);
            connect_text.setText(R.string.connecting);
            isSearching = true;
            connect_text.setTextSize(14);
        }
    }

    /**
     * 根据PID区分不同设备所用的读写UUID
     *
     * @param pid
     */
    public void swichDevice(String pid) {
        // The PID is stored even when null, and MyConstants then keeps its previous UUID strings.
        // PIDs starting with A or N use the 1000/2000/3000 set with notify filter 0003; otherwise,
        // a PID containing KU or M uses the ffe-family set. Prefixes are checked first, so "AM"
        // takes the first set and "MA" the second. Any other PID leaves the strings unchanged.
        MyApplication.getInstance().PID = pid;
        if (pid == null) {
            return;
        }
        if (pid.startsWith("A") || pid.startsWith("N")) {
            MyConstants.SUUID_NOTIFE = "1000";
            MyConstants.CUUID_NOTIFE = "3000";
            MyConstants.CUUID_NOTIFE1 = "0003";
            MyConstants.SUUID_WRITE = "1000";
            MyConstants.CUUID_WRITE = "2000";
        } else if (pid.contains("KU") || pid.contains("M")) {
            MyConstants.SUUID_NOTIFE = "ffe0";
            MyConstants.CUUID_NOTIFE = "ffe4";
            MyConstants.SUUID_WRITE = "ffe5";
            MyConstants.CUUID_WRITE = "ffe9";
            MyConstants.CUUID_NOTIFE1 = "ffe4";
        }
    }

    /**
     * Registers the PID and device with the server under the shared cookie store. It sends the OEM
     * type, the platform, the colon-free MAC, and the trimmed name or an empty name when the
     * device reports none. The response is only logged, and nothing is done on failure.
     */
    protected void bindDeviceOem(String oemType, BluetoothDevice device) {
        String btleDeviceName = device.getName();
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("oemType", oemType);
        params.addBodyParameter("phoneType", "Android");
        params.addBodyParameter("mac", handleMac(device.getAddress()));
        params.addBodyParameter("deviceName", btleDeviceName != null ? btleDeviceName.trim() : "");
        LogUtils.i(btleDeviceName + "  ");
        http.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/HardwareController/bindUserOemType", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        responseInfo.result.contains("\"ret\":\"0\"");
                    }
                });

    }

    /**
     * Binds the colon-free MAC to the user on the server. Only a response containing "ret":"0"
     * stores it as BINDDEVICEMAC; nothing happens on failure.
     */
    public void bindDevice(final Context context, final String mac, String deviceName) {

        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("mac", handleMac(mac));
        http.send(HttpRequest.HttpMethod.POST, "http://appserv.example/HardwareController/bindHardware", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    PreferencesUtils.putString(context, "BINDDEVICEMAC", handleMac(mac));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Asks the server for the latest firmware of the current PID. When the reply has ret 0 and a
     * non-null errDesc, the update dialog opens if StringUtils.compareVersion(version, latest) is
     * true; otherwise the up-to-date dialog appears only when isTipNew is true. A network failure
     * shows the gujian_text5 toast.
     */
    private void checkDeviceVersion(final boolean isTipNew) {
        HttpUtils http = new HttpUtils();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("oemType", MyApplication.getInstance().PID);
        http.send(HttpRequest.HttpMethod.POST, "http://appserv.example/VersionController/getLastVersion", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), GetStrings.getStringid(getApplicationContext(), R.string.gujian_text5), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Gson gson = new Gson();
                if (json.contains("\"ret\":\"0\"")) {
                    UpdatedeviceBean updatedeviceBean = gson.fromJson(json, UpdatedeviceBean.class);
                    if (updatedeviceBean.errDesc != null) {
                        String devicenewversion = updatedeviceBean.errDesc.Version;
                        if (StringUtils.compareVersion(version, devicenewversion)) {
                            showDevicePopu(false, devicenewversion);
                        } else {
                            if (isTipNew) {
                                showDevicePopu(true, devicenewversion);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Reuses one dialog instance, so each call sets every part it changes. The up-to-date form
     * hides confirm and restyles cancel as a white get button; the update form restores confirm
     * and the normal cancel style. Confirm opens DeviceUpdateActivity with request code 0, whose
     * result code 100 is handled in onActivityResult.
     */
    private void showDevicePopu(boolean isnewest, String newversion) {
        if (deviceUpdatePopu == null) {
            deviceUpdatePopu = new DeviceUpdateDialog(this, new BasePopuListener() {
                @Override
                public void onConfirm(String mac) {
                    Intent intent = new Intent(getApplicationContext(), DeviceUpdateActivity.class);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        deviceUpdatePopu.show();
        deviceUpdatePopu.setTitle(R.string.device_update_title);
        if (isnewest) {
            String currentversion = getResources().getString(R.string.currrent_device_version) + version + "," + getResources().getString(R.string.gujian_text7);
            deviceUpdatePopu.setContent(currentversion);
            deviceUpdatePopu.tvConfirm.setVisibility(View.GONE);
            deviceUpdatePopu.tvCancel.setText(R.string.get);
            deviceUpdatePopu.tvCancel.setTextColor(Color.WHITE);
            deviceUpdatePopu.tvCancel.setBackgroundResource(R.drawable.shape_base_popu_btn_bg_seleted);
        } else {
            String currentversion = getResources().getString(R.string.currrent_device_version) + version + "," + getResources().getString(R.string.tips_new_device) + "" + newversion + getResources().getString(R.string.tips_update_device);
            deviceUpdatePopu.setContent(currentversion);
            deviceUpdatePopu.tvConfirm.setVisibility(View.VISIBLE);
            deviceUpdatePopu.tvCancel.setText(R.string.cancel);
            deviceUpdatePopu.tvCancel.setTextColor(getResources().getColor(R.color.text_color_btn_base_popu));
            deviceUpdatePopu.tvCancel.setBackgroundResource(R.drawable.shape_base_popu_btn_bg);
        }
    }


    /**
     * Supplies the two fixed pages under the battery ring: page 0 holds the device commands and
     * page 1 the guide screens. Both pages send their clicks to this adapter's onClick.
     */
    class pagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                view = View.inflate(getApplicationContext(),
                        R.layout.device_controller_view_one, null);
                restart = (RelativeLayout) view.findViewById(R.id.restart);
                close = (RelativeLayout) view.findViewById(R.id.close);
                updata = (RelativeLayout) view.findViewById(R.id.updata);
                clear = (RelativeLayout) view.findViewById(R.id.clear);
                reset = (RelativeLayout) view.findViewById(R.id.reset);
                qt = (RelativeLayout) view.findViewById(R.id.qt);
                // Outside the Chinese setting, the qt entry is INVISIBLE rather than GONE, so its
                // space in the layout is kept.
                if (!MyApplication.getInstance().isChinese) {
                    qt.setVisibility(View.INVISIBLE);
                }
                restart.setOnClickListener(this);
                close.setOnClickListener(this);
                updata.setOnClickListener(this);
                clear.setOnClickListener(this);
                reset.setOnClickListener(this);
                qt.setOnClickListener(this);
                container.addView(view);
                return view;
            } else if (position == 1) {
                view = View.inflate(getApplicationContext(),
                        R.layout.device_controller_view_two, null);
                rumen = (RelativeLayout) view.findViewById(R.id.rumen);
                install = (RelativeLayout) view.findViewById(R.id.install);
                rumen.setOnClickListener(this);
                install.setOnClickListener(this);
                container.addView(view);
                return view;
            }
            // getCount is 2, so only positions 0 and 1 reach this method.
            return null;
        }

        /**
         * Restart, close, clear and reset open the shared confirm dialog and record the command in
         * mId; the command is sent only when the user confirms.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.restart:
                    showwindow("", getString(R.string.popuwindow_mydevice_text9), false);
                    mId = RESART;
                    break;
                case R.id.close:
                    showwindow("", getString(R.string.popuwindow_mydevice_text10), false);
                    mId = CLOSE;
                    break;
                case R.id.updata:
                    // A device named KL_DFU goes straight to the update screen. Otherwise, levels
                    // from 0 to 20 block the check with a low-battery toast, while values above
                    // 100 pass. A manual check passes true, so a reply from the server always
                    // produces a dialog.
                    if (MyApplication.getInstance().cubicBLEDevice.deviceName.equals("KL_DFU")) {
                        Intent intent = new Intent(getApplicationContext(), DeviceUpdateActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        if (MyApplication.getInstance().battery <= 20 && MyApplication.getInstance().battery >= 0) {
                            ToastUntil.makeSingleToast(getApplicationContext(), R.string.Low_Battery, Toast.LENGTH_SHORT);
                        } else {
                            checkDeviceVersion(true);
                        }
                    }
                    break;
                case R.id.clear:
                    showwindow("", GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_clear), false);
                    mId = CLEAR;
                    break;
                case R.id.reset:
                    showwindow("", GetStrings.getStringid(getApplicationContext(), R.string.SettingActivity_REVERSE), false);
                    // For devices whose notify filter is not 0003 (the ffe set from swichDevice),
                    // characteristic ff93 of service ff90 is read as the reset dialog opens,
                    // before the user confirms.
                    if (!MyConstants.CUUID_NOTIFE1.contentEquals("0003")) {//读取特征值
                        if (MyApplication.getInstance().cubicBLEDevice != null) {
                            MyApplication.getInstance().cubicBLEDevice.readValue("ff90", "ff93");
                        }
                    }
                    mId = REVERSE;
                    break;
                case R.id.qt:
                    Intent intent = new Intent(getApplicationContext(), DataWebActivity.class);
                    intent.putExtra("url", "http://mp.weixin.qq.com/s/2eu_yEATVBw70vu9E-JpAA");
                    intent.putExtra("title", getString(R.string.question));
                    intent.putExtra("sign", "question");
                    startActivity(intent);
                    break;
                case R.id.rumen:
                    Intent inten1 = new Intent(getApplicationContext(),
                            RumenActivity.class);
                    startActivity(inten1);
                    break;
                case R.id.install:
                    Intent inten = new Intent(getApplicationContext(),
                            AnzhuangActivity.class);
                    startActivity(inten);
                    break;
            }

        }

    }

    /**
     * Command chosen on page 0, read by the confirm listener in showwindow when the user accepts.
     */
    protected int mId;

    /**
     * Shows the shared confirm dialog with the given title. The listener is created once and reads
     * mId only at confirm time, which is why callers can set mId right after this call.
     */
    private void showwindow(String content, final String title, boolean isreset) {
        if (devicePopu == null) {
            devicePopu = new DevicePopu(this, new BasePopuListener() {
                @Override
                public void onConfirm(String mac) {
                    switch (mId) {
                        case RESART:
                            sendRestartData((byte) 0x03);
                            break;
                        case CLOSE:
                            sendRestartData((byte) 0x01);
                            // Close also tears down the link two seconds later through
                            // setUnConnect.
                            setUnConnect();
                            break;
                        case REVERSE:
                            sendRestartData((byte) 0x05);
                            break;
                        case CLEAR:
                            sendRestartData((byte) 0x04);
                            // Clear also zeroes today's local records.
                            deleLocalData();

                            break;
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        devicePopu.show();
        devicePopu.setTitle(title);
    }

    /**
     * Resets today's summary row, found by SportDate, to zero counts, marks it not uploaded and in
     * need of a detail refresh, and deletes today's detail rows. The date field is whole days
     * since the epoch; for example, 86,400,000 ms gives 1. The week key is year-week, taken from
     * the date part of the local time string.
     */
    private void deleLocalData() {
        MainTable table = new MainTable();
        table.setSportDate(TimeUtils.getCurrentDay());
        table.setdate(System.currentTimeMillis() / (60 * 60 * 24 * 1000) + "");
        table.setCarolineTotal("0");
        table.setQuantityTotal("0");
        table.setMaxSpeed("0");
        table.setSportDuration("0");
        table.setSession("0");
        table.setPickTimes("0");
        table.setParryTimes("0");
        table.setEmptyTimes("0");
        table.setSmashTimes("0");
        table.setDriveTimes("0");
        table.setCutTimes("0");
        table.setHighFarTimes("0");
        table.setTotalTimes("0");
        table.setSmashSpeed("0");
        table.setIsUpLoaded("0");
        table.setIsDetialUpLoaded("0");
        table.setIsNeedRefreshDetial("1");
        String data = TimeUtils.unixTimeToBeijingTime(System.currentTimeMillis() / 1000).split(" ")[0];
        table.setWeekofYear(TimeUtils.getYear(data) + "-" + TimeUtils.getWeekOfYear(data));

        DataBaseUtils.updata(table, "SportDate", table.getSportDate());
        DataBaseUtils.deleteByColumn(DetialTable.class, "SportDate", table.getSportDate());
    }

    /**
     * Closes the link and resets the screen two seconds after being called, on the main handler.
     */
    public void setUnConnect() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDevice();
            }
        }, 2 * 1000);
    }

    /**
     * Drops the shared device and the connected flag and shows the idle layout: the radar, the
     * device_controller_text11 prompt, the scan list and the default name. The pager, dots,
     * battery ring and disconnect control are hidden. Clearing isSearching lets the connect
     * control start a new search.
     */
    private void closeDevice() {
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.disconnectedDevice();
            MyApplication.getInstance().cubicBLEDevice = null;
        }
        MainActivity.isConneted = false;
        device_viewpager.setVisibility(View.GONE);
        lownote.setVisibility(View.GONE);
        seach_result.setVisibility(View.VISIBLE);

        handpro.setVisibility(View.GONE);
        seach_view.setVisibility(View.GONE);
        rader_view.setVisibility(View.VISIBLE);
        connect_text.setText(getString(R.string.device_controller_text11));
        isSearching = false;
        connect_text.setTextSize(14);
        Device_name.setText(getString(R.string.sporthead_tv_head));
        descennect.setVisibility(View.GONE);
    }

    /**
     * Builds a 20-byte frame of 0x5f 0x60 0xa5, then the index, then zero padding. The checksum in
     * byte 19 covers the first 19 bytes, which are the header and index followed by zeros, so sums
     * holds the same values as action[0..18].
     */
    private void sendRestartData(byte index) {
        byte[] action = new byte[20];
        action[0] = (byte) 0x5f;
        action[1] = 0x60;
        action[2] = (byte) 0xa5;
        action[3] = index;
        byte[] sums = new byte[action.length - 1];
        sums[0] = (byte) 0x5f;
        sums[1] = 0x60;
        sums[2] = (byte) 0xa5;
        sums[3] = index;
        action[19] = Utils.sumCheck(sums);
        sendData(action);

    }

    /**
     * 0x28 is the command byte that the handler matches for the battery reply.
     */
    private void sendBatteryData() {//CUBIC_COMMAND_BATTERY
        MyApplication.getInstance().sendData(6, (byte) 0x28);
    }

    /**
     * Handshake sent through MyApplication; the handler waits for a reply with 0xd5 0x00 0x14 in
     * bytes 2 to 4.
     */
    private void sendDQBData() {
        MyApplication.getInstance().sendData(20, (byte) 0xd5, (byte) 0x00, (byte) 0x14);
    }

    /**
     * Writes a whole frame to the write service and characteristic chosen by swichDevice; without
     * a shared device, it shows a toast instead.
     */
    public void sendData(byte[] action) {
        if (MyApplication.getInstance().cubicBLEDevice != null) {
            MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, action);
        } else {
            Toast.makeText(DeviceCotroller20160729.this, GetStrings.getStringid(getApplicationContext(), R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Result code 100 from DeviceUpdateActivity (request code 0) starts reconnect mode. The old
     * link is closed, which also clears isSearching, and a programmatic connect tap starts a new
     * scan in which the bound MAC is reconnected automatically.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 100) {
            reConnect = true;
            closeDevice();
            connect.performClick();//升级完成后重新连接
            LogUtil.LogE("farley0608", "onActivityResult");
        }
    }

    /**
     * Keeps the two indicator dots in step with the visible page.
     */
    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    lownote.getChildAt(0).setPressed(true);
                    lownote.getChildAt(1).setPressed(false);
                    break;
                case 1:
                    lownote.getChildAt(1).setPressed(true);
                    lownote.getChildAt(0).setPressed(false);
                    break;
            }
        }
    }

    /**
     * Sends the typed name as a rename frame: 0x5f 0x60 0xa2, then 16 name bytes from index 3
     * padded with spaces, then the checksum of bytes 0 to 18 in byte 19. For "Racket", bytes 3 to
     * 8 hold the name and 9 to 18 are spaces. Empty names and names over 16 bytes, counted by
     * String.getBytes so multi-byte characters take more room, are rejected with a toast.
     */
    private void sendNameData() {
        if (TextUtils.isEmpty(Device_name.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.name_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in the field so the handler can read back the same number of bytes from the rename
        // reply.
        bytes = Device_name.getText().toString().getBytes();
        byte[] action = new byte[20];
        byte[] sums = new byte[action.length - 1];
        action[0] = (byte) 0x5f;
        action[1] = 0x60;
        action[2] = (byte) 0xa2;
        if (bytes.length <= 16) {
            for (int i = 0; i < 16; i++) {
                if (i < bytes.length) {
                    action[i + 3] = bytes[i];
                } else {
                    //不足16字节用空格补齐
                    action[i + 3] = (byte) 0x20;
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.name_too_long, Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < sums.length; i++) {
            sums[i] = action[i];
        }
        action[19] = Utils.sumCheck(sums);
        sendData(action);
    }

    /**
     * Re-registers the connected device with the server after a rename, using the shared device's
     * MAC and its new trimmed name; the response is not acted on.
     */
    protected void bindDeviceOem() {
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params.addBodyParameter("phoneType", "Android");
        params.addBodyParameter("mac", handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac));
        params.addBodyParameter("deviceName", MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
        http.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/HardwareController/bindUserOemType", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        responseInfo.result.contains("\"ret\":\"0\"");
                    }
                });
    }

    /**
     * Permission success: prepares Bluetooth, and five seconds later the RESET_ERROR message
     * builds the scan callback and starts scanning.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        openble();
        mHandler.sendEmptyMessageDelayed(RESET_ERROR, 5000);
    }

    /**
     * Without the permissions, no scan starts; clearing isSearching lets the connect control try
     * again.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        Toast.makeText(this, "Permission is not granted", Toast.LENGTH_SHORT).show();
        isSearching = false;
    }

    /**
     * Hands the results to PermissionGen, which calls the methods annotated for request code 100.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
