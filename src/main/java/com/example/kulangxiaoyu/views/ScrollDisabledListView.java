/*
 * Stops a list nested in another list from scrolling itself by consuming move events, while press
 * and release still reach the rows. A release over a different row than the pressed one is
 * consumed, so no click fires.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView嵌套ListView时屏蔽内部ListView的滚动
 */
public class ScrollDisabledListView extends ListView {

	/**
	 * Row under the finger at ACTION_DOWN, used to check where the finger is released.
	 */
	private int mPosition;

	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 目的是屏蔽子listView的滑动，但又不能屏蔽外部ListView的滑动。
		int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			return super.dispatchTouchEvent(ev);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Move events are consumed without passing them to the list, so it never scrolls.
			return true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// When the finger is released over another row, the pressed state is cleared and the
			// event is consumed.
			if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
				// 如果手指离开了按下时的条目，则不调用子控件onclick事件
				setPressed(false);// 恢复按下状态
				invalidate();
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
