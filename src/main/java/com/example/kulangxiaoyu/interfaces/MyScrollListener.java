/*
 * One callback, onScrollTo, receives a single integer y each call.
 */
package com.example.kulangxiaoyu.interfaces;

public interface MyScrollListener {
	public void onScrollTo(int y); // 滑动监听接口
}
