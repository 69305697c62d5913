/*
 * onSizeChanged builds a closed regular hexagon centred in the view and hands it to a PathMeasure.
 * onDraw strokes the whole hexagon in the background paint. It then cuts the first percent of the
 * outline's length, starting at the top vertex, and strokes that in the foreground paint.
 * setPercent stores the value in a volatile field and calls postInvalidate, so it can be called
 * from any thread.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的六边形进度：灰色六边形底框上, 从顶角顺时针沿边描出完成的比例(0~1)。
 * setPercent可在子线程里调用。
 */
public class MyHexagonView extends View {

    private Paint bgPaint;
    private Paint fgPaint;
    private Path hexagon = new Path();
    private Path progressPath = new Path();
    private PathMeasure pathMeasure = new PathMeasure();
    /**
     * Volatile so that a value written by setPercent on another thread is seen by onDraw on the UI
     * thread.
     */
    private volatile float percent = 0;

    public MyHexagonView(Context context) {
        super(context);
        init();
    }

    public MyHexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeWidth(6 * density);
        bgPaint.setColor(Color.parseColor("#33FFFFFF"));
        // Copying bgPaint keeps its stroke style, width and round joins, so the two outlines line
        // up exactly.
        fgPaint = new Paint(bgPaint);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        fgPaint.setColor(Color.parseColor("#EB8533"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by the stroke width keeps the stroke inside the view. For example, a 200×160
        // view at density 2 has a 12px stroke and a radius of 80 − 12 = 68.
        float radius = Math.min(w, h) / 2f - bgPaint.getStrokeWidth();
        float cx = w / 2f;
        float cy = h / 2f;
        hexagon.reset();
        // 顶点从正上方开始, 每60度一个
        for (int i = 0; i < 6; i++) {
            // Angles run -90, -30, 30, 90, 150, 210 degrees. On screen, where y grows downward,
            // that goes top, upper-right, lower-right, bottom, and so on, clockwise.
            double angle = Math.toRadians(-90 + 60 * i);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                hexagon.moveTo(x, y);
            } else {
                hexagon.lineTo(x, y);
            }
        }
        hexagon.close();
        // The contour is already closed by close(), so the measured length covers all six edges. A
        // progress of 0.5 therefore ends at the bottom vertex.
        pathMeasure.setPath(hexagon, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(hexagon, bgPaint);
        // Out-of-range values are clamped, so 1.3 draws the full outline and -0.2 draws nothing.
        float p = Math.max(0, Math.min(1, percent));
        if (p > 0) {
            progressPath.reset();
            // Before the first onSizeChanged the measured length is 0, so the segment is empty.
            pathMeasure.getSegment(0, pathMeasure.getLength() * p, progressPath, true);
            canvas.drawPath(progressPath, fgPaint);
        }
    }

    /**
     * @param percent 完成比例, 0~1
     */
    public void setPercent(float percent) {
        // postInvalidate, rather than invalidate, is what lets this be called off the UI thread.
        this.percent = percent;
        postInvalidate();
    }

    public void clear() {
        setPercent(0);
    }
}
