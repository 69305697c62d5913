// Replacement for wheelview's WheelView: a ListView of a few rows that snaps a row into the middle and reports it.
package com.wx.wheelview.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

/**
 * Unlike the wheelview library, where setWheelSize picks the number of rows and setLoop can wrap
 * the list, this stub always shows three rows and never loops. The data is padded with one null
 * row above and one below, so the first and last items can still reach the middle row.
 */
public class WheelView<T> extends ListView {

	/** Rows shown; the middle one is the selection. */
	private static final int WHEEL_SIZE = 3;
	private static final int TEXT_TAG = 101;

	private ArrayWheelAdapter<T> mAdapter;
	private List<T> mList = new ArrayList<T>();
	private WheelViewStyle mStyle = new WheelViewStyle();
	private OnWheelItemSelectedListener<T> mListener;
	private int mItemHeight;
	private int mCurrentPosition = -1;

	private final OnScrollListener mScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE) {
				return;
			}
			View top = getChildAt(0);
			if (top == null || mItemHeight == 0) {
				return;
			}
			int y = top.getTop();
			if (y != 0) {
				smoothScrollBy(Math.abs(y) < mItemHeight / 2 ? y : mItemHeight + y, 50);
			} else {
				refreshCurrentPosition();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			refreshColors();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setDivider(null);
		setDividerHeight(0);
		setSelector(android.R.color.transparent);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setOnScrollListener(mScrollListener);
	}

	public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
		mAdapter = adapter;
		mAdapter.setData(padded());
		super.setAdapter(adapter);
	}

	/** Skin.None, the only skin used, draws no frame around the middle row. */
	public void setSkin(Skin skin) {
	}

	public void setWheelData(List<T> list) {
		mList = list;
		if (mAdapter != null) {
			mAdapter.setData(padded());
		}
		mCurrentPosition = -1;
	}

	public void setStyle(WheelViewStyle style) {
		mStyle = style;
		refreshColors();
	}

	@Override
	public void setSelection(final int selection) {
		post(new Runnable() {
			@Override
			public void run() {
				WheelView.super.setSelection(selection);
				select(selection);
			}
		});
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
		mListener = listener;
	}

	private List<T> padded() {
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < WHEEL_SIZE / 2; i++) {
			rows.add(null);
		}
		rows.addAll(mList);
		for (int i = 0; i < WHEEL_SIZE / 2; i++) {
			rows.add(null);
		}
		return rows;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAdapter != null && mAdapter.getCount() > 0) {
			View row = mAdapter.getView(0, null, this);
			row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mItemHeight = row.getMeasuredHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		refreshColors();
	}

	/** The data index in the middle row: the first visible row, or the next one when it is more than half out of sight. */
	private int middlePosition() {
		int position = getFirstVisiblePosition();
		View top = getChildAt(0);
		if (top != null && mItemHeight > 0 && Math.abs(top.getTop()) > mItemHeight / 2) {
			position++;
		}
		return Math.max(0, Math.min(position, mList.size() - 1));
	}

	private void refreshCurrentPosition() {
		if (!mList.isEmpty()) {
			select(middlePosition());
		}
	}

	private void select(int position) {
		if (position < 0 || position >= mList.size()) {
			return;
		}
		if (position != mCurrentPosition) {
			mCurrentPosition = position;
			if (mListener != null) {
				mListener.onItemSelected(position, mList.get(position));
			}
		}
		refreshColors();
	}

	private void refreshColors() {
		int middle = middlePosition() + WHEEL_SIZE / 2;
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View text = getChildAt(i).findViewWithTag(TEXT_TAG);
			if (!(text instanceof TextView)) {
				continue;
			}
			int color = first + i == middle ? mStyle.selectedTextColor : mStyle.textColor;
			if (color != -1) {
				((TextView) text).setTextColor(color);
			}
		}
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T t);
	}

	public enum Skin {
		None
	}

	public static class WheelViewStyle {
		/** -1: keep WheelItem's own colour. */
		public int textColor = -1;
		public int selectedTextColor = -1;
	}
}
