package com.xx.blelibrary.blelibrary.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Description : 蓝牙设备状态监听器
 */

public abstract class BleStateChangeLisenter {
    /**
    * @Description 错误监听
    * @param errorCode
    */
    public void onError(int errorCode) {
    }

    /**
    * @Description 正在连接
    */
    public void onConnecting() {
    }


    /**
    * @Description 正在重连
    * @param deviceMac 设备MAC地址
    */
    public void onReconnecting(String deviceMac) {

    }

    /**
    * @Description 连接超时
    * @param deviceMac 设备MAC地址
    */
    public void onConnectTimeOut(String deviceMac) {

    }

    /**
    * @Description 蓝牙设备连接状态发生变化
    * @param deviceMac 设备MAC地址
    * @param device 蓝牙设备
    * @param newState 当前状态
    */
    public abstract void onConnectionChanged(String deviceMac, BluetoothDevice device, int newState);

    /**
    * @Description 服务已发现
    * @param deviceMac 设备MAC地址
    * @param gatt
    */
    public void onServicesDiscovered(String deviceMac, BluetoothGatt gatt) {

    }

    /**
    * @Description 发现蓝牙设备特征发生变化
    * @param deviceMac 设备MAC地址
    * @param characteristic 蓝牙设备特征
    */
    public void onChanged(String deviceMac, BluetoothGattCharacteristic characteristic) {

    }


    /**
    * @Description 收到设备特征数据
    * @param deviceMac 设备MAC地址
    * @param characteristic 特征数据
    */
    public void onRead(String deviceMac, BluetoothGattCharacteristic characteristic) {

    }

    /**
    * @Description 描述读取完毕
    * @param deviceMac 设备MAC地址
    * @param gatt
    */
    public void onDescriptorRead(String deviceMac, BluetoothGatt gatt) {

    }

    /**
    * @Description 描述写入完毕
    * @param deviceMac 设备MAC地址
    * @param gatt
    */
    public void onDescriptorWriter(String deviceMac, BluetoothGatt gatt) {

    }

    /**
    * @Description 发送数据完毕
    * @param gatt
    */
    public void onWrite(BluetoothGatt gatt) {

    }

    /**
    * @Description 蓝牙配置完毕，可以通信
    */
    public void onBluetoothDone(String deviceMac) {

    }
}
