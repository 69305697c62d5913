/*
 * Binds a list of ImageItem records to grid cells that each show a picture, a hidden selection
 * marker and a light gray background. getView recycles cell views through a ViewHolder kept in the
 * view tag. It passes each image to the shared ImageDisplayer, then sets the image view from a
 * bitmap that getBitmapFromUri decodes straight from the item's content URI. The list is held by
 * reference, so changes to it show once the grid is refreshed.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.mobkid.coolmove.R;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public class ImageGridAdapter_new extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter_new(Context mContext, List<ImageItem> mDataList) {
		super();
		this.mContext = mContext;
		this.mDataList = mDataList;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, giving zero cells.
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

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view needs inflating and child lookups; a recycled view already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_list, null);
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(io.vov.vitamio.R.id.image);
			holder.selectedIv = (ImageView) convertView
					.findViewById(R.id.selected_tag);
			holder.selectedBgTv = (TextView) convertView
					.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LogUtils.e("ImageGridAdapter","mDataList="+mDataList.size()+"  position="+position);
		ImageItem item = mDataList.get(position);
		ImageDisplayer.getInstance(mContext).displayBmp(holder.imageIv,
				item.sourcePath, item.contentUri,true);
		// 处理多选情况
		holder.selectedIv.setImageDrawable(null);
		// The marker is cleared and hidden on every bind so a recycled view never keeps the state
		// of the item it showed before.
		holder.selectedIv.setVisibility(View.GONE);
		holder.selectedBgTv.setBackgroundResource(R.color.light_gray);
		// The bitmap is decoded on the calling thread at full size; when decoding fails the null
		// result clears the image view.
		holder.imageIv.setImageBitmap(getBitmapFromUri(mContext, item.contentUri));
		return convertView;
	}
	
	/**
	 * Opens the URI read-only through the ContentResolver and decodes the whole stream. Null comes
	 * back when opening throws or when the data cannot be decoded. The finally block closes the
	 * descriptor on every path, including the early return from the catch.
	 */
	private Bitmap getBitmapFromUri(Context context,Uri uri){
		ParcelFileDescriptor parcelFileDescriptor = null;
		Bitmap mBitmap = null;
		try {
			parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			mBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			parcelFileDescriptor.close();
		} catch (Exception e) {
			return null;
		}
		finally{
			if (parcelFileDescriptor != null) {
				try {
					parcelFileDescriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mBitmap;
	}
	

	/**
	 * Caches the three child views of one cell so rebinding skips findViewById.
	 */
	static class ViewHolder {
		private ImageView imageIv;
		private ImageView selectedIv;
		private TextView selectedBgTv;
	}

}
