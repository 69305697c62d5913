// Replacement for the taptwo ViewFlow (auto-flow fork): a horizontal pager of an Adapter's views with swipe and a timer.
package org.taptwo.android.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;

	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	/** Number of real pages behind an endless adapter; the indicator draws this many dots. */
	private int mSideBuffer;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;

	/** Adapter position of the page shown. */
	private int mCurrentPosition;
	/** Adapter position of the first loaded child. */
	private int mFirstPosition;
	private final List<View> mLoaded = new ArrayList<View>();

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTargetIndex = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			if (!mAutoFlow) {
				return;
			}
			if (!mDragging && mScroller.isFinished() && mAdapter != null
					&& mCurrentPosition + 1 < mAdapter.getCount()) {
				snapToIndex(mCurrentPosition - mFirstPosition + 1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		// This stub reads no custom XML attributes, unlike the library's ViewFlow, which takes its
		// side buffer from one; here the side buffer starts at zero and changes only through
		// setmSideBuffer.
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrentPosition = 0;
		resetViews();
	}

	@Override
	public View getSelectedView() {
		int index = mCurrentPosition - mFirstPosition;
		return index >= 0 && index < mLoaded.size() ? mLoaded.get(index) : null;
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mCurrentPosition = position;
		resetViews();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mIndicator != null) {
			mIndicator.requestLayout();
		}
	}

	int getViewsCount() {
		return mSideBuffer > 0 ? mSideBuffer : (mAdapter == null ? 0 : Math.min(mAdapter.getCount(), 100));
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mAutoFlowTask);
		postDelayed(mAutoFlowTask, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mAutoFlowTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	/** Loads the pages beside the current one, reusing the views already made. */
	private void resetViews() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			mLoaded.clear();
			removeAllViewsInLayout();
			requestLayout();
			return;
		}
		mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, count - 1));
		int first = Math.max(0, mCurrentPosition - 1);
		int last = Math.min(count - 1, mCurrentPosition + 1);
		List<View> old = new ArrayList<View>(mLoaded);
		int oldFirst = mFirstPosition;
		mLoaded.clear();
		removeAllViewsInLayout();
		for (int position = first; position <= last; position++) {
			int oldIndex = position - oldFirst;
			View convert = oldIndex >= 0 && oldIndex < old.size() ? old.set(oldIndex, null) : null;
			if (convert == null) {
				for (int i = 0; i < old.size() && convert == null; i++) {
					int p = oldFirst + i;
					if (old.get(i) != null && (p < first || p > last)) {
						convert = old.set(i, null);
					}
				}
			}
			View child = mAdapter.getView(position, convert, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			mLoaded.add(child);
		}
		mFirstPosition = first;
		requestLayout();
		scrollTo((mCurrentPosition - mFirstPosition) * getWidth(), 0);
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrentPosition - mFirstPosition) * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			int base = mFirstPosition * getWidth();
			mIndicator.onScrolled(base + h, v, base + oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			int index = mCurrentPosition - mFirstPosition;
			int width = Math.max(1, getWidth());
			if (velocity > SNAP_VELOCITY && index > 0) {
				index--;
			} else if (velocity < -SNAP_VELOCITY && index < getChildCount() - 1) {
				index++;
			} else {
				index = (getScrollX() + width / 2) / width;
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			snapToIndex(index);
			break;
		default:
			break;
		}
		return true;
	}

	private void snapToIndex(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		mTargetIndex = index;
		int dx = index * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.max(200, Math.abs(dx)));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mTargetIndex >= 0) {
			int position = mFirstPosition + mTargetIndex;
			mTargetIndex = -1;
			if (position != mCurrentPosition) {
				mCurrentPosition = position;
				// not while drawing: reload the pages on the next turn of the loop
				post(new Runnable() {
					@Override
					public void run() {
						resetViews();
					}
				});
			}
		}
	}
}
