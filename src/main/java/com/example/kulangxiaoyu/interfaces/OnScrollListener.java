/*
 * One callback, scrollToX, receives a single integer x each call.
 */
package com.example.kulangxiaoyu.interfaces;

public interface OnScrollListener {
	public void  scrollToX(int x);
}
