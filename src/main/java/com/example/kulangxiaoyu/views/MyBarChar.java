/*
 * Draws one filled rectangle, full width, from the row held in pTop down to the bottom edge. It
 * draws nothing while pTop is at or below the view's height. Callers write pTop directly and then
 * trigger a redraw themselves.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实时页的单根击球类型柱：调用者算好柱顶的位置(像素, 从控件顶部量)放进pTop再刷新,
 * 柱子从pTop画到底部。没有数据前不画。
 */
public class MyBarChar extends View {

    /**
     * Integer.MAX_VALUE is never less than the height, so nothing is drawn until a caller sets it.
     */
    public int pTop = Integer.MAX_VALUE;
    private Paint paint;

    public MyBarChar(Context context) {
        super(context);
        init();
    }

    public MyBarChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBarChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#EB8533"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, with a height of 200 and pTop 50, the bar covers rows 50 to 200.
        if (pTop < getHeight()) {
            // A negative pTop is clamped to 0, which draws the full-height bar.
            canvas.drawRect(0, Math.max(0, pTop), getWidth(), getHeight(), paint);
        }
    }
}
