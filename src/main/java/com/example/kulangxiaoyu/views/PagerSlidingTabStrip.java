/*
 * Builds one TextView tab per adapter page inside a LinearLayout that scrolls horizontally. A
 * private listener added to the ViewPager moves the indicator and scroll position as pages scroll,
 * restyles tab text on selection, and then forwards every callback to an optional delegate. onDraw
 * paints the indicator under the current tab, interpolated toward the next tab by the scroll
 * offset, then a full-width underline and the dividers. setViewPager must be called before tabs
 * exist, and it requires an adapter. Style setters either only redraw, or also restyle every
 * existing tab.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs named by the pager's page titles, with an indicator line under the current tab
 * that follows the pager while it scrolls. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The single child of the scroll view. Child i is always the tab for page i.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives every pager callback after the strip has handled it. It may be null.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * One instance for the strip's whole life, so setViewPager can remove it from the old pager.
	 */
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * The page on the left of a scroll in progress, as reported by onPageScrolled. It drives the
	 * indicator and scrolling.
	 */
	private int currentPosition = 0;
	/**
	 * The page whose tab gets the selected text color. It changes only in onPageSelected and
	 * notifyDataSetChanged.
	 */
	private int selectedPosition = 0;
	/**
	 * Fraction, from 0 to 1, of the way from currentPosition to the next page.
	 */
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private Paint dividerPaint;

	/**
	 * Colors are ARGB ints. The 0x1A alpha makes the underline and dividers about 10% opaque.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;

	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int dividerWidth;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;
	/**
	 * The last position passed to scrollTo, used to skip redundant scroll calls.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Filling the viewport makes the tab row at least as wide as the strip, so expanded tabs
		// can share the full width.
		setFillViewport(true);
		// onDraw must run to paint the indicator, underline and dividers.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Sizes are converted to pixels once, using the density at construction.
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		dividerWidth = dp(1);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * The result is truncated. At density 1.5, dp(1) is 1.5, which becomes 1.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/**
	 * The pager needs its adapter already; the tabs are built from its page titles.
	 */
	public void setViewPager(ViewPager pager) {
		// An adapter is required because the tab count and titles come from it right away.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Detaching from the previous pager stops it from moving this strip.
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		// Added rather than set, so a listener the host put on the pager itself keeps working.
		pager.addOnPageChangeListener(pageListener);
		// Tabs are rebuilt from the new pager's adapter.
		notifyDataSetChanged();
	}

	/**
	 * Set this instead of adding a listener to the pager to receive the same callbacks after the
	 * strip's own handling.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		// Every tab is discarded and recreated, so per-tab state does not survive.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		// Only the position is synced here. currentPositionOffset keeps its last value until the
		// next onPageScrolled.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		// Size, color, padding and width are applied later by updateTabStyles.
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The strip changes nothing here. It updates through PageListener when the pager
				// reports the page change.
				pager.setCurrentItem(position);
			}
		});
		// Inserting at the page index keeps child i matched to page i.
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		// New LayoutParams are built for every tab, so toggling shouldExpand takes effect on
		// existing tabs.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			// Expanded tabs share the width equally; otherwise each is as wide as its title.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(lp);
			// Expanded tabs drop horizontal padding, because the weight already sets their width.
			v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			} else {
				// With no resource set, any earlier background is cleared.
				v.setBackground(null);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// tabTextSize is already in pixels, so it is applied as COMPLEX_UNIT_PX.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// Without tabs there is no child to read a position from.
		if (tabCount == 0) {
			return;
		}
		// For example, with tab 2's left edge at 300 and a tabPadding of 72, offset 0 gives 300 −
		// 72 = 228.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			// Keeps one tab's padding of the previous tab in view.
			newScrollX -= tabPadding;
		}
		// HorizontalScrollView limits the position to its scroll range.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before tabs exist.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// Indicator under the current tab, sliding toward the next one by the scroll offset.
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no next tab to slide toward.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// For example, if the current tab spans 0 to 100 and the next spans 100 to 260, an
			// offset of 0.5 gives 50 to 180.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// The indicator sits at the bottom, indicatorHeight tall.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// Underline across the whole strip.
		rectPaint.setColor(underlineColor);
		// Drawn after the indicator, so where the two overlap the underline paints over it. It
		// spans the tab row's full width, not only the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Dividers between the tabs.
		if (dividerColor != Color.TRANSPARENT) {
			dividerPaint.setColor(dividerColor);
			// tabCount − 1 dividers, one at the right edge of each tab except the last.
			for (int i = 0; i < tabCount - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				// dividerPadding insets each divider from the top and bottom.
				canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
			}
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Stored before scrollToChild and invalidate so that onDraw uses this frame's values.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (tabCount > position) {
				// The scroll offset is the same fraction of the current tab's width. For example,
				// 0.5 across a 200px tab adds 100.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			// Redraws every frame so the indicator follows the finger.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, the strip snaps to the pager's actual page with no partial
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only text colors depend on the selection, but all tab styles are reapplied.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * Setters that only affect onDraw simply call invalidate.
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		// The resource is resolved to a color when this is called.
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	/**
	 * Tab widths change, so a new layout pass is requested as well as a restyle.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
		requestLayout();
	}

	/**
	 * The value is in pixels, not sp.
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	/**
	 * Has no visible effect while shouldExpand is true, because expanded tabs get zero padding. It
	 * also changes the offset scrollToChild subtracts.
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}
}
