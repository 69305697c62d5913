/*
 * Declares one no-argument callback, setalpha, which returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public  interface AlphaListener {
	/**
	 * 半透明
	 */
	public void setalpha();
}
