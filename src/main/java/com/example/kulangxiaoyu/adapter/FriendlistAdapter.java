/*
 * Shows each friend in the given list as a recycled row with avatar, user name and signature,
 * loading the avatar from its Icon URL through the global ImageLoader.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.FriendsListBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendlistAdapter extends BaseAdapter {
	
	Context context;
	List<FriendsListBean.FriendsListData> list;
	private HttpUtils http;
	
	public FriendlistAdapter(Context context, List<FriendsListBean.FriendsListData> list){
		this.list=list;
		this.context=context;
		http= new HttpUtils();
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

	/**
	 * Holds the three row views and is stored in the row's tag, so a recycled row skips the
	 * lookups.
	 */
	class ViewHolder{
		CircleImageView touxiang;
		TextView mingzi;
		TextView qianming;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.list_friends, null);
			holder = new ViewHolder();
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
			holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// Every field is rebound on each call because convertView may still hold another friend's
		// data; the list is read directly, so changes to it appear on the next bind.
		holder.qianming.setText(list.get(position).Signature);
		holder.mingzi.setText(list.get(position).UserName);
		ImageLoader.getInstance().displayImage(list.get(position).Icon, holder.touxiang);
		return convertView;
	}

	
}
