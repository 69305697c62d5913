/*
 * Four callbacks: one receives raw byte data, three take none.
 */
package com.example.kulangxiaoyu.interfaces;

public interface CheckMotionListener {
	public void doDetailData(byte[] data);

	public void saveData();

	public void windowDismiss();

    public void init();

}
