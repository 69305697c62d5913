/*
 * Wraps ViewPager's two touch hooks so that an IllegalArgumentException thrown while handling a
 * touch is caught and the event is treated as not handled.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放缩放图片(PhotoView)的ViewPager：双指缩放时ViewPager拦截事件可能抛
 * IllegalArgumentException (pointerIndex out of range), 这里吞掉并当作不拦截。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event with the child view under the finger.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports that the pager did not consume this event.
            return false;
        }
    }
}
