/*
 * A ViewPager subclass with only the two standard constructors, so it behaves exactly like the
 * platform ViewPager.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 报告页和引导页的ViewPager。页面只在将要显示时由适配器生成：ViewPager只保留当前页和左右各一页,
 * 其余的随滑动销毁。调用者用的 LazyViewPager.OnPageChangeListener 即 ViewPager 的监听接口。
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
