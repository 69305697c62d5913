/*
 * Three per-position callbacks: click, long click, and a checked-state change with its value.
 */
package com.example.kulangxiaoyu.interfaces;

public interface OnVideoItemClickListener {
	public void onItemClick(int position);

	public void onCheckedChanged(int position, boolean isChecked);

	public void onItemLongClick(int position);
}
