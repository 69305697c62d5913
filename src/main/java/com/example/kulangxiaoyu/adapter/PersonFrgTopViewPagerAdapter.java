/*
 * Drives a three-page pager on the personal dashboard, each page showing one figure: active days,
 * total swings or calories. The three values arrive as ready-made strings in the constructor.
 * instantiateItem inflates a fresh page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject and destroyItem both rely on that key being the view.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

/**
 * 主页的看板的适配器
 */
public class PersonFrgTopViewPagerAdapter extends PagerAdapter {

	/**
	 * The three strings are shown exactly as given; the adapter does no formatting.
	 */
	private String calStr;
	private String activeStr;
	private String batStr;

	public PersonFrgTopViewPagerAdapter(Context context, String activeta,
			String batta, String calta) {
		this.mContext = context;
		this.activeStr = activeta;
		this.batStr = batta;
		this.calStr = calta;
	}

	Context mContext;

	@Override
	public int getCount() {

		// Fixed at three, matching the three position branches in instantiateItem.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.personfrag_viewpager_item,
				null);
		TextView tv_nub = (TextView) view.findViewById(R.id.tv_nub);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		// The page is attached before filling, and it stays attached until destroyItem removes it.
		container.addView(view);
		// Only the number gets the app's numeric typeface; the label and unit keep the layout
		// font.
		tv_nub.setTypeface(MyApplication.getInstance().Mathface);
		if (position == 0) {
			initActive(tv_nub, tv_type, tv_unit);
			return view;
		}

		if (position == 1) {
			initTotalBat(tv_nub, tv_type, tv_unit);
			return view;
		}

		if (position == 2) {
			initCal(tv_nub, tv_type, tv_unit);
			return view;
		}

		// Reached only for positions outside 0..2, which getCount never produces.
		return null;
	}

	// 卡路里
	private void initCal(TextView tv_nub, TextView tv_type, TextView tv_unit) {
		tv_nub.setText(calStr);
		tv_type.setText(mContext.getString(R.string.activity_shareheath_tvkaluli));
		tv_unit.setText(mContext.getString(R.string.unit_kcal));
	}

	// 总拍数
	private void initTotalBat(TextView tv_nub, TextView tv_type,
			TextView tv_unit) {
		tv_nub.setText(batStr);
		tv_type.setText(mContext.getString(R.string.total_bat));
		tv_unit.setText(mContext.getString(R.string.unit_swings));
	}

	// 活跃天数
	private void initActive(TextView tv_nub, TextView tv_type, TextView tv_unit) {
		tv_nub.setText(activeStr);
		tv_type.setText(mContext.getString(R.string.total_activte));
		tv_unit.setText(mContext.getString(R.string.unit_day));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned as the key.
		container.removeView((View) object);
	}

}
