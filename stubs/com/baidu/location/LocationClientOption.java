// Stand-in for Baidu's LocationClientOption: the settings LocationClient uses (GPS on or off, update interval).
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	/** Android's fixes are WGS84; no other coordinate system is made. */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The city is always looked up (Geocoder). */
	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
