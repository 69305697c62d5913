/*
 * Draws a bar chart of an int array across the screen width, with each bar scaled against the
 * largest value and framed by a faint grey outline of full height. setData replaces the array and
 * redraws. Nothing is drawn while the array is null or its maximum is 0.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarChartViewHealth extends View {
	private int height;
	private Paint barpaint;
	private int data[];
	private Paint bgpaint;
	private Context context;
	private int mScreenWidth;

	public BarChartViewHealth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BarChartViewHealth(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BarChartViewHealth(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		barpaint = getPaint(Color.parseColor("#226E72"));
		bgpaint = getPaint(Color.GRAY);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	private Paint getPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the height is kept, for scaling; the measured size is left to View.
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("onSizeChanged");
	}

	public void setData(int[] data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		barpaint.setStyle(Paint.Style.FILL);
		bgpaint.setStyle(Paint.Style.STROKE);
		bgpaint.setStrokeWidth(2);
		bgpaint.setAlpha(100);
		if (data != null) {
			int max = getMax(data);
			if (max != 0) {
				for (int i = 0; i < data.length; i++) {
					// The screen is split into 28 columns and bar i fills column 2i+1, leaving a
					// gap before each bar, so 14 bars reach the right edge. On a 1080-pixel screen
					// bar 0 spans 38 to 77. A value of 5 with a max of 10 and a height of 200
					// reaches y 100.
					canvas.drawRect((i * 2 + 1) * mScreenWidth / 28, height - (data[i] * height / max),
							(i * 2 + 2) * mScreenWidth / 28, height, barpaint);
					canvas.drawRect((i * 2 + 1) * mScreenWidth / 28, 0,
							(i * 2 + 2) * mScreenWidth / 28, height, bgpaint);
				}
			}
		}
	}

	/**
	 * Needs a non-empty array, since it starts from data[0].
	 */
	public int getMax(int[] data) {
		int max = data[0];
		for (int i = 1; i < data.length; i++) {
			if (data[i] > max) {
				max = data[i];
			}
		}
		return max;
	}

}
