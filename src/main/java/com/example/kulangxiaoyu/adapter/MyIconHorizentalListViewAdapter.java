/*
 * Shows a list of LikeData entries as a row of round avatar images, each loaded from the entry's
 * Icon URL through the shared ImageLoader. getView reuses recycled rows by keeping a ViewHolder in
 * the row's tag, so the image view is looked up only when a row is first inflated.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.kulangxiaoyu.beans.LikeData;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyIconHorizentalListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so changes show only after notifyDataSetChanged, and a null list makes
	 * getCount throw.
	 */
	private List<LikeData> iconList;

	public MyIconHorizentalListViewAdapter(Context context,List<LikeData> list) {
		this.mContext = context;
		this.iconList=list;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return iconList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.icon_horizontal_list_item,
					null);
			holder.mImage = (CircleImageView) convertView
					.findViewById(R.id.iv_icon_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LogUtils.w("================头像====================="+iconList.get(position).Icon);
		// Runs for recycled rows too, so a reused row shows the current entry's icon rather than
		// the one it showed before.
		ImageLoader.getInstance().displayImage(iconList.get(position).Icon,holder.mImage);
		return convertView;
	}

	class ViewHolder {
		CircleImageView mImage;
	}

}
