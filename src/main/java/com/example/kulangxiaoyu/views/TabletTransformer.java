package com.example.kulangxiaoyu.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages turn like tablets standing side by side: each page rotates about its centre around the Y
 * axis, up to 30 degrees at one page away, and shrinks a little so the turned edge stays inside.
 */
public class TabletTransformer implements ViewPager.PageTransformer {

	private static final float MAX_ROTATION = 30f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setRotationY(0f);
			view.setScaleX(1f);
			view.setScaleY(1f);
			return;
		}
		float rotation = -MAX_ROTATION * position;
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(rotation);
		// cos(30°) is about 0.87, so the page is scaled down by at most 13%.
		float scale = (float) Math.cos(Math.toRadians(Math.abs(rotation)));
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
