/*
 * A speed gauge that draws a 270-degree rim and an orange arc filled in proportion to value over
 * 300. It also draws 11 ticks and a needle pointing at the same fraction. setValue either jumps or
 * animates from the currently shown value, and each step goes through showValue. showValue stores
 * the value, updates the bound TextView and triggers a redraw. onSizeChanged fits the arc into the
 * largest centred square before onDraw uses it.
 */
package com.example.kulangxiaoyu.velocimeter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 球速表：270度的表盘(0~300, 每30一个刻度), 进度弧和指针指到当前球速。
 * 绑定的TextView随指针显示当前数值。
 */
public class VelocimeterView extends View {

    private static final float MAX_VALUE = 300;
    /**
     * Canvas angles run clockwise from 3 o'clock, so 135 is lower-left and the arc ends at 405,
     * that is 45, lower-right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;
    /**
     * Ten intervals give 11 ticks 27 degrees apart, one per 30 of speed from 0 to 300.
     */
    private static final int TICKS = 10;

    private Paint rimPaint;
    private Paint progressPaint;
    private Paint tickPaint;
    private Paint needlePaint;
    private RectF oval = new RectF();
    /**
     * Stored unclamped; only onDraw limits it to the dial.
     */
    private float value = 0;
    private TextView valueText;
    private ValueAnimator animator;

    public VelocimeterView(Context context) {
        super(context);
        init();
    }

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VelocimeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(10 * density);
        rimPaint.setColor(Color.parseColor("#33FFFFFF"));
        // Copying rimPaint keeps the stroke style and width, so the progress arc lies exactly over
        // the rim.
        progressPaint = new Paint(rimPaint);
        progressPaint.setColor(Color.parseColor("#EB8533"));
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.WHITE);
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeWidth(3 * density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.parseColor("#EB8533"));
    }

    /**
     * 直接显示value, 并用textView显示之后的数值
     */
    public void setValue(float value, TextView textView) {
        // The TextView stays bound and keeps being updated by later setValue(float, boolean)
        // calls.
        valueText = textView;
        setValue(value, false);
    }

    /**
     * @param value   球速, 超出0~300的按边界画
     * @param animate true时指针从当前位置转过去
     */
    public void setValue(float value, boolean animate) {
        if (animator != null) {
            // Cancelling leaves this.value where the old animation stopped, so the new one starts
            // from the needle's current position with no jump.
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(this.value, value);
            animator.setDuration(600);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    showValue((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            showValue(value);
        }
    }

    private void showValue(float value) {
        this.value = value;
        if (valueText != null) {
            // Rounded for display: 123.6 shows as 124.
            valueText.setText(String.valueOf(Math.round(value)));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the thick rim inside the view instead of being
        // clipped at the edges.
        float half = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: value 150 gives 0.5, so the arc sweeps 135 degrees and the needle points at
        // 270, straight up. Negative values draw as 0 and values above 300 as 300.
        float fraction = Math.max(0, Math.min(1, value / MAX_VALUE));
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, rimPaint);
        if (fraction > 0) {
            canvas.drawArc(oval, START_ANGLE, SWEEP * fraction, false, progressPaint);
        }
        float cx = oval.centerX();
        float cy = oval.centerY();
        float radius = oval.width() / 2;
        // The rim stroke is centred on radius, so ticks start half a stroke inside its inner edge
        // and run inward one stroke width.
        float inner = radius - rimPaint.getStrokeWidth();
        float tickLength = rimPaint.getStrokeWidth();
        for (int i = 0; i <= TICKS; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP * i / TICKS);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin,
                    cx + (inner - tickLength) * cos, cy + (inner - tickLength) * sin, tickPaint);
        }
        double needle = Math.toRadians(START_ANGLE + SWEEP * fraction);
        // The needle stops short of the ticks so it does not cover them.
        float needleLength = inner - tickLength * 1.5f;
        canvas.drawLine(cx, cy, cx + needleLength * (float) Math.cos(needle),
                cy + needleLength * (float) Math.sin(needle), needlePaint);
        // Paint's default FILL style makes this a solid hub, twice the needle width in radius,
        // covering the needle's base.
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 2, needlePaint);
    }
}
