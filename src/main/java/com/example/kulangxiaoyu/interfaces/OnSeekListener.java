/*
 * One callback passes a float touch position and an integer point index.
 */
package com.example.kulangxiaoyu.interfaces;

public interface OnSeekListener {
	public void onSeek(float barTouchPosition, int farPointIndex);
}
