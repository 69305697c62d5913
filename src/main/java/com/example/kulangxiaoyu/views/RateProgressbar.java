/*
 * Draws a ring made of two stroked arcs, plus a thin full circle over the ring's inner edge. When
 * attributes are given, colors and stroke widths come from the RateProgress styleable, and init
 * applies them to the three paints once. onMeasure records the spec sizes that onDraw uses to
 * place the arcs. setProgress turns two fractions into sweep angles and redraws.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobkid.coolmove.R;

/*
 * 环形控件
 */
public class RateProgressbar extends View {
    private Paint firstPaint = new Paint();
    private Paint secondPaint = new Paint();
    private Paint holePaint = new Paint();
    private int firstColor = Color.parseColor("#FCAE78");
    private int secondColor = Color.parseColor("#40A2CD");
    /**
     * ARGB with alpha 0x32, so the inner circle is a translucent dark tint over the ring.
     */
    private int holeColor = Color.parseColor("#32000000");
    private RectF oval = new RectF();
    private RectF holeOval = new RectF();

    /**
     * Ring and inner-circle stroke widths in pixels; getDimension converts the attribute's
     * declared unit to pixels.
     */
    private float mStrokeWid = 30;
    private float mHoleWid = 7;
    /**
     * Sweep angles in degrees. The first arc shows 100 degrees until setProgress is called.
     */
    private float firstSweep = 100;
    /**
     * The second arc starts where the first ends, so it stays hidden until setProgress gives it a
     * sweep.
     */
    private float secondSweep = 0;

    private float width, heigth;

    public RateProgressbar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RateProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RateProgress);
            // Each fallback repeats the field default.
            firstColor = typedArray.getColor(R.styleable.RateProgress_rp_firstColor,
                    Color.parseColor("#FCAE78"));
            secondColor = typedArray.getColor(R.styleable.RateProgress_rp_secondColor,
                    Color.parseColor("#40A2CD"));
            holeColor = typedArray.getColor(R.styleable.RateProgress_rp_holeColor,
                    Color.parseColor("#32000000"));
            mStrokeWid = typedArray.getDimension(R.styleable.RateProgress_rp_strokeWidth,
                    30);
            mHoleWid = typedArray.getDimension(R.styleable.RateProgress_rp_holeWidth,
                    7);
            // The TypedArray must not be used after this call.
            typedArray.recycle();
        }
        firstPaint.setAntiAlias(true);
        firstPaint.setColor(firstColor);
        firstPaint.setStrokeWidth(mStrokeWid);
        firstPaint.setStyle(Paint.Style.STROKE);

        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondColor);
        secondPaint.setStrokeWidth(mStrokeWid);
        secondPaint.setStyle(Paint.Style.STROKE);

        holePaint.setAntiAlias(true);
        holePaint.setColor(holeColor);
        holePaint.setStrokeWidth(mHoleWid);
        holePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on the oval's edge, so insetting by half the stroke keeps all of it
        // inside the view; with a 30 px stroke the path sits 15 px in.
        oval.left = oval.top = mStrokeWid / 2;
        oval.right = width - mStrokeWid / 2;
        oval.bottom = heigth - mStrokeWid / 2;

        // The path sits half a hole width inside the ring's inner edge. With widths 30 and 7, the
        // circle covers 23 to 30 px from the border, which is the inner band of the ring.
        holeOval.left = mStrokeWid - mHoleWid / 2;
        holeOval.top = mStrokeWid - mHoleWid / 2;
        holeOval.right = width - mStrokeWid + mHoleWid / 2;
        holeOval.bottom = heigth - mStrokeWid + mHoleWid / 2;

        // Angle 0 is the 3 o'clock position and angles grow clockwise. setProgress(0.25f, 0.5f)
        // draws the first arc over 0 to 90 degrees and the second over 90 to 270.
        canvas.drawArc(oval,0,firstSweep,false,firstPaint);
        canvas.drawArc(oval,firstSweep,secondSweep,false,secondPaint);
        // Drawn last, so it tints the arcs beneath it.
        canvas.drawArc(holeOval,0,360,false,holePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes, not measured sizes, set the oval bounds, so a non-square spec gives an
        // elliptical ring.
        width = MeasureSpec.getSize(widthMeasureSpec);
        heigth = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Inputs are fractions of a full turn; if they sum above 1, the second arc runs past 360
     * degrees and overlaps the first.
     */
    public void setProgress(float scoreIntFirst,float scoreIntSec) {
        firstSweep = 360 * scoreIntFirst;
        secondSweep = 360 * scoreIntSec;
        this.invalidate();
    }
}
