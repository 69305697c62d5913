/*
 * A looping wheel list with the selected entry in the middle of five visible rows. Rows shrink and
 * fade with distance from the centre. Drags add to mMoveLen, and the selection changes each time
 * the offset passes half a row, keeping the offset within half a row. On release, settle animates
 * the offset back to zero and then reports the selected text, unless a new touch or setSelected
 * cancelled that animation first.
 */
package com.example.kulangxiaoyu.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择的滚轮：上下拖动循环滚动，松手后对齐到最近的一项并回调选中的文字。
 * 一屏显示5项, 所以不足5项的列表由调用者用"---"补齐。
 */
public class AddrePickerView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<String> mDataList = new ArrayList<String>();
    /**
     * Always kept in 0..size-1 by the wrap-around arithmetic in onTouchEvent.
     */
    private int mCurrentSelected = 0;
    /** 拖动的偏移, 绝对值不超过半个行高 */
    private float mMoveLen = 0;
    /**
     * Holds the latest touch y, not only the down position, since each move adds just the change
     * since the previous event.
     */
    private float mLastDownY;
    private float mItemHeight;
    private float mMaxTextSize;
    private float mMinTextSize;
    private Paint mPaint;
    private ValueAnimator mAnimator;
    private onSelectListener mSelectListener;

    public AddrePickerView(Context context) {
        super(context);
        init();
    }

    public AddrePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddrePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        // The caller's list itself is kept, not a copy. Selection and offset restart at the first
        // entry.
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        if (mAnimator != null) {
            // Cancelling a running settle stops it from reporting the old selection afterwards.
            mAnimator.cancel();
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: height 500 gives rows of 100, the largest text 50 and the smallest 25.
        mItemHeight = h / (float) VISIBLE_ITEMS;
        mMaxTextSize = mItemHeight / 2;
        mMinTextSize = mMaxTextSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0 || mItemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Runs i from -3 to 3, one row beyond each visible edge, so rows sliding in during a drag
        // are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            // Adding size before the second % wraps negative indexes: selection 0, i = -3 and 10
            // entries give 7.
            int index = ((mCurrentSelected + i) % size + size) % size;
            float y = centerY + i * mItemHeight + mMoveLen;
            // 离中间越远字越小越淡
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (getHeight() / 2f));
            // Example with height 500: a row 100 from the centre has scale 1 - 100/250 = 0.6, so
            // text size 40 and alpha 169.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (40 + 215 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            // Returning false with no data leaves the touch to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                int size = mDataList.size();
                // 向下拖过半行, 上一项成为选中项; 向上同理
                while (mMoveLen > mItemHeight / 2) {
                    mCurrentSelected = (mCurrentSelected - 1 + size) % size;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2) {
                    mCurrentSelected = (mCurrentSelected + 1) % size;
                    mMoveLen += mItemHeight;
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
        // The selection is already decided during the drag; this only slides the offset back to 0
        // over 150 ms. A tap with no movement animates 0 to 0 and still reports the current entry.
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel too, so this flag is what
            // suppresses the report for an interrupted settle.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
            }
        });
        mAnimator.start();
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
