/*
 * Front end for two Bluetooth LE connections that run side by side, one through BluetoothLeService
 * and one through BluetoothLeService1. Most calls are made to both services at once, while the
 * methods with a "1" suffix, or those named after one service, act on a single service. Callers
 * must hand over both services with setBleService before scanning or toggling connection state,
 * because several methods use them without a null check. Each service posts BleConfig-coded
 * messages to its own main-thread handler, and both handlers translate them into calls on the
 * single static BleStateChangeLisenter. Scanning uses the adapter's LeScanCallback, filters
 * results with BleConfig.matchProduct, and stops on its own after BleConfig.SCAN_PERIOD.
 */
package com.xx.blelibrary.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.xx.blelibrary.blelibrary.bleApi.QppApi;
import com.xx.blelibrary.blelibrary.bleApi.QppApi1;
import com.xx.blelibrary.blelibrary.bleApi.iQppCallback;
import com.xx.blelibrary.blelibrary.interfaces.BleScanLisenter;
import com.xx.blelibrary.blelibrary.interfaces.BleStateChangeLisenter;

public class BleManager {
    /**
     * The listeners and service references are static, so they are shared process-wide and outlive
     * any one BleManager, and a later setter replaces the earlier value for everyone.
     */
    private static BleStateChangeLisenter mBleStateChangeLisenter;
    private static BleScanLisenter mBleScanLisenter;
    private static final String TAG = BleManager.class.getSimpleName();
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private static BleManager instance;
    public static BluetoothLeService mBluetoothLeService;
    public static BluetoothLeService1 mBluetoothLeService1;
    public boolean mScanning;
    /**
     * Identifies only the scan-timeout Runnable in mHandler's queue, so that removing it does not
     * drop the connection messages queued on the same handler.
     */
    private final Object mScanTimeoutToken = new Object();

    /**
     * Both services must already be set, since neither is checked for null here or in the
     * reconnect methods below.
     */
    public void setAutoConnect(boolean on) {
        mBluetoothLeService.setAutoConnect(on);
        mBluetoothLeService1.setAutoConnect(on);
    }

    /**
     * True while either service reports a reconnect in progress.
     */
    public boolean isConnecting() {
        return mBluetoothLeService.isReConnecting || mBluetoothLeService1.isReConnecting;
    }


    public void setConnecting(boolean on) {
        mBluetoothLeService.isReConnecting = on;
        mBluetoothLeService1.isReConnecting = on;
    }

    /**
     * Caches the system default adapter, which is null on devices without Bluetooth; isSupportBle
     * reports that case.
     */
    public BleManager(Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * Double-checked lazy creation keeps only the Context from the first call; later contexts are
     * ignored. The support check runs on every call, so an unsupported device gets an exception
     * each time while the instance stays cached.
     */
    public static BleManager getInstance(Context context) throws Exception {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager(context);
                }
            }
        }
        if (!instance.isSupportBle()) {
            throw new Exception("BLE is not supported");
        }
        return instance;
    }

    public void setBleService(BluetoothLeService bluetoothLeService, BluetoothLeService1 bluetoothLeService1) {
        mBluetoothLeService = bluetoothLeService;
        mBluetoothLeService1 = bluetoothLeService1;
    }


    /**
     * False when there is no adapter or the package manager lacks the BLE feature, and true only
     * when both are present.
     */
    public boolean isSupportBle() {
        return mBluetoothAdapter == null
                || !mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE) ? false : true;
    }

    public boolean isBleEnable() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Does nothing if the adapter is already on; otherwise it asks the adapter to enable, which
     * completes asynchronously.
     */
    public void turnOnBlueTooth() {
        if (!isBleEnable()) {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Returns true when the adapter is already off or when the disable request is accepted, and
     * false only if a disable attempt is refused.
     */
    public boolean turnOffBlueTooth() {
        if (!mBluetoothAdapter.isEnabled() || mBluetoothAdapter.disable()) {
            return true;
        }
        return false;
    }


    /**
     * Must be called after setBleService, because it installs the handlers on both services with
     * no null check. Each call also replaces the scan listener used by the timeout and by
     * onLeScan.
     */
    public void scanLeDevice(final boolean enable, BleScanLisenter bleScanLisenter) {
        Log.e("DIY", "去搜索**************");
        mBleScanLisenter = bleScanLisenter;
        mBluetoothLeService.setHandler(mHandler);
        mBluetoothLeService1.setHandler(mHandler1);

        if (enable) {
            // A later scanLeDevice call removes this posted stop before it runs. Otherwise it
            // runs after SCAN_PERIOD and calls onStop.
            mHandler.removeCallbacksAndMessages(mScanTimeoutToken);
            mHandler.postAtTime(new Runnable() { // 扫描超时结束
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mBleScanLisenter.onStop();
                }
            }, mScanTimeoutToken, SystemClock.uptimeMillis() + BleConfig.SCAN_PERIOD);
            // The flag is set before the scan starts so that it reads true by the time onStart and
            // the first results arrive.
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mBleScanLisenter.onStart();
        } else {
            mHandler.removeCallbacksAndMessages(mScanTimeoutToken);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBleScanLisenter.onStop();
        }
    }

    /**
     * Runs on the main looper, so listener callbacks arrive on the UI thread whatever thread the
     * service posted from. The MAC address is read from the message Bundle under the key "MAC",
     * the same key as BleConfig.MacKey, while the payload travels in msg.obj. The listener must be
     * set before any message arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case BleConfig.CONNECTING:
                    mBleStateChangeLisenter.onConnecting();
                    break;
                case BleConfig.ConnectionChanged:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    // Only arg1 values 1 and 0 are forwarded as the connection state; any other
                    // value drops the message.
                    if (msg.arg1 == 1) {
                        mBleStateChangeLisenter.onConnectionChanged((String) msg.getData().get("MAC"), device, 1);
                    } else if (msg.arg1 == 0) {
                        mBleStateChangeLisenter.onConnectionChanged((String) msg.getData().get("MAC"), device, 0);
                    }
                    break;
                case BleConfig.ServicesDiscovered:
                    mBleStateChangeLisenter.onServicesDiscovered((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                case BleConfig.Read:
                    mBleStateChangeLisenter.onRead((String) msg.getData().get("MAC"), (BluetoothGattCharacteristic) msg.obj);
                    break;
                // Write results are consumed here and never reach the listener.
                case BleConfig.Write:
                    break;
                case BleConfig.Changed:
                    Log.e("cccc", "mHandler0000***" + msg.getData().get("MAC"));
                    mBleStateChangeLisenter.onChanged((String) msg.getData().get("MAC"), (BluetoothGattCharacteristic) msg.obj);
                    break;
                case BleConfig.DescriptorWriter:
                    mBleStateChangeLisenter.onDescriptorWriter((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                case BleConfig.DescriptorRead:
                    mBleStateChangeLisenter.onDescriptorRead((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                // Unlike the other cases, the address here is msg.obj itself as a String, not a
                // Bundle entry, so the sender must post it that way.
                case BleConfig.ConnectTimeOut:
                    mBleStateChangeLisenter.onConnectTimeOut((String) msg.obj);
                    break;
                case BleConfig.BluetoothDone:
                    Log.e("cccc", "收到断开");
                    mBleStateChangeLisenter.onBluetoothDone((String) msg.getData().get("MAC"));
                    break;
                case BleConfig.Reconnecting:
                    Log.e("cccc", "收到重连");
                    mBleStateChangeLisenter.onReconnecting((String) msg.getData().get("MAC"));
                    break;
                default:
                    break;

            }


        }
    };

    /**
     * Same dispatch as mHandler but used by the second service, so both connections report to the
     * one listener. Only the MAC passed along tells the two connections apart.
     */
    private Handler mHandler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case BleConfig.CONNECTING:
                    mBleStateChangeLisenter.onConnecting();
                    break;
                case BleConfig.ConnectionChanged:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    if (msg.arg1 == 1) {
                        mBleStateChangeLisenter.onConnectionChanged((String) msg.getData().get("MAC"), device, 1);
                    } else if (msg.arg1 == 0) {
                        mBleStateChangeLisenter.onConnectionChanged((String) msg.getData().get("MAC"), device, 0);
                    }
                    break;
                case BleConfig.ServicesDiscovered:
                    mBleStateChangeLisenter.onServicesDiscovered((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                case BleConfig.Read:
                    mBleStateChangeLisenter.onRead((String) msg.getData().get("MAC"), (BluetoothGattCharacteristic) msg.obj);
                    break;
                case BleConfig.Write:
                    break;
                case BleConfig.Changed:
                    Log.e("cccc", "mHandler11111***" + msg.getData().get("MAC"));
                    mBleStateChangeLisenter.onChanged((String) msg.getData().get("MAC"), (BluetoothGattCharacteristic) msg.obj);
                    break;
                case BleConfig.DescriptorWriter:
                    mBleStateChangeLisenter.onDescriptorWriter((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                case BleConfig.DescriptorRead:
                    mBleStateChangeLisenter.onDescriptorRead((String) msg.getData().get("MAC"), (BluetoothGatt) msg.obj);
                    break;
                case BleConfig.ConnectTimeOut:
                    mBleStateChangeLisenter.onConnectTimeOut((String) msg.obj);
                    break;
                case BleConfig.BluetoothDone:
                    Log.e("cccc", "收到断开");
                    mBleStateChangeLisenter.onBluetoothDone((String) msg.getData().get("MAC"));
                    break;
                case BleConfig.Reconnecting:
                    Log.e("cccc", "收到重连");
                    mBleStateChangeLisenter.onReconnecting((String) msg.getData().get("MAC"));
                    break;
                default:
                    break;

            }


        }
    };


    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // May be called on a binder thread rather than the main thread. The log line runs
                // for every device, but only records that pass matchProduct reach the listener.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    Log.e("DIY", "搜索返回**************" + device.getAddress());

                    if (!BleConfig.matchProduct(scanRecord)) {
                        return;
                    }
                    mBleScanLisenter.onLeScan(device, rssi, scanRecord);
                }
            };


    /**
     * Replaces the process-wide listener that both handlers call.
     */
    public void setBleStateChangeLisenter(
            BleStateChangeLisenter bleStateChangeLisenter) {
        mBleStateChangeLisenter = bleStateChangeLisenter;
    }


    /**
     * Connects each service to its own address with the same two flags. If either service is
     * missing, neither one connects.
     */
    public void connect(String address, String address1) {
        if (mBluetoothLeService != null && mBluetoothLeService1 != null) {

            mBluetoothLeService.connect(address, true, false);
            mBluetoothLeService1.connect(address1, true, false);

        } else {
            Log.e("bleManager", "mBluetoothLeService==null");
        }
    }

    // 断开连接
    public void disconnect(boolean isGatt) {
        // Affects only the first service; disconnect1 is the counterpart for the second service.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.toDisConnect(isGatt);
        }
    }

    // 断开连接
    public void disconnect1(boolean isGatt) {
        if (mBluetoothLeService1 != null) {
            mBluetoothLeService1.toDisConnect(isGatt);
        }
    }

    /**
     * Clears only the first service's remembered address; setmCurrentAddressNull1 does the same
     * for the second service. Neither one checks the service for null.
     */
    public void setmCurrentAddressNull() {
        mBluetoothLeService.mCurrentAddress = null;
    }

    public void setmCurrentAddressNull1() {
        mBluetoothLeService1.mCurrentAddress = null;
    }

    // 断开连接
    public void disconnectTimeOut(boolean isGatt) {
        // Applies the timeout disconnect to both services, or to neither if either is missing.
        if (mBluetoothLeService != null && mBluetoothLeService1 != null) {
            mBluetoothLeService.toDisConnectTimeOut(isGatt);
            mBluetoothLeService1.toDisConnectTimeOut(isGatt);
        }
    }

    /**
     * The "1" variant below sends the same notification request to the second service.
     */
    public void updateValueForNotification(String address, BluetoothGattCharacteristic bgc) {
        if (mBluetoothLeService != null) {
            // characteristic notification
            mBluetoothLeService.updateValueForNotification(address, bgc);
        }
    }

    public void updateValueForNotification1(String address, BluetoothGattCharacteristic bgc) {
        if (mBluetoothLeService1 != null) {
            // characteristic notification
            mBluetoothLeService1.updateValueForNotification(address, bgc);
        }
    }

    // 读取数据
    public void readData() {
        // Starts a characteristic read on both services; the results return through each handler's
        // Read case.
        if (mBluetoothLeService != null && mBluetoothLeService1 != null) {
            mBluetoothLeService.readCharacteristic();
            mBluetoothLeService1.readCharacteristic();
        }
    }

    // 设置接收数据结果回调
    public void setCallBack(iQppCallback qppCallback) {
        // Registers one callback with both API classes, so data from either connection goes to the
        // same receiver.
        QppApi.setCallback(qppCallback);
        QppApi1.setCallback(qppCallback);
    }

    // 发送数据
    public boolean sendData(byte[] data) {
        // Writes the same bytes through both services with no null check. The method returns false
        // whatever the writes do.
        mBluetoothLeService.wirteCharacteristic(data);

        mBluetoothLeService1.wirteCharacteristic(data);

        return false;
    }


    // 开启通知
    public boolean enableNotify() {
        // Turns on notifications for the first service only and returns false in every case;
        // enableNotify1 is the counterpart for the second service.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setCharacteristicNotification();
        }
        return false;
    }

    // 开启通知
    public boolean enableNotify1() {
        if (mBluetoothLeService1 != null) {
            mBluetoothLeService1.setCharacteristicNotification();
        }
        return false;
    }

}
