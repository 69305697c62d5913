/*
 * Draws a ring of five coloured arc segments inside a fixed 500-pixel square and labels each
 * segment with its share of the circle as a percentage. setDegree stores the five sweep angles and
 * invalidates. onDraw then rebuilds one path per segment, laid end to end clockwise from 0
 * degrees, and draws the labels in the same order. The running start angle is kept in the shared
 * startDegree field, which startDegree(float) advances.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class AnalysisRing extends View {

	private RectF rect;
	private Paint tiaqiuPaint;
	private Paint cuoqiuPaint;
	private Paint pingchouPaint;
	private Paint gaoyuanPaint;
	private Paint koushaPaint;

	private Path mPath1;
	private Path mPath2;
	private Path mPath3;
	private Path mPath4;
	private Path mPath5;
	private TextPaint mTextPaint;
	private float fgThickness = 50;
	float left = 125;
	float right = 625;
	float top = 90;
	float bottom = 590;

	float koushadegree = 72;

	float tiaqiudegree = 72;
	float cuoqiudegree = 72;
	float pingchoudegree = 72;
	float gaoyuandegree = 72;
	public Point centerPoint = null;
	public float radius = 0;
	public float degree = 0;

	public AnalysisRing(Context context) {
		super(context);
		init();
	}

	public AnalysisRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnalysisRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		tiaqiuPaint = getPaint(Color.argb(255, 0, 204, 255));
		cuoqiuPaint = getPaint(Color.argb(255, 204, 102, 204));
		pingchouPaint = getPaint(Color.argb(255, 153, 204, 51));
		gaoyuanPaint = getPaint(Color.argb(255, 204, 102, 51));
		koushaPaint = getPaint(Color.argb(255, 102, 102, 255));

		// The rect is 500 by 500 pixels, so radius is 250 and the centre is (375, 340), whatever
		// size the view is measured at.
		rect = new RectF(left, top, right, bottom);
		radius = (right - left) / 2;
		centerPoint = new Point((int) (left + radius), (int) (top + radius));
		mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(50);

        mPath1 = new Path();
		mPath2 = new Path();
		mPath3 = new Path();
		mPath4 = new Path();
		mPath5 = new Path();
	}

	private Paint getPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(fgThickness);
		paint.setColor(color);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setDither(true);
		paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("onSizeChanged");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drop the arcs of the previous draw before adding the current ones
		mPath1.reset();
		mPath2.reset();
		mPath3.reset();
		mPath4.reset();
		mPath5.reset();
		// Zeroed here and again before the labels because each startDegree call adds to it;
		// otherwise the labels would start from the sum the arc pass left behind.
		startDegree = 0;
		// Each start is the sum of the sweeps before it, so with the default 72 each the segments
		// start at 0, 72, 144, 216 and 288 degrees.
		mPath1.addArc(rect, 0, gaoyuandegree);
		mPath2.addArc(rect, startDegree(gaoyuandegree), pingchoudegree);
		mPath3.addArc(rect, startDegree(pingchoudegree), cuoqiudegree);
		mPath4.addArc(rect, startDegree(cuoqiudegree), tiaqiudegree);
		mPath5.addArc(rect, startDegree(tiaqiudegree), koushadegree);
		canvas.drawPath(mPath1, gaoyuanPaint);
		canvas.drawPath(mPath2, pingchouPaint);
		canvas.drawPath(mPath3, cuoqiuPaint);
		canvas.drawPath(mPath4, tiaqiuPaint);
		canvas.drawPath(mPath5, koushaPaint);
		startDegree = 0;
		settext(canvas, 0, gaoyuandegree);
		settext(canvas, startDegree(gaoyuandegree), pingchoudegree);
		settext(canvas, startDegree(pingchoudegree), cuoqiudegree);
		settext(canvas, startDegree(cuoqiudegree), tiaqiudegree);
		settext(canvas, startDegree(tiaqiudegree), koushadegree);
	}

	float startDegree = 0;
	private float startDegree(float degree2) {
		startDegree += degree2;
		return startDegree;
	}
	
	/**
	 * The cast applies to degree2 before the multiply, so the result is truncated integer
	 * arithmetic: 72 gives 7200 / 360 = 20, shown as "20%".
	 */
	private String percent(float degree2) {
		
		return Integer.toString((int)degree2 * 100 / 360) + "%";
	}
	
	/**
	 * Arguments run in reverse of drawing order: the first is kousha, drawn last, and the fifth is
	 * gaoyuan, drawn from 0 degrees. The ring closes only when the five sum to 360.
	 */
	public void setDegree(float int1, float int2, float int3, float int4,
			float int5) {
		koushadegree = int1;
		tiaqiudegree = int2;
		cuoqiudegree = int3;
		pingchoudegree = int4;
		gaoyuandegree = int5;
		invalidate();
	}
	
	private void settext(Canvas canvas, float startDegree, float degree) {
		
		// Segments starting strictly between 120 and 270 degrees get labels centred on the anchor
		// point; the rest extend to the right of it.
		if (startDegree > 120 && startDegree < 270) {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
		} else {
			mTextPaint.setTextAlign(Paint.Align.LEFT);
		}
		canvas.drawText(percent(degree),
				getPoint(startDegree, degree).x, 
				getPoint(startDegree, degree).y, mTextPaint);
	}
	
	private Point getPoint(float startDegree, float degree) {
		Point point;
		int x = centerPoint.x;
		int y = centerPoint.y;
		double degree2 = (startDegree + degree / 2) * Math.PI / 180;
		// The label sits on the segment's mid-angle. It is placed beyond the radius by 80 pixels
		// for starts in (80, 200), by 100 for starts in (60, 80], which reach the second branch,
		// and by 60 otherwise. The default segment starting at 72 has a mid-angle of 108, so it
		// lands 350 pixels out at about (266, 672).
		if (startDegree > 80 && startDegree < 200) {
			point = new Point((int)(x + (radius + 80 ) * Math.cos(degree2)),
							(int)(y + (radius + 80) * Math.sin(degree2)));
		} else if (startDegree > 60 && startDegree < 144) {
			point = new Point((int)(x + (radius + 100) * Math.cos(degree2)),
					(int)(y + (radius + 100) * Math.sin(degree2)));
		} else {
			point = new Point((int)(x + (radius + 60) * Math.cos(degree2)),
					(int)(y + (radius + 60) * Math.sin(degree2)));
		}
		return point;
	}

}
