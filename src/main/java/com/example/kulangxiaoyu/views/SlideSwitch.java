/*
 * Draws a two-state switch as a rounded track with a white round thumb, while CompoundButton keeps
 * the checked state, toggles on click and calls its listener. One value, mThumbPos from 0 to 1,
 * drives both the thumb position and the track colour, which blends from grey to orange;
 * setChecked animates it toward the new end.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 自定义滑动开关：圆角底槽加圆形滑块，点击切换开/关，滑块滑到另一端，并通过
 * OnCheckedChangeListener 通知。
 */
public class SlideSwitch extends CompoundButton {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mColorOn = Color.parseColor("#ff6900");
	private int mColorOff = Color.parseColor("#CCCCCC");
	/** Thumb position, 0 at the off end and 1 at the on end. */
	private float mThumbPos = 0f;
	private ValueAnimator mAnimator;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setBackground(null);
		setButtonDrawable(null);
		// Field initializers run after the CompoundButton constructor, so the thumb is set here
		// from the checked state that constructor left.
		mThumbPos = isChecked() ? 1f : 0f;
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	@Override
	public void setChecked(boolean checked) {
		// Compared before super.setChecked updates isChecked(); setting the same state again
		// starts no animation.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (!changed) {
			return;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Before the first layout there is nothing to animate.
		if (getWidth() == 0) {
			mThumbPos = checked ? 1f : 0f;
			return;
		}
		// Starting from the current mThumbPos lets a toggle during a running slide turn back from
		// where the thumb is.
		mAnimator = ValueAnimator.ofFloat(mThumbPos, checked ? 1f : 0f);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mThumbPos = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize((int) dp(50), widthMeasureSpec);
		int h = resolveSize((int) dp(28), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mPaint.setColor(blend(mColorOff, mColorOn, mThumbPos));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		float inset = dp(2);
		// The thumb centre runs from r to w - r; at the default 50x28dp size it travels 22dp.
		float cx = r + (w - 2 * r) * mThumbPos;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - inset, mPaint);
	}

	private static int blend(int from, int to, float f) {
		// Each channel moves linearly and alpha is dropped; at f = 0.5 red goes from 204 to 204 +
		// 51 * 0.5, stored as 229.
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
		return Color.rgb(r, g, b);
	}
}
