/*
 * Draws a rounded grey track across the whole view and an orange rounded bar over it. The bar's
 * width is currentCount / maxCount of the view width, clamped to 0..1. Each setter stores its
 * value and calls invalidate, so these must be called on the UI thread.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * PK升级进度条：圆角横条, 按 当前/最大 填充。
 */
public class MyPregview extends View {

    /**
     * Defaults draw an empty bar until the counts are set.
     */
    private int maxCount = 100;
    private int currentCount = 0;
    private Paint bgPaint;
    private Paint fgPaint;
    private RectF rect = new RectF();

    public MyPregview(Context context) {
        super(context);
        init();
    }

    public MyPregview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPregview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#4D000000"));
        fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fgPaint.setColor(Color.parseColor("#EB8533"));
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends full semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // A maxCount of 0 or less gives 0, which avoids dividing by zero. For example, 30 of 120
        // gives 0.25, so a 400px-wide view fills 100px. 150 of 120 clamps to the full width.
        float fraction = maxCount > 0 ? Math.max(0, Math.min(1f, (float) currentCount / maxCount)) : 0;
        if (fraction > 0) {
            // 太短时至少画成一个圆, 不让圆角变形
            rect.set(0, 0, Math.max(getHeight(), getWidth() * fraction), getHeight());
            canvas.drawRoundRect(rect, radius, radius, fgPaint);
        }
    }
}
