/*
 * Draws a ring with a progress arc from the top covering progress percent of the circle. The three
 * setRing methods only swap the arc color, and setProgress clamps its input to 0..100, so onDraw
 * never sweeps past a full turn.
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
 * 录像页的力度/速度/弧度圆环：进度0~100, 从顶部顺时针画在暗色底环上, 环的颜色由setRingXxx选。
 */
public class CircularSeekBar extends View {

    private Paint ringPaint;
    private Paint progressPaint;
    private RectF oval = new RectF();
    private int progress = 0;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#4DFFFFFF"));
        // The progress paint inherits the ring's 4 dp stroke and adds round ends; its default
        // color is the same one setRingYello sets.
        progressPaint = new Paint(ringPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#ffbd4a"));
    }

    public void setRingBlue() {
        setProgressColor(Color.parseColor("#29B6F6"));
    }

    public void setRingRed() {
        setProgressColor(Color.parseColor("#F1765A"));
    }

    public void setRingYello() {
        setProgressColor(Color.parseColor("#ffbd4a"));
    }

    private void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * @param progress 0~100, 超出时按边界画
     */
    public void setProgress(int progress) {
        // Clamping here means 150 draws a full circle and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the ring inside the centered square of side min(w,
        // h).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (progress > 0) {
            // The int product is divided as a float: progress 25 gives 9000/100f = 90 degrees, a
            // quarter turn.
            canvas.drawArc(oval, 270, progress * 360 / 100f, false, progressPaint);
        }
    }
}
