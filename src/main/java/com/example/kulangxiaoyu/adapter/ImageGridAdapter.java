package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.mobkid.coolmove.R;

import java.util.List;

/**
 * Grid of the device's images for picking several. Each cell shows the image on a light grey
 * background with a ticked or empty tag; when PersonaldataActivity picks a single head image no
 * tag is shown.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;
	private String classType;

	public ImageGridAdapter(Context context, List<ImageItem> dataList, String classType) {
		this.mContext = context;
		this.mDataList = dataList;
		this.classType = classType == null ? "" : classType;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_list, null);
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIv = (ImageView) convertView.findViewById(R.id.selected_tag);
			holder.selectedBgTv = (TextView) convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = mDataList.get(position);
		ImageDisplayer.getInstance(mContext).displayBmp(holder.imageIv, item.thumbnailPath, item.sourcePath);

		holder.selectedBgTv.setBackgroundResource(R.color.light_gray);
		if ("PersonaldataActivity".equals(classType)) {
			holder.selectedIv.setVisibility(View.GONE);
		} else {
			// Set on every bind, so a recycled cell never keeps another image's tick.
			holder.selectedIv.setImageResource(item.isSelected ? R.drawable.select_picture_yes : R.drawable.select_picture_no);
			holder.selectedIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView imageIv;
		private ImageView selectedIv;
		private TextView selectedBgTv;
	}
}
