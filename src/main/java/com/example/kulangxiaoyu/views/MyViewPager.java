/*
 * Both touch hooks return false, so the pager never takes a swipe. Page changes must come from
 * code, such as setCurrentItem.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 只由上方的单选按钮切换页面的ViewPager：不响应左右滑动, 页面里的控件照常收到触摸。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets the pages' own views receive every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touch leaves it unhandled here, so nothing drags the pages.
        return false;
    }
}
