/*
 * Feeds a photo-picking grid that shows up to nine chosen images plus a trailing add cell.
 * getCount and isShowAddItem follow the same rule: the cell whose index equals the list size is
 * the add button, and when nine images are held no such cell exists. Every cell is a square whose
 * side is the width passed to the constructor.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	private int gridviewWidth;

	MyApplication app;
	public ImagePublishAdapter(Context mContext, List<ImageItem> mDataList, int gridviewWidth) {
		super();
		this.mContext = mContext;
		this.mDataList = mDataList;
		this.gridviewWidth = gridviewWidth;
		app = (MyApplication) mContext.getApplicationContext();
	}


	@Override
	public int getCount() {
		// Null list gives a single add cell; exactly nine images fill the grid with no add cell;
		// any other size gets one extra cell. Example: three images give four cells, with position
		// 3 as the add button.
		if (mDataList == null) {
			return 1;
		} else if (mDataList.size() == 9) {
			return 9;
		}
		return mDataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so positions outside the list return null.
		if(mDataList != null && mDataList.size() ==9){
			return mDataList.get(position);
		}else if(mDataList != null && position >=0 && position < mDataList.size()){
			return mDataList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, so size and image
		// are always set from scratch.
		convertView = View.inflate(mContext, R.layout.item_publish, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);

		ViewGroup.LayoutParams linearParams = image.getLayoutParams();
		linearParams.height = gridviewWidth;
		linearParams.width = gridviewWidth;

		LogUtil.LogE("Alex--getView","gridviewWidth="+gridviewWidth);

		if (isShowAddItem(position)) {
			image.setImageResource(R.drawable.btn_add_topic);
		} else {
			ImageItem item = mDataList.get(position);
			ImageDisplayer.getInstance(mContext).displayBmp(image, item.thumbnailPath, item.sourcePath);
		}
		return convertView;
	}

	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		// With nine items the count stops at nine, so position 9 is never requested and no add
		// cell appears.
		return position == size ? true : false;
	}
}
