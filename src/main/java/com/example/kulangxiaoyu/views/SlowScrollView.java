package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * ScrollView that can scroll smoothly to a position over a chosen time.
 */
public class SlowScrollView extends ScrollView {

	private ValueAnimator scrollAnimator;

	public SlowScrollView(Context context) {
		super(context);
	}

	public SlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scrolls from the current position to (x, y) in duration milliseconds. A new call replaces a
	 * scroll still running.
	 */
	public void smoothScrollToSlow(int x, int y, int duration) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		final int startX = getScrollX();
		final int startY = getScrollY();
		final int dx = x - startX;
		final int dy = y - startY;
		scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
		scrollAnimator.setDuration(duration);
		scrollAnimator.setInterpolator(new DecelerateInterpolator());
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				// scrollTo clamps to the child's height, as a normal scroll does.
				scrollTo(startX + (int) (dx * f), startY + (int) (dy * f));
			}
		});
		scrollAnimator.start();
	}
}
