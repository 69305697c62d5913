package com.example.kulangxiaoyu.interfaces;

/**
 * Screen callbacks: detail-data loading progress, connection state, battery and raw byte data.
 */
public interface OnSportmainRefreshListener {

	public void onReFresh();

	public void uploadData();
	public void setDatafeedback(byte[] data);

	public void onLoading(int breakPointNum, int index);

	public void finishLoading(int index, int max);

	public void isConneted(boolean conneted);

	public void refresh07Data(byte[] data);

	public void refresh08Data(byte[] data);

	public void setBattery(); //设置电量

	public void updateDevice(String result);

	public void showDrawerlayout();

}
