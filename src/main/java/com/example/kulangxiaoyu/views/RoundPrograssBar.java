/*
 * Draws a ring background bitmap and a green, round-capped arc over it whose sweep angle is set
 * through setDegree. init derives all geometry once from the bitmap: stroke width, radius and a
 * bounding rect centred on the bitmap. onMeasure fixes the view to the bitmap's size, so the arc
 * stays aligned with the background.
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

public class RoundPrograssBar extends View {

	private Bitmap bg; //背景图
	private Paint fgPaint;
	private TextPaint textPaint; //Paint只能画内容，textPaint画文字

	private float radius;   //半径
	private float degree; 	//绘制的圆弧角度
	private RectF rect;	//定义一块自定义区域，用于画园
	private Point centerPoint;	//定义一个坐标点

	private float fgThickness;
	private Paint paint;

	private float mProgressValue;
	private float mDeltaValue;

	public RoundPrograssBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public RoundPrograssBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundPrograssBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.ringindex);	//圆圈背景图
		fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //前景圆弧画笔
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeCap(Paint.Cap.ROUND);
		fgPaint.setColor(Color.parseColor("#99CC33")); 
		textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 35));
		textPaint.setAntiAlias(true);

		// The stroke scales with the background at 22px per 261px of width, e.g. a 261px bitmap
		// gives a 22px stroke.
		fgThickness = 22 * bg.getWidth() / 261f;
		fgPaint.setStrokeWidth(fgThickness);

		// 圆弧半径：背景宽度减去线宽后的一半
		radius = (bg.getWidth() - fgThickness) / 2;
		centerPoint = new Point(bg.getWidth() / 2, bg.getHeight() / 2); 	 
		// Continuing the example, radius (261 - 22) / 2 = 119.5 around centre 130.5 gives a rect
		// from 11 to 250, and the 11px half-stroke then reaches exactly 0 to 261.
		rect = getRectF(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius,centerPoint.y + radius);
	}

	private RectF getRectF(float left, float top, float right, float bottom) {
		return new RectF(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever size super.onMeasure chose with the bitmap's size.
		setMeasuredDimension(bg.getWidth(), bg.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bg, 0, 0, paint);	//绘制背景

		drawFg(canvas);
		
	}

	private void drawFg(Canvas canvas) {		//绘制前景
		// The sweep starts at 0 degrees, the 3 o'clock position, and runs clockwise; useCenter
		// false draws the arc alone, without wedge lines.
		canvas.drawArc(rect, 0, degree, false, fgPaint);
	}

	/**
	 * powerRadio is used directly as a sweep angle in degrees, not as a fraction, so 360 closes
	 * the ring; invalidate, unlike postInvalidate, is meant for the UI thread.
	 */
	public void setDegree(double powerRadio) {
		this.degree = (float) powerRadio;
		invalidate();
	}

}
