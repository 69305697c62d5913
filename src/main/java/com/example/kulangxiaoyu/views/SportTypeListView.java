package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of sport types that shows all its rows at once (inside a scrolling page), so every row is
 * a child and getChildAt(i) is row i.
 */
public class SportTypeListView extends ListView {

	public SportTypeListView(Context context) {
		super(context);
	}

	public SportTypeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SportTypeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
