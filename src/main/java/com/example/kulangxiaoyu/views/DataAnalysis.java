/*
 * Draws a 780 by 60 px horizontal bar split into three coloured bands at the x positions lvalue
 * and mvalue, and labels each band with fixed text or through a TextListener.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class DataAnalysis extends View{

	private Paint lPaint;
	private Paint mPaint;
	private Paint hPaint;
	float lvalue = 150f;
	float mvalue = 400f;
	float hvalue;
	private Path mPath1 ;
	private Path mPath2 ;
	private Path mPath3 ;
	private TextPaint  mTextPaint;
	public DataAnalysis(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DataAnalysis(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DataAnalysis(Context context) {
		super(context);
		init();
	}

	private void init() {
		lPaint = getPaint(Color.argb(0xFF, 102, 102, 255));
		mPaint = getPaint(Color.argb(0xFF, 204, 102, 51));
		hPaint = getPaint(Color.argb(0xFF, 153, 204, 51));
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(33);
		mPath1 = new Path(); 
		mPath2 = new Path(); 
		mPath3 = new Path(); 
	}

	private Paint getPaint(int color) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// A SOLID blur of radius 1 keeps the filled shape and adds a 1 px blur outside its edge.
		BlurMaskFilter bmf = new BlurMaskFilter(1,BlurMaskFilter.Blur.SOLID);
		paint.setMaskFilter(bmf);
		return paint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("onSizeChanged");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paths are reset on every pass so that rectangles from earlier draws do not pile up.
		mPath1.reset();
		mPath2.reset();
		mPath3.reset();
		mPath1.addRect(0, 0, lvalue, 60, Path.Direction.CW);
		mPath2.addRect(lvalue, 0, mvalue, 60, Path.Direction.CW);
		mPath3.addRect(mvalue, 0, 780, 60, Path.Direction.CW);
		canvas.drawPath(mPath1 , lPaint);
		canvas.drawPath(mPath2 , mPaint);
		canvas.drawPath(mPath3 , hPaint);
		if(mTextListener==null){
			// addRect with CW starts at the top-left corner, so the text runs along the top edge
			// from there, and vOffset 100 places it below the 60 px bar.
			canvas.drawTextOnPath("150以下", mPath1, 0, 100, mTextPaint);
			canvas.drawTextOnPath("150-300", mPath2, 0, 100, mTextPaint);
			canvas.drawTextOnPath("300以上", mPath3, 0, 100, mTextPaint);
		}else{
			// With a listener set, the default labels are skipped and the listener draws with the
			// same paths and text paint.
			mTextListener.settext(canvas,mPath1,mPath2,mPath3,mTextPaint);
		}
	}
	
	/**
	 * Splits the 780 px width in proportion to l, m and h: for 1, 1, 2 the total is 4, lvalue
	 * becomes 195 and mvalue 390. All-zero inputs give NaN.
	 */
	private void setvalue(float l,float m,float h){
		float total = l+m+h;
		lvalue = 780*l/total;
		mvalue = lvalue+780*m/total;
	}
	
	public interface TextListener{
		void settext(Canvas canvas,Path mPath1,Path mPath2,Path mPath3,TextPaint mTextPaint);
	}
	
	TextListener mTextListener;
	public void setTextListener(TextListener mTextListener) {
	    this.mTextListener = mTextListener;
	}
}
