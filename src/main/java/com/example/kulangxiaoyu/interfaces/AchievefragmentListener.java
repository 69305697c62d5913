/*
 * Declares one callback, refresh, taking no arguments and returning nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public interface AchievefragmentListener {
	public  void refresh();

}
