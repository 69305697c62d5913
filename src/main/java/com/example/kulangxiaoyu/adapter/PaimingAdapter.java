/*
 * Shows a ranking list of guestBean entries in list order, so the first entry is treated as first
 * place. getView recycles rows through a ViewHolder kept in the row tag. It writes the rank, name,
 * signature and swing total, then loads the avatar with the shared ImageLoader.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.guestBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaimingAdapter extends BaseAdapter {

	Context context;
	/**
	 * Its order is the ranking order; the adapter does no sorting of its own.
	 */
	List<guestBean> beanlist;
	HttpUtils http;
	public PaimingAdapter(Context context, List<guestBean> beanlist) {
		super();
		this.context = context;
		this.beanlist = beanlist;
		http = new HttpUtils();
	}

	@Override
	public int getCount() {
		return beanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return beanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when nothing can be recycled; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_range, null);
			holder = new ViewHolder();
			holder.listrange = (RelativeLayout) convertView
					.findViewById(R.id.listrange);
			holder.mingci = (TextView) convertView.findViewById(R.id.mingci);
			holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			holder.qianming = (TextView) convertView
					.findViewById(R.id.qianming);
			holder.huipai = (TextView) convertView.findViewById(R.id.huipai);
			holder.cishu = (TextView) convertView.findViewById(R.id.cishu);
			holder.ci = (TextView) convertView.findViewById(R.id.ci);
			holder.touxiang = (CircleImageView) convertView
					.findViewById(R.id.touxiang);
			holder.guanjun = (ImageView) convertView.findViewById(R.id.guanjun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The crown image shows only on the first row. It is hidden in the else branch because a
		// recycled row may still be showing it.
		if (position == 0) {
			holder.guanjun.setVisibility(View.VISIBLE);
		} else {
			holder.guanjun.setVisibility(View.GONE);
		}
		// Rank is one-based: position 4 shows "5".
		holder.mingci.setText(Integer.toString(position + 1));
		holder.mingzi.setText(beanlist.get(position).UserName);
		holder.qianming.setText(beanlist.get(position).Signature);
		holder.cishu.setText(beanlist.get(position).TotalBatting);
		// The placeholder logo is set first so that a recycled row does not keep the previous
		// user's avatar while the new image loads.
		holder.touxiang.setImageResource(R.drawable.logosmall);
		ImageLoader.getInstance().displayImage(beanlist.get(position).Icon,
				holder.touxiang);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout listrange;
		TextView mingci, mingzi, qianming, huipai, cishu, ci;
		ImageView guanjun;
		CircleImageView touxiang;
	}

}
