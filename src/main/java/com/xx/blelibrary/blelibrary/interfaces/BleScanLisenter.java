package com.xx.blelibrary.blelibrary.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Description : 扫描设备监听器
 */

public abstract class BleScanLisenter {

    /**
     * Empty default, so subclasses need override only onLeScan; onStop below works the same way.
     */
    public void onStart() {

    }

    public void onStop() {

    }

    /**
    * @Description 当扫描到设备
    * @param device
    * @param rssi
    * @param scanRecord
    */
    public abstract void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
