package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the circle screen. Its pages are pull-to-refresh lists, so a drag is taken for paging
 * only when it runs clearly more sideways than up or down; other drags stay with the page.
 */
public class QuanZiViewPager extends ViewPager {

	private float downX, downY;
	private int touchSlop;

	public QuanZiViewPager(Context context) {
		this(context, null);
	}

	public QuanZiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// A drag at least twice as wide as high pages; anything steeper is left to the list.
			if (dx > touchSlop && dx < dy * 2) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
