// Replacement for the taptwo CircleFlowIndicator: a row of dots under a ViewFlow, the filled one following the page.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private ViewFlow mViewFlow;
	private int mCurrentScroll;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius, spacing and both colours are fixed in this stub, which reads no custom XML
		// attributes, unlike the library's indicator, which takes its colours and radius from its
		// own attributes.
		mRadius = 4 * density;
		mSpacing = 6 * density;
		mPaintInactive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(0x66FFFFFF);
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(0xFFFFFFFF);
	}

	void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	void onSwitched(View view, int position) {
		if (mViewFlow != null) {
			mCurrentScroll = position * mViewFlow.getWidth();
		}
		invalidate();
	}

	void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		invalidate();
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count == 0) {
			return;
		}
		float step = 2 * mRadius + mSpacing;
		float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintInactive);
		}
		int pageWidth = mViewFlow.getWidth();
		float page = pageWidth > 0 ? (float) mCurrentScroll / pageWidth : 0;
		float offset = page % count;
		if (offset > count - 1) {
			// between the last dot and the first: jump back once past half way
			offset = offset - (count - 1) < 0.5f ? count - 1 : 0;
		}
		canvas.drawCircle(left + offset * step, cy, mRadius, mPaintActive);
	}
}
