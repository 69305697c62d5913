/*
 * Lists sport guide entries, each row binding a title, a description and an icon image loaded by
 * URL through the global ImageLoader. addMessageData appends another batch to the same list the
 * adapter was given and refreshes the list.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.SportGuideBean;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SportGuideAdapter extends BaseAdapter {
	List<SportGuideBean.SportGuideData> list;
	Context context;
	private HttpUtils http;
	public SportGuideAdapter(Context context, List<SportGuideBean.SportGuideData> list) {
		super();
		this.list = list;
		this.context = context;
		http = new HttpUtils();
	}
	/**
	 * Appends to the list received by the constructor, so the caller's list grows too.
	 * notifyDataSetChanged makes the list view rebind with the new count.
	 */
	public void addMessageData(List<SportGuideBean.SportGuideData> dates) {

		list.addAll(dates);
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_sportguide, null);
			viewHolder = new ViewHolder();
			viewHolder.sport_img = (ImageView) convertView
					.findViewById(R.id.sport_img);
			viewHolder.sport_title = (TextView) convertView.findViewById(R.id.sport_title);
			viewHolder.sport_content = (TextView) convertView.findViewById(R.id.sport_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.sport_content.setText(list.get(position).Describe);
		viewHolder.sport_title.setText(list.get(position).Title);

		// Hands the URL and the view to the global ImageLoader, which must be initialized before
		// the first row is bound.
		ImageLoader.getInstance().displayImage(
						list.get(position).Icon,viewHolder.sport_img);
		return convertView;
	}
	class ViewHolder{
		ImageView sport_img;
		TextView sport_title;
		TextView sport_content;

		
		
	}
}
