package com.xx.blelibrary.blelibrary.bleApi;

/**
 * Description : 设备通知数据回调
 */
public interface iQppCallback {
    /**
    * @Description 收到设备通知的数据
    * @param mac 设备MAC地址
    * @param name 设备名称
    * @param data 通知特征的数据
    */
    void onQppReceiveData(String mac, String name, byte[] data);
}
