/*
 * One callback, Reset, takes no arguments and returns a String.
 */
package com.example.kulangxiaoyu.interfaces;

public interface ResetListener {
	public String Reset();
}
