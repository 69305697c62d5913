/*
 * Value holder for one scan result; the three values are set only in the constructor and read back
 * through getters.
 */
package com.example.kulangxiaoyu.service;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的设备：蓝牙设备、信号强度和广播包里的PID（设备型号）
 */
public class MyBleDevice {
	private BluetoothDevice device;
	private int rssi;
	private String PID;

	public MyBleDevice(BluetoothDevice device, int rssi, String PID) {
		this.device = device;
		this.rssi = rssi;
		this.PID = PID;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public int getRssi() {
		return rssi;
	}

	public String getPID() {
		return PID;
	}
}
