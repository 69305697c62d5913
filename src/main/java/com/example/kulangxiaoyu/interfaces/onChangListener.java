/*
 * Three callbacks, each passing one int: a position or a type index.
 */
package com.example.kulangxiaoyu.interfaces;

public interface onChangListener {
	public void onBarNumChange(int position);

	public void onBarTypeChange(int typeIndex);

	public void onBarIndexChange(int typeIndex);
}
