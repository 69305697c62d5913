package com.example.kulangxiaoyu.model;

/**
 * 连接过的设备记录：一台设备一行（按 deviceMac），记名称和最后连接时间（毫秒）。
 * DataBaseHelper builds the table from these field names, so they are the column names.
 */
public class DeviceConnectNoteTable {

	public String deviceMac;
	public String deviceName;
	public String lastConTime;

	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getLastConTime() {
		return lastConTime;
	}
	public void setLastConTime(String lastConTime) {
		this.lastConTime = lastConTime;
	}
}
