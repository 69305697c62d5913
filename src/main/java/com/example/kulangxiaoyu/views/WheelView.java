/*
 * Keeps an unattached vertical LinearLayout with views for the current item and visibleItems/2+1
 * neighbours on each side, and draws it shifted so the current item sits in the middle. Drags go
 * through doScroll, which adds to scrollingOffset and, once a whole row has passed, changes
 * currentItem and rebuilds the layout. On release either a Scroller fling starts or justify does;
 * computeScroll feeds the scroller's positions back into doScroll until the offset is snapped to
 * zero. The adapter observer and the setters all end in rebuildItems, so the layout stays centred
 * on currentItem.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.kulangxiaoyu.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：显示适配器给出的若干项，中间一项为当前项。上下拖动或甩动换项，停下后对齐到整项，
 * 当前项改变时通知 OnWheelChangedListener 并告知适配器。
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/** Offset of the current item from the centre, in pixels, while scrolling. */
	private int scrollingOffset = 0;

	private Drawable centerDrawable;
	private Drawable wheelBackground;

	/** Holds the views of the items around the current one; it is drawn, never attached. */
	private LinearLayout itemsLayout;
	/** Index of the first view in itemsLayout. */
	private int firstItem;
	private final LinkedList<View> recycledItems = new LinkedList<View>();
	private final LinkedList<View> recycledEmpty = new LinkedList<View>();

	private final Scroller scroller;
	private android.view.VelocityTracker velocityTracker;
	private int lastScrollerY;
	private float lastTouchY;
	private final int minFlingVelocity;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * When the list shrinks below the current item, the selection is pulled back to the last item
	 * before the rows are rebuilt and remeasured.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
			if (count > 0 && currentItem >= count) {
				setCurrentItem(count - 1);
			}
			rebuildItems();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// The fling threshold is in pixels per second, scaled for the screen density.
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		wheelBackground = getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * The foreground is drawn over the band of the current item.
	 */
	public void setWheelForeground(int resource) {
		centerDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// currentItem is set directly rather than through changeCurrent, so listeners are not told
		// of this reset. The recycle pools are cleared so views built by the old adapter are not
		// offered to the new one.
		currentItem = 0;
		scrollingOffset = 0;
		itemHeight = 0;
		recycledItems.clear();
		recycledEmpty.clear();
		rebuildItems();
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects index (clamped to the items) and notifies the listeners if it changed.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Example with 10 items: 15 becomes 9 and -3 becomes 0. Stopping the scroller and zeroing
		// the offset keeps a running fling from moving the wheel off the new item.
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrent(index);
		rebuildItems();
		invalidate();
	}

	private void changeCurrent(int index) {
		// Only real changes reach the adapter and the listeners; each listener gets the old and
		// new index, in the order the listeners were added.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		viewAdapter.setCurrentIndex(index);
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * Old rows are sorted into two pools, one for real items and one for padding rows outside the
	 * list, so that each pool is handed back only to the adapter method that built those views.
	 */
	private void rebuildItems() {
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View v = itemsLayout.getChildAt(i);
			int index = firstItem + i;
			if (viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount()) {
				recycledItems.add(v);
			} else {
				recycledEmpty.add(v);
			}
		}
		itemsLayout.removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// One extra item on each side, so a row slides in while scrolling.
		int half = visibleItems / 2 + 1;
		// With visibleItems 5, half is 3 and the layout spans currentItem-3 to currentItem+3,
		// seven rows; indices below 0 or past the end get empty items.
		firstItem = currentItem - half;
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(index, recycledItems.poll(), itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(recycledEmpty.poll(), itemsLayout);
			}
			// A missing view becomes a blank row at the known item height, at least 1 px.
			if (view == null) {
				view = new View(getContext());
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						Math.max(itemHeight, 1)));
			}
			// addView requires a view with no parent, and a recycled view may still be attached
			// elsewhere.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view);
		}
		// The layout is remeasured at once so drawing and getItemHeight see the new rows; before
		// the first layout the width is 0 and this is skipped.
		layoutItems(getWidth());
	}

	private void layoutItems(int width) {
		if (width <= 0) {
			return;
		}
		// The width is fixed and the height unbounded, so the layout grows as tall as all its rows
		// together.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// The first row taller than 1 px sets the cached height, which skips the 1 px blank
		// fillers. Until such a row exists, the view height divided by visibleItems is used, or 1
		// before layout, which keeps doScroll's division away from zero.
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			int h = itemsLayout.getChildAt(i).getMeasuredHeight();
			if (h > 1) {
				itemHeight = h;
				return itemHeight;
			}
		}
		return getHeight() > 0 ? getHeight() / visibleItems : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		itemsLayout.measure(widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
						: MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The width follows the widest row unless it is fixed exactly. When the height is not
		// fixed it is one item height per visible row, for example 40 px × 5 = 200 px, capped by
		// an AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : itemsLayout.getMeasuredWidth();
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			height = getItemHeight() * visibleItems;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutItems(right - left);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (wheelBackground != null) {
			wheelBackground.setBounds(0, 0, getWidth(), getHeight());
			wheelBackground.draw(canvas);
		}
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			int h = getItemHeight();
			int currentTop = (getHeight() - h) / 2;
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			// Example: view height 200, row height 40, so currentTop is 80. The current item is
			// row 3 of the layout, so the layout moves by 80 - 120 = -40 plus the scroll offset.
			canvas.translate(0, currentTop - (currentItem - firstItem) * h + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// The foreground is drawn after the items, one item high around the centre line, so it
		// lies over the selected row.
		if (centerDrawable != null) {
			int h = getItemHeight();
			int center = getHeight() / 2;
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed even when disabled or empty, so it is not passed on to views
		// underneath.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = android.view.VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// The parent is told not to intercept, so vertical drags stay with the wheel
				// inside scrolling containers.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move passes only the distance since the previous event.
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Both the fling and justify start their scroller at 0, so computeScroll's first delta
			// is measured from 0.
			lastScrollerY = 0;
			if (Math.abs(velocity) > minFlingVelocity) {
				// The bounds of ±Integer.MAX_VALUE/2 leave the fling free; doScroll stops it at
				// the ends.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels (positive is down, towards earlier items), changing the
	 * current item each time a whole row has passed; the ends do not move on.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Example: row 40 px, current item 5, offset 30 plus delta 20 gives 50, so rows is 1 and
		// pos is 4. The offset drops to 10 and item 4 becomes current. Division truncates toward
		// zero, so upward drags count rows the same way.
		int rows = scrollingOffset / h;
		int pos = currentItem - rows;
		// At the ends the offset is capped at half a row past the last reachable item. Example:
		// row 40 px, current item 2, offset 150: pos would be -1, so rows becomes 2 and the offset
		// is capped at 100, leaving 20 once both rows are taken off.
		if (pos < 0) {
			rows = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, rows * h + h / 2);
		} else if (pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, rows * h - h / 2);
		}
		if (pos != currentItem) {
			scrollingOffset -= rows * h;
			changeCurrent(pos);
			rebuildItems();
		}
		invalidate();
	}

	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollerY = 0;
			// The scroller runs from 0 to minus the offset over 200 ms, so the deltas fed to
			// doScroll add up to exactly cancel it.
			scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		// Only the movement since the last frame reaches doScroll, because the scroller reports
		// absolute positions.
		int delta = y - lastScrollerY;
		lastScrollerY = y;
		if (delta != 0) {
			doScroll(delta);
		}
		// A fling that hits an end stops there rather than pressing on.
		boolean atEnd = (currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0);
		// A fling that is finished, or that is held at an end with more than one row still to go,
		// is stopped and snapped back to a whole row.
		if (scroller.isFinished() || (atEnd && Math.abs(scroller.getFinalY() - y) > getItemHeight())) {
			scroller.forceFinished(true);
			justify();
		} else {
			postInvalidateOnAnimation();
		}
	}
}
