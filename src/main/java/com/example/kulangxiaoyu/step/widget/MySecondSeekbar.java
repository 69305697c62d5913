/*
 * A SeekBar whose setTarget moves the thumb to a given progress and forces a redraw, while touch
 * dragging still works as in a plain SeekBar.
 */
package com.example.kulangxiaoyu.step.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySecondSeekbar extends SeekBar {
	
	public MySecondSeekbar(Context context) {
		super(context);
	}

	public MySecondSeekbar(Context context, AttributeSet attrs) {
		// Passing the platform seekBarStyle keeps XML-inflated instances styled like a stock
		// SeekBar.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public MySecondSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setTarget(int position) {
		setProgress(position);
		invalidate();
	}
}
