/*
 * A circular progress ring drawn over a background bitmap, whose size sets both the view's size
 * and the ring's geometry. setDegree sets a target sweep in degrees and restarts from zero. Each
 * onDraw then advances the sweep by one step and calls invalidate until it reaches the target, and
 * it prints the sweep as a percentage of 360 in the center.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

public class HealthPrograssBar extends View {

	private Paint paint;
	private Bitmap bg;
	private float radius;
	private float degree;
	private float fgThickness;
	private Paint fgPaint;
	private Point centerPoint;
	private RectF rect;
	private TextPaint textPaint;
	private float mDeltaValue;
	private float mProgressValue;
	
	public HealthPrograssBar(Context context, AttributeSet attrs, int defStyle) {		
		super(context, attrs, defStyle);
		init();
		
	}

	public HealthPrograssBar(Context context, AttributeSet attrs) {
	    super(context, attrs);
		init();
	}

	public HealthPrograssBar(Context context) {
	    super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.ringindex);
		fgPaint = new	Paint(Paint.ANTI_ALIAS_FLAG);
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeCap(Paint.Cap.ROUND);
		fgPaint.setColor(Color.parseColor("#99CC33"));
		
		textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 35));
		textPaint.setAntiAlias(true);
		
		// set ring thickness and radius from the background bitmap
		fgThickness = 22 * bg.getWidth() / 261.0f;
		fgPaint.setStrokeWidth(fgThickness);
		// The stroke is centered on the arc path, so taking off one thickness keeps the stroke's
		// outer edge at the bitmap edge; a 261-pixel width gives thickness 22 and radius 119.5.
		radius = (bg.getWidth() - fgThickness) / 2.0f;
		centerPoint = new Point(bg.getWidth()/2, bg.getHeight()/2);
		rect = getRectF(centerPoint.x - radius,
				centerPoint.y - radius, centerPoint.x + radius, centerPoint.y + radius);
		
		mProgressValue = 0; 
	}

	private RectF getRectF(float left, float top, float right, float bottom) {
		return new RectF(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's constraints, so the view is always exactly the bitmap's size.
		setMeasuredDimension(bg.getWidth(), bg.getHeight());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bg, 0, 0, paint);			
		drawFg(canvas);
	}

	// Steps the progress toward the target degree, redrawing until it is reached
	private void drawFg(Canvas canvas) {
		// Before the first setDegree call, both the target and the step are 0, so the else branch
		// draws an empty arc and the text 0.
		if (Math.abs(mProgressValue - degree) > mDeltaValue) {
			if (mProgressValue > degree) {
				mProgressValue -= mDeltaValue;
			} else {
				mProgressValue += mDeltaValue;
			}
			// Asking for another frame is what drives the animation; without this call the arc
			// would stop after one step.
			invalidate();
			// The sweep starts at 0 degrees, which is three o'clock, and runs clockwise.
			canvas.drawArc(rect, 0, mProgressValue, false, fgPaint);
			// The cast applies before the multiplication, so the percentage uses integer math: 270
			// degrees gives 75.
			canvas.drawText(Integer.toString((int)mProgressValue * 100 / 360), centerPoint.x, 
					centerPoint.y + com.example.kulangxiaoyu.utils.DisplayUtils.dip2px(getContext(),  13), textPaint);
		} else {
			canvas.drawArc(rect, 0, degree, false, fgPaint);
			canvas.drawText(Integer.toString((int)degree * 100 / 360), centerPoint.x, 
					centerPoint.y + com.example.kulangxiaoyu.utils.DisplayUtils.dip2px(getContext(), 13), textPaint);
		}
		
	}

	public void setDegree(double degree) {
		mProgressValue = 0;
		this.degree = (float) degree;
		// Each frame moves one twentieth of the target: for 270 the step is 13.5, and after 19
		// steps the remaining gap of 13.5 is not greater than the step, so the exact 270 is drawn.
		mDeltaValue = Math.abs(this.degree - mProgressValue) / 20.0f;
		invalidate();
	}
	

}
