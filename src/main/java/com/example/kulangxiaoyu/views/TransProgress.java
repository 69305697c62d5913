/*
 * Draws a horizontal pill-shaped bar: a rounded track across the whole view, then a fill whose
 * width is currentCount/maxCount of the view width. Each setter stores its value and calls
 * invalidate, so onDraw picks up the new count on the next frame.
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
 * 训练计划进度条：半透明圆角底槽上按 当前值/最大值 填充。
 */
public class TransProgress extends View {

	private int maxCount = 100;
	private int currentCount = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public TransProgress(Context context) {
		super(context);
	}

	public TransProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	/**
	 * Values above the maximum show a full bar.
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height turns both ends into semicircles.
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(Color.parseColor("#4DFFFFFF"));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// With a non-positive maximum or count only the track is drawn, which also keeps the
		// division below from running with a zero divisor.
		if (maxCount <= 0 || currentCount <= 0) {
			return;
		}
		// Example: 30 of 120 gives 0.25, a quarter-width fill, while 150 of 120 is capped at 1.
		float fraction = Math.min(1f, currentCount / (float) maxCount);
		mRect.set(0, 0, w * fraction, h);
		mPaint.setColor(Color.parseColor("#ff6900"));
		canvas.drawRoundRect(mRect, r, r, mPaint);
	}
}
