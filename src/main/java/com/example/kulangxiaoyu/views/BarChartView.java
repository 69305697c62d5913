/*
 * Draws a very wide bar chart of the Speed values in a list of Data, with one bar highlighted in
 * green. Bars are scaled so the largest fills the measured height, and each slot is a fifteenth of
 * the screen width. setData replaces the list and setMiddleBar picks the highlighted index; each
 * triggers a redraw.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.beans.Data;

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {
	List<Data> datalist;
	private Paint barpaint;
	private Paint greenpaint;
	private int height;
	private int j = 0;
	Context context;
	private int mScreenWidth;

	public BarChartView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setData(List<Data> data) {
		this.datalist = data;
		invalidate();
	}

	private void init() {
		barpaint = getPaint(Color.parseColor("#B3B3B3"));
		greenpaint = getPaint(Color.GREEN);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		datalist = new ArrayList<Data>();
	}

	private Paint getPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// The width is fixed at 3000 slots of (screen width / 15 + 10) pixels, whatever the list
		// length.
		setMeasuredDimension((mScreenWidth / 15 + 10) * 3000, height);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		barpaint.setStyle(Paint.Style.FILL);
		if (datalist.size() > 0) {
			int max = getMax(datalist);
			if (max != 0) {
				for (int i = 0; i < datalist.size(); i++) {
					int speed = Integer.parseInt(datalist.get(i).Speed);
					// Bars start at half the screen width, and each slot is screen width / 15 with
					// a 10-pixel gap on its left. On a 1080-pixel screen bar 0 spans 550 to 612
					// and bar 1 spans 622 to 684. A speed of 30 with a max of 60 and a height of
					// 400 reaches y 200.
					canvas.drawRect(i * mScreenWidth / 15 + 10 + mScreenWidth / 2, height-(speed*height/max), 
							(i + 1) * mScreenWidth/15 + mScreenWidth / 2, height, barpaint);
				}
			
				// The highlighted bar is drawn again over its grey one, so j must be a valid index
				// into the list.
				canvas.drawRect(j * mScreenWidth / 15 + 10 + mScreenWidth / 2, height-(Integer.parseInt(datalist.get(j).Speed) * height / max), 
						(j + 1) * mScreenWidth/15 + mScreenWidth / 2, height, greenpaint);
			}
		}
		
	}

	public void setMiddleBar(int j) {
		this.j = j;
		invalidate();
	}
	/**
	 * Speed strings are parsed as ints; the list needs at least one element, which onDraw checks
	 * before calling this.
	 */
	public int getMax(List<Data> data) {
		int max = Integer.parseInt(data.get(0).Speed);
		for ( int i = 1; i < data.size(); i++) {
			if ( Integer.parseInt(data.get(i).Speed) > max) {
				max = Integer.parseInt(data.get(i).Speed);
			}
		}
		return max;
	}
}
