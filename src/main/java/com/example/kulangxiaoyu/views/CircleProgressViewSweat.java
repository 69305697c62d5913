/*
 * Same gauge as CircleProgressView, with its own arc color and a white label.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 我的汗水页的分数圆环：同CircleProgressView, 换成汗水页的蓝绿色。
 */
public class CircleProgressViewSweat extends CircleProgressView {

    public CircleProgressViewSweat(Context context) {
        super(context);
        init();
    }

    public CircleProgressViewSweat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressViewSweat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Being private, this does not override the parent's init: the parent's runs inside super(...)
     * and this one afterwards, so these colors win.
     */
    private void init() {
        barPaint.setColor(Color.parseColor("#5DFFE7"));
        textPaint.setColor(Color.WHITE);
    }
}
