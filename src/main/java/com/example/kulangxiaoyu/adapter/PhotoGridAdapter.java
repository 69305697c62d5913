/*
 * Feeds a grid of square images loaded from URLs through Universal Image Loader, and offers a
 * touch listener that darkens an ImageView while it is pressed. getView sizes each newly inflated
 * cell to the width given to the constructor and keeps its ImageView in a holder for reuse.
 * onTouchListener calls changeLight to lower brightness on press and restore it on release, move
 * or cancel.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	List<String> urls;
	private LayoutInflater mLayoutInflater;
	private int width;


	public PhotoGridAdapter(List<String> urls, Context context, int width) {
		this.urls = urls;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.width = width;
	}

	public int getCount() {
		// A null list counts as empty.
		return urls == null ? 0 : urls.size();
	}

	public String getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder localViewHolder;
		if (convertView == null) {
			localViewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.gridview_item,
					parent, false);
			localViewHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.album_image));
			ViewGroup.LayoutParams layoutParams = localViewHolder.imageView
					.getLayoutParams();
			// The size is fixed only when a cell is first inflated; recycled cells keep it.
			layoutParams.height = layoutParams.width = width;
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (MyGridViewHolder) convertView.getTag();
		}

		// 获取这个item的地址，就是要显示的图片
		String url = getItem(position);
		// 使用UIL显示图片
		ImageLoader.getInstance().displayImage(url, localViewHolder.imageView);
		return convertView;
	}

	private static class MyGridViewHolder {

		ImageView imageView;

	}

	
	/**
	 * The listener must be attached to an ImageView, since the view is cast without a check. Down
	 * and up return false, so later handlers such as a click still see the gesture. Move and
	 * cancel return true, which consumes the event.
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP)// 当手指离开的时候
			{ 
				
				changeLight((ImageView)view, 0);
				LogUtils.i("2222222");
				return false;
				
				
			} else if (event.getAction() == MotionEvent.ACTION_DOWN)// 当手指按下的时候
					{
				changeLight((ImageView)view, -80);
				LogUtils.i("3333333");
				return false;
				
					
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				LogUtils.i("4444444");
				changeLight((ImageView)view, 0);
				return true;
				
				
			}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				LogUtils.i("555555");
				changeLight((ImageView)view, 0);
				return true;
				
				
			} else {
				LogUtils.i("21111111");
				return true;
			}
			
		}
	};
	
	public void changeLight(ImageView imageview, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		// Identity color matrix with brightness as the offset of the red, green and blue rows,
		// leaving alpha untouched. For example, -80 subtracts 80 from each channel, and 0 restores
		// the original colors.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
}
