/*
 * Declares one no-argument callback, init, which returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public interface HealthfragmentListener {
	public  void init();
}
