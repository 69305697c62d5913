/*
 * Draws a gauge ring whose arc, starting at the top, sweeps value/maxValue of the circle, with a
 * label centered inside. setValue jumps to a value and setValueAnimated moves there over 900 ms
 * through a ValueAnimator; both cancel a running animation first, so only one source writes value.
 * The paints are protected so subclasses can recolor them after construction.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形仪表盘：底环上从顶部顺时针画 value/maxValue 的圆弧, 中间显示setText的文字,
 * 没有设置文字时显示百分比。
 */
public class CircleProgressView extends View {

    protected Paint rimPaint;
    protected Paint barPaint;
    protected Paint textPaint;
    private RectF oval = new RectF();
    private float maxValue = 100;
    private float value = 0;
    private String text;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(8 * density);
        rimPaint.setColor(Color.parseColor("#33FFFFFF"));
        // The bar paint copies the rim's stroke style and 8 dp width, then gets a round cap and
        // its own color.
        barPaint = new Paint(rimPaint);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#EB8533"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#EB8533"));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setValue(float value) {
        if (animator != null) {
            animator.cancel();
        }
        this.value = value;
        invalidate();
    }

    /**
     * 从当前值用约0.9秒转到新值
     */
    public void setValueAnimated(float value) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value currently shown, so restarting mid-animation continues without a
        // jump.
        animator = ValueAnimator.ofFloat(this.value, value);
        animator.setDuration(900);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressView.this.value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // Text size follows the ring: a 300-pixel square gives 60-pixel text.
        textPaint.setTextSize(size / 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        // The fraction is clamped to 0..1 and is 0 when maxValue is not positive, so a zero or
        // negative maximum draws an empty ring.
        float fraction = maxValue > 0 ? Math.max(0, Math.min(1, value / maxValue)) : 0;
        if (fraction > 0) {
            canvas.drawArc(oval, 270, 360 * fraction, false, barPaint);
        }
        // Without set text, the label is the rounded percentage: value 37.6 of 100 shows 38%.
        // Passing null to setText returns to this mode.
        String show = text != null ? text : Math.round(fraction * 100) + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centers the glyphs vertically on
        // the ring.
        canvas.drawText(show, oval.centerX(), oval.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
