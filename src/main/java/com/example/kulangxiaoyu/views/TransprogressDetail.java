/*
 * Draws a rounded track, fills it in proportion to a long byte count over a long total, and writes
 * the whole-number percentage centred on it. The setters only store and invalidate; onDraw takes
 * both the fill width and the label from percent(), so the bar and the text always agree.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 下载进度条：按已下载字节数/总字节数填充，并在中间写出百分比。
 * Counts are longs, since they are byte counts of whole video sets.
 */
public class TransprogressDetail extends View {

	private long maxCount = 0;
	private long currentCount = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public TransprogressDetail(Context context) {
		this(context, null);
	}

	public TransprogressDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The size is given in sp, so the label follows the user's font scale.
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setMaxCount(long maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(long currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	/**
	 * 0 to 100; 0 while the total is unknown.
	 */
	private int percent() {
		if (maxCount <= 0) {
			return 0;
		}
		// Multiplying before dividing, in long arithmetic, keeps integer precision: 512 of 2048
		// gives 51200 / 2048 = 25. The clamp makes counts above the total read 100 and negative
		// counts read 0.
		return (int) Math.max(0, Math.min(100, currentCount * 100 / maxCount));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(Color.parseColor("#66000000"));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		int percent = percent();
		// At 0 percent only the track and the "0%" label are drawn.
		if (percent > 0) {
			mRect.set(0, 0, w * percent / 100f, h);
			mPaint.setColor(Color.parseColor("#ff6900"));
			canvas.drawRoundRect(mRect, r, r, mPaint);
		}
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Adding half of ascent plus descent centres the glyphs vertically; ascent is negative, so
		// the baseline lands a little below the middle.
		canvas.drawText(percent + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
	}
}
