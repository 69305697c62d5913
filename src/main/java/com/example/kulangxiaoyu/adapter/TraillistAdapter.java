/*
 * Lists trail files as rows with a check box, a type label and a formatted time, all parsed from
 * each file's URL-decoded name. At most one row is drawn checked, chosen through setCheckItem, and
 * setFiles swaps the whole array and redraws.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.StringUtils;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TraillistAdapter extends BaseAdapter {
	Context context;

	public TraillistAdapter(Context context, File[] f) {
		this.context = context;
		files = f;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
	}

	private SimpleDateFormat dateFormat;
	File[] files;

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		return files[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A value of -1 leaves every row unchecked.
	 */
	int checkedposition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_trail, null);
			holder = new ViewHolder();
			holder.cb_trailname = (CheckBox) convertView.findViewById(R.id.cb_trailname);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.type = (TextView) convertView.findViewById(R.id.type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			String name = URLDecoder.decode(files[position].getName(), "utf8");
			// The decoded name is read as seconds_name_type: a parts[0] of 1500000000 becomes
			// 1500000000000 ms for the Date. A name with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = name.split("_");
			holder.cb_trailname.setText(parts[1]);
			holder.type.setText(parts[2]);
			// Both branches are needed because a recycled row keeps the check state of its
			// previous position.
			if (checkedposition != position) {
				holder.cb_trailname.setChecked(false);
			} else {
				holder.cb_trailname.setChecked(true);
			}
			holder.time.setText(dateFormat.format(new Date(StringUtils.parseStringToLongSafe(parts[0]) * 1000L)));
		} catch (UnsupportedEncodingException e) {
		}
		return convertView;
	}

	public void setFiles(File[] files) {
		this.files = files;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox cb_trailname;
		TextView time;
		TextView type;
	}

	public void setCheckItem(int position) {
		checkedposition = position;
	}

}
