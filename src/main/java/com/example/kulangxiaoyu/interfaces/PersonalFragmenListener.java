/*
 * Declares one no-argument callback, reFreshData, which returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public  interface PersonalFragmenListener {
	public void reFreshData();
}
