/*
 * Feeds a ViewPager of guide or splash pages, one per drawable id passed in. Each page inflates
 * the same guide_view layout and sets its img_splash background to the id at that position;
 * destroyItem removes the page view again.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobkid.coolmove.R;

public class MySplashAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Drawable ids, one per page; its length is the page count.
	 */
	private int[] sourceIds;

	public MySplashAdapter(Context context, int[] ids) {
		this.sourceIds = ids;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return sourceIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Only positions 0 to 5 are handled, so each page gets a view only when the array holds at
		// most six ids.
		switch (position) {
		case 0:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		case 1:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		case 2:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		case 3:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		case 4:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		case 5:
			view = View.inflate(mContext, R.layout.guide_view, null);
			view.findViewById(R.id.img_splash).setBackgroundResource(
					sourceIds[position]);
			break;
		}
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
