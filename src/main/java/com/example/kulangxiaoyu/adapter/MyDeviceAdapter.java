/*
 * Shows a fixed three-row device detail list. Titles come from string resources resolved once in
 * the constructor, and each row's content is the matching constructor argument.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;

/**
 * 设备详情适配器
 *
 */
public class MyDeviceAdapter extends BaseAdapter{
	private String[] dataStr;
	private Context context;
	private String days;
	private String name;
	private String bindTime;
	public MyDeviceAdapter(Context context, String name,String bindTime,String days) {
		this.context = context;
		this.name = name;
		this.bindTime = bindTime;
		this.days = days;
		// Title order must match the branches in getView: 0 is the name, 1 the bind time, 2 the
		// days.
		dataStr = new String[]{GetStrings.getStringid(context, R.string.device_name),
									GetStrings.getStringid(context, R.string.bind_time),
									GetStrings.getStringid(context, R.string.day)};
	}

	@Override
	public int getCount() {
		return dataStr.length;
	}

	@Override
	public Object getItem(int position) {
		return dataStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_myadvice, null );
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.item_myadvice_tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.item_myadvice_tv_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(dataStr[position]);
		// Everything past position 1 falls to days; with three titles only position 2 reaches it.
		if (position==0) {
			holder.tv_content.setText(name);
		}else if (position==1) {
			holder.tv_content.setText(bindTime);
		} else{
			holder.tv_content.setText(days);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView tv_content;
		public TextView tv_title;
	}
}
