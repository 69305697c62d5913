package com.example.kulangxiaoyu.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：一列文字，中间一项为选中项，上下拖动换项，松手后对齐到最近的一项并通知监听器。
 */
public class PickerView extends View {

	/** Items drawn on each side of the selected one. */
	private static final int SIDE_ITEMS = 3;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize = 40;
	private float mMinTextSize = 20;
	private int mColorText = 0x333333;
	private int mViewHeight;
	private int mViewWidth;
	private float mLastDownY;
	/** Offset of the selected item from the centre while dragging or settling. */
	private float mMoveLen = 0;
	private ValueAnimator mSettleAnimator;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Replaces the entries; the middle one is selected until setSelected picks another.
	 */
	public void setData(List<String> datas) {
		mDataList = datas == null ? new ArrayList<String>() : datas;
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * Selects by index without calling the listener. An index outside the list is ignored.
	 */
	public void setSelected(int selected) {
		if (selected < 0 || selected >= mDataList.size()) {
			return;
		}
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	private float itemSpace() {
		return mMaxTextSize * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		// The selected text takes a quarter of the height; the farthest ones shrink to half that.
		if (mViewHeight > 0) {
			mMaxTextSize = mViewHeight / 4.0f;
			mMinTextSize = mMaxTextSize / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			drawItem(canvas, index, i * itemSpace() + mMoveLen);
		}
	}

	/**
	 * Draws one entry at distance d from the centre; size and opacity fall off with the distance.
	 */
	private void drawItem(Canvas canvas, int index, float d) {
		float maxDistance = mViewHeight / 2f;
		float scale = parabola(maxDistance, d);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setColor(mColorText);
		mPaint.setAlpha((int) (175 * scale + 80));
		float x = mViewWidth / 2f;
		float y = mViewHeight / 2f + d;
		Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
		float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
		canvas.drawText(mDataList.get(index), x, baseline, mPaint);
	}

	/**
	 * 1 at the centre, falling to 0 at zero distance from the edge: 1 - (x/zero)^2, not below 0.
	 */
	private float parabola(float zero, float x) {
		if (zero <= 0) {
			return 1f;
		}
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mSettleAnimator != null) {
				mSettleAnimator.cancel();
			}
			mLastDownY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float space = itemSpace();
			// Dragging down shows earlier entries, dragging up later ones; the ends do not move on.
			while (mMoveLen > space / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= space;
			}
			while (mMoveLen < -space / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += space;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	private void settle() {
		mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
		mSettleAnimator.setDuration(150);
		mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveLen = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mSettleAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					mMoveLen = 0;
					performSelect();
				}
			}
		});
		mSettleAnimator.start();
	}

	private void performSelect() {
		if (mSelectListener != null && !mDataList.isEmpty()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}
}
