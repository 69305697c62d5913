/*
 * Runs one GATT connection from request to notifications and reports each step to mHandler.
 * connect() reports CONNECTING or Reconnecting and can arm a timeout. The connected callback
 * cancels that timeout and starts service discovery, which fills the three characteristic fields
 * by short UUID. After that, setCharacteristicNotification's descriptor write ends with
 * BluetoothDone, and each notification comes back as a Changed message holding a copy of its
 * value. isConnected, isDisconnecting and mCurrentAddress are shared between the GATT callbacks
 * and the two runnables on mTimerHandler; together they decide whether an unexpected drop leads to
 * a delayed reconnect.
 */
package com.xx.blelibrary.blelibrary;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xx.blelibrary.blelibrary.bleApi.QppApi;

import java.util.Arrays;
import java.util.UUID;

/**
 * One sensor's connection: connect, discover the services, enable notifications, write and read.
 * Every event goes to the Handler given by BleManager as a BleConfig code, with the device address
 * in the data bundle under BleConfig.MacKey. BleManager runs two of these, this one and
 * BluetoothLeService1, one per sensor.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * The standard Client Characteristic Configuration descriptor (short id 2902). Writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications, and onDescriptorWrite
     * matches on it before reporting BluetoothDone.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Delay before a dropped connection is tried again.
     */
    private static final int RECONNECT_DELAY = 1000;

    /**
     * Address of the last connect call. It is kept after a drop so mReconnectRunnable can retry
     * it. toDisConnectTimeOut and exit set it to null, which stops further retries because both
     * reconnect checks need it non-null.
     */
    public String mCurrentAddress;
    /**
     * Set by connect(..., reconnect = true); cleared by toDisConnect or by a successful
     * notification descriptor write.
     */
    public boolean isReConnecting = false;
    /**
     * Only decides whether a disconnect schedules a retry; turning it off does not cancel a retry
     * already posted.
     */
    private boolean mAutoConnect = true;
    /**
     * Set and cleared by the connection callbacks and cleared by close(). Both runnables test it,
     * so they do nothing once the link is up.
     */
    private boolean isConnected = false;
    // 主动断开后不再自动重连
    private boolean isDisconnecting = false;
    /**
     * Receives every event; while it is null, sendMessage drops them without notice, so set it
     * before connect.
     */
    private Handler mHandler;
    /**
     * Holds both the timeout and the reconnect runnables, so one removeCallbacksAndMessages(null)
     * cancels both.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mBluetoothGatt;
    /**
     * Null until onServicesDiscovered finds them and again after close(); read, write and notify
     * calls do nothing while their field is null.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;
    private final IBinder mBinder = new LocalBinder();

    /**
     * Lets a client bound in the same process get this instance; BluetoothLeService1 has its own
     * binder returning its own type.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setAutoConnect(boolean on) {
        mAutoConnect = on;
    }

    /**
     * @param address      设备MAC地址
     * @param checkTimeOut true: ConnectTimeOut is reported if no connection comes within
     *                     BleConfig.CONNECT_TIME_OUT
     * @param reconnect    true for a retry after a dropped connection: Reconnecting is reported
     *                     instead of CONNECTING
     */
    public boolean connect(String address, boolean checkTimeOut, boolean reconnect) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns without changing any state, so no CONNECTING message and no timeout.
        if (adapter == null || address == null) {
            Log.e(TAG, "no adapter or address");
            return false;
        }
        mCurrentAddress = address;
        // Clearing this re-enables automatic reconnection after an earlier toDisConnect.
        isDisconnecting = false;
        if (reconnect) {
            isReConnecting = true;
            sendMessage(BleConfig.Reconnecting, 0, null, address);
        } else {
            sendMessage(BleConfig.CONNECTING, 0, null, address);
        }
        if (checkTimeOut) {
            // Removing first keeps at most one timeout pending; a repeated connect restarts the
            // full CONNECT_TIME_OUT.
            mTimerHandler.removeCallbacks(mTimeOutRunnable);
            mTimerHandler.postDelayed(mTimeOutRunnable, BleConfig.CONNECT_TIME_OUT);
        }
        // 同一设备的连接对象还在时直接重连
        if (mBluetoothGatt != null && address.equals(mBluetoothGatt.getDevice().getAddress())) {
            // The timeout is already armed here too. The result only says whether the request was
            // issued; the actual connection is reported later as ConnectionChanged with arg1 1.
            return mBluetoothGatt.connect();
        }
        // Any other case drops the old connection object, along with its characteristics and
        // isConnected, before a new one is built.
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct attempt; retries after a drop come from
        // mReconnectRunnable, not from the stack.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * Disconnects on purpose, so no reconnection follows. isGatt true keeps the connection object,
     * and a later connect to the same address reuses it; false closes it.
     */
    public void toDisConnect(boolean isGatt) {
        // Set before disconnect() so the STATE_DISCONNECTED callback schedules no retry;
        // mReconnectRunnable checks it as well.
        isDisconnecting = true;
        isReConnecting = false;
        mTimerHandler.removeCallbacksAndMessages(null);
        // With no connection object the flags are still set and the timers still cancelled.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
        if (!isGatt) {
            close();
        }
    }

    /**
     * Gives up a connection that timed out: disconnects and forgets the address.
     */
    public void toDisConnectTimeOut(boolean isGatt) {
        toDisConnect(isGatt);
        // Clearing the address after disconnecting makes both reconnect checks fail.
        mCurrentAddress = null;
    }

    public void exit() {
        toDisConnect(false);
        mCurrentAddress = null;
    }

    /**
     * Releases the connection object and resets all per-connection state; the next connect builds
     * a fresh one.
     */
    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        isConnected = false;
        mWriteCharacteristic = null;
        mNotifyCharacteristic = null;
        mReadCharacteristic = null;
    }

    // 读取电量特征，结果以 Read 消息返回
    public void readCharacteristic() {
        if (mBluetoothGatt != null && mReadCharacteristic != null) {
            mBluetoothGatt.readCharacteristic(mReadCharacteristic);
        }
    }

    public void wirteCharacteristic(byte[] data) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            Log.e(TAG, "not connected, data not sent");
            return;
        }
        mWriteCharacteristic.setValue(data);
        // Completion arrives as a Write message with the GATT status in arg1.
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Turns on notifications of the notify characteristic; the descriptor write reports
     * DescriptorWriter and then BluetoothDone.
     */
    public void setCharacteristicNotification() {
        if (mBluetoothGatt == null || mNotifyCharacteristic == null) {
            return;
        }
        // This only enables local delivery; the device sends nothing until the descriptor below is
        // written.
        mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // If the characteristic lacks this descriptor, nothing is written, and DescriptorWriter
        // and BluetoothDone never arrive.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void updateValueForNotification(String address, BluetoothGattCharacteristic characteristic) {
        // The name comes from the current connection object and is null once it is closed.
        String name = mBluetoothGatt != null ? mBluetoothGatt.getDevice().getName() : null;
        deliver(address, name, characteristic);
    }

    /**
     * Subclasses override this to pick which static callback holder receives the data.
     */
    protected void deliver(String address, String name, BluetoothGattCharacteristic characteristic) {
        QppApi.updateValueForNotification(address, name, characteristic);
    }

    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports ConnectTimeOut with the address both as obj and in the bundle. It does not
            // disconnect; toDisConnectTimeOut does that.
            if (!isConnected && mHandler != null) {
                sendMessage(BleConfig.ConnectTimeOut, 0, mCurrentAddress, mCurrentAddress);
            }
        }
    };

    private final Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // State is checked again because it may have changed during RECONNECT_DELAY. Each
            // retry re-arms the timeout, and a retry that drops again posts the next one, so a
            // lost device is retried about every second until it connects, toDisConnect runs, or
            // the address is cleared.
            if (!isConnected && !isDisconnecting && mCurrentAddress != null) {
                connect(mCurrentAddress, true, true);
            }
        }
    };

    /**
     * arg1 carries a status or flag, arg2 is always 0, and obj is the payload.
     */
    private void sendMessage(int what, int arg1, Object obj, String address) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(what, arg1, 0, obj);
        Bundle data = new Bundle();
        data.putString(BleConfig.MacKey, address);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private static String shortUuid(UUID uuid) {
        // Characters 4 to 8 of the canonical form are the 16-bit part of a base UUID, for example
        // "00002902-0000-1000-8000-00805f9b34fb" gives "2902".
        return uuid.toString().substring(4, 8);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Characteristic fields stay null until discovery completes, so callers should
                // wait for ServicesDiscovered before writing.
                isConnected = true;
                mTimerHandler.removeCallbacks(mTimeOutRunnable);
                sendMessage(BleConfig.ConnectionChanged, 1, gatt.getDevice(), address);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only CONNECTED and DISCONNECTED are handled; intermediate states send nothing.
                isConnected = false;
                sendMessage(BleConfig.ConnectionChanged, 0, gatt.getDevice(), address);
                // 意外断开时自动重连
                if (mAutoConnect && !isDisconnecting && mCurrentAddress != null) {
                    mTimerHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure no ServicesDiscovered is sent and the characteristic fields keep their
            // previous values.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onServicesDiscovered status " + status);
                return;
            }
            // 按 BleConfig 里的短UUID找写、通知和读（电量）特征
            for (BluetoothGattService service : gatt.getServices()) {
                String serviceId = shortUuid(service.getUuid());
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    String id = shortUuid(characteristic.getUuid());
                    // Write and notify must sit in the write service and read in the read service;
                    // when several characteristics match, the last one found wins.
                    if (serviceId.equals(BleConfig.UUID_WRITESERVICE) && id.equals(BleConfig.UUID_CHARWRITE)) {
                        mWriteCharacteristic = characteristic;
                    } else if (serviceId.equals(BleConfig.UUID_WRITESERVICE) && id.equals(BleConfig.UUID_CHARNOTFIY)) {
                        mNotifyCharacteristic = characteristic;
                    } else if (serviceId.equals(BleConfig.UUID_READSERVICE) && id.equals(BleConfig.UUID_CHARREAD)) {
                        mReadCharacteristic = characteristic;
                    }
                }
            }
            // Sent even when no characteristic matched, so receivers cannot take it to mean the
            // fields are set.
            sendMessage(BleConfig.ServicesDiscovered, 0, gatt, gatt.getDevice().getAddress());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads send no message at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendMessage(BleConfig.Read, 0, characteristic, gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            sendMessage(BleConfig.Write, status, characteristic, gatt.getDevice().getAddress());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The message is handled later on the main thread, so it carries a copy holding this
            // notification's value, not the characteristic that the next notification overwrites.
            BluetoothGattCharacteristic received = new BluetoothGattCharacteristic(characteristic.getUuid(),
                    characteristic.getProperties(), characteristic.getPermissions());
            byte[] value = characteristic.getValue();
            // A null value stays null, and QppApi then drops it.
            received.setValue(value == null ? null : Arrays.copyOf(value, value.length));
            sendMessage(BleConfig.Changed, 0, received, gatt.getDevice().getAddress());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            sendMessage(BleConfig.DescriptorRead, status, gatt, gatt.getDevice().getAddress());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String address = gatt.getDevice().getAddress();
            // DescriptorWriter is always sent; BluetoothDone follows only for a successful write
            // of the notification descriptor, and that also ends the reconnecting state.
            sendMessage(BleConfig.DescriptorWriter, status, gatt, address);
            if (status == BluetoothGatt.GATT_SUCCESS && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                isReConnecting = false;
                sendMessage(BleConfig.BluetoothDone, 0, null, address);
            }
        }
    };
}
