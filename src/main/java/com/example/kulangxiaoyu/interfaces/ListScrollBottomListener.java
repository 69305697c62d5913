/*
 * Implementers receive listScrolledBottom with no arguments, and it returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public  interface ListScrollBottomListener {  //当listview滚动到底部的时候的接口

	/**
	 * 当listview滚动到底部的时候调用的接口
	 */
	public void listScrolledBottom();
}
