/*
 * Keeps one BluetoothGatt per device address in a static list that all service instances share,
 * and lets bound clients connect, disconnect, read, write and switch notifications by passing a
 * BluetoothDevice. GATT callbacks are turned into broadcast intents, and non-empty characteristic
 * values are also handed as byte arrays to a worker handler created in onBind, so a client must
 * bind before data arrives. Each write arms a two-second resend timer, and a successful read or
 * notification clears it. If no data comes back after repeated resends, the fail listener is told.
 * The resend counters are guarded by the service's own monitor, which the timer handler and
 * dataRecieved both lock.
 */
package com.example.kulangxiaoyu.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.interfaces.OnSendDataFailListener;
import com.example.kulangxiaoyu.utils.Utils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 管理BLE连接和数据读取的服务
 */
public final class RFStarBLEService extends Service {

    public final static String TAG = "bleservice";
    public final static String ACTION_GATT_CONNECTING = "com.rfstar.kevin.service.ACTION_GATT_CONNECTING";
    public final static String ACTION_GATT_CONNECTED = "com.rfstar.kevin.service.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.rfstar.kevin.service.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.rfstar.kevin.service.EXTRA_DATA";
    public final static String RFSTAR_CHARACTERISTIC_ID = "com.rfstar.kevin.service.characteristic";
    public final static String ACTION_GAT_RSSI = "com.rfstar.kevin.service.RSSI";
    private final IBinder kBinder = new LocalBinder();
    /**
     * The last characteristic given to writeValue, held softly; the resend path skips the retry if
     * it has been reclaimed.
     */
    private SoftReference<BluetoothGattCharacteristic> characteristic;

    private static final int RESEND_DATA = 158;
    /**
     * How long a write waits for any incoming data before it is sent again.
     */
    private static final long DELAY_TIME = 2000;

    private HandlerThread mHandlerThread;
    private MyDataHandler dataHandler;

    /**
     * True from a write until data arrives, and the resend message is ignored while it is false;
     * resendTimes counts the writes of the current attempt, starting at 1.
     */
    private boolean isSendingData = false;
    private int resendTimes = 1;
    public final static String ACTION_WRITE_SUCCESS = "ACTION_WRITE_SUCCESS";
    public final static String ACTION_NOTIFY_SUCCESS = "ACTION_NOTIFY_SUCCESS ";

    /**
     * Runs on the looper of the thread that builds the service. Example: a write at 0 s with no
     * reply is resent at 2, 4, 6 and 8 s while resendTimes climbs to 5; at 10 s the counter resets
     * to 1 and the listener fires, after five writes in all.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (RFStarBLEService.this) {
            if (msg.what == RESEND_DATA && isSendingData) {
                if (resendTimes >= 5) {
                    resendTimes = 1;
                    // Sets the application-wide tips flag before the failure is reported.
                    if (!MyApplication.showTips) {
                        MyApplication.showTips = true;
                    }

                    if (mOnSendDataFailListener != null) {
                        mOnSendDataFailListener.onSendDataFail();
                    }
                } else {
                    resendTimes++;
                    if (characteristic.get() != null) {
                        // writeValue re-arms the timer, which is what keeps the retry chain going.
                        writeValue(device, characteristic.get());
                    }
                }
            }
            }
        }
    };

    private BluetoothDevice device;
    private OnSendDataFailListener mOnSendDataFailListener;
    /**
     * BLE回调
     */
    private final BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction = null;
            // A new connection starts service discovery at once; only the connected and
            // disconnected states are broadcast, and intermediate states send nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_GATT_CONNECTED;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = ACTION_GATT_DISCONNECTED;
            }
            if (intentAction != null && !intentAction.equals("")) {
                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                // Failed discovery is retried immediately with no limit, so
                // ACTION_GATT_SERVICES_DISCOVERED only goes out after a success.
                gatt.discoverServices();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful read counts as the device's reply and cancels any pending resend.
                dataRecieved();
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            } else {
                Log.d(TAG, "onCharacteristicRead received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications count as a reply in the same way as reads.
            dataRecieved();
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // The RSSI is sent as an int extra whatever the status is.
            Intent intent = new Intent(ACTION_GAT_RSSI);
            intent.putExtra(EXTRA_DATA, rssi);
            sendBroadcast(intent);
            Log.d(TAG, "11111111111111111 onReadRemoteRssi  : " + rssi);
        }
    };

    /**
     * Returned from onBind so that clients in the same process can call the service methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public RFStarBLEService getService() {
            return RFStarBLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind makes a new worker thread and handler, and onUnbind quits the thread;
        // sendMessage depends on dataHandler, so data must not arrive before the first bind.
        mHandlerThread = new HandlerThread("dataprocess");
        mHandlerThread.start();
        dataHandler = new MyDataHandler(mHandlerThread.getLooper());
        return kBinder;
    }

    private void sendMessage(byte[] bytes) {
        Message msg = Message.obtain();
        msg.obj = bytes;
        dataHandler.sendMessage(msg);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Closes every stored connection and empties the static list, so later use starts with no
        // known devices.
        for (BluetoothGatt bluetoothGatt : arrayGatts) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        arrayGatts.clear();
        super.onDestroy();
    }

    /**
     * Static, so it is shared by all instances; lookups compare MAC addresses.
     */
    private static ArrayList<BluetoothGatt> arrayGatts = new ArrayList<>();

    /**
     * For a known address, the existing object reconnects and the result of connect() is returned.
     * For an unknown address, connectGatt runs with autoConnect false and the new object is stored
     * at once. True is returned even though the link only completes later in
     * onConnectionStateChange.
     */
    public boolean initBluetoothDevice(BluetoothDevice device) {

        BluetoothGatt gatt = getBluetoothGatt(device);
        if (gatt != null) {
            boolean connected = gatt.connect();
            if (connected) {
                Log.d(TAG, "55555 当前连接的设备同address mac : " + gatt.getDevice().getAddress() + "  连接上  数量: " + arrayGatts.size());
            }
            return connected;
        } else {
            BluetoothGatt bluetoothGatt = device.connectGatt(this, false, bleGattCallback);
            arrayGatts.add(bluetoothGatt);
            return true;
        }

    }

    public void disconnect(BluetoothDevice device) {

        BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
        if (bluetoothGatt == null) {
            return;
        }
        // Any failure of the reflective call is ignored, so the disconnect and close still happen.
        try {
            // hidden API that clears the cached GATT services
            Method localMethod = bluetoothGatt.getClass().getMethod("refresh",
                    new Class[0]);
            if (localMethod != null) {
                localMethod.invoke(bluetoothGatt,
                        new Object[0]);
            }
        } catch (Exception localException) {

        }
        // Closed and removed, so a later connect for this address opens a new GATT object.
        bluetoothGatt.disconnect();
        bluetoothGatt.close();
        arrayGatts.remove(bluetoothGatt);
    }


    public boolean connect(BluetoothDevice device) {
        return initBluetoothDevice(device);
    }


    private synchronized void dataRecieved() {
        isSendingData = false;
        resendTimes = 1;
        if (mHandler.hasMessages(RESEND_DATA)) {
            mHandler.removeMessages(RESEND_DATA);
        }
    }

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Null or empty values are still broadcast, but without extras and without reaching the worker
     * handler. Non-empty values are passed to Utils.showData, queued for the worker thread and
     * attached along with the characteristic UUID.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            Utils.showData(data);
            sendMessage(data);

            intent.putExtra(EXTRA_DATA, characteristic.getValue());
            intent.putExtra(RFSTAR_CHARACTERISTIC_ID, characteristic.getUuid().toString());
        }
        sendBroadcast(intent);
    }

    public void readValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
        if (bluetoothGatt == null) {
            return;
        }
        // Unknown devices are ignored; the value arrives later through onCharacteristicRead.
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * The caller must already have set the value on the characteristic. A null device returns
     * before the timer is touched. Otherwise the timer is armed before the connection lookup, so a
     * write to an unknown device is still retried.
     */
    public void writeValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {

        this.device = device;

        if (this.device == null) {
            return;
        }

        this.characteristic = new SoftReference<>(characteristic);

        isSendingData = true;
        // Removing any pending message first keeps a single resend timer per write.
        mHandler.removeMessages(RESEND_DATA);
        mHandler.sendEmptyMessageDelayed(RESEND_DATA, DELAY_TIME);

        BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
        if (bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.writeCharacteristic(characteristic);
        Log.d(TAG, "55 connect :  连接上  数量： " + arrayGatts.size());
    }

    /**
     * Switches the local callback and then writes the standard Client Characteristic Configuration
     * descriptor (0x2902), which is what makes the peripheral start or stop sending notifications.
     */
    public void setCharacteristicNotification(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (device == null) {
            return;
        }
        BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
        if (bluetoothGatt == null) {
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"));
        if (enabled) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Null when the device has no stored connection; otherwise the services found by the last
     * discovery.
     */
    public List<BluetoothGattService> getSupportedGattServices(BluetoothDevice device) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt(device);
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    /**
     * Linear scan by address; if several entries match, the last one wins, and null means no
     * connection was ever opened for that device.
     */
    private BluetoothGatt getBluetoothGatt(BluetoothDevice device) {
        BluetoothGatt gatt = null;
        for (BluetoothGatt bluetoothGatt : arrayGatts) {
            if (bluetoothGatt.getDevice().getAddress().equals(device.getAddress())) {
                gatt = bluetoothGatt;
            }
        }
        return gatt;
    }

    public void setOnSendDataFailListener(OnSendDataFailListener onSendDataFailListener) {
        mOnSendDataFailListener = onSendDataFailListener;
    }
}
