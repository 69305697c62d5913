/*
 * Draws a goal ring: a base circle and, over it, an arc that starts at the top and grows from zero
 * to the angle passed to setDegree. Each onDraw advances the drawn angle by one step and
 * invalidates again until it reaches the target, so calling setDegree alone starts the animation.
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
 * 健康页的目标完成圆环：灰色底环上从顶部顺时针画完成的角度，颜色由调用者给出。
 */
public class CalorinProgressBar extends View {

    private Paint bgPaint;
    private Paint fgPaint;
    private RectF oval = new RectF();
    private float degree = 0;
    private float curDegree = 0;
    private float step = 0;

    public CalorinProgressBar(Context context) {
        super(context);
        init();
    }

    public CalorinProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalorinProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(6 * density);
        bgPaint.setColor(Color.parseColor("#323332"));
        // The arc paint copies the ring's style and stroke width; its initial color is replaced by
        // setDegree.
        fgPaint = new Paint(bgPaint);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting the oval by half the stroke keeps the whole ring inside the largest centered
        // square.
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Once the remaining gap is at most one step, the angle snaps to the target; this also
        // ends the loop when step is 0.
        if (Math.abs(degree - curDegree) > step) {
            curDegree += degree > curDegree ? step : -step;
            invalidate();
        } else {
            curDegree = degree;
        }
        if (curDegree > 0) {
            canvas.drawArc(oval, 270, curDegree, false, fgPaint);
        }
    }

    /**
     * @param degree 完成的角度, 超过目标(大于360)时画满一圈, NaN(目标为0)时不画
     * @param color  圆弧颜色
     */
    public void setDegree(double degree, int color) {
        // The NaN check is needed because Math.max and Math.min pass NaN through.
        this.degree = Double.isNaN(degree) ? 0 : (float) Math.max(0, Math.min(360, degree));
        fgPaint.setColor(color);
        // 每次从0开始, 约20帧画到目标角度
        curDegree = 0;
        // For 180 degrees the step is 9, so the arc reaches its target after 20 frames.
        step = this.degree / 20;
        invalidate();
    }
}
