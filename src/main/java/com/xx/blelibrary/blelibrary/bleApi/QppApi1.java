package com.xx.blelibrary.blelibrary.bleApi;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Hands the notifications of BluetoothLeService1 to the callback set by BleManager.setCallBack.
 */
public class QppApi1 {
    private static iQppCallback mCallback;

    public static void setCallback(iQppCallback callback) {
        mCallback = callback;
    }

    /**
     * Without a callback or a value nothing is delivered.
     */
    public static void updateValueForNotification(String mac, String name, BluetoothGattCharacteristic characteristic) {
        if (mCallback == null || characteristic == null || characteristic.getValue() == null) {
            return;
        }
        mCallback.onQppReceiveData(mac, name, characteristic.getValue());
    }
}
