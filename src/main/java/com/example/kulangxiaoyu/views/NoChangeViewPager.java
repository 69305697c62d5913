package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem, and without the
 * sliding animation.
 */
public class NoChangeViewPager extends ViewPager {

	public NoChangeViewPager(Context context) {
		super(context);
	}

	public NoChangeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches always go on to the page's own views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
