/*
 * A SeekBar that can only be moved from code. setTarget sets the progress and redraws, and
 * onTouchEvent drops every touch so the user can never drag or tap it.
 */
package com.example.kulangxiaoyu.step.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    
    public MySeekBar(Context context) {
        super(context);
    }
 
    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }
 
    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public void setTarget(int position) {
        setProgress(position);
        invalidate();
    }
 
    /**
     * Returning false without calling super means the bar never consumes a touch, so progress
     * changes only through setTarget or setProgress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁用滑动手势
        return false;
    }
}
