/*
 * Shows a horizontal ruler over a list of strings, one tick per entry, and reports the entry under
 * the fixed centre pointer. All position state is one pixel offset, mOffset, clamped to 0..(size -
 * 1) * mLineSpace; the selected index is that offset divided by the spacing and rounded. A drag
 * moves the offset directly, a release either flings it through the OverScroller or snaps it,
 * computeScroll feeds scroller positions back through setOffset, and snap ends each movement on an
 * exact tick. The listener hears started on touch down, changed whenever the rounded index moves,
 * and finished once the offset rests on a tick.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平刻度尺：每个数据一格，每十格一条长刻度并标出数值，中间的指针线指向选中的值。左右拖动或甩动选择，
 * 停下后对齐到最近的刻度。
 */
public class RulerWheel extends View {

	private List<String> mData = new ArrayList<String>();
	/**
	 * Index under the pointer, kept equal to round(mOffset / mLineSpace) by setOffset.
	 */
	private int mSelectedIndex = 0;
	/** Scroll position in pixels; index i sits at i * mLineSpace. */
	private float mOffset = 0;
	private float mLineSpace;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private float mLastX;
	/**
	 * True from a touch down until snap settles, so a gesture with its fling and snap gives one
	 * started and one finished call.
	 */
	private boolean mScrolling = false;
	private OnWheelScrollListener<String> mListener;

	public interface OnWheelScrollListener<T> {
		void onScrollingStarted(RulerWheel wheel);

		void onScrollingFinished(RulerWheel wheel);

		void onChanged(RulerWheel wheel, T oldValue, T newValue);
	}

	public RulerWheel(Context context) {
		this(context, null);
	}

	public RulerWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mLineSpace = dp(8);
		mLinePaint.setColor(Color.parseColor("#B3B3B3"));
		mLinePaint.setStrokeWidth(dp(1));
		mTextPaint.setColor(Color.parseColor("#666666"));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mIndicatorPaint.setColor(Color.parseColor("#ff6900"));
		mIndicatorPaint.setStrokeWidth(dp(2));
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setData(List<String> data) {
		// A null list becomes empty, which turns off touch and drawing; the listener is not told
		// of the reset.
		mData = data == null ? new ArrayList<String>() : data;
		mSelectedIndex = 0;
		mOffset = 0;
		invalidate();
	}

	/**
	 * Moves the pointer to the entry equal to value, without calling the listener; a value not in
	 * the data is ignored.
	 */
	public void setSelectedValue(String value) {
		int index = mData.indexOf(value);
		if (index < 0) {
			return;
		}
		// Stops any running fling or snap, which would otherwise move the offset away on the next
		// computeScroll.
		mScroller.forceFinished(true);
		mSelectedIndex = index;
		mOffset = index * mLineSpace;
		invalidate();
	}

	public void setScrollingListener(OnWheelScrollListener<String> listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(80);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData.isEmpty()) {
			return;
		}
		float centerX = getWidth() / 2f;
		int height = getHeight();
		float shortLine = height / 5f;
		float longLine = height * 2 / 5f;
		// Only the ticks that fall inside the view are drawn.
		int first = Math.max(0, (int) ((mOffset - centerX) / mLineSpace) - 1);
		// With 16px spacing, a 400px wide view and offset 160, first is max(0, (int)(-2.5) - 1) =
		// 0 and last is 23, one tick past each edge; tick 10 then lands at x = 200 + 160 - 160 =
		// 200, under the pointer.
		int last = Math.min(mData.size() - 1, (int) ((mOffset + centerX) / mLineSpace) + 1);
		for (int i = first; i <= last; i++) {
			float x = centerX + i * mLineSpace - mOffset;
			boolean major = i % 10 == 0;
			canvas.drawLine(x, 0, x, major ? longLine : shortLine, mLinePaint);
			if (major) {
				canvas.drawText(mData.get(i), x, longLine + mTextPaint.getTextSize() * 1.3f, mTextPaint);
			}
		}
		canvas.drawLine(centerX, 0, centerX, longLine + dp(6), mIndicatorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData.isEmpty()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			startScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes mLastX - x positive, which raises the offset toward
			// later entries.
			setOffset(mOffset + (mLastX - event.getX()));
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is settled like a release, so the ruler never rests between ticks.
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFlingVelocity) {
				// The velocity is negated for the same reason as the drag, and the fling stays
				// within the valid offset range.
				mScroller.fling((int) mOffset, 0, (int) -velocity, 0, 0, (int) maxOffset(), 0, 0);
				postInvalidateOnAnimation();
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	private float maxOffset() {
		return (mData.size() - 1) * mLineSpace;
	}

	private void setOffset(float offset) {
		mOffset = Math.max(0, Math.min(maxOffset(), offset));
		// Math.round picks the nearest tick: with 16px spacing an offset of 40 gives index 3 and
		// 39 gives 2.
		int index = Math.round(mOffset / mLineSpace);
		if (index != mSelectedIndex) {
			String old = mData.get(mSelectedIndex);
			mSelectedIndex = index;
			if (mListener != null) {
				mListener.onChanged(this, old, mData.get(index));
			}
		}
		invalidate();
	}

	/** Settles on the nearest tick. */
	private void snap() {
		// Both sides are cast to int: an offset of 47.6 against a target of 48 starts a 1px
		// scroll, while 48.3 counts as aligned and is set exactly.
		int target = (int) (mSelectedIndex * mLineSpace);
		if ((int) mOffset != target) {
			mScroller.startScroll((int) mOffset, 0, target - (int) mOffset, 0, 200);
			postInvalidateOnAnimation();
		} else {
			mOffset = target;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setOffset(mScroller.getCurrX());
			// When a fling or snap ends, snap runs again; after a snap it finds the offset aligned
			// and finishes, which ends the loop.
			if (mScroller.isFinished()) {
				snap();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			if (mListener != null) {
				mListener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		invalidate();
		if (mScrolling) {
			mScrolling = false;
			if (mListener != null) {
				mListener.onScrollingFinished(this);
			}
		}
	}
}
