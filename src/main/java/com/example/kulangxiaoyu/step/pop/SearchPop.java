/*
 * Shows a full-screen popup that scans for Bluetooth LE devices, lets the user pick exactly two,
 * and connects both through the shared BleManager. All state is static, so only one popup works at
 * a time. showSearchPop builds the views and starts the scan via initBle; the scan listener fills
 * devicelist, item clicks record up to two positions, and the link button starts the connection
 * and shows a progress circle. The state listener matches callbacks to the two chosen addresses,
 * sets the application's connection flags, posts CommonEvent messages on EventBus and closes the
 * popup. Closing stops the scan and drops the static view references.
 */
package com.example.kulangxiaoyu.step.pop;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.step.adapter.MyDeviceAdapter;
import com.example.kulangxiaoyu.step.eventbus.CommonEvent;
import com.example.kulangxiaoyu.step.utils.ToastUtils;
import com.example.kulangxiaoyu.step.utils.UIUtils;
import com.example.kulangxiaoyu.step.widget.ShowCriclePopView;
import com.mobkid.coolmove.R;
import com.xx.blelibrary.blelibrary.BleManager;
import com.xx.blelibrary.blelibrary.interfaces.BleScanLisenter;
import com.xx.blelibrary.blelibrary.interfaces.BleStateChangeLisenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchPop {
    private static Context mContext;
    public static ShowCriclePopView showCirclePop;
    public static MyDeviceAdapter mMyDeviceAdapter;
    /**
     * Scanned devices in discovery order. Positions in mPositionList index into this list, so it
     * must not be reordered while a selection is held.
     */
    public static ArrayList<BluetoothDevice> devicelist = new ArrayList<BluetoothDevice>();
    private static View mRlDevicelist;
    private static View mRlPop;
    private static View mSpinkit;
    private static PopupWindow lpopupWindow;
    public static BleManager mManager;
    /**
     * Number of the chosen devices whose services have been discovered. It is reset to 0 before
     * each connect.
     */
    private static int count;
    /**
     * Address of the first chosen device. It is null until the link button is pressed, and the
     * state listener compares incoming MACs against it.
     */
    public static String toConnectMac;
    /**
     * Address of the second chosen device, set together with toConnectMac.
     */
    public static String toConnectMac1;
    /**
     * Counts onBluetoothDone reports from either chosen device. Only initBle resets it, so it
     * keeps growing across callbacks within one popup.
     */
    public static int sendCount = 0;
    private static int mPosition;
    /**
     * Chosen list positions, at most two, in the order they were picked.
     */
    public static List<Integer> mPositionList;
    /**
     * Main-looper handler used only to post delayed UI work. Its switch handles no message codes.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    /**
     * Tapping the device-list background closes the popup with its exit animation.
     */
    private static View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                popupwindowDismiss();
        }
    };

    public static void showSearchPop(Context context, final View parent) {
        mContext = context;
        // A fresh list for each popup. The adapter gets this instance, so later selections show up
        // in it.
        mPositionList = new ArrayList<>();
        devicelist.clear();
        View view = View.inflate(mContext, R.layout.popupwindow_linknrefresh1, null);
        mRlDevicelist = view.findViewById(R.id.rl_devicelist);
        mRlPop = view.findViewById(R.id.rl_pop);
        mSpinkit = view.findViewById(R.id.spin_kit);
        // Hides the spinner after a fixed 3 seconds, not when the scan finishes.
        setSpinkitGone();
        mRlDevicelist.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
        mRlPop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_in));
        mRlDevicelist.setOnClickListener(myOnClickListener);
        // Focusable is true so the window takes touch and key input. The empty background drawable
        // set below lets an outside touch dismiss it on older platform releases.
        lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        lpopupWindow.setTouchable(true);
        // Returning false lets every touch reach the window's normal handling.
        lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        lpopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        lpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the scan if it is still running, since nothing else turns it off when the
                // popup closes.
                if (mManager.mScanning) {
                    mManager.scanLeDevice(false, mLisenter);//扫描后必须关闭搜蓝牙设备
                }
                devicelist.clear();
                // Static views are released only once the window has actually closed. mManager and
                // mPositionList are kept.
                if (lpopupWindow != null && !lpopupWindow.isShowing()) {
                    mContext = null;
                    mRlDevicelist = null;
                    mRlPop = null;
                    mSpinkit = null;
                    mMyDeviceAdapter = null;
                    lpopupWindow = null;
                }
                Log.e("bleManager", "onDismiss");
            }

        });
        ListView mListView = (ListView) view.findViewById(R.id.blelist);
        Button bt_link = (Button) view.findViewById(R.id.bt_link);

        mMyDeviceAdapter = new MyDeviceAdapter(mContext, devicelist);
        mListView.setAdapter(mMyDeviceAdapter);
        mMyDeviceAdapter.setPosition(mPositionList);

        initBle(mContext);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at most two distinct positions. Below two, a new position is appended; at
                // two, the second slot is replaced, so the first pick stays fixed. For example,
                // picks 3, 5, 7 give [3, 7], and tapping a position already chosen changes
                // nothing.
                if (mPositionList.size() < 2) {
                    if (!mPositionList.contains(position)) {
                        mPosition = position;
                        Log.e("MAC", "MAC++***" + mPosition);
                        mPositionList.add(mPosition);
                    }
                } else {
                    if (!mPositionList.contains(position)) {
                        mPositionList.remove(1);
                        mPosition = position;
                        Log.e("MAC", "MAC--***" + mPosition);
                        mPositionList.add(mPosition);
                    }
                }
                mMyDeviceAdapter.setPosition(mPositionList);
            }

        });
        bt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connects only with exactly two picks. Otherwise a toast is shown and nothing
                // starts.
                if (mPositionList.size() == 2) {
                    BluetoothDevice device_0 = devicelist.get(mPositionList.get(0));
                    BluetoothDevice device_1 = devicelist.get(mPositionList.get(1));

                    if (device_0 == null || device_1 == null) {
                        return;
                    }
                    // A failure while registering the listener is only printed, and the connect
                    // below still runs.
                    try {
                        mManager.setBleStateChangeLisenter(mBleStateChangeLisenter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toConnectMac = device_0.getAddress();
                    toConnectMac1 = device_1.getAddress();
                    Log.e("MAC", "MAC***" + device_0.getAddress() + "MAC1***" + device_1.getAddress());
                    // count restarts so that only services found during this attempt decide
                    // success.
                    count = 0;
                    // Both addresses go to the manager in one call. Results come back through
                    // mBleStateChangeLisenter.
                    mManager.connect(device_0.getAddress(), device_1.getAddress());
                    showCirclePop(parent);
                }else {
                    ToastUtils.showToast(UIUtils.getString(R.string.muitl));
                }
            }
        });
    }

    private static void setSpinkitGone() {
        // The current spinner view is captured so the delayed hide still reaches it after the
        // dismiss listener nulls mSpinkit.
        final View spinkit = mSpinkit;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                spinkit.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Does nothing when no popup is open. Otherwise it plays the exit animations and dismisses 300
     * ms later so they can run. The window is held in a local because the dismiss listener nulls
     * lpopupWindow.
     */
    static void popupwindowDismiss() {
        if (lpopupWindow == null) {
            return;
        }
        final PopupWindow popupWindow = lpopupWindow;
        mRlDevicelist.startAnimation(AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.alpha_out));
        mRlPop.startAnimation(AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.scale_out));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 300);
    }

    private static void showCirclePop(View parent) {
        showCirclePop = new ShowCriclePopView(parent);
        showCirclePop.show();
    }

    /**
     * Handles callbacks for both connections, telling them apart by comparing mac with
     * toConnectMac and toConnectMac1. Each callback posts a CommonEvent whose third argument
     * differs per callback, for subscribers elsewhere.
     */
    private static BleStateChangeLisenter mBleStateChangeLisenter = new BleStateChangeLisenter() {
        @Override
        public void onConnectTimeOut(String mac) {
            super.onConnectTimeOut(mac);
            // On timeout the progress circle closes with false and the manager is told to drop the
            // attempt.
            showCirclePop.disMiss(false);
            mManager.disconnectTimeOut(false);
            EventBus.getDefault().post(new CommonEvent("", 1, 5));
        }

        @Override
        public void onBluetoothDone(String mac) {
            super.onBluetoothDone(mac);
            if (toConnectMac.equals(mac)) {
                sendCount++;
            }
            if (toConnectMac1.equals(mac)) {
                sendCount++;
            }
            // Fires once both devices have reported, and again on each later report, because
            // sendCount is not reset here.
            if (sendCount > 2 || sendCount == 2) {
                EventBus.getDefault().post(new CommonEvent("", 1, 2));
            }
        }

        @Override
        public void onReconnecting(String mac) {
            super.onBluetoothDone(mac);
            EventBus.getDefault().post(new CommonEvent("", 1, 3));
        }

        @Override
        public void onConnectionChanged(String mac, BluetoothDevice device, int newState) {
            // Only the disconnected state is handled; other state changes are ignored. Each
            // device's flag is cleared by matching its address.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e("bleManager", "断开了");
                if (toConnectMac.equals(mac)) {
                    MyApplication.getInstance().isConnected = false;
                }
                if (toConnectMac1.equals(mac)) {
                    MyApplication.getInstance().isConnected1 = false;
                }
                showCirclePop.disMiss(false);
            }
        }

        @Override
        public void onServicesDiscovered(String mac, BluetoothGatt gatt) {
            super.onServicesDiscovered(mac, gatt);
            Log.e("MAC", "***" + mac);
            // Notifications are enabled on the connection that matches the address, and count
            // rises once per matched discovery. The second device's discovery brings count to 2
            // and triggers the success path.
            if (toConnectMac.equals(mac)) {
                mManager.enableNotify();
                Log.e("MAC", "***true11111111111");
                MyApplication.getInstance().isConnected = true;
                count++;
            }
            if (toConnectMac1.equals(mac)) {
                mManager.enableNotify1();
                Log.e("MAC", "***true22222222");
                MyApplication.getInstance().isConnected1 = true;
                count++;
            }
            Log.e("MAC", "***" + count);
            if (count > 2 || count == 2) {
                showCirclePop.disMiss(true);
                if (mManager.isConnecting()) {
                    mManager.setConnecting(false);
                } else {
                    mManager.setConnecting(false);
                }
                // The success event is posted only after both devices are ready.
                EventBus.getDefault().post(new CommonEvent("", 1, 4));//连接成功

            }
            // The popup is closed after every discovery, even when only the first device is ready.
            popupwindowDismiss();
        }

        @Override
        public void onChanged(String mac, BluetoothGattCharacteristic characteristic) {
            // Any address other than the first device's is routed to the second connection's
            // handler.
            if (toConnectMac.equals(mac)) {
                mManager.updateValueForNotification(mac, characteristic);
            } else {
                mManager.updateValueForNotification1(mac, characteristic);
            }
        }

    };

    /**
     * Resets the counters and selection, fetches the BleManager singleton once, hands it the
     * application's two BLE services and starts scanning. Any exception is only logged, and the
     * scan may then not be running.
     */
    private static void initBle(final Context mContext) {
        try {
            Log.e("DIY","1111**************");
            sendCount = 0;
            devicelist.clear();
            mPositionList.clear();
            if (mManager == null) {
                mManager = BleManager.getInstance(mContext);
            }
            if (mManager == null) {
                Log.e("DIY","null**************");
            }else {
                Log.e("DIY","**************");
            }

            mManager.setBleService(MyApplication.getInstance().mBluetoothLeService, MyApplication.getInstance().mBluetoothLeService1);
            mManager.scanLeDevice(true, mLisenter);//开始扫描
        }catch (Exception e){
            Log.e("DIY","**************"+e.toString());
            e.printStackTrace();
        }


    }

    /**
     * Adds each address only once to devicelist but passes every report's address and rssi to the
     * adapter and refreshes the list.
     */
    private static BleScanLisenter mLisenter = new BleScanLisenter() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (!contains(device)) {
                devicelist.add(device);
                Log.e("MacADDRESS", "***" + device.getAddress() + "***" + device.getName());
            }
            if (mMyDeviceAdapter != null) {
                mMyDeviceAdapter.addDevice(device.getAddress(), rssi);
                mMyDeviceAdapter.DataSetChanged();

            }
        }
    };

    /**
     * Compares addresses rather than object references, so a separate BluetoothDevice object for
     * an address already in the list still counts as present. A null device is reported as absent.
     * Searches devicelist linearly.
     */
    public static boolean contains(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        for (BluetoothDevice devices : devicelist) {
            if (devices.getAddress().equals(device.getAddress())) {
                Log.e("bleManager", "已经有了的设备");
                return true;
            }
        }
        return false;
    }
}
