/*
 * Draws a row of thin vertical bars over a filled background band, one bar per label in weeks,
 * with the label under each bar. Values come from ydata as decimal strings, on a scale where 10000
 * fills the band. setPaints sets all colours and the text size, and setDataTotal supplies the
 * values and labels. The measured width grows with the number of values.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.utils.DisplayUtils;

import java.util.List;

public class BarChratViews extends View {

	/***
	 * 数据源
	 */
	private List<String> ydata;
	/***
	 * 每个直方图Y坐标开始的top值
	 */
	int startX = DisplayUtils.dip2px(getContext(), 10);
	/**
	 * Field initializers run after the View constructor, so getContext() already returns the
	 * context passed in; each of these offsets is converted from dp once.
	 */
	int startY = DisplayUtils.dip2px(getContext(), 20);

	/***
	 * 视图的宽度和高度
	 */
	private int width;
	private int height;
	/***
	 * 直方图视图的高度
	 */
	private int mHistogramHeight;
	int radius = 45;

	int greyValueAlignLeft = DisplayUtils.dip2px(getContext(), 5);
	/***
	 * 直方图名字相对柱子左侧的偏移
	 */
	int nameAlignLeft = DisplayUtils.dip2px(getContext(), 3);

	/***
	 * 直方灰色字体和底部的距离
	 */
	int greyValueAlignBottom = DisplayUtils.dip2px(getContext(), 5);

	/***
	 * 直方图的名字和底部的距离
	 */
	int nameAlignBottom = DisplayUtils.dip2px(getContext(), 25);

	/***
	 * 直方图的宽度
	 */
	int histogramWidth = DisplayUtils.dip2px(getContext(), 6);
	/***
	 * 直方图每个x轴距离左右的增量
	 */
	int xAddedNum = DisplayUtils.dip2px(getContext(), 15);

	/***
	 * 直方图灰色进度顶部加下划线的y值
	 */
	int histogramAlignTop = DisplayUtils.dip2px(getContext(), 2);

	/*** 直方图背景颜色画笔 **/
	private Paint mHistogramBgPaint;
	/*** 直方图颜色画笔 **/
	private Paint mHistogramPaint;
	/*** 直方图上的点的文本画笔对象 **/
	private Paint mTextPaint;
	/*** 整个图背景颜色背景画笔 **/
	private Paint mBgPaint;

	/**
	 * 设置直方图视图的颜色
	 * 
	 * @param bgColor
	 * @param histogramBgColor
	 * @param histogramColor
	 * @param textColor
	 * 
	 */
	public void setPaints(int bgColor, int histogramBgColor/* 背景颜色 */,
			int histogramColor, int textColor) {
		// The constructors create the paints bare; this is the only place their colours, fill
		// style, text size and centre alignment are set.
		mBgPaint.setColor(bgColor);
		mBgPaint.setStyle(Paint.Style.FILL);
		mHistogramBgPaint.setColor(histogramBgColor);
		mHistogramBgPaint.setStyle(Paint.Style.FILL);
		mHistogramPaint.setColor(histogramColor);
		mHistogramPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(textColor);
		mTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), 9));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		invalidate();
	}

	/***
	 * 设置每个柱状图的ydata，
	 * 
	 * @param ydate
	 *            要显示的统计数据内容
	 * @param strings
	 *            柱状图的标题
	 */
	public void setDataTotal(List<String> ydate, String[] strings) {

		this.ydata = ydate;
		this.weeks = strings;
		invalidate();
	}

	private String[] weeks;

	public BarChratViews(Context context) {
		super(context);
		mHistogramBgPaint = new Paint();
		mHistogramPaint = new Paint();
		mTextPaint = new Paint();
		mBgPaint = new Paint();
	}

	public BarChratViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHistogramBgPaint = new Paint();
		mHistogramPaint = new Paint();
		mTextPaint = new Paint();
		mBgPaint = new Paint();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (weeks != null && ydata != null) {
			// Each value gets 20 dp, so seven values measure 140 dp. Until both arrays are set,
			// the width keeps its previous value, which is 0 at first.
			width = (ydata.size() * DisplayUtils.dip2px(getContext(), 20));
		}
		height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The band runs from startY down to 40 dp above the bottom, which leaves room for the
		// labels.
		mHistogramHeight = height - DisplayUtils.dip2px(getContext(), 40);
		// 画一个长的背景
		canvas.drawRect(0, startY, width, mHistogramHeight, mBgPaint);
		// 画每个直方图及其名称
		if (weeks == null) {
			return;
		}
		for (int i = 0; i < weeks.length; i++) {
			String week = weeks[i];
			// ydata must hold at least as many entries as weeks, and each entry must be a
			// parseable integer.
			int value = Integer.parseInt(ydata.get(i));
			// The top moves down from the band's top plus histogramAlignTop in proportion to 1 -
			// value / 10000. A value of 10000 reaches that top, 5000 stops halfway down the
			// remaining height, and 0 collapses onto mHistogramHeight.
			canvas.drawRect(
					startX,
					startY + (1.0F - value / 10000.0F) * (mHistogramHeight - startY - histogramAlignTop) + histogramAlignTop,
					startX + histogramWidth, mHistogramHeight,
					mHistogramPaint);
			canvas.save();
			// Labels are centred on a point 3 dp right of the bar's left edge and 25 dp above the
			// view's bottom.
			canvas.drawText(week, startX + nameAlignLeft, height - nameAlignBottom, mTextPaint);
			canvas.restore();
			// startX moves right by 15 dp per bar and is reset after the loop, so the next draw
			// starts again at 10 dp.
			startX += xAddedNum;
		}
		startX = DisplayUtils.dip2px(getContext(), 10);
	}
}
