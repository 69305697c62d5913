/*
 * Declares one no-argument callback, onRealTimeChange, which returns nothing.
 */
package com.example.kulangxiaoyu.interfaces;

public interface TrainingPageAdapterListener {
	public void onRealTimeChange();
}
