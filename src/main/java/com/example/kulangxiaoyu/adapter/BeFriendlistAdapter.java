/*
 * Lists the friend search results. Each row shows the user's signature, user name and avatar. The
 * list is kept by reference, so getCount and getView read whatever it holds at the time of the
 * call. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.BeFriendsListBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查找好友
 */

public class BeFriendlistAdapter extends BaseAdapter {
	
	List<BeFriendsListBean.BeFriendsListData> list;
	Context context;
	//工具
	private HttpUtils http;

	public BeFriendlistAdapter(Context context,
			List<BeFriendsListBean.BeFriendsListData> beFriendsListBean) {
		this.list = beFriendsListBean;
		this.context = context;
		 http = new HttpUtils();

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
	
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {// 进行判断，如果不将itme 对象进行判断，那么某些值会进行缓存
			view = View.inflate(context, R.layout.list_friends, null);
			// 将父控件设置到子控件上，然后在取出来
			holder = new ViewHolder();
			holder.touxiang = (CircleImageView) view
					.findViewById(R.id.touxiang);

			holder.iv_sex = (ImageView) view
					.findViewById(R.id.iv_sex);
			holder.mingzi = (TextView) view.findViewById(R.id.mingzi);
			holder.qianming = (TextView) view.findViewById(R.id.qianming);
			view.setTag(holder);
		} else {
			// 取出item对象，
			holder = (ViewHolder) view.getTag();
		}

		// Text is set on every call, reused or not, so a recycled row never keeps the previous
		// user's values.
		holder.qianming.setText(list.get(position).Signature);// postion,在数组中的哪一组
		holder.mingzi.setText(list.get(position).UserName);// postion,在数组中的哪一组
		
		// The avatar is loaded from the Icon URL into the circular view by the shared ImageLoader
		// instance, which fetches it in the background.
		ImageLoader.getInstance().displayImage(list.get(position).Icon, holder.touxiang);
		
		
		return view;
	}
	class ViewHolder {
		CircleImageView touxiang;
		ImageView iv_sex;
		TextView mingzi;
		TextView qianming;
	}




}
