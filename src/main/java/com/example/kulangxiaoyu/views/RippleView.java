package com.example.kulangxiaoyu.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout that answers a tap with a ripple spreading from the touch point over its content, and
 * calls its OnRippleCompleteListener once the ripple has finished.
 */
public class RippleView extends RelativeLayout {

	private static final int RIPPLE_DURATION = 300;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float centerX, centerY;
	private float radius;
	private boolean animationRunning = false;
	private ValueAnimator animator;
	private OnRippleCompleteListener onCompletionListener;

	private float downX, downY;
	private boolean tapCandidate;
	private final int touchSlop;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.onCompletionListener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (animationRunning) {
			// The ripple fades as it grows.
			float maxRadius = maxRadius();
			float fraction = maxRadius > 0 ? radius / maxRadius : 1f;
			paint.setAlpha((int) (90 * (1f - fraction)));
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
	}

	private float maxRadius() {
		// Far enough from the touch point to cover the farthest corner.
		float w = Math.max(centerX, getWidth() - centerX);
		float h = Math.max(centerY, getHeight() - centerY);
		return (float) Math.sqrt(w * w + h * h);
	}

	/**
	 * Watches every touch, even those a child handles, so a tap anywhere on the layout ripples.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		trackTap(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		trackTap(event);
		return super.onTouchEvent(event) || isEnabled();
	}

	private void trackTap(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapCandidate = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				tapCandidate = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			tapCandidate = false;
			break;
		case MotionEvent.ACTION_UP:
			if (tapCandidate && isEnabled()) {
				tapCandidate = false;
				animateRipple(downX, downY);
			}
			break;
		}
	}

	/**
	 * A click from code (or accessibility) ripples from the centre.
	 */
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (!animationRunning && !tapCandidate) {
			animateRipple(getWidth() / 2f, getHeight() / 2f);
		}
		return handled;
	}

	private void animateRipple(float x, float y) {
		// A tap while a ripple runs is ignored, so the listener is called once per ripple.
		if (animationRunning) {
			return;
		}
		centerX = x;
		centerY = y;
		radius = 0;
		animationRunning = true;
		animator = ValueAnimator.ofFloat(0f, maxRadius());
		animator.setDuration(RIPPLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animationRunning = false;
				radius = 0;
				invalidate();
				if (onCompletionListener != null) {
					onCompletionListener.onComplete(RippleView.this);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
			animationRunning = false;
		}
		super.onDetachedFromWindow();
	}

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}
}
