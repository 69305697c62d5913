/*
 * Draws an arc gauge that animates toward a target angle, in one of two modes picked by the flag
 * passed to setPaint. In the default mode it draws a grey arc from 135 degrees with a numeric
 * reading in the centre, and it caps its height at 250. In the health mode it draws a full
 * background ring and a coloured arc from 0 degrees. setDegree sets the target and a step size,
 * and each onDraw moves mProgressValue one step toward the target and invalidates again until it
 * is within one step.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressBar extends View {

	private Paint fgPaint;
	private Paint bgPaint;
	private Paint frontPaint;
	private TextPaint textPaint;
	private float fgThickness = 37;
	float thickness = 20;
	int color = 0;
	float left = 20;
	float right = 285;
	float top = 20;
	float bottom = 285;
	private RectF rect;
	private RectF rectHeathIndex;
	boolean isHeathanalysis = false;

	public Point centerPoint = null;
	public float radius = 0;
	public float degree = 0;

	public ArcProgressBar(Context context) {
		super(context);
		init();
	}

	public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeWidth(fgThickness);
		fgPaint.setColor(Color.parseColor("#6E9398"));

		BlurMaskFilter bMaskFilter = new BlurMaskFilter(50, BlurMaskFilter.Blur.SOLID);
		fgPaint.setMaskFilter(bMaskFilter);

		// text
		textPaint = new TextPaint();
		textPaint.setColor(Color.parseColor("#FF6600"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(80);
		textPaint.setAntiAlias(true);

		// rect spans 265 pixels from (20, 20), so radius is 132.5 and the centre truncates to
		// (152, 152); rectHeathIndex is the larger 370-pixel box used when thickness is not 20.
		rect = getRectF(left, top, right, bottom);
		rectHeathIndex = getRectF(80, 20, 450, 390);
		radius = (right - left) / 2;
		centerPoint = new Point((int) (left + radius), (int) (top + radius));
		mProgressValue = 0;
	}

	private RectF getRectF(float left2, float top2, float right2, float bottom2) {

		return new RectF(left2, top2, right2, bottom2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!isHeathanalysis) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(width, height > 250 ? 250 : height);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("onSizeChanged");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isHeathanalysis) {
			drawBg(canvas);
			drawFront(canvas);
		} else {
			drawFg(canvas);
		}
	}

	private void drawFg(Canvas canvas) {
		// While the arc is more than one step away, it is drawn at the intermediate value and
		// invalidate schedules the next frame; once within a step it draws the exact target, which
		// ends the loop. Before any setDegree call both the step and the target are 0, so the
		// exact branch runs.
		if (Math.abs(mProgressValue - degree) > mDeltaValue) {
			if (mProgressValue > degree) {
				mProgressValue -= mDeltaValue;
			} else {
				mProgressValue += mDeltaValue;
			}
			invalidate();
			canvas.drawArc(rect, 135, mProgressValue, false, fgPaint);
			// The reading maps the angle onto a 0 to 300 scale, with the cast truncating first, so
			// 135 degrees shows 135 * 300 / 270 = 150.
			canvas.drawText(Integer.toString((int)mProgressValue * 300 / 270),
					centerPoint.x, centerPoint.y + 20, textPaint);
		} else {
			canvas.drawArc(rect, 135, degree, false, fgPaint);
			canvas.drawText(Integer.toString((int)degree * 300 / 270), 
					centerPoint.x, centerPoint.y + 20, textPaint);
		}
	}

	private float mProgressValue; 
	private float mDeltaValue;

	/**
	 * In health mode the animation restarts from 0 each time. The step is a twentieth of the
	 * remaining distance, so the arc reaches its target in about twenty frames: going from 0 to
	 * 135, it moves 6.75 degrees per frame. A target equal to the current value gives a step of 0
	 * and is drawn at once.
	 */
	public void setDegree(double degree2) {
		if (isHeathanalysis) {
			mProgressValue = 0;
		}
		degree = (float) degree2;
		mDeltaValue = (Math.abs(degree - mProgressValue)) / 20;
		invalidate();
	}

	/**
	 * In health mode this must be called before the first draw. drawBg and drawFront build their
	 * paints from color and thickness only once, on first use, and later calls do not change them.
	 */
	public void setPaint(int color2, float thickness2, boolean isHeathanalysis) {
		color = color2;
		thickness = thickness2;
		this.isHeathanalysis = isHeathanalysis;
	}

	private Paint getPaint(int color2, float width) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(color2);
		paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));
		return paint;
	}

	private void drawBg(Canvas canvas) {

		if (bgPaint == null) {
			bgPaint = getPaint(Color.parseColor("#323332"),
					thickness - 3);
		}

		// Only a thickness of exactly 20 selects the small rect; any other value uses
		// rectHeathIndex.
		if (thickness == 20) {
			canvas.drawArc(rect, 0, 360, false, bgPaint);
		} else {
			canvas.drawArc(rectHeathIndex, 0, 360, false, bgPaint);
		}
	}

	private void drawFront(Canvas canvas) {
		
		if (frontPaint == null) {
			frontPaint = getPaint(color, thickness);
		}

		if (thickness == 20) {
			if (Math.abs(mProgressValue - degree) > mDeltaValue) {
				if (mProgressValue > degree) {
					mProgressValue -= mDeltaValue;
				} else {
					mProgressValue += mDeltaValue;
				}
				invalidate();
				canvas.drawArc(rect, 0, mProgressValue, false, frontPaint);
			} else {
				canvas.drawArc(rect, 0, degree, false, frontPaint);
			}
		} else {
			if (Math.abs(mProgressValue - degree) > mDeltaValue) {
				if (mProgressValue > degree) {
					mProgressValue -= mDeltaValue;
				} else {
					mProgressValue += mDeltaValue;
				}
				invalidate();
				canvas.drawArc(rectHeathIndex, 0, mProgressValue, false, frontPaint);
			} else {
				canvas.drawArc(rectHeathIndex, 0, degree, false, frontPaint);
			}
		}
	}
}
