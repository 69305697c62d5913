/*
 * An arc gauge from the lower left that fills up to 270 degrees, with an integer drawn in its
 * centre. setDegree clamps the target angle and stores the number. When animating, it picks a
 * per-frame step of one twentieth of the distance still to go. onDraw then moves curDegree one
 * step per frame and calls invalidate again until within a step, so the animation's speed follows
 * the frame rate.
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
 * 实时数据仪表盘：从左下方(135度)顺时针画最多270度的圆弧，中间显示实际数值。
 */
public class AcProgressBar extends View {

    private static final float START_ANGLE = 135;
    private static final float MAX_SWEEP = 270;

    private Paint bgPaint;
    private Paint fgPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    /** 目标角度 */
    private float degree = 0;
    /** 当前画到的角度, 动画时逐帧靠近degree */
    private float curDegree = 0;
    /**
     * Degrees added per redraw; 0 means the next draw jumps straight to degree.
     */
    private float step = 0;
    /** 圆弧中间显示的数值 */
    private int value = 0;

    public AcProgressBar(Context context) {
        super(context);
        init();
    }

    public AcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(8 * density);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.parseColor("#33FFFFFF"));

        fgPaint = new Paint(bgPaint);
        fgPaint.setColor(Color.parseColor("#EB8533"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // The number's size is a quarter of the square's side.
        textPaint.setTextSize(size / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, START_ANGLE, MAX_SWEEP, false, bgPaint);
        // Each frame advances one step and requests another. Once the gap is no more than one
        // step, curDegree snaps to degree so it cannot overshoot. Example: 0 to 270 gives a step
        // of 13.5 and 20 frames.
        if (Math.abs(degree - curDegree) > step && step > 0) {
            curDegree += degree > curDegree ? step : -step;
            invalidate();
        } else {
            curDegree = degree;
        }
        canvas.drawArc(oval, START_ANGLE, curDegree, false, fgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // the arc's centre.
        canvas.drawText(String.valueOf(value), oval.centerX(), oval.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /**
     * @param degree  圆弧的角度, 超出0~270的按边界画
     * @param animate true时约20帧转到新角度, false时直接画到位
     * @param value   中间显示的数值
     */
    public void setDegree(float degree, boolean animate, int value) {
        // Example: -10 draws as 0 and 300 as 270. value is shown as given, so the caller maps it
        // to an angle.
        this.degree = Math.max(0, Math.min(MAX_SWEEP, degree));
        this.value = value;
        if (animate) {
            // The step is measured from the angle already drawn, so a change during an animation
            // still takes about 20 frames.
            step = Math.abs(this.degree - curDegree) / 20;
        } else {
            step = 0;
            curDegree = this.degree;
        }
        invalidate();
    }
}
