/*
 * Lays out every item of a ListAdapter at once in two equal columns, placing each under whichever
 * column is currently shortest, and scrolls the whole content vertically through its own scroll
 * offset. rebuildViews creates all child views when the adapter is set or changes, onMeasure sizes
 * them to the column width, and onLayout stacks them and records the content height that bounds
 * scrolling. Touches within the slop press and click items; beyond it they drag the content, and a
 * fast release flings it through an OverScroller driven by computeScroll. Visible range and scroll
 * state changes are reported to an OnScrollListener.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 瀑布流：把适配器的每一项放进当前最短的一列（默认两列），整体上下拖动、甩动滚动。
 * The adapter gets this view as the parent of its items, so it can size them from the column
 * width.
 */
public class StaggeredGridView extends ViewGroup {

	/** Set by RefreshableView when a pull to refresh starts with the grid at its top; the screen clears it. */
	public static boolean isRefresh = false;

	private static final int COLUMN_COUNT = 2;

	private ListAdapter mAdapter;
	/**
	 * Item views keyed by adapter position, holding keys 0 to count - 1, so an index into it
	 * equals the position.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	/** Top of each item, in content coordinates, from the last layout. */
	private int[] mItemTops = new int[0];
	/**
	 * Bottom of the tallest column plus bottom padding; together with the view height it gives
	 * maxScrollY.
	 */
	private int mContentHeight;

	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private float mDownY, mLastY;
	/**
	 * True once the gesture scrolls the grid; it makes onInterceptTouchEvent take events from
	 * children and stops the release from clicking an item.
	 */
	private boolean mDragging;
	/**
	 * Last state sent to the listener, so setScrollState reports only changes.
	 */
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private Drawable mSelector;
	/**
	 * Item under the finger while no drag has begun; the selector is drawn over it.
	 */
	private View mPressedChild;
	private final Rect mSelectorRect = new Rect();

	private OnScrollListener mOnScrollListener;
	private OnItemClickListener mOnItemClickListener;

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(StaggeredGridView view, int scrollState);

		void onScroll(StaggeredGridView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	/**
	 * Any adapter change rebuilds every item view.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildViews();
		}

		@Override
		public void onInvalidated() {
			rebuildViews();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
		setVerticalScrollBarEnabled(true);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Returns to the top before the new items are laid out.
		scrollTo(0, 0);
		rebuildViews();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
		// Gives the new listener the current visible range at once.
		reportScroll();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * The grid has no fast-scroll thumb; this shows or hides its scroll bar.
	 */
	public void setFastScrollEnabled(boolean enabled) {
		setVerticalScrollBarEnabled(enabled);
	}

	/**
	 * Drawable drawn over the item under the finger while it is pressed.
	 */
	public void setSelector(int resID) {
		mSelector = getResources().getDrawable(resID);
		invalidate();
	}

	/**
	 * Distance scrolled from the top; 0 when the first row shows in full.
	 */
	public int getFillChildTop() {
		return getScrollY();
	}

	/**
	 * Gets every item's view from the adapter again, handing back the old view of the same
	 * position for reuse.
	 */
	private void rebuildViews() {
		// Old views are kept by position so the adapter can reuse them as convertView; those not
		// passed back are dropped.
		SparseArray<View> old = mViews.clone();
		mViews.clear();
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, old.get(i), this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			// Adding with layout requests suppressed and requesting one layout after the loop
			// avoids a pass per item.
			addViewInLayout(child, -1, lp, true);
			mViews.put(i, child);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private int columnWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child gets exactly the column width; with 720px and 20px padding on each side a
		// column is 340px.
		int colSpec = MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth(width)), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed height in the layout params is kept; wrap_content and match_parent both let
			// the item take its natural height.
			int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(colSpec, heightSpec);
		}
		// The grid's own height is what the parent allows, not the content height; the rest is
		// reached by scrolling.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumHeight() : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int colWidth = columnWidth(r - l);
		int[] columnBottoms = new int[COLUMN_COUNT];
		for (int c = 0; c < COLUMN_COUNT; c++) {
			columnBottoms[c] = getPaddingTop();
		}
		int count = mViews.size();
		mItemTops = new int[count];
		for (int i = 0; i < count; i++) {
			// Each item goes under the shortest column, the leftmost on a tie.
			int col = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (columnBottoms[c] < columnBottoms[col]) {
					col = c;
				}
			}
			View child = mViews.get(i);
			int left = getPaddingLeft() + col * colWidth;
			int top = columnBottoms[col];
			child.layout(left, top, left + colWidth, top + child.getMeasuredHeight());
			mItemTops[i] = top;
			// With items of 300, 200 and 150px, item 0 goes to column 0 (bottom 300), item 1 to
			// column 1 (bottom 200), item 2 to column 1 at top 200 (bottom 350), and item 3 to
			// column 0 at top 300.
			columnBottoms[col] = top + child.getMeasuredHeight();
		}
		int bottom = getPaddingTop();
		for (int c = 0; c < COLUMN_COUNT; c++) {
			bottom = Math.max(bottom, columnBottoms[c]);
		}
		mContentHeight = bottom + getPaddingBottom();
		// New data may be shorter than the old scroll position.
		if (getScrollY() > maxScrollY()) {
			// scrollTo clamps as well, so this pulls the view back to the new bottom.
			scrollTo(0, maxScrollY());
		}
		// The visible range can change after a layout even without scrolling.
		reportScroll();
	}

	private int maxScrollY() {
		// Content 2500 high in an 800 high view allows scrolling to 1700; content shorter than the
		// view allows none.
		return Math.max(0, mContentHeight - getHeight());
	}

	@Override
	protected int computeVerticalScrollRange() {
		// The scroll bar uses the content height, but never less than the view, so the thumb fills
		// the track when everything fits.
		return Math.max(mContentHeight, getHeight());
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	private void reportScroll() {
		if (mOnScrollListener == null) {
			return;
		}
		int count = mViews.size();
		int top = getScrollY();
		int bottom = top + getHeight();
		int first = -1;
		int last = -1;
		for (int i = 0; i < count; i++) {
			View child = mViews.get(i);
			// An item counts when any part overlaps the window from scrollY to scrollY + height;
			// with scrollY 300 and height 800, an item from 250 to 400 counts.
			if (child.getBottom() > top && child.getTop() < bottom) {
				if (first == -1) {
					first = i;
				}
				last = i;
			}
		}
		if (first == -1) {
			// With no items showing, first and the visible count are both 0.
			mOnScrollListener.onScroll(this, 0, 0, count);
		} else {
			// The count spans every index from the first to the last overlapping item.
			mOnScrollListener.onScroll(this, first, last - first + 1, count);
		}
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = ev.getY();
			// A touch landing during a fling stops it and is taken by the grid at once instead of
			// reaching the item under it.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				// From here the drag scrolls the grid instead of reaching the item under it.
				mDragging = true;
				// Restarting from here keeps the content from jumping by the slop distance on the
				// first drag step.
				mLastY = ev.getY();
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			break;
		}
		// Once true, later events come to onTouchEvent and the child that had the touch receives a
		// cancel.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = ev.getY();
			mScroller.forceFinished(true);
			// Down returns true so the grid receives the rest of the gesture when no child took
			// it.
			setPressedChild(childAt(ev.getX(), ev.getY()));
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				setPressedChild(null);
				// Keeps the parent views from intercepting the rest of the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			if (mDragging) {
				// A finger moving up gives a positive step and scrolls toward later items;
				// scrollBy passes through the clamping scrollTo.
				scrollBy(0, (int) (mLastY - ev.getY()));
			}
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// Velocity is negated for the same reason as the drag step, and the fling is
					// bounded to 0..maxScrollY.
					mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScrollY());
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				// Only a gesture that never passed the slop counts as a click.
				performItemClick(ev.getX(), ev.getY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			endTouch();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void endTouch() {
		mDragging = false;
		setPressedChild(null);
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// The grid never scrolls sideways, and y stays within 0..maxScrollY for every caller,
		// including scrollBy and the fling.
		super.scrollTo(0, Math.max(0, Math.min(maxScrollY(), y)));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			if (mScroller.isFinished()) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	/** Child under (x, y), given in this view's coordinates. */
	private View childAt(float x, float y) {
		// Children sit in content coordinates, so the touch point is shifted by the scroll offset
		// before the hit test.
		int cx = (int) x + getScrollX();
		int cy = (int) y + getScrollY();
		for (int i = 0; i < mViews.size(); i++) {
			View child = mViews.get(i);
			if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	private void performItemClick(float x, float y) {
		View child = childAt(x, y);
		if (child == null || mOnItemClickListener == null) {
			return;
		}
		// Because mViews holds keys 0 to count - 1, the value index is also the adapter position.
		int position = mViews.indexOfValue(child);
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, child, position, mAdapter.getItemId(position));
	}

	private void setPressedChild(View child) {
		mPressedChild = child;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSelector != null && mPressedChild != null) {
			// The hit rect is in the same coordinates as the item's layout, so the selector covers
			// the pressed item where it is drawn.
			mPressedChild.getHitRect(mSelectorRect);
			mSelector.setBounds(mSelectorRect);
			mSelector.draw(canvas);
		}
	}
}
