/*
 * Replaces the parent's height limit with a practically unbounded AT_MOST spec, so the list takes
 * the full height of its rows.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 帖子详情里的回复列表：嵌在外层滚动里, 按全部回复的高度测量。
 */
public class MeasureListView extends ListView {

    public MeasureListView(Context context) {
        super(context);
    }

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest value the MeasureSpec size field can carry. Any other limit would
        // clip the rows below it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
