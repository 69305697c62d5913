/*
 * Drives a fixed two-page pager: page 0 inflates the exchange layout and page 1 the obtain layout.
 * Each inflated view is added to the container and returned as its own key. isViewFromObject
 * matches it by identity, and destroyItem removes the same view when the pager lets the page go.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;

/**
 * 奖品分两部分，可兑换，和，中取得的
 * 
 *
 */
public class AwardPagerAdapter extends PagerAdapter {

	private Context mContext;
	private Gson gson;
	private HttpUtils http;
	public AwardPagerAdapter(Context context) {
		this.mContext = context;
		http = new HttpUtils();
		gson = new Gson();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position == 0) {
			View v1 = View.inflate(mContext, R.layout.exchange, null);
			initExchage(v1);
			container.addView(v1);
			return v1;
		} else if (position == 1) {
			View v2 = View.inflate(mContext, R.layout.obtain, null);
			container.addView(v2);
			initObtain(v2);
			return v2;
		}
		// Only reached for positions other than 0 and 1, which getCount never allows; nothing is
		// added to the container.
		return null;

	}
	// 销毁
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	// 初始化，可兑换页面的内容
	private void initExchage(View v1) {
	}
	// 初始化，页面的内容
	private void initObtain(View v1) {
	}

}
