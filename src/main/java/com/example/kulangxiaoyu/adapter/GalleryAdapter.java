/*
 * Feeds a looping strip of six images: the count is Integer.MAX_VALUE, and every position maps
 * onto the lists by position modulo 6. The item whose position equals selectNum is drawn at 210
 * pixels from list_big with alpha 250; all others are drawn at 150 pixels from list with alpha
 * 100. selectNum is public, and the highlight follows whatever value it holds at bind time.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobkid.coolmove.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	public List<Drawable> list=null;
	public List<Drawable> list_big=null;
	public Context ctx=null;
	public int selectNum=0;

	@Override
	public Object getItem(int position) {
		// Both lists need at least six entries, since indexes 0 to 5 are read; e.g. position 13
		// reads entry 1.
		return list.get(position%6);
	}

	public GalleryAdapter(Context ctx, List<Drawable> list,
			List<Drawable> list_big) {
		super();
		this.list = list;
		this.list_big = list_big;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE so positions never run out; the modulo in getItem and getView
		// keeps list indexes within 0 to 5.
		return Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		RelativeLayout imageRel;
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.image_item_hl, null);
			holder.image = (ImageView) convertView.findViewById(io.vov.vitamio.R.id.image);
			holder.imageRel = (RelativeLayout) convertView.findViewById(R.id.image_rel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// selectNum is compared with the raw position, not position modulo 6, so only one position
		// in the whole range is highlighted.
		if(selectNum==position){
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(210,210);			
			holder.image.setLayoutParams(layoutParams);
			holder.image.setAlpha(250);
			holder.image.setImageDrawable(list_big.get(position%6));
		}else{
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(150,150);
			holder.image.setLayoutParams(layoutParams);
			holder.image.setAlpha(100);
			holder.image.setImageDrawable(list.get(position%6));
		}
		return convertView;
	}
}
