package com.xx.blelibrary.blelibrary;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.xx.blelibrary.blelibrary.bleApi.QppApi1;

/**
 * The second sensor's connection: the same as BluetoothLeService, its own binder, and its
 * notifications go to QppApi1.
 */
public class BluetoothLeService1 extends BluetoothLeService {
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService1 getService() {
            return BluetoothLeService1.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void deliver(String address, String name, BluetoothGattCharacteristic characteristic) {
        QppApi1.updateValueForNotification(address, name, characteristic);
    }
}
