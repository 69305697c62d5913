/*
 * Shows each image bucket as a recycled square cell whose side is the width passed in. The
 * bucket's last image is the cover, drawn by ImageDisplayer from its thumbnail and source paths.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kulangxiaoyu.model.ImageBucket;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.mobkid.coolmove.R;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
	private List<ImageBucket> mDataList;
	private Context mContext;
	private int width;
	
	public ImageBucketAdapter(Context context, List<ImageBucket> dataList,int width) {
		mContext = context;
		mDataList = dataList;
		this.width = width;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static holder kept in the row's tag so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		private ImageView coverIv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_bucket_list, null);
			holder = new ViewHolder();
			holder.coverIv = (ImageView)convertView.findViewById(R.id.cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ImageBucket bucket = mDataList.get(position);
		
		ViewGroup.LayoutParams layoutParams = holder.coverIv.getLayoutParams();
		// Edits the existing layout params in place to make the cover square.
		layoutParams.height = layoutParams.width = width;
		
		// The last image in the list becomes the cover; a null or empty image list clears the
		// bitmap so a recycled cell does not keep another bucket's cover.
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			String thumbnailPath = bucket.imageList.get(bucket.imageList.size()-1).thumbnailPath;
			String sourcePath = bucket.imageList.get(bucket.imageList.size()-1).sourcePath;
			ImageDisplayer.getInstance(mContext).displayBmp(holder.coverIv, thumbnailPath, sourcePath);
		} else {
			holder.coverIv.setImageBitmap(null);
		}
		return convertView;
	}
}
