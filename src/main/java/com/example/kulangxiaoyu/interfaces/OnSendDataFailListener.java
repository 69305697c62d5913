/*
 * Declares one no-argument callback, onSendDataFail, which returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public interface OnSendDataFailListener {
	public void onSendDataFail();

}
