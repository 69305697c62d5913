// Replacement for wheelview's ArrayWheelAdapter: shows each item's text in a WheelItem row.
package com.wx.wheelview.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelItem;

public class ArrayWheelAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private List<T> mList = new ArrayList<T>();

	public ArrayWheelAdapter(Context context) {
		mContext = context;
	}

	/** The rows shown, the blank rows above and below the data included (null items). */
	public void setData(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WheelItem item = convertView instanceof WheelItem ? (WheelItem) convertView : new WheelItem(mContext);
		T value = mList.get(position);
		item.setText(value == null ? "" : value.toString());
		return item;
	}
}
