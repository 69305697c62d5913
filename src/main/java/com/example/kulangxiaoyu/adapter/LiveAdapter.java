/*
 * Lists live video entries, reusing each row's views through a ViewHolder kept as the row's tag.
 * The type string given at construction picks the label that every row shows.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.VedioLiveBean;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveAdapter extends BaseAdapter{
	private List<VedioLiveBean.LiveBean> liveNow;
	private Context mContext;
	private String mType;
	public LiveAdapter(Context context, List<VedioLiveBean.LiveBean> live, String type) {
		this.mContext = context;
		mType = type;
		// The list is held by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.liveNow = live;
	}

	@Override
	public int getCount() {
		return liveNow.size();
	}

	@Override
	public Object getItem(int position) {
		return liveNow.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is offered, and the holder saves repeated
		// findViewById lookups.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.live_list_item, null);
			holder = new ViewHolder();
			holder.live = (ImageView) convertView.findViewById(R.id.live);
			holder.live_label = (TextView) convertView.findViewById(R.id.live_label);
			holder.live_name = (TextView) convertView.findViewById(R.id.live_name);
			holder.live_date = (TextView) convertView.findViewById(R.id.live_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Any other type leaves the label text as the layout or the recycled row already had it.
		if ("liveNow".equals(mType)) {
			holder.live_label.setText(GetStrings.getStringid(mContext, R.string.live_now));
		}else if ("liveFuture".equals(mType)) {
			holder.live_label.setText(GetStrings.getStringid(mContext, R.string.live_future));
		}
		// Universal Image Loader loads the banner image into the row's ImageView from the entry's
		// banner address.
		ImageLoader.getInstance().displayImage(liveNow.get(position).getBanner(), holder.live);
		holder.live_name.setText(liveNow.get(position).getTitle());
		holder.live_date.setText(liveNow.get(position).getDate());
		return convertView;
	}
	
	class ViewHolder{
		ImageView live;
		TextView live_label;
		TextView live_name;
		TextView live_date;
	}
}
